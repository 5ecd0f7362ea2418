/*
 * Attaches an ad to the content view of a subclass activity. onCreate reads two stored ids and
 * builds an AdActionController tied to one main-looper handler that every instance shares. It then
 * checks runtime permissions and posts an ACTION_CREATE message tagged with that controller. The
 * handler routes create, show and stop messages back to the tagged controller, and the
 * controller's onAdTypeChanged override creates or swaps the AdDelegate and loads an ad. onDestroy
 * clears this instance's queued messages, posts ACTION_STOP, and pauses and destroys the delegate.
 */
package com.unity3d.player;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.qq.e.o.Constants;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdActionController;
import unnamed.AdDelegate;
import unnamed.AdDelegateFactory;

public abstract class UPActivity extends Activity {
	private String adAppId;
	private String adPositionId;
	private int adType = 0;
	private Handler handler;
	private AdDelegate adDelegate;
	private View contentView;
	/**
	 * Static, so every instance shares it; each message carries its controller as obj, which lets
	 * handleMessage find the right instance and lets removeCallbacksAndMessages target only one.
	 */
	private static ActivityActionHandler uiHandler = new ActivityActionHandler(Looper.getMainLooper());
	private AdActionController actionController;

	public UPActivity() {
		this.handler = uiHandler;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Routed through the View overload so contentView is recorded; inflating with a null
		// parent means the root's own layout params are not applied.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		// AdDelegateFactory.create reads this when a delegate is built, so content set after that
		// point is not seen by the existing delegate.
		contentView = view;
		super.setContentView(view);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ILog.i("UP ACTIVITY onCreate");
		Utils.init(this);
		adAppId = Utils.getString(Constants.SP_CH);
		adPositionId = Utils.getString(Constants.SP_CP);
		// Only a type different from the current one rebuilds the delegate: with adType 0 and no
		// delegate, type 2 creates one; a second 2 keeps it; a later 3 destroys it and creates a
		// new one; each path then tries a load.
		actionController = new AdActionController(this, handler) {
			@Override
			public void onAdTypeChanged(int newType) {
				if (adDelegate == null) {
					adType = newType;
					adDelegate = AdDelegateFactory.create(newType, UPActivity.this, contentView, adAppId, adPositionId);
				} else {
					if (adType != newType) {
						adType = newType;
						adDelegate.destroy();
						adDelegate = null;
						adDelegate = AdDelegateFactory.create(newType, UPActivity.this, contentView, adAppId, adPositionId);
					}
				}
				loadAdIfIdle();
			}
		};
		// Marked live before any message can reach it; onDestroy flips it back to true.
		actionController.setDestroyed(false);
		// Runs after the controller exists, since the posted message carries actionController as
		// its obj.
		initAdSafely();
	}


	private void sendInitAdAction() {
		if (handler != null) {
			// This clears only this instance's pending messages on the shared handler, so only this
			// create action remains for it and other instances' messages stay queued.
			handler.removeCallbacksAndMessages(actionController);
			ILog.i("send init ad msg to action_create");
			handler.obtainMessage(ActivityActionHandler.ACTION_CREATE, actionController).sendToTarget();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Queued create or show messages for this instance are dropped first, so the stop posted
		// next is its last; it runs on the main looper after onDestroy returns, when the delegate
		// is already destroyed.
		handler.removeCallbacksAndMessages(actionController);
		handler.obtainMessage(ActivityActionHandler.ACTION_STOP, actionController).sendToTarget();
		if (adDelegate != null) {
			adDelegate.pause();
		}
		if (actionController != null) {
			actionController.setDestroyed(true);
		}
		if (adDelegate != null) {
			adDelegate.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Only logs when there is no delegate or it reports an ad on screen, so a showing ad is not
	 * replaced by a new load.
	 */
	private void loadAdIfIdle() {
		if (adDelegate != null && !adDelegate.isAdShowing()) {
			adDelegate.loadAD();
		} else {
			Log.e("UPA", "ADDelegate null or ad is showing or activity not on resume state.");
		}
	}

	private void initAdSafely() {
		ILog.i("send init ad msg safe -------");
		// Below Android 6.0 permissions are granted at install, so the create message is posted at
		// once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestMissingPermissions();
		} else {
			sendInitAdAction();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestMissingPermissions() {
		ILog.i("check and request permission-------------");
		List<String> missings = new ArrayList<>();
		for (String p : getRequiredPermissions()) {
			if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
				missings.add(p);
			}
		}
		if (missings.size() == 0) {
			sendInitAdAction();
		} else {
			String[] missingArray = new String[missings.size()];
			missings.toArray(missingArray);
			requestPermissions(missingArray, ActivityActionHandler.ACTION_CREATE);
		}
	}

	/**
	 * An empty array yields true, since the loop finds no denial.
	 */
	private boolean allPermissionsGranted(int[] grantResults) {
		for (int r : grantResults) {
			if (r == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// One denied permission, or a result for another request code, goes to
		// onPermissionsDenied, and no create message is posted.
		if (requestCode == ActivityActionHandler.ACTION_CREATE && allPermissionsGranted(grantResults)) {
			sendInitAdAction();
		} else {
			onPermissionsDenied(permissions, grantResults);
		}
	}

	/**
	 * Subclasses can override this; an empty list makes requestMissingPermissions post the create
	 * message straight away.
	 */
	public List<String> getRequiredPermissions() {
		return Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * Empty hook for subclasses; nothing here retries the ad setup.
	 */
	public void onPermissionsDenied(String[] permissions, int[] grantResults) {

	}

	static class ActivityActionHandler extends android.os.Handler {
		static final int ACTION_CREATE = 1024;
		static final int ACTION_STOP = 1026;
		static final int ACTION_SHOW = 1027;

		ActivityActionHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			AdActionController adActionController = null;
			// A non-controller obj throws ClassCastException, which is logged and leaves the
			// controller null, so nothing is dispatched; unknown what values are ignored too.
			if (msg.obj != null) {
				try {
					adActionController = (AdActionController) msg.obj;
				} catch (Exception pE) {
					ILog.p(pE);
				}
			}
			switch (msg.what) {
				case ACTION_CREATE:
					ILog.i("action create---");
					if (adActionController != null) {
						adActionController.onCreateAction();
					}
					break;
				case ACTION_SHOW:
					ILog.i("action show---");
					if (adActionController != null) {
						adActionController.onShowAction();
					}
					break;
				case ACTION_STOP:
					ILog.i("action stop---");
					if (adActionController != null) {
						adActionController.onStopAction();
					}
					break;
				default:
					break;
			}
		}
	}
}
