/*
 * Picasso transformation that crops an image to its centered square and paints that square through
 * a shader inside a circle, giving a round image with anti-aliased edges. The constant key lets
 * Picasso cache the result apart from untransformed copies.
 */
package com.cyvivik.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap target;
        try {
            // The square side is the shorter edge, and the offsets center it: a 200x100 source
            // gives size 100, x 50, y 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            if (squaredBitmap != source) {
                source.recycle();
            }

            target = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(target);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
        } catch (Exception e) {
            // Any failure yields null instead of a bitmap.
            target = null;
        }
        return target;
    }

    @Override
    public String key() {
        return "circle";
    }
}
