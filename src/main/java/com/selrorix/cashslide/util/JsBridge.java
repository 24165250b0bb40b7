/*
 * Each implementation returns the name it is registered under with addJavascriptInterface.
 */
package com.selrorix.cashslide.util;

/**
 * An object the web page can call; its identifier is the name the page's JavaScript calls it by.
 */
public interface JsBridge {

    String getIdentifier();
}
