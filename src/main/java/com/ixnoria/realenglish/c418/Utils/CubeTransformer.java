/*
 * Turns ViewPager pages like cube faces, rotating each 90 degrees per page of offset, hinged on
 * the edge facing the centred page.
 */
package com.ixnoria.realenglish.c418.Utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CubeTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {

        // Pages at or left of centre hinge on their right edge and pages to the right on their
        // left, so a page at -1 turns -90 degrees.
        view.setPivotX(position <= 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);

    }
}
