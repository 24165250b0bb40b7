/*
 * Implements ServerProvider over plain HTTP. sendProtocol queues sendRequest on the shared
 * TaskExecutor, and sendRequest runs exchange on the current thread, then passes either the answer
 * or a ProtocolErrorPackage to the callback. exchange resolves the base URL through getServerUrl
 * on every call, so a changed preference applies to the next request. It reads the user id from
 * the volatile userId field, which notifyUserChanged refreshes and exchange fills when it is still
 * unset. Every failure inside exchange becomes the private ProtocolException, so callers handle a
 * single error type.
 */
package com.fenrovel.component.server;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.XmlDataParser;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;
import com.fenrovel.common.data.simple.parent.DefaultSimpleData;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ServerProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.IFrontService;
import com.fenrovel.component.provider.impl.NetworkInfo;
import com.fenrovel.component.provider.impl.StreamCodec;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.IServiceParameters;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The server module. A protocol is posted as XML to the server's "/protocol", with the signed-in
 * user's id as the "uid" parameter; the XML answer is read into a new instance of the protocol's
 * class and handed to handleSimpleData. An HTTP error, a failed connection or an answer that
 * cannot be read goes to handleError instead. The server's base URL is the preference "server_url"
 * of "server" when set, else the manifest meta-data "server_url"; files are downloaded from its
 * "/files/", or from the mirrors the preference "download_urls" names.
 */
public final class ServerModule extends AbstractModule implements ServerProvider {

    /**
     * Serves as both the preference key and the manifest meta-data key.
     */
    static final String SETTING = "server_url";
    static final String MIRRORS = "download_urls";
    /**
     * Timeouts in milliseconds: 10 s to connect, and 30 s for each blocking read of the answer.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;

    private static Logger log = LoggerFactory.getLogger(ServerModule.class);

    /**
     * The same parser formats outgoing protocols and parses the incoming answers.
     */
    private final XmlDataParser parser = new XmlDataParser();
    /**
     * Volatile, so an id written by notifyUserChanged is visible to exchange running on an
     * executor thread.
     */
    private volatile String userId;

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.server;
    }

    /**
     * The server's base URL, without a trailing "/".
     */
    @Override
    public String getServerUrl() {
        Context context = getContext();
        // A null default marks the preference as unset, which is the only case that falls back to
        // the manifest.
        String url = context.getSharedPreferences("server", Context.MODE_PRIVATE).getString(SETTING, null);
        if (url == null) {
            try {
                // metaData is null when the manifest declares none, hence the check below; if the
                // lookup throws, url stays null.
                Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                url = metaData == null ? null : metaData.getString(SETTING);
            } catch (PackageManager.NameNotFoundException e) {
                log.error("", e);
            }
        }
        while (url != null && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Sends the protocol and waits for the answer; returns it, or null after an error.
     */
    @Override
    public Object sendRequest(AbstractSimpleProtocol protocol, IProtocolCallBack callback) {
        AbstractSimpleProtocol answer;
        try {
            // Blocks for up to the connect and read timeouts. exchange turns every exception it
            // catches into a ProtocolException, so the callback gets exactly one of handleError or
            // handleSimpleData.
            answer = exchange(protocol);
        } catch (ProtocolException e) {
            log.warn("[sendRequest] {} {}", protocol.getDataName(), e.error);
            // The callback is optional; with null, the caller relies only on the return value.
            if (callback != null) {
                callback.handleError(e.error);
            }
            return null;
        }
        if (callback != null) {
            callback.handleSimpleData(answer);
        }
        return answer;
    }

    @Override
    public void sendProtocol(final AbstractSimpleProtocol protocol, final IProtocolCallBack callback) {
        // The answer that sendRequest returns is dropped here and reaches only the callback.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sendRequest(protocol, callback);
            }
        });
    }

    /**
     * Sends the protocol off the calling thread; the answer only goes to the callback, so this
     * returns null.
     */
    @Override
    public Object sendAsyncRequest(AbstractSimpleProtocol protocol, IProtocolCallBack callback) {
        sendProtocol(protocol, callback);
        return null;
    }

    /**
     * The download mirrors: the preference "download_urls" of "server" when set (base URLs
     * separated by spaces), else the server's "/files/". Both kinds of front and any user get the
     * same.
     */
    @Override
    public IFrontService getFrontService(IFrontService.FrontType frontType, String userId) {
        // The empty default and trim make an absent or whitespace-only preference fall back to the
        // server's "/files/".
        String mirrors = getContext().getSharedPreferences("server", Context.MODE_PRIVATE).getString(MIRRORS, "").trim();
        String url = getServerUrl();
        final String[] urls = mirrors.length() > 0 ? mirrors.split("\\s+")
                : url == null ? new String[0] : new String[] {url + "/files/"};
        return new IFrontService() {
            @Override
            public String[] getUrls() {
                return urls;
            }
        };
    }

    /**
     * Later requests carry the id of the user now signed in.
     */
    @Override
    public void notifyUserChanged() {
        // This may be null when no one is signed in; exchange then sends an empty uid.
        userId = UserInfoPreferences.getInstance().getUid();
        log.info("[notifyUserChanged] uid={}", userId);
    }

    /**
     * No service requests are sent; such parameters declare nothing to send.
     */
    @Override
    public void sendServiceRequest(IServiceParameters request) {
        log.warn("[sendServiceRequest] nothing to send");
    }

    /**
     * No network view is kept apart from the status module's.
     */
    @Override
    public NetworkInfo getNetworkInfo() {
        return null;
    }

    /**
     * Protocols go as plain XML, with no codec.
     */
    @Override
    public StreamCodec getServerConfig() {
        return null;
    }

    /**
     * Each request opens its own connection, so there is nothing to reconnect.
     */
    @Override
    public void reconnect() {
    }

    /**
     * No session is kept; requests name the user instead.
     */
    @Override
    public String getSessionId() {
        return null;
    }

    private AbstractSimpleProtocol exchange(AbstractSimpleProtocol protocol) throws ProtocolException {
        String base = getServerUrl();
        if (base == null) {
            // Code 0 marks a failure that has no HTTP status.
            throw new ProtocolException(0, "no server url");
        }
        // Filled on first use when notifyUserChanged has not run yet; if it is still null, the uid
        // parameter is sent empty.
        if (userId == null) {
            userId = UserInfoPreferences.getInstance().getUid();
        }
        HttpURLConnection connection = null;
        try {
            // Encoding keeps the id from breaking the query, e.g. "a b" becomes "a+b"; the checked
            // encoding exception is caught below.
            String uid = userId == null ? "" : URLEncoder.encode(userId, "UTF-8");
            connection = (HttpURLConnection) new URL(base + "/protocol?uid=" + uid).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            // Needed before getOutputStream can carry the request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(parser.format(protocol).getBytes(StandardCharsets.UTF_8));
            } finally {
                // The body is closed before getResponseCode so the request is complete when the
                // status is read.
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                InputStream error = connection.getErrorStream();
                // getErrorStream can be null when the server sends no error body; the status
                // line's message is used instead.
                String message = error != null ? read(error) : connection.getResponseMessage();
                throw new ProtocolException(code, message);
            }
            SimpleData data = parser.parse(read(connection.getInputStream()));
            // Rejects an answer for another protocol; the message names what came back, or "null"
            // if nothing parsed.
            if (data == null || !protocol.getDataName().equals(data.getDataName())) {
                throw new ProtocolException(code, "unexpected answer " + (data == null ? null : data.getDataName()));
            }
            return copy(protocol, data);
        } catch (ProtocolException e) {
            // Rethrown as-is so the generic catch below does not wrap it a second time.
            throw e;
        } catch (Exception e) {
            // I/O errors, timeouts, parse or instantiation failures all become code 0; toString
            // keeps the exception class in the message.
            throw new ProtocolException(0, e.toString());
        } finally {
            if (connection != null) {
                // Runs on success and on every failure path.
                connection.disconnect();
            }
        }
    }

    /**
     * A new instance of the protocol's class holding the answer's values and children.
     */
    private static AbstractSimpleProtocol copy(AbstractSimpleProtocol protocol, SimpleData data) throws Exception {
        // Needs an accessible no-argument constructor; if it fails, the exception reaches exchange
        // and becomes a code-0 error.
        AbstractSimpleProtocol answer = protocol.getClass().newInstance();
        // Only DefaultSimpleData contributes values; any other SimpleData contributes only its
        // children.
        if (data instanceof DefaultSimpleData) {
            answer.getValues().putAll(((DefaultSimpleData) data).getValues());
        }
        for (SimpleData child : data.getChildren()) {
            // Children are added in the order getChildren yields them.
            answer.addChild(child);
        }
        return answer;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until end of stream (-1), appending only the n bytes each read filled.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            // Decodes the whole body as UTF-8, the same charset the request uses.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closes the stream even when a read fails, after which the IOException still
            // propagates.
            in.close();
        }
    }

    /**
     * Carries a prepared ProtocolErrorPackage, so sendRequest can pass it straight to handleError.
     */
    private static final class ProtocolException extends Exception {
        private static final long serialVersionUID = 1L;
        final ProtocolErrorPackage error;

        ProtocolException(int code, String message) {
            super(message);
            error = new ProtocolErrorPackage(code, message);
        }
    }
}
