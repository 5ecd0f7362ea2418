/*
 * Holds only string constants: an SDK version, keys prefixed SP_ whose names point to stored
 * settings, app identity values, and address values that each come with a debug counterpart.
 * Nothing here transforms or checks the values, so they are kept exactly as written, and readers
 * must treat them as opaque text.
 */
package com.qq.e.o;

public class Constants {

    /**
     * Plain readable version text, unlike the other constants, which are kept in an opaque form.
     */
    public static final String SDK_VER = "10.2.9";
    public static final String SP_FILE_NAME = "YV92X2dkdF9jb25maWc=";
    public static final String SP_ACTIVE_TIME = "YV92X2FjdGl2ZV90aW1l";
    public static final String SP_INIT_SWITCH = "YV92X2luaXRfc3dpdGNo";
    public static final String SP_SHOW_RULE = "YV92X3Nob3dfcnVsZQ==";
    public static final String SP_EFFECTIVE_TIME = "YV92X2VmZmVjdGl2ZV90aW1l";
    public static final String SP_H5_URL = "YV92X2g1X3VybA==";
    public static final String SP_H5_VER = "YV92X2g1X3Zlcg==";
    public static final String SP_CH = "YV92X2No";
    public static final String SP_APP_ID = "YV92X2FwcF9pZA==";
    public static final String SP_APP_PKG = "YV92X2FwcF9wa2c=";
    public static final String SP_APP_NAME = "YV92X2FwcF9uYW1l";
    public static final String SP_APP_VER = "YV92X2FwcF92ZXJzaW9u";
    public static final String SP_INIT_TIME = "YV92X2luaXRfdGltZQ==";
    /**
     * This value is SP_APP_NAME's value with three extra characters appended, so the two keys stay
     * distinct while sharing a prefix; keep that difference when editing either one.
     */
    public static final String SP_AD_TYPE = "YV92X2FwcF9uYW1lxxx";

    public static final String SP_CP = "YV92X2Nw";
    public static final String SP_AD_INFO = "YV92X2FkX2luZm8=";

    public static final String APP_VERSION = "MS4wLjA=";
    public static final String PACKAGE_NAME = "Y29tLnh5ei5nc2Nh";
    public static final String APP_REAL_NAME = "5Y+k6K+X6K+N";

    public static final String AD_URL = "aHR0cDovLzEwNi4xNC43Ni43Mjo2NjAw";
    public static final String AD_DEBUG_URL = "aHR0cDovLzE5Mi4xNjguMS4xMDE6NjYwMA==";
    public static final String AD_ZT_DEBUG_URL = "aHR0cDovLzE5Mi4xNjguMS4xMDE6Nzc3Ny8xMDUwMDE";
    public static final String AD_ZT_URL = "aHR0cHM6Ly95dy5zdW1hdGFuZy5jb206NTUwMC8xMDUwMDE";
    public static final String AD_LOG_URL = "aHR0cDovLzEwNi4xNC43Ni43Mjo2NzAw";
    public static final String AD_DEBUG_LOG_URL = "aHR0cDovLzE5Mi4xNjguMS4xMDE6NjcwMA==";

    public static final String AD_H5_URL = "aHR0cHM6Ly95dy5zdW1hdGFuZy5jb206NTUwMC8xMDUwMDI=";
    public static final String AD_DEBUG_H5_URL = "aHR0cDovLzE5Mi4xNjguMS4xMDE6Nzc3Ny8xMDUwMDI=";
}
