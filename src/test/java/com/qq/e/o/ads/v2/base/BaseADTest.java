/*
 * Checks BaseAD.fetchADParams. It posts ch, cp and apt to /params, then passes a usable answer to
 * handleAdInfo or an error code to handleAdReqError. The anonymous subclass records what each hook
 * receives.
 */
package com.qq.e.o.ads.v2.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.e.o.data.api.Aics;
import com.unity3d.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class BaseADTest {

    private final List<String> calls = new ArrayList<>();
    private final BaseAD ad = new BaseAD() {
        @Override
        public void handleAdInfo(Aics aics, String adPosId) {
            // Reads the second source of the first batch, so the answer needs at least two sources
            // there.
            calls.add("info " + aics.getApt() + " " + adPosId + " " + aics.getAcls().get(0).get(1).getAdpi());
        }

        @Override
        public void handleAdReqError(int errorCode, String errorMessage) {
            calls.add("error " + errorCode);
        }
    };

    @Test
    public void goodAnswerReachesHandleAdInfoWithThePositionIdSetting() {
        AdServer server = Host.server();
        ad.fetchADParams(RuntimeEnvironment.getApplication(), 7);
        assertTrue(Host.idleUntil(10000, () -> !calls.isEmpty()));
        // 2090000001 is the cp setting, passed on as the position id; 2090000007 is the second
        // source's adpi.
        assertEquals(Arrays.asList("info 7 2090000001 2090000007"), calls);
        assertTrue(server.requests().contains("POST /params {\"ch\":\"1109000001\",\"cp\":\"2090000001\",\"apt\":7}"));
    }

    @Test
    public void badOrEmptyAnswersReachHandleAdReqError() {
        AdServer server = Host.server();
        server.put("params", "5", "{\"apt\":5,\"acls\":[[]]}");
        server.put("params", "8", "\"bad\"");
        // AdServer sends 404 only when it has no answer, so the 404 is type 3's. The empty batch
        // of type 5 and the string answer of type 8 each give 200003.
        ad.fetchADParams(RuntimeEnvironment.getApplication(), 3);
        ad.fetchADParams(RuntimeEnvironment.getApplication(), 5);
        ad.fetchADParams(RuntimeEnvironment.getApplication(), 8);
        assertTrue(Host.idleUntil(10000, () -> calls.size() == 3));
        // The three replies can arrive in any order, so the calls are sorted before the check.
        calls.sort(null);
        assertEquals(Arrays.asList("error 200003", "error 200003", "error 404"), calls);
    }
}
