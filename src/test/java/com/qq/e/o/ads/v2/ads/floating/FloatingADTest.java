/*
 * Robolectric tests of the floating ad against the loopback AdServer. The first test follows one
 * ad through show, click and destroy. The GIF is fetched and drawn in the view held by
 * FloatingViewManager, and that view is attached to the activity's content view. A click opens a
 * dialog WebView on the server's /h5 page and sends tracking and log requests; destroy removes the
 * view and reports onADClose. The second test checks that answers the floating ad cannot use end
 * in onNoAD, with no view.
 */
package com.qq.e.o.ads.v2.ads.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.o.ads.v2.manager.ADFactory;
import com.qq.e.o.ads.v2.widget.floatingview.EnFloatingView;
import com.qq.e.o.ads.v2.widget.floatingview.FloatingViewManager;
import com.qq.e.o.ad.model.AdInfo;
import com.unity3d.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class FloatingADTest {

    private final List<String> calls = new ArrayList<>();
    private final AdServer server = Host.server();
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * The manager's current view; null when no floating ad is up.
     */
    private static EnFloatingView view() {
        return FloatingViewManager.getInstance().getView();
    }

    @Test
    public void showsTheGifAdOpensItsLandingPageOnClickAndGoesOnDestroy() {
        FloatingAD ad = new FloatingAD(activity);
        ad.setADListener(Host.recorder(FloatingADListener.class, calls));
        ad.show();
        assertTrue(Host.idleUntil(10000, () -> view() != null && view().getImageView().getDrawable() instanceof GifDrawable));
        assertSame(activity.findViewById(android.R.id.content), view().getParent());
        assertEquals(Arrays.asList("onADPresent"), calls);
        // The show tracking request can come after onADPresent, so it is waited for separately.
        assertTrue(Host.idleUntil(10000, () -> server.requests().contains("GET /track/show ")));

        view().performClick();
        WebView page = (WebView) Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WebView);
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("/h5", url.getPath());
        // The data parameter is the click report JSON that AdServer's /h5 handler reads: curl
        // points at the server's own /landing page.
        assertEquals("{\"curl\":\"http://127.0.0.1:18600/landing\",\"cut\":1}", url.getQueryParameter("data"));
        assertTrue(Host.idleUntil(10000, () -> server.requests().contains("GET /track/click ")
                && server.requests().contains("POST /log {\"ev\":\"click\",\"sdt\":1,\"apt\":6,\"oid\":\"2090000001\"}")));
        assertEquals(Arrays.asList("onADPresent", "onADClicked"), calls);

        ad.destroy();
        assertTrue(Host.idleUntil(10000, () -> calls.contains("onADClose")));
        assertNull(view());
        assertNull(Host.find(activity.findViewById(android.R.id.content), v -> v instanceof EnFloatingView));
    }

    @Test
    public void unusableOwnServerAnswersReachOnNoAD() {
        // Unknown aid (code != 0), no ads, actype 2, an empty image URL.
        for (String aid : new String[]{"600", "602", "603", "604"}) {
            calls.clear();
            // Goes through ADFactory directly so that each aid here is sent as the aid of the zt
            // request.
            ADFactory.getFloatingADDelegate(activity, 6, "2090000001", new AdInfo(1, "zt1109000001", aid),
                    Host.recorder(FloatingADListener.class, calls));
            assertTrue(aid, Host.idleUntil(10000, () -> !calls.isEmpty()));
            // 200003 is the code that each of these answers ends in.
            assertEquals(aid, Arrays.asList("onNoAD 200003"), calls);
            assertNull(view());
        }
    }
}
