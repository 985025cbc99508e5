/*
 * Applies one factor to a page's scale on both axes and to its alpha.
 */
package com.dorteto.module.share;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 海报翻页效果：两侧的海报缩小、变淡
 */
public class ShareTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // At position 0 the factor is 1; at ±0.5 it is 1 − 0.5 × 0.15 = 0.925; at ±1 or beyond it
        // stays at 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(scale);
    }
}
