/*
 * Small byte helpers: toHex renders bytes as lowercase two-digit hex, and the UTF-8 helpers
 * convert between strings and bytes, mapping null input to null.
 */
package panel;

import java.nio.charset.Charset;

public final class ByteUtil
{
    static final char[] quotChars = "&quot;".toCharArray();
    static final char[] ampChars = "&amp;".toCharArray();
    static final char[] ltChars = "&lt;".toCharArray();
    static final char[] gtChars = "&gt;".toCharArray();

    public static String toHex(byte[] data)
    {
        StringBuilder buffer = new StringBuilder(data.length * 2);
        for (int index = 0; index < data.length; index++)
        {
            // Long.toString gives a single digit for values below 16, so the leading zero keeps
            // each byte two characters wide: 0x0A becomes "0a", and -1, masked to 255, becomes
            // "ff".
            if ((data[index] & 0xFF) < 16)
            {
                buffer.append("0");
            }
            buffer.append(Long.toString(data[index] & 0xFF, 16));
        }
        return buffer.toString();
    }

    public static String toUtf8String(byte[] content)
    {
        return content == null ? null : decodeUtf8(content, content.length);
    }

    private static String decodeUtf8(byte[] content, int length)
    {
        // Stays "" when decoding runs out of memory, because the OutOfMemoryError is caught and
        // dropped.
        String result = "";
        try
        {
            result = content == null ? null : new String(content, 0, length, Charset.forName("UTF-8"));
        } catch (OutOfMemoryError e)
        {
        }
        return result;
    }

    public static byte[] toUtf8Bytes(String content)
    {
        byte[] result;
        // An empty string gives null, not an empty array.
        if (StringUtil.isEmpty(content))
        {
            result = null;
        } else
        {
            result = content.getBytes(Charset.forName("UTF-8"));
        }
        return result;
    }
}
