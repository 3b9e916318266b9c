/*
 * Compound view that inflates a layout with a text label and an image into itself, then lets
 * callers fill both through init.
 */
package com.braviza.intelligent.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braviza.intelligent.R;

public class CustomerRelative extends LinearLayout {
   private ImageView imageview3;
   public TextView textView;
   private RelativeLayout customrelative;
   private Context con;

    public CustomerRelative(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        con=context;
        LayoutInflater.from(context).inflate(R.layout.customrelative,this);
        textView=findViewById(R.id.lefttext);
        imageview3=findViewById(R.id.imageView3);
        customrelative = findViewById(R.id.customrelative);
    }
    /**
     * resource must be a drawable resource id. Both views come from the inflated layout, so it
     * must contain lefttext and imageView3.
     */
    public void init(String lefttext,int resource){
        textView.setText(lefttext);
        imageview3.setImageResource(resource);
    }
}
