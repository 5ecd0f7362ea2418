package com.qq.e.o.ad.model;

import java.util.List;

/**
 * One own-server ad: image URLs, click URL and type, ad type (1 = image) and the click and
 * display tracking URLs.
 */
public class AdData {

    private List<String> aurl;
    private String curl;
    private int cut;
    private int actype;
    private List<String> clit;
    private List<String> dspt;

    public List<String> getAurl() {
        return aurl;
    }

    public String getCurl() {
        return curl;
    }

    public int getCut() {
        return cut;
    }

    public int getActype() {
        return actype;
    }

    public List<String> getClit() {
        return clit;
    }

    public List<String> getDspt() {
        return dspt;
    }
}
