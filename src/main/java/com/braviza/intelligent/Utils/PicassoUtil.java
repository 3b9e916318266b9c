/*
 * Loads images into ImageViews through Picasso, either as they are or cut to a circle. The String
 * overloads share request(), which turns empty paths into null, while the Uri overload passes its
 * argument to Picasso directly.
 */
package com.braviza.intelligent.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * 图片加载。Picasso 不接受空路径，空路径按没有图片处理
 */
public class PicassoUtil {

    private static RequestCreator request(Context context, String path) {
        return Picasso.with(context).load(TextUtils.isEmpty(path) ? null : path);
    }

    public static void load(Context context, String path, ImageView imageView) {
        request(context, path).into(imageView);
    }

    public static void loadwebview(Context context, String path, ImageView imageView) {
        load(context, path, imageView);
    }

    public static void loadCircle(Context context, String path, ImageView imageView) {
        request(context, path).transform(new CircleTransform()).into(imageView);
    }

    public static void loadCircle(Context context, Uri uri, ImageView imageView) {
        Picasso.with(context).load(uri).transform(new CircleTransform()).into(imageView);
    }

    /**
     * 裁成居中的圆形
     */
    private static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // Takes the centred square. For a 300x200 source, size is 200 and the crop starts at x
            // 50, y 0, and the circle drawn next has centre (100, 100) and radius 100.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // createBitmap can return the source itself when the crop covers all of it. The square
            // is therefore recycled only when it is a separate bitmap, so no bitmap is recycled
            // twice.
            if (square != source) {
                square.recycle();
            }
            // Picasso expects a transformation that returns a new bitmap to recycle its input.
            source.recycle();
            return circle;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, which keeps circle results apart from plain
            // loads of the same path.
            return "circle";
        }
    }
}
