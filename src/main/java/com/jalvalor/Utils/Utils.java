package com.jalvalor.Utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Utils {
    /**
     * Returns the bitmap turned clockwise by the given degrees.
     */
    public static Bitmap rotateImage(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
