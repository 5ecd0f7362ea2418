// Stand-in for the GDT ad SDK: interstitial shown as a plain Dialog (purple, white "AD").
package com.qq.e.ads.interstitial2;

import android.app.*;
import android.graphics.Color;
import android.os.*;
import android.view.Gravity;
import android.widget.*;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
	private final Activity a;
	private final String posId;
	private final UnifiedInterstitialADListener l;
	private boolean destroyed, filled;
	private Dialog d;

	public UnifiedInterstitialAD(Activity a, String appId, String posId, UnifiedInterstitialADListener l) {
		this.a = a; this.posId = posId; this.l = l;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed) return;
			filled = posId != null && posId.matches("\\d+");
			if (filled) l.onADReceive(); else l.onNoAD(new AdError(5004, "no fill for " + posId));
		});
	}

	public void show() {
		if (destroyed || !filled || (d != null && d.isShowing())) return;
		FrameLayout f = new FrameLayout(a);
		f.setBackgroundColor(0xFF4A148C);
		TextView t = new TextView(a); t.setText("AD"); t.setTextColor(Color.WHITE);
		f.addView(t, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		f.setOnClickListener(v -> { if (!destroyed) l.onADClicked(); });
		d = new Dialog(a);
		d.setContentView(f);
		d.setOnShowListener(x -> { if (!destroyed) { l.onADOpened(); l.onADExposure(); } });
		d.setOnDismissListener(x -> { if (!destroyed) l.onADClosed(); });
		d.show();
	}

	public void close() { if (d != null) d.dismiss(); }

	public void destroy() { destroyed = true; close(); }
}
