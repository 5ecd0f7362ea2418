/*
 * Wraps a FrameLayout whose own click listener forwards to a FloatingViewListener set later;
 * clicks made before a listener is set are dropped. onRemove is never called here:
 * FloatingViewManager.remove calls it through the package-private getter.
 */
package com.qq.e.o.ads.v2.widget.floatingview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view floating over the activity's content; a click goes to its listener.
 */
public class FloatingView extends FrameLayout {

    private FloatingViewListener mListener;

    public FloatingView(Context context) {
        super(context);
        // Set in the constructor, so a later setOnClickListener on this view would replace the
        // forwarding.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(FloatingView.this);
                }
            }
        });
    }

    public void setFloatingViewListener(FloatingViewListener listener) {
        mListener = listener;
    }

    FloatingViewListener getFloatingViewListener() {
        return mListener;
    }

    public interface FloatingViewListener {

        void onClick(FloatingView view);

        void onRemove(FloatingView view);
    }
}
