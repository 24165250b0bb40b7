/*
 * Stand-in for the app's content server, which cannot be reached here: a small HTTP server on
 * loopback that answers each protocol the app posts to "/protocol" (XML, one element named by the
 * protocol) from what it holds in a data folder, and serves that folder's "files" under "/files/".
 * The data folder holds one XML file per kind of content, named by the protocol's element (for
 * example notification_push.xml), whose root's child elements are the content; a kind the folder
 * does not hold is answered with HTTP 404. It also binds third-party accounts to users (user_bind),
 * and takes the panel operations (panel_operate) and usage events (ua_data) the app reports. The
 * app reaches it through its server_url setting.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public final class ContentServer implements AutoCloseable {

    private final File dataDir;
    private final HttpServer server;
    /** open id of a bound account -> the user id it was given */
    private final Map<String, String> boundUsers = new ConcurrentHashMap<String, String>();
    /** the panel operations reported, as "type/id/operation" */
    public final List<String> operations = new CopyOnWriteArrayList<String>();
    /** the usage events received, as the event's name and its "key=value" entries, space-separated */
    public final List<String> uaEvents = new CopyOnWriteArrayList<String>();

    /**
     * Serves the data folder on the loopback port given (0 for any free one).
     */
    public ContentServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/protocol", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Element request = parse(readAll(exchange.getRequestBody())).getDocumentElement();
                    String answer = answer(request, query(exchange).get("uid"));
                    if (answer == null) {
                        send(exchange, 404, "no " + request.getTagName() + " content");
                    } else {
                        send(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + answer);
                    }
                } catch (Exception e) {
                    send(exchange, 400, String.valueOf(e));
                }
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * The answer to a protocol, or null when the data folder holds nothing of its kind.
     */
    private String answer(Element request, String uid) throws Exception {
        String name = request.getTagName();
        if ("user_bind".equals(name)) {
            return bind(request);
        }
        if ("panel_operate".equals(name)) {
            operations.add(request.getAttribute("type") + "/" + request.getAttribute("id") + "/"
                    + request.getAttribute("operation"));
            return "<panel_operate result=\"1\"/>";
        }
        if ("ua_data".equals(name)) {
            return usage(request);
        }
        List<Element> content = content(name);
        if (content == null) {
            return null;
        }
        if ("notification_push".equals(name) || "flash_content".equals(name)) {
            return since(name, request.getAttribute("refresh_time"), content);
        }
        if ("received_comment".equals(name)) {
            return comments(request, uid, content);
        }
        if ("private_message".equals(name)) {
            List<Element> mine = new ArrayList<Element>();
            for (Element whisper : content) {
                if (partyId(whisper, "sender").equals(uid) || partyId(whisper, "receiver").equals(uid)) {
                    mine.add(whisper);
                }
            }
            return wrap(name, "", mine);
        }
        if ("plugin_check".equals(name) || "plugin_download".equals(name)) {
            for (Element entry : content) {
                hashPluginFiles(entry);
            }
        }
        return wrap(name, "", content);
    }

    /**
     * The content published after the refresh time sent (all of it for none), each element's
     * "time" being when it was published, and the refresh time to send next.
     */
    private static String since(String name, String refreshTime, List<Element> content) {
        long from = parseLong(refreshTime);
        long latest = from;
        List<Element> fresh = new ArrayList<Element>();
        for (Element element : content) {
            long time = parseLong(element.getAttribute("time"));
            if (time > from) {
                fresh.add(element);
                latest = Math.max(latest, time);
            }
        }
        return wrap(name, " refresh_time=\"" + latest + "\"", fresh);
    }

    /**
     * For type "receive": the id of the latest comment the user received after the start id, or
     * the start id when none came; the count of those comments.
     */
    private static String comments(Element request, String uid, List<Element> content) {
        long start = parseLong(request.getAttribute("start_id"));
        long latest = start;
        int count = 0;
        for (Element comment : content) {
            long id = parseLong(comment.getAttribute("id"));
            boolean received = "receive".equals(request.getAttribute("type"))
                    && comment.getAttribute("to").equals(uid);
            if (received && id > start) {
                latest = Math.max(latest, id);
                count++;
            }
        }
        return "<received_comment latest_id=\"" + latest + "\" count=\"" + count + "\"/>";
    }

    /**
     * Binds the account (bind_type, open_id, access_token, user_info) to a user: the same open id
     * always gets the same user, a new one a new user. The bound user's nickname and head image
     * come from the account's profile; the head image is kept under the user's path and fetched
     * from the profile's URL.
     */
    private String bind(Element request) throws Exception {
        String openId = request.getAttribute("open_id");
        if (openId.length() == 0) {
            throw new IllegalArgumentException("no open id");
        }
        if (request.getAttribute("bind_type").length() == 0 || request.getAttribute("access_token").length() == 0) {
            throw new IllegalArgumentException("no bind type or access token");
        }
        String userId = boundUsers.get(openId);
        if (userId == null) {
            userId = String.valueOf(1000 + boundUsers.size());
            boundUsers.put(openId, userId);
        }
        org.json.JSONObject profile = new org.json.JSONObject(request.getAttribute("user_info"));
        String head = profile.optString("headimgurl");
        return "<user_bind user_id=\"" + userId + "\" password=\"" + md5(("bind-" + openId).getBytes(StandardCharsets.UTF_8))
                + "\"><user_bind_bean nick_name=\"" + escape(profile.optString("nickname"))
                + "\"><head_image path=\"users/" + userId + "/head.png\" download_url=\"" + escape(head)
                + "\"/></user_bind_bean></user_bind>";
    }

    /**
     * Takes the usage events sent: each ua_event's name, and its data as a query string.
     */
    private String usage(Element request) throws IOException {
        NodeList events = request.getElementsByTagName("ua_event");
        for (int i = 0; i < events.getLength(); i++) {
            Element event = (Element) events.item(i);
            StringBuilder text = new StringBuilder(event.getAttribute("name"));
            String data = event.getAttribute("data");
            if (data.length() > 0) {
                for (String pair : data.split("&")) {
                    text.append(' ').append(URLDecoder.decode(pair, "UTF-8"));
                }
            }
            uaEvents.add(text.toString());
        }
        return "<ua_data count=\"" + events.getLength() + "\"/>";
    }

    /**
     * Gives each plugin file the size and MD5 of the file served for it.
     */
    private void hashPluginFiles(Element entry) throws IOException {
        NodeList files = entry.getElementsByTagName("plugin_data");
        for (int i = 0; i < files.getLength(); i++) {
            Element data = (Element) files.item(i);
            File file = new File(new File(dataDir, "files"), data.getAttribute("path"));
            if (file.isFile()) {
                byte[] bytes = readAll(new FileInputStream(file));
                data.setAttribute("size", String.valueOf(bytes.length));
                data.setAttribute("hash", md5(bytes));
            }
        }
    }

    private List<Element> content(String name) throws Exception {
        File file = new File(dataDir, name + ".xml");
        if (!file.isFile()) {
            return null;
        }
        Element root = parse(readAll(new FileInputStream(file))).getDocumentElement();
        List<Element> list = new ArrayList<Element>();
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static String partyId(Element whisper, String party) {
        NodeList list = whisper.getElementsByTagName(party);
        return list.getLength() > 0 ? ((Element) list.item(0)).getAttribute("id") : "";
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
        File root = new File(dataDir, "files").getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "no file " + path);
            return;
        }
        byte[] data = readAll(new FileInputStream(file));
        int from = 0;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring("bytes=".length()).split("-")[0]);
            if (from >= data.length) {
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            code = 206;
            exchange.getResponseHeaders().add("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().add("Content-Length", String.valueOf(data.length - from));
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(code, data.length - from);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(data, from, data.length - from);
        } catch (IOException e) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    private static String wrap(String name, String attributes, List<Element> children) {
        StringBuilder out = new StringBuilder();
        out.append('<').append(name).append(attributes).append('>');
        for (Element child : children) {
            write(out, child);
        }
        return out.append("</").append(name).append('>').toString();
    }

    private static void write(StringBuilder out, Element element) {
        out.append('<').append(element.getTagName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            out.append(' ').append(attribute.getNodeName()).append("=\"").append(escape(attribute.getNodeValue()))
                    .append('"');
        }
        out.append('>');
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                write(out, (Element) node);
            }
        }
        out.append("</").append(element.getTagName()).append('>');
    }

    private static Document parse(byte[] xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new ConcurrentHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(byte[] bytes) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
