/*
 * Hashes text with MD5 and encrypts or decrypts it with DES, passing ciphertext around as
 * uppercase hex. Every method catches all exceptions, prints them and returns null, so callers
 * must handle null rather than an exception. The CBC encrypt and decrypt pair round-trips only
 * when both sides use the same key.
 */
package com.teldero.hxgtpolice.f;

import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtils {
    public static String md5(String rawText) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(rawText.getBytes());
            // digest with an empty array adds nothing, so the result is the MD5 of rawText's bytes
            // in the default charset, as 32 hex characters.
            byte[] md5 = messageDigest.digest(new StringBuffer().toString().getBytes("UTF-8"));
            return bytesToHex(md5);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String encryptDes(String rawText, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec takes the first 8 key bytes and throws if there are fewer. The same key
            // bytes also serve as the CBC IV, which must be exactly 8 bytes, so any other length
            // makes init fail and the method returns null.
            DESKeySpec des = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(des), new IvParameterSpec(key.getBytes("UTF-8")));
            return bytesToHex(cipher.doFinal(rawText.getBytes("UTF-8")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String encryptDesEcb(String rawText, String key) {
        try {
            // ECB takes no IV, so this output cannot be read back by decryptDes, which uses CBC.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            DESKeySpec des = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(des));
            return bytesToHex(cipher.doFinal(rawText.getBytes("UTF-8")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String decryptDes(String encryptedText, String key) {
        try {
            byte[] input = hexToBytes(encryptedText);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec des = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(des), new IvParameterSpec(key.getBytes("UTF-8")));
            byte[] decrypted = cipher.doFinal(input);
            return new String(decrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static byte[] hexToBytes(String hexString) {
        // Each byte comes from two hex characters, and an odd trailing character is ignored. A
        // non-hex pair throws NumberFormatException, which decryptDes turns into null. For
        // example, "0AFF" gives {10, -1}.
        byte[] input = new byte[hexString.length() / 2];
        for (int i = 0; i < input.length; i++) {
            input[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return input;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset < bytes.length; offset++) {
            // Masking with 0xFF maps the signed byte to 0–255, so -1 gives "ff" rather than
            // "ffffffff". Single digits get a leading zero, so 5 becomes "05".
            String byteStr = Integer.toHexString(bytes[offset] & 0xFF);
            if (byteStr.length() < 2) {
                byteStr = "0" + byteStr;
            }
            buf.append(byteStr);
        }
        // A fixed English locale keeps the uppercasing independent of the device language.
        return buf.toString().toUpperCase(Locale.ENGLISH);
    }
}
