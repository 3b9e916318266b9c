/*
 * Receives the broadcast sent when a notification is tapped and opens the message detail screen
 * for the id carried in the intent, which defaults to 0.
 */
package com.braviza.intelligent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braviza.intelligent.activity.msgactivity.MsgDetailActivity;

public class NotificationClickReceiver extends BroadcastReceiver {
 private   int id;
    @Override
    public void onReceive(Context context, Intent intent) {

       id = intent.getIntExtra("id",0);
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity.
        Intent mintent = new Intent(context, MsgDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mintent.putExtra("id",id);
        context.startActivity(mintent);
        System.out.println(intent.getIntExtra("id",0));
    }
}
