/*
 * WebViewClient for the ad page that ties a loading indicator from the alert provider to the page
 * lifecycle: the indicator starts when a page starts and stops on finish, on error or on an
 * explicit stopAdHelper call. http and https links stay inside the WebView, while other schemes
 * are handed to the system as VIEW intents. SSL errors cancel the load.
 */
package com.selrorix.cashslide.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ServiceController;
import com.fenrovel.planting.utils.IntentUtil;

import panel.Logger;
import panel.LoggerFactory;

public class AdWebViewClient extends WebViewClient {
	
	private Logger logger = LoggerFactory.getLogger(AdWebViewClient.class);
	
	private ServiceController adHelper;
	
	public AdWebViewClient(Activity activity){
		// The provider may return null, so every use of adHelper checks it first.
		adHelper = ModuleProviders.getAlertProvider().createLoadingIndicator(activity);
		if(adHelper != null)adHelper.reset();
	}
	
	public final void stopAdHelper(){
		if(adHelper != null && adHelper.isActive())adHelper.stop();
	}
	

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		logger.info("shouldOverrideUrlLoading[url={}]",url);
		boolean handled = true;
		// For http(s) the default handling lets the WebView load the page itself; any other
		// scheme, such as "tel:", goes to an external app and true stops the WebView from trying
		// to load it.
		if(url.startsWith("http:") || url.startsWith("https:")){
			handled = super.shouldOverrideUrlLoading(view, url);
		}else{
			Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			IntentUtil.startActivity(intent);
		}
		return handled;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		logger.info("onReceivedSslError[error={}]",error);
		// Cancelling means a page with a certificate error is never shown.
		handler.cancel();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The isActive check keeps redirects and repeated page starts from starting the indicator
		// twice.
		if(adHelper != null && !adHelper.isActive())adHelper.start();
		super.onPageStarted(view, url, favicon);
	}
	
	
	@Override
	public void onPageFinished(WebView view, String url) {
		stopAdHelper();
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		logger.info("onReceivedError[errorCode={}][description={}][failingUrl={}]",errorCode,description,failingUrl);
		stopAdHelper();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

}
