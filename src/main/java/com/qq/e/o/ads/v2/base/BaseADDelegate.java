/*
 * Each of the four public methods differs only in the ev value it passes, and only adError fills
 * code. Every post goes through HttpUtils with a null callback, so callers neither wait nor learn
 * whether the log arrived. Utils.init runs first because the log URL is read from the manifest
 * through the stored context.
 */
package com.qq.e.o.ads.v2.base;

import android.content.Context;

import com.qq.e.o.Constants;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports each ad event (request, show, click, error) to the event log server.
 */
public abstract class BaseADDelegate {

    public void adReq(Context context, int sdt, int adType, String orderId) {
        report(context, "req", sdt, adType, orderId, null);
    }

    public void adShow(Context context, int sdt, int adType, String orderId) {
        report(context, "show", sdt, adType, orderId, null);
    }

    public void adClick(Context context, int sdt, int adType, String orderId) {
        report(context, "click", sdt, adType, orderId, null);
    }

    public void adError(Context context, int sdt, int adType, String orderId, String code) {
        report(context, "error", sdt, adType, orderId, code);
    }

    private void report(Context context, String event, int sdt, int adType, String orderId, String code) {
        Utils.init(context);
        // LinkedHashMap keeps insertion order, so the JSON reads ev, sdt, apt, oid, code; Gson's
        // default skips null values, so code is absent except for error events.
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("ev", event);
        log.put("sdt", sdt);
        log.put("apt", adType);
        log.put("oid", orderId);
        log.put("code", code);
        HttpUtils.post(Utils.getString(Constants.AD_LOG_URL), JsonUtil.toJSON(log), null);
    }
}
