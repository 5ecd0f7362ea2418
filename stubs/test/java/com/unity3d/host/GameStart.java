// The start: runs a game activity of the Unity host stand-in under Robolectric against the
// ad-server stand-in, with its permissions granted, and prints the SDK's log and the server's
// requests from create to the ad shown, clicked or closed, and to destroy. Not a test; see README.
package com.unity3d.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qq.e.o.Constants;
import com.qq.e.o.ads.v2.widget.floatingview.EnFloatingView;
import com.qq.e.o.ads.v2.widget.floatingview.FloatingViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws IOException {
		ShadowLog.stream = System.out;
		Host.server();
		String adType = System.getProperty("adType", "");
		if (!adType.isEmpty()) {
			Host.setting(Constants.SP_AD_TYPE, adType);
		}
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		Class<? extends Activity> type = "native".equals(System.getProperty("activity"))
				? GameNativeActivity.class : GameActivity.class;
		System.out.println("[start] " + type.getSimpleName() + ", ad type setting " + (adType.isEmpty() ? "from the manifest" : adType));
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
		ViewGroup game = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		boolean shown = Host.idleUntil(10000, () -> describe(game) != null);
		System.out.println("[start] ad shown: " + (shown ? describe(game) : "no"));
		if (shown) {
			act(game);
		}
		controller.pause().stop().destroy();
		Host.idleUntil(1000, () -> false);
		System.out.println("[start] activity destroyed; ad on screen: " + (describe(game) != null ? describe(game) : "none"));
	}

	/** Where the ad shows, or null. */
	private static String describe(ViewGroup game) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		EnFloatingView floating = FloatingViewManager.getInstance().getView();
		if (floating != null && floating.getImageView().getDrawable() != null) {
			return "a floating " + floating.getImageView().getDrawable().getClass().getSimpleName();
		} else if (dialog != null && dialog.isShowing()) {
			return "a dialog";
		} else if (game.getChildCount() > 0) {
			return "in the game view, " + game.getChildAt(0).getClass().getSimpleName();
		}
		return null;
	}

	/** Clicks a floating ad, else closes the ad through its dialog or its own close control. */
	private static void act(ViewGroup game) throws IOException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (FloatingViewManager.getInstance().getView() != null) {
			FloatingViewManager.getInstance().getView().performClick();
			Host.idleUntil(2000, () -> false);
			View page = Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WebView);
			String url = shadowOf((WebView) page).getLastLoadedUrl();
			System.out.println("[start] clicked; landing page: " + url);
			try (InputStream in = new URL(url).openStream()) {
				System.out.println("[start] landing page answers: " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			ShadowDialog.getLatestDialog().dismiss();
		} else if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			System.out.println("[start] dialog closed");
		} else {
			Host.find(game, v -> v instanceof TextView && v.hasOnClickListeners()).performClick();
			System.out.println("[start] close control clicked");
		}
		Host.idleUntil(1000, () -> false);
		System.out.println("[start] after that, ad on screen: " + (describe(game) != null ? describe(game) : "none"));
	}
}
