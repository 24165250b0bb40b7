/*
 * Singleton exposed to page JavaScript under the name "jsLog". It forwards every string the page
 * sends to this class's logger at wtf level; the private constructor keeps the single eager
 * instance.
 */
package com.selrorix.cashslide.util;

import android.webkit.JavascriptInterface;

import panel.Logger;
import panel.LoggerFactory;

public class JsLogger implements JsBridge{
	private static Logger logger = LoggerFactory.getLogger(JsLogger.class);
	private static JsLogger instance  = new JsLogger();
	
	private JsLogger(){
		
	}

	public static JsLogger getInstance(){
		return instance;
	}
	
	@Override
	public String getIdentifier() {
		return "jsLog";
	}
	
	/** 
     * Logs a message from the web page 
     */  
    @JavascriptInterface
    public void jsLog(String s) {  
    	logger.wtf(s);
    } 
}
