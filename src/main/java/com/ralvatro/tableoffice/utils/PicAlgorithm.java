package com.ralvatro.tableoffice.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The "normal" preview of ImgProcessingActivity: the picture reduced to black, white and red
 * without dithering, with the same pixel rule BitmapUtil uses for the panel planes, so the preview
 * shows what the card will show. The work is done in the constructor, which the caller runs on a
 * worker thread.
 */
public class PicAlgorithm {

    private final Bitmap redBitmap;

    public PicAlgorithm(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int type = BitmapUtil.classify(pixels[i], false);
            pixels[i] = type == BitmapUtil.RED ? Color.RED : type == BitmapUtil.WHITE ? Color.WHITE : Color.BLACK;
        }
        redBitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * 获取黑白红图
     */
    public Bitmap getRedBitmap() {
        return redBitmap;
    }
}
