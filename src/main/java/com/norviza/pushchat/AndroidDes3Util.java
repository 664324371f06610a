/*
 * Encrypts text with Triple DES in CBC mode with PKCS5 padding, using a fixed key and IV, and
 * returns the ciphertext as hex whose letter case is swapped; decrypts Base64 input with the same
 * key and IV. The encode path runs through bytesToHex and then convertString, while decode reads
 * Base64 directly.
 */
package com.norviza.pushchat;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class AndroidDes3Util {
    /**
     * DESedeKeySpec reads the first 24 bytes of this string's default-charset encoding and throws
     * InvalidKeyException if there are fewer.
     */
    private final static String secretKey = "PLACEHOLDER_3DES_KEY_24B";
    /**
     * CBC mode with DESede needs an 8-byte IV, so this string must encode to exactly 8 bytes.
     */
    private final static String iv = "PLACEHLD";
    private final static String encoding = "utf-8";

    public static String encode(String plainText) throws Exception {
        SecretKey deskey = null;
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        deskey = keyfactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
        // The plaintext is encoded as UTF-8, and PKCS5 padding rounds the ciphertext up to a
        // multiple of 8 bytes.
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
        String str = bytesToHex(encryptData);
        return convertString(str);
    }
    public static String bytesToHex(byte[] bytes) {
        char[] hexArray="0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF stops negative bytes from sign-extending into a negative index;
            // for example, byte -1 becomes 255 and produces "FF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    /**
     * Swaps the case of ASCII letters only, leaving other characters alone; on hex output only A–F
     * change, so "3FA0" becomes "3fa0".
     */
    public static String convertString(String str){
        char[] chars = str.toCharArray();
        for(int i =0,len = chars.length;i<len;i++){
            int ch =str.charAt(i);
            if(ch<= 0x5a&&ch>=0x41){//大小写转换
                ch =ch+32;
                chars[i] = (char)ch;
            }else if(ch<=0x7a&&ch>=0x61){
                ch =ch-32;
                chars[i] =(char) ch;
            }
        }
        return  String.valueOf(chars);
    }

    public static String decode(String encryptText) throws Exception {
        SecretKey deskey = null;
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        deskey = keyfactory.generateSecret(spec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
        // The input must be Base64, not the hex form that encode returns; a wrong key, IV or
        // padding makes doFinal throw.
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
        return new String(decryptData, encoding);
    }



}
