/*
 * Stores and reads two files in an efun folder under the app's files directory: a version file
 * kept as plain JSON and a content file kept encrypted. Reading the content first parses the
 * version file. If that carries both ERequestSRCV and versionKey, the versionKey is RSA-decrypted
 * into AES key material that then decrypts the content; otherwise the content is decrypted with
 * 3DES. The decrypted text is parsed with Gson into a DomainBean, and errors in reading,
 * decrypting or parsing are printed and become null rather than exceptions.
 */
package com.talnora.core.url;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.cipher.PublicKeyHolder;
import com.talnora.platform.login.comm.jnibridge.JCC;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DomainFile {
    private static final Charset      UTF8 = Charset.forName("UTF-8");
    /**
     * The read and save methods for one file must use the same constant, since the path is rebuilt
     * from it on every call.
     */
    private static final String CONTENT_FILE_NAME = "EPIMETHEUS";
    private static final String VERSION_FILE_NAME = "PROMETHEUS";

    /**
     * Decrypts the URL-decoded Base64 text in data with RSA/PKCS#1, using a public key built from
     * base64Key. Data must be non-null, because it is URL-decoded before the emptiness check.
     */
    private static byte[] decrypt(String data, String base64Key) {
        data = URLDecoder.decode(data);
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(base64Key)) return null;
        byte[] encodedData = null;
        // The key bytes are what JCC.getK returns for base64Key, Base64-decoded and then read as
        // an X.509 public key.
        byte[] keyBuff = Base64.decode(JCC.getK(base64Key), Base64.DEFAULT);
        if (keyBuff == null) {
            return null;
        }
        try {
            KeyFactory keyFact = KeyFactory.getInstance("RSA");
            RSAPublicKey publicKey = (RSAPublicKey) keyFact.generatePublic(new X509EncodedKeySpec(keyBuff));
            encodedData = Base64.decode(data.getBytes(UTF8), Base64.DEFAULT);
            if (publicKey != null) {
                try {
                    Cipher rsa = Cipher.getInstance("RSA/None/PKCS1Padding");
                    // Public-key decryption only recovers data made with the matching private key.
                    // A wrong key or a padding error lands in the catch and yields null.
                    rsa.init(Cipher.DECRYPT_MODE, publicKey);
                    return rsa.doFinal(encodedData);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs AES-CBC decryption on the URL-decoded Base64 text in data, taking both the key and the
     * IV from key.
     */
    private static byte[] decryptData(byte[] key, String data) {
        data = URLDecoder.decode(data);
        // Shorter key material gives null. Bytes after the 32nd are ignored, so a 48-byte key uses
        // only its first 32.
        if (key.length < 32) {
            return null;
        }
        // first 16 bytes are the AES key, the next 16 bytes the IV
        byte[] aesKey = new byte[16];
        System.arraycopy(key, 0, aesKey, 0, 16);
        byte[] aesIV = new byte[16];
        System.arraycopy(key, 16, aesIV, 0, 16);
        byte[] encodedData = Base64.decode(data.getBytes(UTF8), Base64.DEFAULT);
        try {
            SecretKeySpec skeyspec = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec, new IvParameterSpec(aesIV));
            return cipher.doFinal(encodedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the content file is missing, cannot be decrypted, or is not valid
     * DomainBean JSON. Gson errors are caught here.
     */
    public static DomainBean getDomainBean(Context context) {
        DomainBean domainBean = null;
        String domainString = getDomainContent(context);
        if (!TextUtils.isEmpty(domainString)) {
            try {
                domainBean = new Gson().fromJson(domainString, DomainBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return domainBean;
    }

    /**
     * Which decryption applies depends on the version file read at this moment, so content must be
     * read alongside the version file it was encrypted for.
     */
    public static String getDomainContent(Context context) {
        if (context == null) return null;
        final String filePath = context.getFilesDir().getAbsoluteFile() + File.separator + "efun" + File.separator
                               + DomainFile.CONTENT_FILE_NAME;
        byte[] encodeBuff = DomainFile.readFile(filePath.trim());
        if (encodeBuff != null && encodeBuff.length > 0) {
            final DomainVersion version = getVersion(context);
            // Both fields must be non-empty for the AES path. If only one is present, the 3DES
            // branch runs instead.
            if (version != null && !TextUtils.isEmpty(version.getERequestSRCV())
                && !TextUtils.isEmpty(version.getVersionKey())) {
                byte[] keyBuff = JCC.getK(version.getERequestSRCV());
                // If JCC.getK yields nothing, or the RSA step gives fewer than 32 bytes, the
                // method falls through to null and does not try 3DES.
                if (keyBuff != null && keyBuff.length > 0) {
                    byte[] key = decrypt(version.getVersionKey(), version.getERequestSRCV());
                    if (key != null && key.length >= 32) {
                        try {
                            byte[] decryptBuff = decryptData(key, new String(encodeBuff, UTF8));
                            // A null from decryptData makes this String constructor throw, and the
                            // catch then returns null.
                            return new String(decryptBuff, UTF8);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            } else {
                // no version key available: content is 3DES encrypted
                try {
                    return EfunCipher.decrypt3DES(new String(encodeBuff, UTF8), PublicKeyHolder.getPublicKey());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null context, a missing or empty file, or JSON that fails to parse.
     */
    public static DomainVersion getVersion(Context context) {
        if (context == null) return null;
        final String filePath = context.getFilesDir().getAbsoluteFile() + File.separator + "efun" + File.separator
                               + DomainFile.VERSION_FILE_NAME;
        byte[] buff = DomainFile.readFile(filePath.trim());
        if (buff != null && buff.length > 0) {
            try {
                String valueString = new String(buff, DomainFile.UTF8);
                if (!TextUtils.isEmpty(valueString)) {
                    return new Gson().fromJson(valueString, DomainVersion.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sizes the buffer from File.length and fills it with one read call. Returns null for an empty
     * path, a missing path or a directory, and closes the stream in finally.
     */
    private static byte[] readFile(String path) {
        if (TextUtils.isEmpty(path)) return null;
        byte[] buff = null;
        BufferedInputStream in = null;
        try {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                in = new BufferedInputStream(new FileInputStream(file));
                buff = new byte[(int) file.length()];
                in.read(buff);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buff;
    }

    /**
     * A null context or null or empty bytes leave any existing content file as it is.
     */
    public static void saveContentfile(Context context, byte[] value) {
        if (context == null) return;
        if (value != null && value.length > 0) {
            final String filePath = context.getFilesDir().getAbsoluteFile() + File.separator + "efun" + File.separator
                                   + DomainFile.CONTENT_FILE_NAME;
            savaFile(filePath.trim(), value);
        }
    }

    public static void saveVersionfile(Context context, byte[] value) {
        if (context == null) return;
        if (value != null && value.length > 0) {
            final String filePath = context.getFilesDir().getAbsoluteFile() + File.separator + "efun" + File.separator
                                   + DomainFile.VERSION_FILE_NAME;
            savaFile(filePath.trim(), value);
        }
    }

    /**
     * Deletes an existing file, creates missing parent folders, and writes data in full. IO errors
     * are only printed, so callers get no sign that nothing was written.
     */
    private static void savaFile(String path, byte[] data) {
        if (TextUtils.isEmpty(path)) return;
        if (data == null || data.length <= 0) return;
        FileOutputStream fileOutput = null;
        try {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            if (!file.exists()) {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            fileOutput = new FileOutputStream(file);
            fileOutput.write(data);
            fileOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutput != null) {
                    fileOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
