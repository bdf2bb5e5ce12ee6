/*
 * Symmetric DES string cipher in CBC mode with PKCS5 padding. The first eight bytes of the key
 * string's default-charset encoding form the key, and the same bytes serve as the IV, so encrypt
 * and decrypt must get the same key string. Every exception is passed to the configured handler,
 * and a failed operation returns an empty string instead of throwing.
 */
package com.meituan.uuid;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

class DesCipher
{
    public static String encrypt(String message, String key)
    {
        Key secretKey = null;
        DESKeySpec spec = null;
        String s;

        try
        {
            // DESKeySpec throws for keys shorter than eight bytes. The handler is then called and
            // spec stays null, so the later steps fail too and encrypt ends with an empty string.
            spec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            secretKey = keyFactory.generateSecret(spec);
        }
        catch (Exception e) {
            UuidSources.getConfig().getExceptionHandler().handleException(e);
        }
        try
        {
            // Base64 flag 0 is DEFAULT, which inserts line breaks into long output; decrypt
            // decodes with the same flag.
            s = Base64.encodeToString(encryptBytes(message.getBytes("UTF8"), secretKey, spec), 0);
            return s;
        }catch (Exception e){
            UuidSources.getConfig().getExceptionHandler().handleException(e);
        }
        finally {
            // The try block's return value is fixed before this finally runs, so the assignment
            // only affects the fall-through return after a caught exception.
            s = "";
        }
        return s;
    }

    private static byte[] encryptBytes(byte[] text, Key key, DESKeySpec spec)
    {
        byte[] encrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(spec.getKey()));
            encrypted = cipher.doFinal(text);
        }catch (Exception e){
            UuidSources.getConfig().getExceptionHandler().handleException(e);
        }
        return encrypted;

    }

    public static String decrypt(String message, String key)
    {
        Key secretKey = null;
        DESKeySpec spec = null;
        String s;
        try {
            spec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            secretKey = keyFactory.generateSecret(spec);

        }catch (Exception e){
            UuidSources.getConfig().getExceptionHandler().handleException(e);
        }
        try
        {
            byte[] rawText =  decryptBytes(Base64.decode(message.getBytes("UTF8"), 0), secretKey, spec);
            s = new String(rawText);
            return s;
        }
        catch (Exception e){
            UuidSources.getConfig().getExceptionHandler().handleException(e);
        }
        finally {
            s = "";
        }
        return s;
    }

    private static byte[] decryptBytes(byte[] encryptedText, Key key, DESKeySpec spec)
    {
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(spec.getKey()));
            result = cipher.doFinal(encryptedText);
        }catch (Exception e){
            UuidSources.getConfig().getExceptionHandler().handleException(e);
        }
        return result;
    }
}
