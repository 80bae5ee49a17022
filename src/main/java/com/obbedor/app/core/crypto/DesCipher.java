/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and carries the ciphertext as Base64
 * text. Each constructor turns its key into bytes and calls init, which builds one encrypting and
 * one decrypting Cipher from the same key and IV. encrypt and decrypt then reuse those two objects
 * on every call. encrypt returns Base64 text, while decrypt takes that text and returns raw
 * plaintext bytes, so the caller chooses the charset for turning them back into a string.
 */
package com.obbedor.app.core.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCipher {

    /**
     * Field initializers run before either constructor body, so both constructors pass these bytes
     * to init as the IV; DES in CBC mode needs an 8-byte IV, or init throws
     * InvalidAlgorithmParameterException.
     */
    private String iv = "CHANGEME";// 加密算法的参数接口，IvParameterSpec是它的一个实现
    private String key = "CHANGEME";
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    private Base64Coder base64;

    public DesCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        if (key == null)
            throw new NullPointerException("Parameter is null!");
        init(key.getBytes(), iv.getBytes());
    }

    public DesCipher(String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        if (key == null)
            throw new NullPointerException("Parameter is null!");
        // Strips list punctuation so text such as "[1, 2, 3]" becomes "123"; the padding below
        // then appends 21 zeros to reach 24 characters.
        key = key.replace("[", "").replace("]", "").replace(",", "").replace(" ", "");
        if (key.length() < 24) {
            while (key.length() < 24) {
                key += "0";
                if (key.length() == 24) {
                    break;
                }
            }
        } else if (key.length() > 24) {
            // Keeps the first 23 characters; DESKeySpec reads only the first 8 bytes, so
            // characters beyond the eighth never change the key.
            key = key.substring(0, 23);
        }
        init(key.getBytes(), iv.getBytes());
    }

    private void init(byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        DESKeySpec dks;//用指定的秘钥构造的一个秘钥规范。
        SecretKey secretKey = null;//指定加密密钥的构造方法。
        SecretKeyFactory skf;//秘钥工厂类
        IvParameterSpec ivSpec = null;
        // Throws InvalidKeyException when the key has fewer than 8 bytes.
        dks = new DESKeySpec(key);
        skf = SecretKeyFactory.getInstance("DES");//得到一个DES算法的秘钥工厂
        secretKey = skf.generateSecret(dks);//根据传入的秘钥规范生成秘钥对象
        ivSpec = new IvParameterSpec(iv);//根据指定的数据构造一个参数规范
        // Two Cipher objects are needed because each one is fixed to a single mode by its init
        // call.
        encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");//"算法/模式/填充"
        decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        base64 = new Base64Coder();
    }

    //加密方法
    public final String encrypt(String str) throws BadPaddingException, IllegalBlockSizeException {
        // getBytes uses the platform default charset, so decrypting on another platform may need
        // the same charset to rebuild the text.
        byte[] bytesText = str.getBytes();//将明文转换成字节
        // doFinal returns the cipher to its initialised state, which lets the next call reuse it
        // without calling init again.
        return base64.encode(encryptCipher.doFinal(bytesText));
    }

    //解密方法
    public final byte[] decrypt(String str) throws BadPaddingException, IllegalBlockSizeException {
        // 解密
        return decryptCipher.doFinal(base64.decode(str));
    }
}
