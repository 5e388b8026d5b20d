package com.cyvivik.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {

    /**
     * The largest side, in pixels, that a picked or captured image is decoded to: the screen
     * width.
     */
    public static int getMaxImageSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Decodes the file downsampled by powers of two until both sides fit maxSize. Returns null
     * when the file is not an image.
     */
    public static Bitmap decodeSampledBitmap(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        while (maxSize > 0 && (options.outWidth / sampleSize > maxSize || options.outHeight / sampleSize > maxSize)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Scales the bitmap so that its larger side is size pixels, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width >= height) {
            return Bitmap.createScaledBitmap(bitmap, size, Math.max(1, height * size / width), true);
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width * size / height), size, true);
    }

    /**
     * JPEG bytes of the bitmap at full quality.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
