// Stand-in for AndroidPhotoFilters (com.zomato.photofilters), written for this project: only the members its callers use.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

/**
 * Shared by the sub-filters: maps red, green and blue of every pixel through a 256-entry table.
 */
final class PixelTable {

    private PixelTable() {
    }

    /**
     * Changes bitmap in place when it is mutable, otherwise a mutable copy; alpha is kept.
     */
    static Bitmap apply(Bitmap bitmap, int[] table) {
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = new int[width * height];
        target.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000) | (table[(p >> 16) & 0xFF] << 16) | (table[(p >> 8) & 0xFF] << 8) | table[p & 0xFF];
        }
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return target;
    }
}
