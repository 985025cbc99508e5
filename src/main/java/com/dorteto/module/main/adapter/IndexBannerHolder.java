/*
 * createView makes one ImageView and keeps it in this holder. UpdateUI then loads the page's URL
 * into that same view with Picasso, so createView must run first.
 */
package com.dorteto.module.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.core.view.convenientbanner.Holder;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * One page of the index banner: the image at a URL.
 */
public class IndexBannerHolder implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and cuts off whatever overflows at the edges.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Picasso.with(context).load(data).into(imageView);
    }
}
