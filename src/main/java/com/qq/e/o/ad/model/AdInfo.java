package com.qq.e.o.ad.model;

/**
 * One ad source of a batch: sdt is the source (0 GDT, 1 own server), ai the app id and adpi the
 * position id there.
 */
public class AdInfo {

    private int sdt;
    private String ai;
    private String adpi;

    public AdInfo(int sdt, String ai, String adpi) {
        this.sdt = sdt;
        this.ai = ai;
        this.adpi = adpi;
    }

    public int getSdt() {
        return sdt;
    }

    public String getAi() {
        return ai;
    }

    public String getAdpi() {
        return adpi;
    }

    @Override
    public String toString() {
        return "AdInfo{sdt=" + sdt + ", ai='" + ai + "', adpi='" + adpi + "'}";
    }
}
