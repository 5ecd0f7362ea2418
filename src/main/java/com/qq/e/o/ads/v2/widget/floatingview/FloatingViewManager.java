/*
 * A process-wide singleton holding one container and at most one EnFloatingView. attach must come
 * before add, which reads mContainer. remove detaches the view and fires its listener's onRemove;
 * add calls remove first, so a second add fires onRemove for the first view.
 */
package com.qq.e.o.ads.v2.widget.floatingview;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps the one floating view, in the content FrameLayout of the activity last attached.
 */
public class FloatingViewManager {

    private static final FloatingViewManager INSTANCE = new FloatingViewManager();

    private FrameLayout mContainer;
    private EnFloatingView mView;

    public static FloatingViewManager getInstance() {
        return INSTANCE;
    }

    public FloatingViewManager attach(Activity activity) {
        mContainer = activity.findViewById(android.R.id.content);
        return this;
    }

    /**
     * Replaces any earlier floating view with a new one at the container's right edge.
     */
    public FloatingViewManager add() {
        remove();
        mView = new EnFloatingView(mContainer.getContext());
        // 90 dp converted to pixels for a square view; at density 2.0 that is 180 px a side.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                mContainer.getResources().getDisplayMetrics());
        mContainer.addView(mView, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        return this;
    }

    public EnFloatingView getView() {
        return mView;
    }

    public FloatingViewManager remove() {
        // The field is cleared before onRemove runs, so a listener that calls getView or add
        // during onRemove sees no old view.
        EnFloatingView view = mView;
        mView = null;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getFloatingViewListener() != null) {
                view.getFloatingViewListener().onRemove(view);
            }
        }
        return this;
    }
}
