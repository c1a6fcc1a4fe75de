package com.meituan.msi.api.cipher;

import static org.junit.Assert.assertTrue;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The cipher bridge API, called through the dispatcher as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class CipherApiTest {

    private static String call(String request) throws InterruptedException {
        final String[] answer = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new ApiPortal.Builder().build().invoke(
                new DataBean.Builder2().setTimestamp(System.currentTimeMillis()).setSource(request).build(),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        answer[0] = data;
                        done.countDown();
                    }

                    @Override
                    public void onFail(String data) {
                        answer[0] = data;
                        done.countDown();
                    }
                });
        for (int i = 0; i < 100 && !done.await(20, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        return answer[0];
    }

    @Test
    public void encryptAesEcbGivesBase64CipherText() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("1234567890abcdef".getBytes(StandardCharsets.UTF_8), "AES"));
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

        String answer = call("{\"name\":\"decrypt\",\"scope\":\"default\",\"args\":{\"decryptStr\":\"" + encrypted
                + "\",\"decryptType\":0,\"decryptKey\":\"1234567890abcdef\"}}");
        assertTrue(answer, answer.contains("\"code\":200"));
        assertTrue(answer, answer.contains("\"result\":\"hello\""));
    }

    @Test
    public void tteWithoutItsNativeLibraryAnswersAnError() throws Exception {
        String answer = call("{\"name\":\"encrypt\",\"scope\":\"default\",\"args\":{\"encryptStr\":\"hello\",\"encryptType\":3}}");
        assertTrue(answer, answer.contains("\"code\":500"));
    }

    @Test
    public void unsupportedEncryptTypeIsRefused() throws Exception {
        String answer = call("{\"name\":\"encrypt\",\"scope\":\"default\",\"args\":{\"encryptStr\":\"hello\",\"encryptType\":9}}");
        assertTrue(answer, answer.contains("\"errno\":20001"));
    }
}
