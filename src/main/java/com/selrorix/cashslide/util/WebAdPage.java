/*
 * Module page that shows web content in a WebView, with back, close, open-in-browser and reload
 * buttons and an optional title bar. onCreate inflates the layout, wires the listeners, which read
 * webView and currentUrl directly, sets up the WebView with an AdWebViewClient through
 * WebViewSetup, and then loads the "url" and "title" extras. onNewIntent blanks the view and loads
 * from the new intent. onResume and onPause both stop the client's loading indicator.
 */
package com.selrorix.cashslide.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;
import com.selrorix.homepage.view.Titlebar;
import com.selrorix.plugin.module.abs.ActivityModuleBase;

import panel.Logger;
import panel.LoggerFactory;

public class WebAdPage extends ActivityModuleBase {

    private Logger logger = LoggerFactory.getLogger(WebAdPage.class);

    private String title;
    /**
     * Package-visible so the click listeners can read the URL and drive the WebView.
     */
    String currentUrl;
    WebView webView;

    private WebViewClient webViewClient;

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        logger.info("onCreate");
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(ModuleProviders
                .getContext());
        View mainView = inflater.inflate(R.layout.web_ad_layout, null);
        this.getActivity().setContentView(mainView);
        webView = (WebView) getActivity().findViewById(R.id.web_ad_webview);
        // Clearing the field first means the check always passes, so every onCreate builds a new
        // client bound to the current activity.
        webViewClient=null;
        if (webViewClient == null) {
            webViewClient = new AdWebViewClient(getActivity());
        }

        ImageView goBack=(ImageView) getActivity().findViewById(R.id.webview_goback);
        goBack.setOnClickListener(new GoBackListener(this));
        ImageView finish = (ImageView) getActivity().findViewById(R.id.webview_close);
        finish.setOnClickListener(new CloseListener(this));
        ImageView openInBrowser = (ImageView) getActivity().findViewById(R.id.webview_other);
        openInBrowser.setOnClickListener(new OpenInBrowserListener(this));
        ImageView reload = (ImageView) getActivity().findViewById(R.id.webview_refresh);
        reload.setOnClickListener(new ReloadListener(this));
        // Setup runs before loadIntentData so that the first loadUrl already goes through the
        // configured client.
        WebViewSetup.setup(
                getActivity(), webView, webViewClient);
        loadIntentData();
        logger.info("onCreate[end]");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The indicator is stopped here as well; AdWebViewClient starts it again at the next page
        // start.
        releaseWebViewClient();
    }

    @Override
    public final void onPause() {
        super.onPause();
        releaseWebViewClient();
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        logger.info("onNewIntent");
        super.onNewIntent(newIntent);
        // The intent is replaced first so that loadIntentData reads the new extras; loading
        // about:blank clears the old page while the new one loads.
        getActivity().setIntent(newIntent);
        webView.loadUrl("about:blank");
        this.loadIntentData();
    }

    private void releaseWebViewClient() {
        // The field is typed as WebViewClient, so the type is checked before the cast.
        if (AdWebViewClient.class.isInstance(webViewClient)) {
            ((AdWebViewClient) webViewClient).stopAdHelper();
        }
    }

    private void loadIntentData() {
        final Intent intent = this.getActivity().getIntent();
        String url = intent.getStringExtra("url");
        logger.info("initUrl url={}", url);
        // A missing "url" extra leaves currentUrl and the loaded page unchanged; after onNewIntent
        // that means the blank page stays while currentUrl keeps the old address.
        if (url != null) {
            currentUrl =url;
            webView.loadUrl(currentUrl);
        }

        String newTitle = intent.getStringExtra("title");
        // Without a "title" extra the title bar keeps its layout state and gets no back listener.
        if (newTitle != null) {
            title = newTitle;
            Titlebar bar=(Titlebar)getActivity().findViewById(R.id.web_ad_titlebar);
            bar.setLeftTitle(R.drawable.icon_return_arrow_p, title,
            		new TitleBackListener(this));
        }
    }

}
