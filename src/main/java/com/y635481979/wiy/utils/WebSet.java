package com.y635481979.wiy.utils;

import android.webkit.WebSettings;

/**
 * Settings shared by the WebViews that show article HTML.
 */
public class WebSet {

    public static void webSetting(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Pages without a viewport tag are laid out wide and zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
    }
}
