/*
 * Same ad wiring as the plain activity base, but on NativeActivity. onCreate reads two stored ids,
 * makes an AdActionController on a main-looper handler that every instance shares, checks
 * permissions and posts ACTION_CREATE carrying that controller. The handler dispatches create,
 * show and stop to the controller in msg.obj; the controller's onAdTypeChanged override keeps,
 * replaces or builds the AdDelegate and then tries a load. onDestroy purges this instance's
 * messages, posts ACTION_STOP and pauses then destroys the delegate.
 */
package com.unity3d.player;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NativeActivity;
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

public abstract class UPNativeActivity extends NativeActivity {
	private String adAppId;
	private String adPositionId;
	private int adType = 0;
	private Handler handler;
	private AdDelegate adDelegate;
	private View contentView;
	/**
	 * One handler for all instances; messages are told apart by the controller set as their obj.
	 */
	private static NativeActivityActionHandler uiHandler = new NativeActivityActionHandler(Looper.getMainLooper());
	private AdActionController actionController;

	public UPNativeActivity() {
		this.handler = uiHandler;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Delegates to the View overload so the inflated root is stored in contentView; a null
		// parent drops the root's layout params.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		// Read by AdDelegateFactory.create whenever a delegate is built.
		contentView = view;
		super.setContentView(view);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ILog.i("UP NATIVE ACTIVITY onCreate");
		Utils.init(this);
		adAppId = Utils.getString(Constants.SP_CH);
		adPositionId = Utils.getString(Constants.SP_CP);
		// With no delegate any type builds one; with a delegate, only a new type destroys and
		// rebuilds it, so types 1, 1, 4 give one build, no change, then a rebuild; a load is
		// attempted every time.
		actionController = new AdActionController(this, handler) {
			@Override
			public void onAdTypeChanged(int newType) {
				if (adDelegate == null) {
					adType = newType;
					adDelegate = AdDelegateFactory.create(newType, UPNativeActivity.this, contentView, adAppId, adPositionId);
				} else {
					if (adType != newType) {
						adType = newType;
						adDelegate.destroy();
						adDelegate = null;
						adDelegate = AdDelegateFactory.create(newType, UPNativeActivity.this, contentView, adAppId, adPositionId);
					}
				}
				loadAdIfIdle();
			}
		};
		actionController.setDestroyed(false);
		// Needs actionController set first, because the create message carries it.
		initAdSafely();
	}

	private void sendInitAdAction() {
		if (handler != null) {
			// This drops only this instance's queued messages on the shared handler; those of other
			// instances stay.
			handler.removeCallbacksAndMessages(actionController);
			handler.obtainMessage(NativeActivityActionHandler.ACTION_CREATE, actionController).sendToTarget();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clears pending create or show messages for this controller so ACTION_STOP is its last;
		// that stop is handled after onDestroy returns on the main thread.
		handler.removeCallbacksAndMessages(actionController);
		handler.obtainMessage(NativeActivityActionHandler.ACTION_STOP, actionController).sendToTarget();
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
	 * Skips loading when no delegate exists or an ad is already showing, logging instead.
	 */
	private void loadAdIfIdle() {
		if (adDelegate != null && !adDelegate.isAdShowing()) {
			adDelegate.loadAD();
		} else {
			Log.e("UPNA", "ADDelegate null or ad is showing or activity not on resume state.");
		}
	}

	private void initAdSafely() {
		// Before Android 6.0 there is no runtime grant step, so the create message goes out
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestMissingPermissions();
		} else {
			sendInitAdAction();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestMissingPermissions() {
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
			requestPermissions(missingArray, NativeActivityActionHandler.ACTION_CREATE);
		}
	}

	/**
	 * Returns false on the first denial; an empty array returns true.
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
		// Anything but a full grant for this request code reaches onPermissionsDenied and leaves
		// the ad uncreated.
		if (requestCode == NativeActivityActionHandler.ACTION_CREATE && allPermissionsGranted(grantResults)) {
			sendInitAdAction();
		} else {
			onPermissionsDenied(permissions, grantResults);
		}
	}

	/**
	 * Overridable list checked only on Android 6.0 and above.
	 */
	public List<String> getRequiredPermissions() {
		return Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * No-op by default; subclasses may react to a refusal here.
	 */
	public void onPermissionsDenied(String[] permissions, int[] grantResults) {

	}

	static class NativeActivityActionHandler extends android.os.Handler {
		static final int ACTION_CREATE = 1024;
		static final int ACTION_STOP = 1026;
		static final int ACTION_SHOW = 1027;

		NativeActivityActionHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			AdActionController adActionController = null;
			// A wrong obj type is caught and logged, leaving the controller null so the switch
			// does nothing; other what values fall to default.
			if (msg.obj != null) {
				try {
					adActionController = (AdActionController) msg.obj;
				} catch (Exception pE) {
					ILog.p(pE);
				}
			}
			switch (msg.what) {
				case ACTION_CREATE:
					if (adActionController != null) {
						adActionController.onCreateAction();
					}
					break;
				case ACTION_SHOW:
					if (adActionController != null) {
						adActionController.onShowAction();
					}
					break;
				case ACTION_STOP:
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
