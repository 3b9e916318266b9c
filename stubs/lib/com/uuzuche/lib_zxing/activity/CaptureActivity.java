package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for lib_zxing's scanning screen (not served by any registry; the camera is a device):
 * the code is typed instead of scanned, and returned as the library returns a scan, result_type 1
 * with result_string, or result_type 2 when nothing was read.
 */
public class CaptureActivity extends Activity {
    EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("二维码内容");
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = input.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putInt("result_type", TextUtils.isEmpty(text) ? 2 : 1);
                bundle.putString("result_string", text);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        layout.addView(input);
        layout.addView(done);
        setContentView(layout);
    }
}
