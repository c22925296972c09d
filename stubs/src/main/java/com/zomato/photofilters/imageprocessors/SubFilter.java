// Stand-in for AndroidPhotoFilters (com.zomato.photofilters), written for this project: only the members its callers use.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * One step of a Filter.
 */
public interface SubFilter {

    /**
     * Returns the processed image; a mutable input may be changed in place and returned.
     */
    Bitmap process(Bitmap inputImage);
}
