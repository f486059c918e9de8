/*
 * Ad page of the main pager, showing the first stored ADDataSQL click URL in a JavaScript-enabled
 * WebView. goBack steps back through the WebView's history and hands control to
 * MainActivity.onBack only when none is left.
 */
package com.ralrorix.weather.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrorix.weather.MainActivity;
import com.ralrorix.weather.bean.ADDataSQL;

import org.litepal.LitePal;

/**
 * The ad page: the stored click URL in a WebView.
 */
public class WebViewFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this view instead of opening them in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        ADDataSQL adDataSQL = LitePal.findFirst(ADDataSQL.class);
        // With no stored record, or no URL, the page stays blank.
        if (adDataSQL != null && adDataSQL.getClickurl() != null) {
            webView.loadUrl(adDataSQL.getClickurl());
        }
        return webView;
    }

    /**
     * Back in the page's history; with none left, the pager turns to the first city.
     */
    public void goBack() {
        // webView is null before onCreateView runs, and that case falls through to MainActivity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onBack();
        }
    }
}
