/*
 * Loads each ad type through AdDelegateFactory into a FrameLayout used as the activity's content.
 * Each test then checks isAdShowing, where the ad lands, that a click and a close behave, and that
 * AdServer receives the req, show and click logs. The last test covers a position with no fill,
 * and the types and views that create refuses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.unity3d.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdDelegateFactoryTest {

    private final AdServer server = Host.server();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final FrameLayout container = new FrameLayout(activity);

    private AdDelegate load(int type, String posId) {
        // Set on every load so the container is attached before the delegate adds to it.
        activity.setContentView(container);
        AdDelegate delegate = AdDelegateFactory.create(type, activity, container, "1109000001", posId);
        delegate.loadAD();
        return delegate;
    }

    private void click(String text) {
        // Finds a TextView whose text equals the label and clicks it.
        Host.find(container, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).performClick();
    }

    /** The request, show and click reports of the ad reach the server. */
    private void assertReports(int type, String orderId) {
        for (String event : new String[]{"req", "show", "click"}) {
            // sdt 0 matches the AdInfo the delegate builds; apt is the ad type and oid is the
            // position id.
            String report = "POST /log {\"ev\":\"" + event + "\",\"sdt\":0,\"apt\":" + type + ",\"oid\":\"" + orderId + "\"}";
            assertTrue(report, Host.idleUntil(10000, () -> server.requests().contains(report)));
        }
    }

    @Test
    public void bannerLandsFullWidthAndItsCloseEmptiesTheContainer() {
        AdDelegate banner = load(1, "2090000011");
        assertTrue(Host.idleUntil(10000, banner::isAdShowing));
        View view = container.getChildAt(0);
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals(size.x, view.getLayoutParams().width);
        // The height is the width divided by 6.4, rounded: a screen 320 pixels wide gives a 320 by
        // 50 banner.
        assertEquals(Math.round(size.x / 6.4f), view.getLayoutParams().height);
        view.performClick();
        // The banner's close control is the TextView labelled X; closing removes the view, and
        // onADClose clears isAdShowing.
        click("X");
        assertEquals(0, container.getChildCount());
        assertFalse(banner.isAdShowing());
        assertReports(1, "2090000011");
    }

    @Test
    public void interstitialShowsAndCloses() {
        AdDelegate interstitial = load(2, "2090000012");
        assertTrue(Host.idleUntil(10000, interstitial::isAdShowing));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        assertTrue(Host.idleUntil(10000, () -> !interstitial.isAdShowing()));
        assertReports(2, "2090000012");
    }

    @Test
    public void nativeAdRendersWithItsCloseButtonWhichRemovesIt() {
        AdDelegate nativeAd = load(4, "2090000014");
        assertTrue(Host.idleUntil(10000, nativeAd::isAdShowing));
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);
        container.getChildAt(0).performClick();
        // The native ad's close button is found by its label text.
        click("关闭");
        assertEquals(0, container.getChildCount());
        assertFalse(nativeAd.isAdShowing());
        assertReports(4, "2090000014");
    }

    @Test
    public void onlyKnownTypesWithAFillShow() {
        AdDelegate banner = load(1, "banner-x");
        // With no fill for banner-x, the delegate logs code 5004 and adds nothing to the
        // container.
        String error = "POST /log {\"ev\":\"error\",\"sdt\":0,\"apt\":1,\"oid\":\"banner-x\",\"code\":\"5004\"}";
        assertTrue(Host.idleUntil(10000, () -> server.requests().contains(error)));
        assertEquals(0, container.getChildCount());
        assertFalse(banner.isAdShowing());
        // Type 3 is not one of the types create knows.
        assertNull(AdDelegateFactory.create(3, activity, container, "1109000001", "2090000001"));
        // Type 4 needs a ViewGroup, so a plain View gets null.
        assertNull(AdDelegateFactory.create(4, activity, new View(activity), "1109000001", "2090000001"));
    }
}
