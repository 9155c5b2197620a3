/*
 * Reads the image's size first without allocating pixels, then decodes the file again with a
 * sample size chosen from that size.
 */
package ir.calsatix.ringtone.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes an image file at the largest power-of-two reduction that still covers the given size.
 */
public class BitmapDecoder {

    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int sampleSize = 1;
        // The loop doubles while the halved size still meets both requests. A 4000x3000 file asked
        // for at 1000x700 goes 1, 2, 4 and stops there, because 4000/8 = 500 is below 1000. It is
        // then decoded at 1000x750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight)
            sampleSize *= 2;

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
