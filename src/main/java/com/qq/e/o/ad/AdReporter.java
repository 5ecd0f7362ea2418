package com.qq.e.o.ad;

import com.qq.e.o.Constants;
import com.qq.e.o.ad.api.AdRequest;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.Utils;

import java.util.List;

public class AdReporter {

    /**
     * Hits each tracking URL once; a null list does nothing.
     */
    public static void reportList(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            HttpUtils.get(url, null);
        }
    }

    /**
     * Posts the request to the own ad server; the callback parses the answer as responseClass.
     */
    public static void sendAdZTReq(AdRequest request, Class<?> responseClass, HttpUtilsCallback callback) {
        HttpUtils.post(Utils.getString(Constants.AD_ZT_URL), JsonUtil.toJSON(request), callback);
    }
}
