/*
 * Computes MD5 digests as 32-character lowercase hex strings, reusing one cached MessageDigest per
 * algorithm name.
 */
package panel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Md5Util
{
    private static Logger logger = LoggerFactory.getLogger(Md5Util.class);
    private static Map<String, MessageDigest> digests = new ConcurrentHashMap();

    public static String md5(String source)
    {
        return digest(ByteUtil.toUtf8Bytes(source), "MD5");
    }

    public static String md5(byte[] source)
    {
        return digest(source, "MD5");
    }

    private static String digest(byte[] source, String algorithm)
    {
        String digest;
        // MessageDigest keeps state between update and digest, so calls for the same algorithm are
        // serialised on its interned name; digest() also resets it for the next caller.
        synchronized (algorithm.intern())
        {
            MessageDigest md = digests.get(algorithm);
            if (md == null)
            {
                try
                {
                    md = MessageDigest.getInstance(algorithm);
                    digests.put(algorithm, md);
                } catch (NoSuchAlgorithmException ex)
                {
                    logger.error("", ex);
                    // An unknown algorithm is logged and gives null instead of a hash.
                    return null;
                }
            }
            md.update(source);

            digest = ByteUtil.toHex(md.digest());
        }

        return digest;
    }
}
