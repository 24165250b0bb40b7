package com.fenrovel.component.provider.tools;

/**
 * What a caller asks the download module to fetch.
 */
public class AdRequest {
}
