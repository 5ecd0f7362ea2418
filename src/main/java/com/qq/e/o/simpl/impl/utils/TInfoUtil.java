package com.qq.e.o.simpl.impl.utils;

import android.app.Activity;

import com.qq.e.o.sdk.info.request.ReqAppInfo;
import com.qq.e.o.utils.ILog;

public class TInfoUtil {

    /**
     * The app's package name and version name; the app id is left for the caller.
     */
    public static ReqAppInfo getTInfo(Activity activity) {
        ReqAppInfo info = new ReqAppInfo();
        info.setPkg(activity.getPackageName());
        try {
            info.setVer(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            ILog.p(e);
        }
        return info;
    }
}
