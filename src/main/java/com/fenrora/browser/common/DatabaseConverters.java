/*
 * Four paired conversions used when binding and reading bookmark rows. Each maps null to null;
 * otherwise a Date becomes milliseconds and back, and a Bitmap becomes PNG bytes and back.
 */
package com.fenrora.browser.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.room.TypeConverter;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * Stores Date columns as epoch milliseconds and Bitmap columns as PNG bytes.
 */
public final class DatabaseConverters {

    @TypeConverter
    public final Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public final Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public final byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect, and decoding gives back the
        // same pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @TypeConverter
    public final Bitmap bytesToBitmap(byte[] bytes) {
        // decodeByteArray returns null when it cannot read the bytes as an image.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
