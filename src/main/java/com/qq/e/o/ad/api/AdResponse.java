package com.qq.e.o.ad.api;

import com.qq.e.o.ad.model.AdData;

import java.util.List;

/**
 * The own ad server's answer; code 0 means ok.
 */
public class AdResponse {

    private int code;
    private List<AdData> ads;

    public int getCode() {
        return code;
    }

    public List<AdData> getAds() {
        return ads;
    }
}
