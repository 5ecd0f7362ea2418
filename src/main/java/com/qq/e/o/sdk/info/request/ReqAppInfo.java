/*
 * App id, package name and version sent as ti in AdRequest; there are only setters, and Gson reads
 * the fields.
 */
package com.qq.e.o.sdk.info.request;

public class ReqAppInfo {

    private String appid;
    private String pkg;
    private String ver;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
