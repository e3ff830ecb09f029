/*
 * Loads one RSA public key from PublicKeyHolder's X.509 bytes once, when the class initializes,
 * and uses it for PKCS#1 padded encryption and decryption. If loading fails the key stays null and
 * both methods return an empty array instead of throwing; a cipher error also yields an empty
 * array.
 */
package com.talnora.core.tools;

import com.talnora.core.cipher.PublicKeyHolder;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * <br>
 * RSA工具方法。
 *
 */
public class EfunRSAUtil
{
    private static final RSAPublicKey publicKey;

    static {
        RSAPublicKey rsaPublicKey = null;
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = PublicKeyHolder.getPublicKeyBytes();
            rsaPublicKey = (RSAPublicKey)factory.generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        publicKey = rsaPublicKey;
    }

    /**
     * Uses the public key, so it can only recover data made with the matching private key.
     */
    public static byte[] decrypt(byte[] data) {
        byte[] result = new byte[] {};
        if (publicKey != null) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                result = cipher.doFinal(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * PKCS#1 padding takes 11 bytes, so a 2048-bit key (256-byte blocks) accepts at most 245 input
     * bytes; longer input yields an empty array.
     */
    public static byte[] encrypt(byte[] data) {
        byte[] result = new byte[] {};
        if (publicKey != null) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                result = cipher.doFinal(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
