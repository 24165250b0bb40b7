/*
 * Splits a URL string into host, path, protocol and decoded query parameters; parse returns null
 * when the address is malformed or any query pair fails its checks.
 */
package panel;

import com.fenrovel.common.data.simple.util.KeyValueList;

import java.net.URL;

public class ParsedUrl implements Cloneable
{
    private static Logger logger = LoggerFactory.getLogger(ParsedUrl.class);
    private String host;
    private String protocol;
    private String path;
    private KeyValueList<String> params;

    public ParsedUrl()
    {
        params = new KeyValueList();
    }

    public static ParsedUrl parse(String address)
    {
        try
        {
            ParsedUrl url = new ParsedUrl();
            URL object = new URL(address);
            url.host = object.getHost();
            url.path = object.getPath();
            url.protocol = object.getProtocol();

            String query = object.getQuery();
            if (!StringUtil.isEmpty(query))
            {
                String[] array = query.split("&");
                int i = 0;
                int length = array.length;
                while (i < length)
                {
                    String[] param = array[i].split("=");
                    // A pair must split into exactly two parts, so "a", "a=" and "a=b=c" each make
                    // the whole parse fail; both parts must also pass isUrlEncoded.
                    if ((param.length != 2) || (!isUrlEncoded(param[0])) || (!isUrlEncoded(param[1])))
                    {
                        return null;
                    }
                    url.params.add(StringUtil.urlDecode(param[0]), StringUtil.urlDecode(param[1]));
                    i++;
                }
            }
            return url;
        } catch (Exception ex)
        {
            logger.error("", ex);
        }
        return null;
    }

    private static boolean isUrlEncoded(String encoded)
    {
        // Encodes the text and checks that the result ends with it: "abc" passes, while "a b"
        // becomes "a+b" and "a%20b" becomes "a%2520b", so both fail.
        return encoded == null ? false : StringUtil.urlEncode(encoded).endsWith(encoded);
    }

    public final KeyValueList<String> getParams()
    {
        return params;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone is shallow, so a clone shares the same params list with the original.
        return super.clone();
    }
}
