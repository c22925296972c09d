// Stand-in for AndroidPhotoFilters (com.zomato.photofilters), written for this project: only the members its callers use.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Scales each colour channel's distance from mid-grey (128) by contrast, clamped to 0..255.
 * 1 leaves the image unchanged, 0 gives flat grey, above 1 more contrast.
 */
public class ContrastSubfilter implements SubFilter {

    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = Math.max(0, Math.min(255, Math.round((i - 128) * contrast + 128)));
        }
        return PixelTable.apply(inputImage, table);
    }
}
