// Stand-in for the GDT ad SDK: reward video shown as a plain Dialog (dark red, white "VIDEO").
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.*;
import android.view.Gravity;
import android.widget.*;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
	private final Handler h = new Handler(Looper.getMainLooper());
	private final Context c;
	private final String posId;
	private final RewardVideoADListener l;
	private boolean destroyed, shown;
	private long expire;
	private Dialog d;

	public RewardVideoAD(Context c, String appId, String posId, RewardVideoADListener l) {
		this.c = c; this.posId = posId; this.l = l;
	}

	public void loadAD() {
		h.post(() -> {
			if (destroyed) return;
			if (posId == null || !posId.matches("\\d+")) { l.onError(new AdError(5004, "no fill for " + posId)); return; }
			expire = System.currentTimeMillis() + 30 * 60 * 1000L;
			shown = false;
			l.onADLoad();
			l.onVideoCached();
		});
	}

	public void showAD() {
		if (destroyed || expire == 0 || shown) return;
		FrameLayout f = new FrameLayout(c);
		f.setBackgroundColor(0xFFB71C1C);
		TextView t = new TextView(c); t.setText("VIDEO"); t.setTextColor(Color.WHITE);
		f.addView(t, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		f.setOnClickListener(v -> { if (!destroyed) l.onADClick(); });
		Dialog dialog = d = new Dialog(c);
		dialog.setContentView(f);
		dialog.setOnShowListener(x -> {
			if (destroyed) return;
			l.onADShow();
			l.onADExpose();
			h.post(() -> { if (!destroyed && dialog.isShowing()) { l.onReward(); l.onVideoComplete(); } });
		});
		dialog.setOnDismissListener(x -> { if (!destroyed) l.onADClose(); });
		dialog.show();
		shown = true;
	}

	public boolean hasShown() { return shown; }

	public long getExpireTimestamp() { return expire; }

	public void destroy() { destroyed = true; if (d != null) d.dismiss(); }
}
