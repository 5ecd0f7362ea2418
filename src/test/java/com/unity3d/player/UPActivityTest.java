/*
 * Drives the game activities through Robolectric with permissions granted or denied, and checks
 * the ad each one puts in its game view. The game view is the first child of the content view. The
 * tests cover the first load once permissions are there, a denial that loads nothing, and two
 * instances where destroying one must not cancel the other's pending create. They also cover a
 * show rule that picks up a changed ad type on its next round, and destroy stopping every later
 * round.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.o.Constants;
import com.unity3d.host.GameActivity;
import com.unity3d.host.GameNativeActivity;
import com.unity3d.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class UPActivityTest {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private final AdServer server = Host.server();

    public static class DeniedGameActivity extends GameActivity {
        boolean denied;

        @Override
        public void onPermissionsDenied(String[] permissions, int[] grantResults) {
            denied = true;
        }
    }

    private static ViewGroup game(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type) {
        // Granted before setup, so create does not wait for a permissions result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(type).setup();
    }

    @Test
    public void startsTheConfiguredAdOncePermissionsAreGranted() {
        ViewGroup game = game(start(GameActivity.class).get());
        assertTrue(Host.idleUntil(10000, () -> game.getChildCount() > 0));
        // With the default settings, the activity shows a banner.
        assertTrue(game.getChildAt(0) instanceof UnifiedBannerView);
    }

    @Test
    public void aDeniedPermissionReachesOnPermissionsDeniedAndLoadsNothing() {
        DeniedGameActivity activity = Robolectric.buildActivity(DeniedGameActivity.class).setup().get();
        int requests = server.requests().size();
        int[] results = new int[PERMISSIONS.length];
        // The other entries stay 0, which is PERMISSION_GRANTED, so a single denial decides the
        // result.
        results[0] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(UPActivity.ActivityActionHandler.ACTION_CREATE, PERMISSIONS, results);
        Host.idleUntil(500, () -> false);
        assertTrue(activity.denied);
        assertEquals(0, game(activity).getChildCount());
        // No request at all is made once a permission is denied.
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void destroyingOneInstanceKeepsAnotherInstancesPendingCreate() {
        for (Class<? extends Activity> type : Arrays.<Class<? extends Activity>>asList(GameActivity.class, GameNativeActivity.class)) {
            // Denied, so this instance stops at the permissions request and waits for its result.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
            Activity waiting = Robolectric.buildActivity(type).setup().get();
            ActivityController<? extends Activity> other = start(type);
            // All zeros grants every permission, which releases the pending create.
            waiting.onRequestPermissionsResult(UPActivity.ActivityActionHandler.ACTION_CREATE, PERMISSIONS, new int[PERMISSIONS.length]);
            // The shown onStopAction removes only the messages that carry its own controller, so
            // stopping this instance must leave the waiting one's work in place.
            other.pause().stop().destroy();
            assertTrue(type.getSimpleName(), Host.idleUntil(10000, () -> game(waiting).getChildCount() > 0));
        }
    }

    @Test
    public void aChangedAdTypeOnTheNextShowActionReplacesTheDelegate() {
        // A show rule of 5 makes each show action queue the next one 5000 ms later.
        Host.setting(Constants.SP_SHOW_RULE, "5");
        ViewGroup game = game(start(GameActivity.class).get());
        assertTrue(Host.idleUntil(10000, () -> game.getChildCount() > 0));
        // Changed after the first show, so only the next round reads it.
        Host.setting(Constants.SP_AD_TYPE, "4");
        // Running the clock 5 seconds fires the queued show, which reads type 4 and replaces the
        // banner with a native ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Host.idleUntil(10000, () -> Host.find(game, v -> v instanceof NativeExpressADView) != null));
        assertNull(Host.find(game, v -> v instanceof UnifiedBannerView));
    }

    @Test
    public void onDestroyDestroysTheDelegateAndLaterActionsDoNothing() {
        Host.setting(Constants.SP_SHOW_RULE, "5");
        ActivityController<GameNativeActivity> controller = start(GameNativeActivity.class);
        ViewGroup game = game(controller.get());
        assertTrue(Host.idleUntil(10000, () -> game.getChildCount() > 0));
        assertNotNull(Host.find(game, v -> v instanceof UnifiedBannerView));
        controller.pause().stop().destroy();
        assertEquals(0, game.getChildCount());
        int requests = server.requests().size();
        // 15 seconds would cover three 5-second rounds if any were still queued; the unchanged
        // request count shows that none ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Host.idleUntil(500, () -> false);
        assertEquals(requests, server.requests().size());
    }
}
