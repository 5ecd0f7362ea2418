// Stand-in for the GDT ad SDK: native express ad view (dark green, white "AD").
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.*;
import android.view.*;
import android.widget.*;

public class NativeExpressADView extends FrameLayout {
	private final NativeExpressAD.NativeExpressADListener listener;
	private boolean destroyed, exposed;

	NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
		super(context);
		this.listener = listener;
		setBackgroundColor(0xFF1B5E20);
		TextView t = new TextView(context); t.setText("AD"); t.setTextColor(Color.WHITE);
		addView(t, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setOnClickListener(v -> { if (!destroyed) listener.onADClicked(this); });
	}

	public void render() {
		// Reports onRenderSuccess unless destroyed, and onRenderFail is never called here, unlike
		// the real SDK, whose rendering can fail.
		new Handler(Looper.getMainLooper()).post(() -> { if (!destroyed) listener.onRenderSuccess(this); });
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!destroyed && !exposed) { exposed = true; listener.onADExposure(this); }
	}

	public void destroy() {
		destroyed = true;
		if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
	}
}
