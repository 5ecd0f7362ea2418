// Stand-in for the GDT ad SDK: dark blue banner, white "AD", yellow "X" close control.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.*;
import android.view.Gravity;
import android.widget.*;
import com.qq.e.comm.util.AdError;

/**
 * Fill hinges only on posId being all digits, with no network request, unlike the real SDK, which
 * gets its ads from its ad server.
 */
public class UnifiedBannerView extends FrameLayout {
	private final String posId;
	private final UnifiedBannerADListener listener;
	private boolean destroyed, loaded, exposed;

	public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
		super(activity);
		this.posId = posId; this.listener = listener;
		setBackgroundColor(0xFF0D47A1);
		TextView t = new TextView(activity); t.setText("AD"); t.setTextColor(Color.WHITE);
		addView(t, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		TextView x = new TextView(activity); x.setText("X"); x.setTextColor(Color.BLACK); x.setBackgroundColor(0xFFFFC107);
		x.setOnClickListener(v -> { if (!destroyed) listener.onADClosed(); });
		addView(x, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		setOnClickListener(v -> { if (!destroyed) listener.onADClicked(); });
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed) return;
			if (posId == null || !posId.matches("\\d+")) { listener.onNoAD(new AdError(5004, "no fill for " + posId)); return; }
			loaded = true; exposed = false;
			listener.onADReceive();
			if (isAttachedToWindow()) expose();
		});
	}

	@Override
	protected void onAttachedToWindow() { super.onAttachedToWindow(); expose(); }

	private void expose() {
		if (loaded && !exposed && !destroyed) { exposed = true; listener.onADExposure(); }
	}

	public void destroy() { destroyed = true; }
}
