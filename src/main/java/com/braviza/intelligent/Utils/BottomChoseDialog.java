/*
 * Shows the given strings as a list dialog pinned to the bottom of the window and reports the
 * tapped row to the listener by index, where the first string is 0.
 */
package com.braviza.intelligent.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

/**
 * 底部选择框，回调所选项的下标
 */
public class BottomChoseDialog {

    public static void show(Context context, final OnItemClickListener listener, String... items) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemClick(which);
                    }
                })
                .create();
        // The gravity is set on the created dialog's window before show(), which moves the list
        // from the centre to the bottom.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public interface OnItemClickListener {
        void onItemClick(int item);
    }
}
