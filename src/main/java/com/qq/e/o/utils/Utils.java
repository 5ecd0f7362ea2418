/*
 * Static helpers around one stored application context: init must run before getString, which
 * reads manifest meta-data through it, and BaseAD and BaseADDelegate call init just before reading
 * server URLs. encode gives URL-safe Base64 on a single line. openDestUrlWebView builds the
 * landing URL from a manifest value.
 */
package com.qq.e.o.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.e.o.Constants;

import java.nio.charset.StandardCharsets;

public class Utils {

    private static Context appContext;

    public static void init(Context context) {
        // Keeping the application context instead of the one passed in keeps any Activity out of
        // this static field.
        appContext = context.getApplicationContext();
    }

    /**
     * The host app's setting of that name, from its manifest meta-data; null when absent.
     */
    public static String getString(String key) {
        try {
            Bundle metaData = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string meta-data comes back as its String.valueOf text; e.g. the number 123
            // returns "123".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            ILog.p(e);
            return null;
        }
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Shows the landing page full screen over the activity, handing it the click JSON.
     */
    public static void openDestUrlWebView(Activity activity, String json) {
        // The JSON is added as the data query parameter, which appendQueryParameter
        // percent-encodes.
        String url = Uri.parse(getString(Constants.AD_H5_URL)).buildUpon().appendQueryParameter("data", json).build().toString();
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
    }
}
