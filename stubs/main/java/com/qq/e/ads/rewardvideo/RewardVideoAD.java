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
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final String posId;
	private final RewardVideoADListener listener;
	private boolean destroyed, shown;
	private long expire;
	private Dialog dialog;

	public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
		this.context = context; this.posId = posId; this.listener = listener;
	}

	public void loadAD() {
		handler.post(() -> {
			if (destroyed) return;
			if (posId == null || !posId.matches("\\d+")) { listener.onError(new AdError(5004, "no fill for " + posId)); return; }
			expire = System.currentTimeMillis() + 30 * 60 * 1000L;
			shown = false;
			listener.onADLoad();
			listener.onVideoCached();
		});
	}

	public void showAD() {
		if (destroyed || expire == 0 || shown) return;
		FrameLayout f = new FrameLayout(context);
		f.setBackgroundColor(0xFFB71C1C);
		TextView t = new TextView(context); t.setText("VIDEO"); t.setTextColor(Color.WHITE);
		f.addView(t, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		f.setOnClickListener(v -> { if (!destroyed) listener.onADClick(); });
		Dialog videoDialog = dialog = new Dialog(context);
		videoDialog.setContentView(f);
		videoDialog.setOnShowListener(x -> {
			if (destroyed) return;
			listener.onADShow();
			listener.onADExpose();
			// Reward and completion come on the next main-looper turn after the dialog shows, with
			// no video played, unlike the real SDK, which waits for playback.
			handler.post(() -> { if (!destroyed && videoDialog.isShowing()) { listener.onReward(); listener.onVideoComplete(); } });
		});
		videoDialog.setOnDismissListener(x -> { if (!destroyed) listener.onADClose(); });
		videoDialog.show();
		shown = true;
	}

	public boolean hasShown() { return shown; }

	public long getExpireTimestamp() { return expire; }

	public void destroy() { destroyed = true; if (dialog != null) dialog.dismiss(); }
}
