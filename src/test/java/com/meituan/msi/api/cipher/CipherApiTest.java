/*
 * Checks the encrypt and decrypt bridge APIs through the static BridgeCalls.call, which takes no
 * portal argument, against the JDK's own AES/ECB/PKCS5Padding result for the same key and text.
 * Type 0 is shown to be that mode: the Base64 cipher text is made locally and must appear in the
 * encrypt answer, and the same locally made text must decrypt to hello. Two more requests check
 * the error answers for type 3 and for type 9.
 */
package com.meituan.msi.api.cipher;

import static com.meituan.msi.BridgeCalls.call;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The cipher bridge API, called through the dispatcher as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class CipherApiTest {

    @Test
    public void encryptAesEcbGivesBase64CipherText() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is 16 UTF-8 bytes, so this is AES-128; the same key string is sent to the
        // bridge.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("1234567890abcdef".getBytes(StandardCharsets.UTF_8), "AES"));
        // ECB uses no IV, so the same key and text always give the same cipher text, which is what
        // lets the expected value be made here.
        String expected = Base64.getEncoder().encodeToString(cipher.doFinal("hello".getBytes(StandardCharsets.UTF_8)));

        String answer = call("{\"name\":\"encrypt\",\"scope\":\"default\",\"args\":{\"encryptStr\":\"hello\","
                + "\"encryptType\":0,\"encryptKey\":\"1234567890abcdef\"}}");
        assertTrue(answer, answer.contains("\"code\":200"));
        // the answer is JSON, which writes "=" as \u003d
        assertTrue(answer, answer.contains(expected.replace("=", "\\u003d")));
    }

    @Test
    public void decryptAesEcbGivesPlainText() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("1234567890abcdef".getBytes(StandardCharsets.UTF_8), "AES"));
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal("hello".getBytes(StandardCharsets.UTF_8)));

        // The Base64 text goes straight into the JSON string; its = padding is a plain character
        // there.
        String answer = call("{\"name\":\"decrypt\",\"scope\":\"default\",\"args\":{\"decryptStr\":\"" + encrypted
                + "\",\"decryptType\":0,\"decryptKey\":\"1234567890abcdef\"}}");
        assertTrue(answer, answer.contains("\"code\":200"));
        // The plain text must come back exactly, as the result field.
        assertTrue(answer, answer.contains("\"result\":\"hello\""));
    }

    @Test
    public void tteWithoutItsNativeLibraryAnswersAnError() throws Exception {
        // Type 3 with no key, and without its native library, must answer code 500.
        String answer = call("{\"name\":\"encrypt\",\"scope\":\"default\",\"args\":{\"encryptStr\":\"hello\",\"encryptType\":3}}");
        assertTrue(answer, answer.contains("\"code\":500"));
    }

    @Test
    public void unsupportedEncryptTypeIsRefused() throws Exception {
        // An encryptType of 9 is refused with errno 20001.
        String answer = call("{\"name\":\"encrypt\",\"scope\":\"default\",\"args\":{\"encryptStr\":\"hello\",\"encryptType\":9}}");
        assertTrue(answer, answer.contains("\"errno\":20001"));
    }
}
