/*
 * Converts SimpleData trees to XML text and back. format writes a declaration, then write recurses
 * depth-first, putting each node's values into escaped attributes and closing childless nodes as
 * self-closing tags. parse walks pull-parser events with a stack of open nodes: each start tag
 * makes a node through createData, copies its attributes and attaches it to the node on top of the
 * stack, and each end tag pops it. The first start tag becomes the returned root.
 */
package com.fenrovel.common.data.simple;

import android.util.Xml;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import panel.DataParserBase;

/**
 * Writes data as XML and reads it back: one element per data, named by its DATA_NAME, with its
 * values as attributes and its children as child elements. Reading makes each element into the
 * class DATA_NAME gives for its name.
 */
public final class XmlDataParser extends DataParserBase {

    @Override
    public String format(SimpleData data, String root) {
        // The declaration names UTF-8, but the result is a Java string; bytes are encoded wherever
        // the caller writes it.
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        write(out, data, root);
        return out.toString();
    }

    private static void write(StringBuilder out, SimpleData data, String name) {
        // Only the outermost call can carry a custom name; children are written with null and so
        // always use their own data name.
        if (name == null) {
            name = data.getDataName();
        }
        out.append('<').append(name);
        // Values are written only for DefaultSimpleData; any other SimpleData keeps just its name
        // and children here.
        if (data instanceof DefaultSimpleData) {
            for (Map.Entry<String, String> value : ((DefaultSimpleData) data).getValues().entrySet()) {
                // Values go through escape so a quote cannot end the attribute early; a"b is
                // written as a&quot;b.
                out.append(' ').append(value.getKey()).append("=\"").append(escape(value.getValue())).append('"');
            }
        }
        // With no children the element closes as <name .../>; otherwise the children follow and a
        // matching end tag closes it.
        if (data.getChildren().isEmpty()) {
            out.append("/>");
            return;
        }
        out.append('>');
        for (SimpleData child : data.getChildren()) {
            write(out, child, null);
        }
        out.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        // & is replaced first so the ampersands added by later replacements are not escaped twice;
        // a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public SimpleData parse(String text) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(text));
        Deque<SimpleData> open = new ArrayDeque<SimpleData>();
        SimpleData root = null;
        // Text, comments and other events are skipped, so element text content is dropped.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                SimpleData data = createData(parser.getName());
                // DefaultSimpleData nodes also record the tag name so format can write the same
                // name back.
                if (data instanceof DefaultSimpleData) {
                    ((DefaultSimpleData) data).setDataName(parser.getName());
                }
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    data.setValue(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                if (open.isEmpty()) {
                    root = data;
                } else {
                    // peek reads the innermost open element, the parent, without removing it.
                    open.peek().addChild(data);
                }
                // Pushed after linking so nested start tags attach to it until its end tag
                // arrives.
                open.push(data);
            } else if (event == XmlPullParser.END_TAG) {
                // Each end tag pops exactly the node its start tag pushed.
                open.pop();
            }
        }
        // Null when the text holds no element.
        return root;
    }
}
