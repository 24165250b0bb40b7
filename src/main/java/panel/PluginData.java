/*
 * A typed view over DownloadItem values: size and hash are read by key and returned as strings.
 */
package panel;

/**
 * A plugin's file on the server, with its size and content hash.
 */
public class PluginData extends DownloadItem {

    public final String getSize() {
        return getValue("size");
    }

    public final String getHash() {
        return getValue("hash");
    }
}
