/*
 * Builds a request signature and encrypts response text with AES. generateSign joins the app tag,
 * device ID, timestamp and the static key, URL-encodes the result as UTF-8 and hashes it.
 * respEncrypt runs AES/CBC/PKCS5Padding with the same static key and a fixed IV, and returns
 * Base64 text. The two methods share only keyStr and need no call order.
 */
package com.quarolia.show_utils.utils;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.common.core.util.DeviceUtils;
import app.media.save.gallery.HashUtils;
import app.media.save.Logger;
import stringguard.runtime.codec.impl.StringDecoder;
import app.cache.util.app.AppTag;

@Keep
public class AESUtils {

    /**
     * 16 characters give a 16-byte AES-128 key in respEncrypt.
     */
    private static String keyStr = "q7Lm2Xc9Rt4Vb8Nz";// 密钥

    /**
     * The IV must be 16 bytes, one AES block.
     */
    private static String ivStr = "K3pW6yHd0Fs5Ga1J";//偏移量

    /**
     * 生成签名
     *
     * @param timeStamp 时间戳
     * @return 签名，编码失败时为 null
     */
    public static String generateSign(long timeStamp) {
        String sign;
        try {
            // The timestamp and device ID make the hashed input differ per call and per device.
            sign = HashUtils.hashString(URLEncoder.encode(
                    StringDecoder.decode("")
                            + AppTag.tag()
                            + StringDecoder.decode("")
                            + DeviceUtils.INSTANCE.getDeviceId() +
                            StringDecoder.decode("")
                            + timeStamp
                            + StringDecoder.decode("")
                            + keyStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {

            Logger.INSTANCE.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e);
            // UTF-8 is a required Java charset, so null is a defensive result.
            sign = null;
        }
        return sign;
    }

    /**
     * 加密内容
     *
     * @param content 明文
     * @return Base64 编码的密文，内容为空时为空串
     */
    public static String respEncrypt(String content) throws Exception {
        String encryptContent = "";
        // Null or empty input returns "" without creating a cipher.
        if (TextUtils.isEmpty(content)) {
            return encryptContent;
        }
        byte[] raw = keyStr.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());//偏移量
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // PKCS5 padding rounds up to whole blocks, so 5 bytes of text become 16 bytes of
        // ciphertext and 24 Base64 characters.
        byte[] encrypted = cipher.doFinal(content.getBytes());
        // Trim drops the trailing newline that Base64.DEFAULT appends.
        encryptContent = Base64.encodeToString(encrypted, Base64.DEFAULT).trim();
        return encryptContent;
    }

}
