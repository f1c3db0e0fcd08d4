package app.media.save.gallery;

import java.security.MessageDigest;

import stringguard.runtime.codec.impl.StringDecoder;

public class HashUtils {
    /**
     * Returns null if the digest is unavailable. The input is encoded with the platform default
     * charset.
     */
    public static String hashString(String s) {
        String result = null;
        try {
            result = new String( s);
            MessageDigest md = MessageDigest.getInstance(  StringDecoder.value("fHAM"));
            result = bytesToHex(md.digest(result.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 字节数组转换为16进制字符串
    public static String bytesToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            buf.append(toHex(data[i]));
        }
        return buf.toString();
    }

    // 字节转换为16进制字符串
    private static String toHex(byte b) {
        // Maps the signed byte to 0 to 255 and splits it into nibbles. For example, -1 becomes
        // 255, giving 15 and 15.
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hex[d1] + hex[d2];
    }

    /**
     * Sixteen entries, indexed by a nibble from 0 to 15.
     */
    private static final String[] hex ={
            StringDecoder.value("AQ=="),  StringDecoder.value("AA=="),  StringDecoder.value("Aw=="),  StringDecoder.value("Ag=="),  StringDecoder.value("BQ=="),  StringDecoder.value("BA=="),  StringDecoder.value("Bw=="),  StringDecoder.value("Bg=="),  StringDecoder.value("CQ=="),  StringDecoder.value("CA=="),  StringDecoder.value("UA=="),  StringDecoder.value("Uw=="),  StringDecoder.value("Ug=="),  StringDecoder.value("VQ=="),  StringDecoder.value("VA=="),  StringDecoder.value("Vw==") };
}
