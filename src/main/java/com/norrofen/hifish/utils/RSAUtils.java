package com.norrofen.hifish.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

/**
 * RSA for receiving an AES key: {@link #getKeys()} makes a 1024-bit pair (Base64 of the X.509
 * public key under "publicKey", of the PKCS#8 private key under "privateKey");
 * {@link #decryptByPrivateKey} opens Base64 RSA/ECB/PKCS1Padding text made with the public key.
 */
public class RSAUtils {
    private static final int KEY_SIZE = 1024;
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static HashMap<String, String> getKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(KEY_SIZE);
        KeyPair pair = generator.generateKeyPair();
        HashMap<String, String> keys = new HashMap<>();
        keys.put("publicKey", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        keys.put("privateKey", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));
        return keys;
    }

    /** Decrypts the Base64 {@code data} with the Base64 PKCS#8 {@code privateKey}. */
    public static String decryptByPrivateKey(String data, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] encrypted = Base64.decode(data, Base64.NO_WRAP);
        int block = (((RSAPrivateKey) key).getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < encrypted.length; offset += block) {
            out.write(cipher.doFinal(encrypted, offset, Math.min(block, encrypted.length - offset)));
        }
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
    }
}
