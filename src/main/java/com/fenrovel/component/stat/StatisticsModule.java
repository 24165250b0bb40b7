/*
 * Keeps usage events on disk and uploads them in batches. append turns each event into one encoded
 * line at the end of the file, and sendUAData reads every line, sends them as one request, then
 * rewrites the file without the lines it sent. Both methods lock on the module, so lines appended
 * while a request is on the network survive the rewrite. If the request fails, the file stays as
 * it was and the same events are sent again on the next call.
 */
package com.fenrovel.component.stat;

import com.fenrovel.common.data.simple.protocol.UaDataProtocol;
import com.fenrovel.common.data.simple.util.DataList;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.UaDataProvider;
import com.fenrovel.component.provider.abs.AbstractModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The statistics module: keeps each usage event as one line of the file "ua_data" in the app's
 * files folder, so the events outlive the process, and sends them to the server in a
 * UaDataProtocol; the events sent are dropped once the server took them. A line holds the event's
 * name, then its "key=value" entries, each URL-encoded and joined by "&".
 */
public class StatisticsModule extends AbstractModule implements UaDataProvider {

    /**
     * Package-private, so other classes in this package can name the file; getFile always resolves
     * it inside the context's files folder.
     */
    static final String FILE_NAME = "ua_data";

    private static final Logger log = LoggerFactory.getLogger(StatisticsModule.class);

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.statistics;
    }

    /**
     * Keeps the event: its name first, then its entries.
     */
    @Override
    public synchronized void append(DataList<String> data) {
        // Returns before the file is touched, so a null or empty list never writes a line.
        if (data == null || data.isEmpty()) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (String entry : data) {
            if (line.length() > 0) {
                line.append('&');
            }
            // Splits at the first '=' only, so "a=b=c" becomes key "a" and value "b%3Dc". An entry
            // with no '=' (the event's name) is encoded whole.
            int equals = entry.indexOf('=');
            // URLEncoder escapes '&', '=' and newlines, so text inside an entry can never look
            // like a separator or end the line early.
            line.append(equals < 0 ? encode(entry)
                    : encode(entry.substring(0, equals)) + "=" + encode(entry.substring(equals + 1)));
        }
        line.append('\n');
        try {
            // Opening in append mode (the true argument) adds the line after the kept ones. The
            // finally block closes the stream even when the write fails.
            OutputStream out = new FileOutputStream(getFile(), true);
            try {
                out.write(line.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write is only logged, so that event is lost.
            log.error("[append]", e);
        }
    }

    /**
     * Sends the kept events and drops them when the server took them; events kept meanwhile stay.
     * True when nothing was left to send.
     */
    @Override
    public boolean sendUAData() {
        List<String> lines;
        // Only the read holds the lock. The network call below runs without it, so append is not
        // blocked while the request is in flight.
        synchronized (this) {
            lines = read();
        }
        if (lines.isEmpty()) {
            return true;
        }
        UaDataProtocol protocol = new UaDataProtocol();
        for (String line : lines) {
            // Splits at the first '&'. The name is decoded, but the entries go to the protocol
            // still URL-encoded.
            int split = line.indexOf('&');
            protocol.addEvent(decode(split < 0 ? line : line.substring(0, split)),
                    split < 0 ? "" : line.substring(split + 1));
        }
        // A null reply counts as failure: nothing is removed, and the same lines are sent next
        // time.
        if (ModuleProviders.getServerProvider().sendRequest(protocol, null) == null) {
            log.warn("[sendUAData] {} events not sent", lines.size());
            return false;
        }
        synchronized (this) {
            // Reads the file again, because appends may have run during the request. Those new
            // lines follow the ones that were sent.
            List<String> kept = read();
            StringBuilder rest = new StringBuilder();
            // Drops as many leading lines as were sent. Example: 3 lines sent while 2 more were
            // appended gives 5 kept, and indices 3 to 4 stay. Math.min keeps subList in range if
            // the file became shorter.
            for (String line : kept.subList(Math.min(lines.size(), kept.size()), kept.size())) {
                rest.append(line).append('\n');
            }
            try {
                // Opening without append mode replaces the whole file. An empty rest leaves an
                // empty file.
                OutputStream out = new FileOutputStream(getFile());
                try {
                    out.write(rest.toString().getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                log.error("[sendUAData]", e);
            }
        }
        log.info("[sendUAData] {} events sent", lines.size());
        return true;
    }

    private File getFile() {
        // getContext comes from AbstractModule, so this only works once the module has its
        // context.
        return new File(getContext().getFilesDir(), FILE_NAME);
    }

    private List<String> read() {
        List<String> lines = new ArrayList<String>();
        File file = getFile();
        // A missing file means no events, not an error.
        if (!file.isFile()) {
            return lines;
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    // Blank lines are skipped, so they are never sent and never counted.
                    if (line.length() > 0) {
                        lines.add(line);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            log.error("[read]", e);
        }
        return lines;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only turns a checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
