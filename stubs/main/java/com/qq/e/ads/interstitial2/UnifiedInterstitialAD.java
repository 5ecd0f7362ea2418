// Stand-in for the GDT ad SDK: interstitial shown as a plain Dialog (purple, white "AD").
package com.qq.e.ads.interstitial2;

import android.app.*;
import android.graphics.Color;
import android.os.*;
import android.view.Gravity;
import android.widget.*;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
	private final Activity activity;
	private final String posId;
	private final UnifiedInterstitialADListener listener;
	private boolean destroyed, filled;
	private Dialog dialog;

	public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
		this.activity = activity; this.posId = posId; this.listener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed) return;
			// Fill is decided locally from posId being all digits, unlike the real SDK, which gets
			// fill from its ad server.
			filled = posId != null && posId.matches("\\d+");
			if (filled) listener.onADReceive(); else listener.onNoAD(new AdError(5004, "no fill for " + posId));
		});
	}

	public void show() {
		if (destroyed || !filled || (dialog != null && dialog.isShowing())) return;
		FrameLayout f = new FrameLayout(activity);
		f.setBackgroundColor(0xFF4A148C);
		TextView t = new TextView(activity); t.setText("AD"); t.setTextColor(Color.WHITE);
		f.addView(t, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		f.setOnClickListener(v -> { if (!destroyed) listener.onADClicked(); });
		dialog = new Dialog(activity);
		dialog.setContentView(f);
		dialog.setOnShowListener(x -> { if (!destroyed) { listener.onADOpened(); listener.onADExposure(); } });
		dialog.setOnDismissListener(x -> { if (!destroyed) listener.onADClosed(); });
		dialog.show();
	}

	public void close() { if (dialog != null) dialog.dismiss(); }

	public void destroy() { destroyed = true; close(); }
}
