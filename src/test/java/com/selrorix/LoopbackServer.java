/*
 * Runs a JDK HttpServer on the loopback address at a port the system picks, and serves requests on
 * a cached thread pool. Tests register paths with file or text, build URLs with url, and read
 * requests afterwards. Every handler calls record first, so requests lists each request's URI and
 * any Range header in arrival order, 404s included. close stops the server at once.
 */
package com.selrorix;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on loopback for the tests: files (with byte ranges, optionally sent slowly),
 * fixed answers, and the list of requests it got. Unknown paths answer 404.
 */
public final class LoopbackServer implements AutoCloseable {

    /**
     * Written by server threads and read by the test thread; CopyOnWriteArrayList allows both
     * without locking.
     */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final HttpServer server;
    /**
     * volatile, so a change made by the test is seen by handler threads that are already serving.
     */
    private volatile long chunkDelayMs;

    public LoopbackServer() throws IOException {
        // Port 0 lets the system choose a free port, which url reads back; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool lets a slow file download and other requests be served at the same time.
        server.setExecutor(Executors.newCachedThreadPool());
        // Catch-all for paths with no more specific context, since HttpServer picks the longest
        // matching registered prefix; -1 means the reply has no body.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                record(exchange);
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort()
                + path;
    }

    /**
     * Each 4 KB of a file's body then takes this long to send.
     */
    public void setChunkDelay(long ms) {
        chunkDelayMs = ms;
    }

    public void file(String path, final byte[] data) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                record(exchange);
                String range = exchange.getRequestHeaders().getFirst("Range");
                int from = 0;
                int to = data.length - 1;
                int code = 200;
                if (range != null) {
                    // Reads a single range of the form bytes=from-to or bytes=from-; split with
                    // limit -1 keeps an empty trailing part, so bounds[1] is "" for an open end.
                    String[] bounds = range.substring("bytes=".length()).split("-", -1);
                    from = Integer.parseInt(bounds[0]);
                    if (bounds[1].length() > 0) {
                        // The end is clamped to the last byte: for 1000 bytes, bytes=900-2000
                        // serves 900..999.
                        to = Math.min(to, Integer.parseInt(bounds[1]));
                    }
                    // A start past the end, e.g. bytes=1000- on 1000 bytes (to = 999), gets 416
                    // with no body.
                    if (from > to) {
                        exchange.sendResponseHeaders(416, -1);
                        exchange.close();
                        return;
                    }
                    code = 206;
                    // For a 1000-byte file and bytes=200-, the reply is 206 with Content-Range
                    // bytes 200-999/1000.
                    exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                }
                // Content length is the number of bytes sent, to - from + 1, e.g. 800 for bytes
                // 200..999.
                exchange.sendResponseHeaders(code, to - from + 1);
                OutputStream out = exchange.getResponseBody();
                try {
                    // Sends 4096-byte chunks, the last one shorter; each chunk is flushed before
                    // the optional delay, so the client sees the bytes arrive gradually.
                    for (int at = from; at <= to; at += 4096) {
                        out.write(data, at, Math.min(4096, to + 1 - at));
                        out.flush();
                        if (chunkDelayMs > 0) {
                            Thread.sleep(chunkDelayMs);
                        }
                    }
                } catch (InterruptedException | IOException e) {
                    // the client went away
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public void text(String path, final String body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                record(exchange);
                // Content-Length is the UTF-8 byte count, not the string length, so text with
                // non-ASCII characters is measured correctly.
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
    }

    private void record(HttpExchange exchange) {
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Each entry is the request URI, followed by a space and the Range header when one was
        // sent, e.g. "/a.zip bytes=200-".
        requests.add(exchange.getRequestURI() + (range == null ? "" : " " + range));
    }

    /**
     * Bytes 0..size-1 of a repeating pattern that starts at seed.
     */
    public static byte[] pattern(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i is i*31 + seed cut to its low 8 bits, so the pattern repeats every 256 bytes;
            // with seed 0, bytes 0..2 are 0, 31 and 62, and byte 9 is 279 mod 256 = 23.
            data[i] = (byte) (i * 31 + seed);
        }
        return data;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }
}
