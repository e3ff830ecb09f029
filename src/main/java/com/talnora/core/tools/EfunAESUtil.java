/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding. Encryption returns Base64 without
 * line breaks, while decryption takes raw ciphertext bytes rather than Base64 and returns
 * plaintext bytes. Both return null after printing the exception on any failure, such as a key
 * that is not 16, 24 or 32 bytes or an IV that is not 16 bytes.
 */
package com.talnora.core.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <br>
 * AES加密相关工具方法。
 *
 */
public class EfunAESUtil
{
    private final static String cipherTransformation = "AES/CBC/PKCS5Padding";
    
    public static String AES_cbc_encrypt(byte[] content, byte[] key, byte[] iv){
    	try {
    	    final SecretKeySpec sKey = new SecretKeySpec(key, "AES");
    	    final IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
    	    final Cipher cipher = Cipher.getInstance(cipherTransformation);
    	    cipher.init(Cipher.ENCRYPT_MODE, sKey, ivParameterSpec);
    	    byte[] encrypted = cipher.doFinal(content);
    	    return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}
		return null;
    }
    
    /**
     * Callers holding the Base64 output of AES_cbc_encrypt must decode it first; wrong padding or
     * a wrong key gives null.
     */
    public static byte[] AES_cbc_decrypt(byte[] content, byte[] key, byte[] iv){
        try {
            final SecretKeySpec sKey = new SecretKeySpec(key, "AES");
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            final Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.init(Cipher.DECRYPT_MODE, sKey, ivParameterSpec);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
