/*
 * Request body for the own ad server; Gson writes its fields under the names ti and aid.
 */
package com.qq.e.o.ad.api;

import com.qq.e.o.sdk.info.request.ReqAppInfo;

public class AdRequest {

    private ReqAppInfo ti;
    private String aid;

    public void setTi(ReqAppInfo ti) {
        this.ti = ti;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
