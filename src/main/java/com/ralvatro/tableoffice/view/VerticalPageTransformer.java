/*
 * Makes a ViewPager appear to scroll vertically by cancelling each page's horizontal movement and
 * moving the page vertically instead; pages more than one position away are hidden.
 */
package com.ralvatro.tableoffice.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class VerticalPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1);
            // Offsetting by minus position times the width undoes the pager's horizontal shift. At
            // position 0.5 on a page 1000 pixels tall, the page moves 500 pixels down.
            view.setTranslationX(view.getWidth() * -position);
            float yPosition = position * view.getHeight();
            view.setTranslationY(yPosition);
        } else {
            view.setAlpha(0);
        }
    }
}
