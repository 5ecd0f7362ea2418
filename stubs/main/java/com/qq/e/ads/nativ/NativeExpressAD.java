// Stand-in for the GDT ad SDK: native express loader; fills digit-only position ids.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.*;
import com.qq.e.comm.util.AdError;
import java.util.*;

public class NativeExpressAD {
	private final Context context;
	private final String posId;
	private final NativeExpressADListener listener;

	/**
	 * The size and appId are dropped, so each view sizes from its layout, unlike the real SDK,
	 * which lays ads out by ADSize.
	 */
	public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
		this.context = context; this.posId = posId; this.listener = listener;
	}

	public void loadAD(int count) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (posId == null || !posId.matches("\\d+")) { listener.onNoAD(new AdError(5004, "no fill for " + posId)); return; }
			List<NativeExpressADView> list = new ArrayList<>();
			for (int i = 0; i < count; i++) list.add(new NativeExpressADView(context, listener));
			listener.onADLoaded(list);
		});
	}

	public interface NativeExpressADListener {
		void onNoAD(AdError error);
		void onADLoaded(List<NativeExpressADView> list);
		void onRenderSuccess(NativeExpressADView v);
		void onRenderFail(NativeExpressADView v);
		void onADClicked(NativeExpressADView v);
		void onADExposure(NativeExpressADView v);
		void onADClosed(NativeExpressADView v);
		void onADOpenOverlay(NativeExpressADView v);
		void onADCloseOverlay(NativeExpressADView v);
		void onADLeftApplication(NativeExpressADView v);
	}
}
