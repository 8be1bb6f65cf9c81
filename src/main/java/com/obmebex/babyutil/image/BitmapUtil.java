package com.obmebex.babyutil.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Bitmap decoding.
 */
public class BitmapUtil {

    /**
     * Decodes the stream with the decoder, or with BitmapFactory when there is none.
     */
    public static Bitmap decode(InputStream input, BitmapDecoder decoder) {
        return decoder == null ? BitmapFactory.decodeStream(input) : decoder.decode(input);
    }

    /**
     * A way to decode a bitmap.
     */
    public interface BitmapDecoder {

        Bitmap decode(InputStream input);
    }
}
