/*
 * Adds one GifImageView that fills the FloatingView. An ImageView is not clickable by default, so
 * taps on the image still reach FloatingView's click listener. Callers set the picture through
 * getImageView.
 */
package com.qq.e.o.ads.v2.widget.floatingview;

import android.content.Context;
import android.widget.ImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * The floating view that shows the ad's GIF image.
 */
public class EnFloatingView extends FloatingView {

    private final GifImageView mImageView;

    public EnFloatingView(Context context) {
        super(context);
        mImageView = new GifImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GifImageView getImageView() {
        return mImageView;
    }
}
