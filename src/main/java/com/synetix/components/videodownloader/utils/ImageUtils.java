/*
 * Converts images between Bitmap and Base64 text, in both directions.
 */
package com.synetix.components.videodownloader.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ImageUtils {

    public static final ImageUtils INSTANCE = new ImageUtils();

    private ImageUtils() {
    }

    /**
     * No null check: bad Base64 input makes Base64.decode throw IllegalArgumentException, and
     * bytes that are not an image make decodeByteArray return null.
     */
    public final Bitmap base64ToBitmap(String base64Data) {
        byte[] decode = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * Returns null for a null bitmap or when an IOException is caught. The output is JPEG at
     * quality 100, so any transparency is lost. With DEFAULT flags, Base64 adds a line break every
     * 76 characters.
     */
    public final String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // Still works after close() because closing a ByteArrayOutputStream has no effect.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
