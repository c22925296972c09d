// Stand-in for AndroidPhotoFilters (com.zomato.photofilters), written for this project: only the members its callers use.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Adds brightness to each colour channel, clamped to 0..255. 0 leaves the image unchanged.
 */
public class BrightnessSubfilter implements SubFilter {

    private final int brightness;

    public BrightnessSubfilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = Math.max(0, Math.min(255, i + brightness));
        }
        return PixelTable.apply(inputImage, table);
    }
}
