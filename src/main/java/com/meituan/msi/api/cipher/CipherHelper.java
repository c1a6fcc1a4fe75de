/*
 * Performs the AES, RSA and TTE work for CipherApi and reports every result through a
 * CipherCallback instead of a return value. The public encrypt and decrypt entry points wrap the
 * do*Cipher methods in a catch that turns any Throwable into a 500 with processErrorCode. The
 * decrypt entry points first Base64-decode the ciphertext. AES keys and IVs come from
 * createSecretKey, RSA keys come from parseRsaPublicKey, and doRsaBlocks splits RSA data into
 * key-sized blocks. TteCipher instances are kept in a shared concurrent cache.
 */
package com.meituan.msi.api.cipher;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IError;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.OfflineFileStore;
import com.sankuai.meituan.tte.TteCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {

    /**
     * Keyed by key type, environment and biz joined with underscores, for example
     * "FIPS_PROD_msi-default". Nothing here removes entries, so each distinct biz keeps its
     * instance for the life of the process.
     */
    public final static Map<String, TteCipher> instanceCache = new ConcurrentHashMap<>();

    static {
        PaladinFacade.recordId(-1935728548424061875L);
    }

    /**
     * Catching Throwable means an invalid key, bad padding or unknown transformation reaches the
     * callback as a 500 instead of escaping to CipherApi.
     */
    public static void encryptAes(byte[] rawData, String key, String iv, String type, final CipherCallback callback) {
        try {
            doAesCipher(rawData, key, iv, type, Cipher.ENCRYPT_MODE, callback);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ApiErrors.fromCode(CipherApi.processErrorCode));
        }
    }

    public static void encryptTte(byte[] rawData, int encryType, String biz, final CipherCallback callback) {
        try {
            doTteCipher(rawData, encryType, biz, callback);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ApiErrors.fromCode(CipherApi.processErrorCode));
        }
    }

    public static void encryptRsa(byte[] rawData, String key, String type, final CipherCallback callback) {
        try {
            doRsaCipher(rawData, key, type, Cipher.ENCRYPT_MODE, callback);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ApiErrors.fromCode(CipherApi.processErrorCode));
        }
    }

    /**
     * A string that is not valid Base64 throws IllegalArgumentException from decode, which the
     * catch reports as a 500.
     */
    public static void decryptAesFromBase64(String encryptedBase64, String key, String iv, String type, final CipherCallback callback) {
        try {
            // base64解码密文
            byte[] encrypted = Base64.decode(encryptedBase64, Base64.NO_WRAP);
            doAesCipher(encrypted, key, iv, type, Cipher.DECRYPT_MODE, callback);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ApiErrors.fromCode(CipherApi.processErrorCode));
        }
    }

    public static void decryptRsaFromBase64(String encryptedBase64, String key, String type, final CipherCallback callback) {
        try {
            // base64解码密文
            byte[] encrypted = Base64.decode(encryptedBase64, Base64.NO_WRAP);
            doRsaCipher(encrypted, key, type, Cipher.DECRYPT_MODE, callback);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ApiErrors.fromCode(CipherApi.processErrorCode));
        }
    }

    /**
     * AES 加密 / 解密
     *
     * @param rawBytes    原文
     * @param key         加密的key 使用utf-8编码格式
     * @param initVector  初始化向量
     * @param type        加密的方式
     * @param cipherType  加密 解密方式
     * @param callback    回调
     * @throws Exception
     */
    public static void doAesCipher(byte[] rawBytes, String key, String initVector, String type, int cipherType, final CipherCallback callback)
            throws Exception {
        // Key text becomes exactly 16 bytes, so AES-128 is used whatever the key's length: "abc"
        // gives its 3 bytes followed by 13 zero bytes.
        byte[] keyBytes = createSecretKey(key);

        Cipher cipher = Cipher.getInstance(type);
        // Only the exact ECB transformation string skips the IV; every other type derives a
        // 16-byte IV from initVector by the same rule as the key.
        if (TextUtils.equals(type, "AES/ECB/PKCS5Padding")) {
            cipher.init(cipherType, new SecretKeySpec(keyBytes, "AES"));
        } else {
            byte[] ivBytes = createSecretKey(initVector);
            cipher.init(cipherType, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
        }
        byte[] result = cipher.doFinal(rawBytes);
        if (cipherType == Cipher.ENCRYPT_MODE) {
            // base64 加密后的字符串
            result = Base64.encode(result, Base64.NO_WRAP);
        }
        callback.onSuccess(new String(result, StandardCharsets.UTF_8));
    }

    /**
     * RSA 加密 / 解密
     *
     * @param rawBytes    原文
     * @param key         加密的key 使用公钥做为加密的key
     * @param type        加密的方式
     * @param cipherType  加密 解密方式
     * @param callback    回调
     * @throws Exception
     */
    public static void doRsaCipher(byte[] rawBytes, String key, String type, int cipherType, final CipherCallback callback)
            throws Exception {


        // Both modes use this public key. keyLen is the modulus size in bits, 2048 for a 2048-bit
        // key, and sets the block sizes in doRsaBlocks.
        RSAPublicKey rsaPublicKey = parseRsaPublicKey(key);
        // 密钥长度（bit）
        int keyLen = rsaPublicKey.getModulus().bitLength();

        Cipher cipher = Cipher.getInstance(type);
        cipher.init(cipherType, rsaPublicKey);
        // 进行分割加密
        byte[] result = doRsaBlocks(cipher, cipherType, rawBytes, keyLen);

        if (cipherType == Cipher.ENCRYPT_MODE) {
            // base64 加密后的字符串
            String base64Encrypted = Base64.encodeToString(result, Base64.NO_WRAP);
            callback.onSuccess(base64Encrypted);
        } else {
            String decrypted = new String(result, StandardCharsets.UTF_8);
            callback.onSuccess(decrypted);
        }
    }

    /**
     * 使用tte 进行加密
     *
     * @param rawBytes   原文
     * @param encryType  加密的方式
     * @param biz        使用的客户端当前的业务名称
     * @param callback   回调
     * @throws Exception
     */
    public static void doTteCipher(byte[] rawBytes, int encryType, String biz, final CipherCallback callback)
            throws Exception {
        // Input over 2 * 1024 * 1024 = 2,097,152 bytes is rejected before any TTE instance is
        // looked up or created.
        if (rawBytes.length > 2 * 1024 * 1024) {
            callback.onError(400, "TTE加密数据超过2M限制", ApiErrors.fromCode(CipherApi.dataSizeLimitCode));
            return;
        }
        TteCipher.KeyType eType;
        switch (encryType) {
            case 3:
                eType = TteCipher.KeyType.FIPS;
                break;
            case 4:
                eType = TteCipher.KeyType.SM;
                break;
            default: {
                callback.onError(400, "TTE当前不支持这种加密类型: ", ApiErrors.fromCode(29999));
                return;
            }
        }
        // Only an environment string equal to "prod", ignoring case, selects PROD; anything else,
        // including null, selects TEST.
        TteCipher.Env instanceEnv = "prod".equalsIgnoreCase(OfflineFileStore.getEnv()) ? TteCipher.Env.PROD : TteCipher.Env.TEST;
        // Tte 加密
        TteCipher tteInstance = getTteInstance(eType, instanceEnv, TextUtils.isEmpty(biz) ? "msi-default" : biz);
        String encrypt = tteInstance.encrypt(rawBytes);
        callback.onSuccess(encrypt);

    }

    /**
     * 解析 RSA 公钥
     *
     * @param key base64 编码的公钥
     * @throws Exception
     */
    public static RSAPublicKey parseRsaPublicKey(String key) throws Exception {
        // key must be Base64 of a DER X.509 SubjectPublicKeyInfo, the body of a PEM public key
        // without its header lines. Other encodings make generatePublic throw
        // InvalidKeySpecException, which the caller's catch reports.
        byte[] publicKeyBytes = Base64.decode(key, Base64.NO_WRAP);
        //将得到的字节密钥转换成公钥，使用X509EncodedKeySpec标识密钥的construct
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
        //指定解密算法（RSA）, 创建密钥工厂， 获取指定算法的密钥工厂
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        //取公钥的时候需要使用X509EncodedKeySpec来构建公钥, 使用密钥工厂来生成公钥
        return (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
    }

    /**
     * decryptBlock and inputLen always hold the same value, so chunk n starts at n * inputLen and
     * each chunk's doFinal output is appended. Encryption leaves 11 bytes per chunk for PKCS#1
     * v1.5 padding. With a 2048-bit key, 500 bytes encrypt as chunks of 245, 245 and 10, giving
     * 768 bytes, which decrypt as three 256-byte chunks.
     */
    public static byte[] doRsaBlocks(Cipher cipher, int cipherType, byte[] rawBytes, int keyLen) throws Exception {
        int block = 0;
        byte[] result;
        int decryptBlock;
        int inputLen;
        if (cipherType == Cipher.DECRYPT_MODE) {
            inputLen = keyLen / 8;
            decryptBlock = inputLen;
        } else {
            inputLen = keyLen / 8 - 11;
            decryptBlock = inputLen;
        }
        // 如果原文5长度较短，则只需要一个Block即可，若原文长度过长，则需要分成多个Block，需要定义多个Butter
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty input runs no chunk and yields an empty array, so RSA-encrypting an empty string
        // returns "" and createCallback reports it as a failure.
        while (rawBytes.length > decryptBlock * block) {
            if (rawBytes.length - decryptBlock * block > inputLen) {
                result = cipher.doFinal(rawBytes, decryptBlock * block, inputLen);
            } else {
                result = cipher.doFinal(rawBytes, decryptBlock * block,
                        rawBytes.length - decryptBlock * block);
            }
            out.write(result, 0, result.length);
            block++;
        }
        byte[] data = out.toByteArray();
        try {
            out.close();
        } catch (IOException ignored) {
        }
        return data;
    }

    public static TteCipher getTteInstance(@NonNull TteCipher.KeyType keyType, @NonNull TteCipher.Env eType,
                                           @NonNull String biz) {
        // The config is built from the same three values that form the cache key, so a cached
        // instance always matches the requested key type, environment and biz.
        final String key = keyType.name() + "_" + eType.name() + "_" + biz;
        TteCipher instance = instanceCache.get(key);
        if (instance == null) {
            TteCipher.Config config = TteCipher.Config.builder().keyType(keyType).env(eType).biz(biz).build();
            instance = TteCipher.create(MsiEnvironment.getContext(), config);
            instanceCache.put(key, instance);
        }
        return instance;
    }


    /**
     * 根据密钥字串 创建二进制密钥
     *
     * @param keyString
     * @return
     */
    public static byte[] createSecretKey(String keyString) {
        // A null keyString makes getBytes throw; the error is logged and null is returned, after
        // which SecretKeySpec or IvParameterSpec throws and the caller's catch reports a 500.
        try {
            byte[] raw = keyString.getBytes(StandardCharsets.UTF_8);
            // 取前 16 字节作为 key，不足部分补 0
            byte[] skeySpec = new byte[16];
            System.arraycopy(raw, 0, skeySpec, 0, Math.min(raw.length, skeySpec.length));
            return skeySpec;
        } catch (Exception e) {
            MsiLog.error("create Secret key error");
            return null;
        }
    }

    public interface CipherCallback {
        void onSuccess(String result);

        void onError(int code, String errorMsg, IError error);
    }
}
