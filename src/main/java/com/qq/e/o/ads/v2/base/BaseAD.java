package com.qq.e.o.ads.v2.base;

import android.content.Context;

import com.qq.e.o.Constants;
import com.qq.e.o.ad.model.AdInfo;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.data.api.Aics;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Asks the params server which ad sources serve a type, and keeps the answer's batches as a queue
 * of JSON texts for a waterfall.
 */
public abstract class BaseAD {

    private final Queue<String> batches = new ConcurrentLinkedQueue<>();

    public abstract void handleAdInfo(Aics aics, String adPosId);

    public abstract void handleAdReqError(int errorCode, String errorMessage);

    /**
     * Posts the app id, position id and type; the answer reaches handleAdInfo on the main thread
     * when its first batch holds an AdInfo, and handleAdReqError otherwise.
     */
    public void fetchADParams(Context context, int adType) {
        Utils.init(context);
        final String adPosId = Utils.getString(Constants.SP_CP);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("ch", Utils.getString(Constants.SP_CH));
        params.put("cp", adPosId);
        params.put("apt", adType);
        HttpUtils.post(Utils.getString(Constants.AD_URL), JsonUtil.toJSON(params), new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String result) {
                Aics aics = JsonUtil.parseObject(result, Aics.class);
                List<List<AdInfo>> acls = aics == null ? null : aics.getAcls();
                if (acls == null || acls.isEmpty() || acls.get(0) == null || acls.get(0).isEmpty()) {
                    handleAdReqError(200003, "get ad info error.");
                } else {
                    handleAdInfo(aics, adPosId);
                }
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                handleAdReqError(code, String.valueOf(throwable));
            }
        });
    }

    public void addAll2(Aics aics) {
        for (List<AdInfo> batch : aics.getAcls()) {
            batches.add(JsonUtil.toJSON(batch));
        }
    }

    public String poll() {
        return batches.poll();
    }

    public void clear() {
        batches.clear();
    }
}
