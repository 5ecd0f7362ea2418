/*
 * Robolectric tests of the interstitial video ad's source waterfall against AdServer. They cover a
 * default load that ends in onADShow, a preload that waits for showAD, every batch failing, and
 * results arriving out of index order. They also cover a bad order id or a null activity.
 * Callbacks are gathered as strings in calls, with the index and error code after the name where
 * there are any. Error reports are counted from the /log requests.
 */
package com.qq.e.o.ads.v2.ads.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qq.e.o.Constants;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.ADFactory;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.data.api.Aics;
import com.qq.e.o.utils.JsonUtil;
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

@RunWith(RobolectricTestRunner.class)
public class InterstitialVideoADTest {

    private final List<String> calls = new ArrayList<>();
    private final AdServer server = Host.server();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * A new ad for each test, since JUnit makes a fresh instance for each test method.
     */
    private final InterstitialVideoAD ad = new InterstitialVideoAD(activity, Host.recorder(InterstitialVideoADListener.class, calls));

    private long errorReports(String orderId) {
        // Counts the error logs for apt 7 and sdt 0 whose oid starts with orderId.
        return server.requests().stream().filter(r -> r.contains("\"ev\":\"error\",\"sdt\":0,\"apt\":7,\"oid\":\"" + orderId)).count();
    }

    @Test
    public void aFailedFirstSourceHandsOverToTheSecond() {
        ad.loadAD();
        assertTrue(Host.idleUntil(10000, () -> calls.contains("onADShow")));
        assertTrue(calls.contains("onPreload"));
        // No onFailed reaches the listener, because the second source takes over from the failed
        // first.
        assertFalse(calls.toString().contains("onFailed"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(Host.idleUntil(10000, () -> calls.contains("onADClose")));
    }

    @Test
    public void preloadShowsOnlyOnShowAD() {
        ad.preloadAD();
        assertTrue(Host.idleUntil(10000, () -> calls.contains("onPreload")));
        // The condition never holds, so this only lets the looper run for the window, giving a
        // stray onADShow time to arrive.
        Host.idleUntil(300, () -> false);
        assertFalse(calls.contains("onADShow"));
        assertTrue(InterstitialVideoAD.isPreloaded());
        ad.showAD();
        assertTrue(Host.idleUntil(10000, () -> calls.contains("onADShow")));
    }

    @Test
    public void allBatchesFailingReachOnFailedOnceAfterTheNextBatch() {
        // SP_CP sets the order id these reports carry, which errorReports filters on.
        Host.setting(Constants.SP_CP, "2090000099");
        // Two batches of one source each. put returns the old answer, so the finally block
        // restores it for later tests.
        String old = server.put("params", "7", "{\"apt\":7,\"acls\":[[{\"sdt\":0,\"ai\":\"1109000001\",\"adpi\":\"a1\"}],"
                + "[{\"sdt\":0,\"ai\":\"1109000001\",\"adpi\":\"b1\"}]]}");
        try {
            ad.loadAD();
            assertTrue(Host.idleUntil(10000, () -> calls.toString().contains("onFailed")));
            Host.idleUntil(300, () -> false);
        } finally {
            server.put("params", "7", old);
        }
        // Two failed batches still give a single onFailed, with index 0 and code 5004.
        assertEquals(Arrays.asList("onFailed 0 5004"), calls);
        // One error report for each failed batch.
        assertTrue(Host.idleUntil(10000, () -> errorReports("2090000099") == 2));
    }

    @Test
    public void aLateSuccessWaitsForAnEarlierIndexAndADroppedFailureIsIgnored() {
        // Three sources that each fail once loaded.
        ad.handleAdInfo(JsonUtil.parseObject("{\"apt\":7,\"acls\":[[{\"sdt\":0,\"ai\":\"1\",\"adpi\":\"a\"},"
                + "{\"sdt\":0,\"ai\":\"1\",\"adpi\":\"b\"},{\"sdt\":0,\"ai\":\"1\",\"adpi\":\"c\"}]]}", Aics.class), "waterfall");
        // Reported before index 0 has settled, so it has to wait rather than show.
        ad.onSuccess(1);
        // Index 0 fails, which hands over to index 1 once; index 1 then fails too; index 2 was dropped.
        assertTrue(Host.idleUntil(10000, () -> errorReports("waterfall") == 2));
        Host.idleUntil(300, () -> false);
        assertEquals(Arrays.asList("onPreload"), calls);
        // Index 2 was dropped, so its failure must neither reach onFailed nor add a report.
        ad.onFailed(2, new AdError(5004, "late"));
        Host.idleUntil(300, () -> false);
        assertEquals(Arrays.asList("onPreload"), calls);
    }

    @Test
    public void anEmptyOrderIdOrANullActivityReachesOnFailed() {
        // An empty order id at index 3 and a null activity at index 4 both end in onFailed with
        // 200003.
        ADFactory.getInterstitialVideoADDelegate(new AdInfo(0, "1109000001", "v"), 7, 3, "", activity,
                Host.recorder(InterstitialVideoADListener.class, calls));
        ADFactory.getInterstitialVideoADDelegate(new AdInfo(0, "1109000001", "2090000001"), 7, 4, "2090000001", null,
                Host.recorder(InterstitialVideoADListener.class, calls));
        assertTrue(Host.idleUntil(10000, () -> calls.contains("onFailed 3 200003") && calls.contains("onFailed 4 200003")));
    }
}
