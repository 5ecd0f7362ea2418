package com.qq.e.o.data.api;

import com.qq.e.o.ad.model.AdInfo;

import java.util.List;

/**
 * The params server's answer: the ad type and its AdInfo batches in waterfall order.
 */
public class Aics {

    private int apt;
    private List<List<AdInfo>> acls;

    public int getApt() {
        return apt;
    }

    public List<List<AdInfo>> getAcls() {
        return acls;
    }
}
