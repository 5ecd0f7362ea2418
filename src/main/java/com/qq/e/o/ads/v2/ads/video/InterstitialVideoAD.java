/*
 * Runs a prioritized waterfall of interstitial video delegates and exposes the winner as one ad.
 * loadAD, or preloadAD, which also sets preload mode, fetches ad params for type code 7.
 * handleAdInfo stores the response, and createDelegates polls one JSON batch and builds one
 * delegate per parsed AdInfo, passing each its index. onSuccess and onFailed track per-index
 * states so that the lowest-index success wins, and they fall through to the next polled batch
 * once every index has failed. Other callbacks reach the listener only while the weakly held
 * activity is alive.
 */
package com.qq.e.o.ads.v2.ads.video;

import android.app.Activity;
import android.util.Log;

import com.qq.e.o.ads.v2.base.BaseAD;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.ADFactory;
import com.qq.e.o.ads.v2.pi.IInterstitialVideoAD;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.data.api.Aics;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.RunUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class InterstitialVideoAD extends BaseAD implements InterstitialVideoADListener, IInterstitialVideoAD {

	private InterstitialVideoADListener listener;
	private Activity activity;

	private WeakReference<Activity> activityRef;
	/***
	 * variable 0:init 1:success 2:failure 3:dropped
	 */
	private int[] states;
	/**
	 * ads and states are parallel arrays indexed by delegate position; a lower index has higher
	 * priority.
	 */
	private IInterstitialVideoAD[] ads;
	private IInterstitialVideoAD currentAD;
	private boolean preload = false;
	/**
	 * Static, so it is shared by every instance, and it is only ever set to true here, when a
	 * success is adopted in preload mode.
	 */
	private static boolean preloaded;
	private int adType;
	private String posId;

	public InterstitialVideoAD(Activity activity, InterstitialVideoADListener listener) {
		if (activity == null) {
			Log.e("InterstitialVideoAD", "params error,activity=null");
			return;
		}
		ILog.i("InterstitialVideoAD  construction");
		activityRef = new WeakReference<>(activity);
		this.listener = listener;
	}

	@Override
	public void handleAdInfo(Aics aics, String adPosId) {
		addAll2(aics);
		adType = aics.getApt();
		posId = adPosId;
		if (!createDelegates()) {
			handleAdReqError(200003, "get ad info error.");
		}

	}

	private boolean createDelegates() {
		String data = poll();
		ILog.i("make next adResp ： " + data);
		if (data == null) {
			return false;
		}
		AdInfo[] infos = JsonUtil.parseArray(data, AdInfo.class);
		if (infos == null) {
			return false;
		}
		// Both arrays are replaced for each batch, so states from a previous batch never carry
		// over.
		ads = new IInterstitialVideoAD[infos.length];
		states = new int[infos.length];
		try {
			// The previous winner is released before a new batch starts.
			if (null != currentAD) {
				currentAD.destroy();
			}
			for (int i = 0; i < infos.length; i++) {
				ads[i] = ADFactory.getInterstitialVideoADDelegate(infos[i], adType, i, posId, activityRef.get(), this);
			}
			return true;
		} catch (Exception e) {
			ILog.p(e);
		}
		return false;
	}

	@Override
	public void handleAdReqError(int errorCode, String errorMessage) {
		if (listener != null) {
			listener.onFailed(7, new AdError(errorCode, errorMessage));
		}
	}

	private boolean checkActivity() {
		// Refreshes the strong reference from the weak one on every check; once the activity is
		// collected, each gated callback reports failure code 200007 instead of its event.
		activity = activityRef.get();
		if (null == activity) {
			notifyFailed(7, 200007,
					"RewardVideoAD's activity null.");
			return false;
		}
		return true;
	}

	private void notifyFailed(int dataCode, int code, String errorMsg) {
		if (listener != null) {
			listener.onFailed(dataCode, new AdError(code, errorMsg));
		}
	}

	@Override
	public void loadAD() {
		if (checkActivity()) {
			fetchADParams(activity.getApplicationContext(), 7);
		}
	}

	@Override
	public void preloadAD() {
		preload = true;
		loadAD();
	}

	@Override
	public void showAD() {
		if (null != currentAD) {
			currentAD.showAD();
		}
	}

	@Override
	public void hasShown() {
		if (null != currentAD) {
			currentAD.hasShown();
		}
	}

	public static boolean isPreloaded() {
		return preloaded;
	}

	@Override
	public int getExpireTimestamp() {
		return currentAD != null ? currentAD.getExpireTimestamp() : 0;
	}

	@Override
	public void destroy() {
		if (null != currentAD) {
			currentAD.destroy();
		}
	}

	@Override
	public void onADLoad() {
		if (checkActivity() && listener != null) {
			listener.onADLoad();
		}
	}

	@Override
	public void onVideoCached() {
		if (checkActivity() && listener != null) {
			listener.onVideoCached();
		}
	}

	@Override
	public void onADShow() {
		if (checkActivity() && listener != null) {
			listener.onADShow();
		}
	}

	@Override
	public void onADExpose() {
		if (checkActivity() && listener != null) {
			listener.onADExpose();
		}
	}

	@Override
	public void onReward() {
		if (checkActivity() && listener != null) {
			listener.onReward();
		}
	}

	@Override
	public void onADClick() {
		if (checkActivity() && listener != null) {
			listener.onADClick();
		}
	}

	@Override
	public void onVideoComplete() {
		if (checkActivity() && listener != null) {
			listener.onVideoComplete();
		}
	}

	@Override
	public void onADClose() {
		for (IInterstitialVideoAD ad : ads) {
			if (null != ad) {
				ad.destroy();
			}
		}
		for (int i = 0; i < states.length; i++) {
			states[i] = 0;
		}
		if (checkActivity() && listener != null) {
			listener.onADClose();
		}
	}

	@Override
	public void onSuccess(int index) {
		states[index] = 1;
		// A success drops and destroys every lower-priority delegate, marking each one 3 so that
		// its later failures are ignored.
		for (int i = index + 1; i < ads.length; i++) {
			states[i] = 3;
			if (null != ads[i]) {
				ads[i].destroy();
			}
		}
		// If any higher-priority index is not yet failed, the success waits and onFailed adopts it
		// later. For example, with three delegates, index 1 succeeding gives [0,1,3]; index 0 then
		// failing gives [2,1,3], and onFailed picks ads[1].
		if (index > 0) {
			for (int i = index - 1; i >= 0; i--) {
				if (states[i] != 2) {
					return;
				}
			}
		}
		currentAD = ads[index];

		onPreload();

		if (!preload) {
			showAD();
		} else {
			preloaded = true;
		}
	}

	@Override
	public void onFailed(int index, AdError error) {
		if (states[index] == 3) {
			return;
		}
		states[index] = 2;
		ILog.e(
				String.format(Locale.getDefault(), "onFailed index=%d code=%s, msg=%s", index, error.getErrorCode(),
						error.getErrorMsg()));
		if (index > 0) {
			for (int i = index - 1; i >= 0; i--) {
				if (states[i] != 2) {
					return;
				}
			}
		}
		// All higher indexes have failed, so the loop takes the first later success, or stops at
		// the first later index still pending.
		for (int i = index + 1; i < states.length; i++) {
			if (states[i] == 0) {
				return;
			}
			if (states[i] == 1) {
				currentAD = ads[i];

				onPreload();

				if (!preload) {
					showAD();
				} else {
					preloaded = true;
				}
				break;
			}
		}
		// The next batch is tried only when every index has failed; if the poll yields nothing,
		// clear() runs and the listener receives the failing index as its data code.
		boolean isEnd = true;
		for (int i = 0; i < states.length; i++) {
			if (states[i] != 2) {
				isEnd = false;
				break;
			}
		}
		if (isEnd) {
			if (!createDelegates()) {
				clear();
				notifyFailed(index, error.getErrorCode(), error.getErrorMsg());
			}
		}
	}

	@Override
	public void onSkippedVideo() {
		if (checkActivity() && listener != null) {
			listener.onSkippedVideo();
		}
	}

	@Override
	public void onPreload() {
		// The listener's onPreload is posted through RunUtil's main-thread executor rather than
		// called directly on the delegate's thread.
		RunUtil.get().mainThread().execute(new Runnable() {
			@Override
			public void run() {
				if (checkActivity() && listener != null) {
					listener.onPreload();
				}
			}
		});
	}
}
