/*
 * Stand-in for xUtils' request parameters (com.lidroid.xutils.http.RequestParams), which is not
 * served here: the query parameters and the priority of one request. The app's code calls the
 * adders by their shipped short names a(...).
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.task.Priority;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<NameValuePair> query = new ArrayList<NameValuePair>();
    private Priority priority = Priority.DEFAULT;

    /**
     * Adds these query parameters; null adds none.
     */
    public void a(List<NameValuePair> params) {
        if (params != null) {
            query.addAll(params);
        }
    }

    /**
     * Adds one query parameter.
     */
    public void a(String name, String value) {
        query.add(new BasicNameValuePair(name, value));
    }

    public void setPriority(Priority priority) {
        this.priority = priority == null ? Priority.DEFAULT : priority;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * The url with the query parameters appended, url-encoded.
     */
    public String appendTo(String url) {
        if (query.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        try {
            for (NameValuePair pair : query) {
                builder.append(separator).append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
