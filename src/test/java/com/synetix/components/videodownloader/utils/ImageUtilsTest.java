/*
 * Checks that a bitmap encoded to Base64 and decoded back keeps its size and nearly its colour,
 * run under Robolectric so Android graphics classes work on the JVM.
 */
package com.synetix.components.videodownloader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void bitmapSurvivesBase64RoundTrip() {
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        // Every pixel becomes pure red (255), so the centre pixel sampled below must stay near 255
        // after the round trip.
        bitmap.eraseColor(Color.RED);
        Bitmap back = ImageUtils.INSTANCE.base64ToBitmap(ImageUtils.INSTANCE.bitmapToBase64(bitmap));
        assertEquals(6, back.getWidth());
        assertEquals(4, back.getHeight());
        assertTrue(Color.red(back.getPixel(3, 2)) > 240); // JPEG is lossy
    }
}
