/*
 * Wraps a single floating ad. show() asks the inherited fetchADParams for type code 6 using the
 * application context. handleAdInfo then builds one delegate through ADFactory with this object as
 * its listener, and handleAdReqError turns a request failure into onNoAD. Delegate callbacks pass
 * straight through to the listener set by setADListener, and each is skipped while no listener is
 * set.
 */
package com.qq.e.o.ads.v2.ads.floating;

import android.app.Activity;
import android.util.Log;

import com.qq.e.o.ads.v2.base.BaseAD;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.ADFactory;
import com.qq.e.o.ads.v2.pi.IFloatingAD;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.data.api.Aics;
import com.qq.e.o.utils.ILog;

import java.util.Locale;

public class FloatingAD extends BaseAD implements FloatingADListener, IFloatingAD {

	private FloatingADListener listener;
	private Activity activity;

	private IFloatingAD delegate;
	private int adType;
	private String posId;

	public FloatingAD(Activity activity) {
		if (activity == null) {
			Log.e("FloatingAD", "params error,activity=null");
			return;
		}
		ILog.i("FloatingAD  construction");
		this.activity = activity;
	}

	@Override
	public void handleAdInfo(Aics aics, String adPosId) {
		// Takes only the first entry of the first list in the response, so any further entries are
		// ignored.
		AdInfo adInfo = aics.getAcls().get(0).get(0);
		adType = aics.getApt();
		posId = adPosId;
		delegate = ADFactory.getFloatingADDelegate(activity, adType, posId, adInfo, this);
	}

	@Override
	public void handleAdReqError(int errorCode, String errorMessage) {
		if (listener != null) {
			listener.onNoAD(new AdError(errorCode, errorMessage));
		}
	}

	@Override
	public void show() {
		fetchADParams(activity.getApplicationContext(), 6);
	}

	@Override
	public void destroy() {
		// No-op until handleAdInfo has created a delegate.
		if (delegate != null) {
			delegate.destroy();
		}
	}

	public void setADListener(FloatingADListener listener) {
		this.listener = listener;
	}

	@Override
	public void onNoAD(AdError error) {
		// Logs before forwarding, so failures are recorded even when no listener is set.
		ILog.e(String.format(Locale.getDefault(), "onNoAD code=%s, msg=%s", error.getErrorCode(), error.getErrorMsg()));
		if (listener != null) {
			listener.onNoAD(error);
		}
	}

	@Override
	public void onADPresent() {
		if (listener != null) {
			listener.onADPresent();
		}
	}

	@Override
	public void onADClicked() {
		if (listener != null) {
			listener.onADClicked();
		}
	}

	@Override
	public void onADClose() {
		if (listener != null) {
			listener.onADClose();
		}
	}
}
