/*
 * Static string helpers: random tokens, empty checks, lenient number parsing that falls back to a
 * default, UTF-8 URL encoding and decoding, and a percentage from a progress pair.
 */
package panel;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;

public class StringUtil
{
    private static Logger logger = LoggerFactory.getLogger(StringUtil.class);
    private static transient Random random = new Random();
    /**
     * 72 characters with the digits listed twice, so each digit is twice as likely as each letter
     * in randomString.
     */
    private static char[] chars =
            "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    public static String randomString()
    {
        // Tokens are always 15 characters long.
        char[] cs = new char[15];
        for (int i = 0; i < cs.length; ++i)
        {
            cs[i] = chars[random.nextInt(chars.length)];
        }
        return new String(cs);
    }

    public static boolean isEmpty(String content)
    {
        return (content == null) || (content.length() == 0);
    }

    public static int parseInt(String content, int defValue)
    {
        int value = defValue;
        try
        {
            if (!isEmpty(content))
            {
                value = Integer.parseInt(content);
            }
        } catch (NumberFormatException e)
        {
            // Only parseInt and parseHexInt log failures; parseLong and parseFloat return the
            // default silently.
            logger.error("parseInt", e);
        }
        return value;
    }

    public static int parseHexInt(String content)
    {
        int value = 0;
        try
        {
            if (!isEmpty(content))
            {
                // Example: "ff" gives 255; "80000000" exceeds the int range and throws here, so
                // the result is 0.
                value = Integer.parseInt(content, 16);
            }
        } catch (NumberFormatException e)
        {
            logger.error("parseInt", e);
        }
        return value;
    }

    public static long parseLong(String content, long defValue)
    {
        long value = defValue;
        try
        {
            if (!isEmpty(content))
            {
                value = Long.parseLong(content);
            }
        } catch (NumberFormatException e)
        {
        }
        return value;
    }

    public static float parseFloat(String content, float defValue)
    {
        float value = defValue;
        try
        {
            if (!isEmpty(content))
            {
                value = Float.parseFloat(content);
            }
        } catch (NumberFormatException e)
        {
        }
        return value;
    }

    public static String urlDecode(String content)
    {
        String result = content;
        try
        {
            // If the encoding is unsupported the input comes back unchanged.
            result = URLDecoder.decode(result, "utf-8");
        } catch (UnsupportedEncodingException e)
        {
        }
        return result;
    }

    public static String urlEncode(String content)
    {
        String result = content;
        try
        {
            result = URLEncoder.encode(result, "utf-8");
        } catch (UnsupportedEncodingException e)
        {
        }
        return result;
    }

    public static String percentOf(Pair<Long, Long> info)
    {
        long total = info.second.longValue();
        // Integer division floors before Math.floor sees the value: first 1 and second 3 give
        // 100/3 = 33, and a zero total gives "0" instead of dividing by zero.
        int percent = total == 0L ? 0 : (int) Math.floor(info.first.longValue() * 100L / total);
        return String.valueOf(percent);
    }

}
