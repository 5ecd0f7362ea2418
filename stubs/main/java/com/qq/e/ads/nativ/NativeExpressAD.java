// Stand-in for the GDT ad SDK: native express loader; fills digit-only position ids.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.*;
import com.qq.e.comm.util.AdError;
import java.util.*;

public class NativeExpressAD {
	private final Context c;
	private final String posId;
	private final NativeExpressADListener l;

	public NativeExpressAD(Context c, ADSize size, String appId, String posId, NativeExpressADListener l) {
		this.c = c; this.posId = posId; this.l = l;
	}

	public void loadAD(int count) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (posId == null || !posId.matches("\\d+")) { l.onNoAD(new AdError(5004, "no fill for " + posId)); return; }
			List<NativeExpressADView> list = new ArrayList<>();
			for (int i = 0; i < count; i++) list.add(new NativeExpressADView(c, l));
			l.onADLoaded(list);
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
