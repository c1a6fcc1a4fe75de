/*
 * Exposes encrypt, decrypt and encryptFile as MSI API methods. encrypt and decrypt turn the
 * request into bytes or a Base64 string and pick a transformation from a numeric type. They then
 * hand the work to CipherHelper, whose callback from createCallback wraps a non-empty result in a
 * CipherResponse and forwards errors to the MsiContext. encryptFile resolves a path through the
 * context's FileProvider2 and checks the type, the file and the Base64 dk/edk keys. It then
 * encrypts the whole file with MTGuard.encryptAppMode and writes the result into the provider's
 * temp directory.
 */
package com.meituan.msi.api.cipher;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.util.file.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CipherApi implements IMsiApi {

    /**
     * Codes passed to ApiErrors.fromCode; encryptFileErrorCode and processErrorCode both hold
     * 20002. The default branches of encrypt and decrypt pass the literals 20001 and 29999
     * directly, so changing these fields does not affect them.
     */
    public static int defaultErrorCode = 29999;
    public static int processErrorCode = 20002;
    public static int encryptFileErrorCode = 20002;
    public static int encryptFileFailedCode = 20009;
    public static int realPathNotExistCode = 20007;
    public static int encryptTypeNotSupportedCode = 20006;
    public static int fileNotExistCode = 20008;
    public static int formatErrorCode = 20003;
    public static int invalidKeyCode = 20005;
    public static int streamCloseErrorCode = 20012;
    public static int unsupportedEncryptTypeCode = 20001;
    public static int dataSizeLimitCode = 20015;

    static {
        PaladinFacade.recordId(5596661787753324983L);
    }

    @MsiApiMethod(name = "encrypt", request = EncryptParam.class, response = CipherResponse.class)
    public void encrypt(EncryptParam param, MsiContext context) {
        byte[] encryptData;
        // Only an explicit base64 format, in any letter case, decodes encryptStr; null, empty or
        // the default "string" make it UTF-8 text. So "aGk=" with base64 encrypts the two bytes of
        // "hi", and without it encrypts four characters.
        if (!TextUtils.isEmpty(param.encryptStrFormat) && "base64".equalsIgnoreCase(param.encryptStrFormat)) {
            encryptData = Base64.decode(param.encryptStr, Base64.DEFAULT);
        } else {
            encryptData = param.encryptStr.getBytes(StandardCharsets.UTF_8);
        }
        // 0 is AES/ECB without IV, 1 is AES/CBC with iv, 2 is RSA with encryptKey as a Base64
        // public key, and 3 and 4 are TTE key types mapped in CipherHelper.doTteCipher.
        switch (param.encryptType) {
            case 0:
                CipherHelper.encryptAes(encryptData, param.encryptKey, param.iv, "AES/ECB/PKCS5Padding", createCallback(context));
                break;
            case 1:
                CipherHelper.encryptAes(encryptData, param.encryptKey, param.iv, "AES/CBC/PKCS7Padding", createCallback(context));
                break;
            case 2:
                CipherHelper.encryptRsa(encryptData, param.encryptKey, "RSA/None/PKCS1Padding", createCallback(context));
                break;
            case 3:
            case 4:
                // encryptKey and iv play no part on the TTE path; encryptType is forwarded so the
                // helper can map it, and biz selects the cached instance.
                CipherHelper.encryptTte(encryptData, param.encryptType, param.biz, createCallback(context));
                break;
            default:
                context.onError("不支持的decryptType : " + param.encryptType, ApiErrors.fromCode(20001));
                break;
        }
    }


    @MsiApiMethod(name = "decrypt", request = DecryptParam.class, response = CipherResponse.class)
    public void decrypt(DecryptParam param, MsiContext context) {
        // decryptStr is always Base64 ciphertext; types 0 to 2 mirror encrypt, and there is no TTE
        // branch, so 3 and 4 end in the default error.
        switch (param.decryptType) {
            case 0:
                CipherHelper.decryptAesFromBase64(param.decryptStr, param.decryptKey, param.iv, "AES/ECB/PKCS5Padding", createCallback(context));
                break;
            case 1:
                CipherHelper.decryptAesFromBase64(param.decryptStr, param.decryptKey, param.iv, "AES/CBC/PKCS7Padding", createCallback(context));
                break;
            case 2:
                CipherHelper.decryptRsaFromBase64(param.decryptStr, param.decryptKey, "RSA/None/PKCS1Padding", createCallback(context));
                break;
            default:
                context.onError("不支持的decryptType : " + param.decryptType, ApiErrors.fromCode(29999));
                break;
        }
    }

    /**
     * 大文件加密，返回加密后的新文件
     */
    @MsiApiMethod(name = "encryptFile", request = EncryptFileParam.class, response = EncryptFileResponse.class)
    public void encryptFile(EncryptFileParam param, MsiContext context) {
        String path = param.path;
        FileProvider2 fileProvider = context.getFileProvider();

        // Check realPath
        String realPath = fileProvider.getRealPath(path);
        if (TextUtils.isEmpty(realPath)) {
            context.onError(400, "real path is not exist", ApiErrors.fromCode(realPathNotExistCode));
            return;
        }

        // Check encryptType
        String encryptType = param.encryptType;
        // Null or empty encryptType is accepted; any other value must be exactly "GCM", so "gcm"
        // is rejected.
        if (!TextUtils.isEmpty(encryptType) && !encryptType.equals("GCM")) {
            context.onError(400, "encryptType is not support", ApiErrors.fromCode(encryptTypeNotSupportedCode));
            return;
        }

        // Check file exist
        File file = new File(realPath);
        if (!file.exists()) {
            context.onError(400, "file is not exist", ApiErrors.fromCode(fileNotExistCode));
            return;
        }

        byte[] edk = new byte[0];
        byte[] dk = new byte[0];
        EncryptFileParam.EncryptConfig encryptConfig = param.encryptConfig;
        String format = encryptConfig.format;
        // Same rule as encryptType: an empty format counts as base64, so both keys are always
        // Base64-decoded. Malformed Base64 throws IllegalArgumentException here, before the try
        // block.
        if (!TextUtils.isEmpty(format) && !format.equals("base64")) {
            context.onError(400, "format error", ApiErrors.fromCode(formatErrorCode));
            return;
        } else {
            dk = decodeBase64(encryptConfig.dk);
            edk = decodeBase64(encryptConfig.edk);
        }
        // decodeBase64 returns null for a missing key, so a missing, empty or zero-length key ends
        // in invalidKeyCode.
        if (edk == null || edk.length == 0 || dk == null || dk.length == 0) {
            context.onError(400, "dk or edk is invalid", ApiErrors.fromCode(invalidKeyCode));
            return;
        }

        // Encrypt file content
        FileOutputStream fos = null;
        ByteArrayOutputStream byteos = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byteos = new ByteArrayOutputStream();
            // The whole file is read into memory in 1024-byte chunks because
            // MTGuard.encryptAppMode takes the complete array in one call; memory use grows with
            // file size.
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                byteos.write(b, 0, n);
            }
            // Encrypt data
            byte[] encrypt = MTGuard.encryptAppMode(byteos.toByteArray(), edk, dk);
            if (encrypt == null || encrypt.length == 0) {
                context.onError(400, "encrypt file error", ApiErrors.fromCode(encryptFileErrorCode));
                return;
            }
            // Create encrypted file
            String name = !TextUtils.isEmpty(param.outputFileName) ? param.outputFileName : FileUtils.getFileName(new File(realPath));
            String newFileName = fileProvider.getTempFileName(name, 0);
            String newFilePath = new File(context.getFileProvider().getTempDir(), newFileName).getAbsolutePath();
            fos = new FileOutputStream(newFilePath);

            fos.write(encrypt);

            EncryptFileResponse encryptFileResponse = new EncryptFileResponse();
            // The response holds the provider's path for the temp name rather than the absolute
            // newFilePath written above.
            encryptFileResponse.path = fileProvider.getTempFilePath(newFileName);
            context.onSuccess(encryptFileResponse);
        } catch (Exception e) {
            context.onError(500, "encryptFile error :" + e.getMessage(), ApiErrors.fromCode(encryptFileFailedCode));
        } finally {
            //关闭流
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (byteos != null) {
                    byteos.close();
                }
            } catch (IOException e) {
                context.onError(500, "encryptFile stream close error:" + e.getMessage(), ApiErrors.fromCode(streamCloseErrorCode));
            }
        }
    }

    /**
     * Returns null, not an empty array, for null or empty input; non-Base64 text makes
     * Base64.decode throw IllegalArgumentException.
     */
    public static byte[] decodeBase64(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        return Base64.decode(encoded, Base64.DEFAULT);
    }

    /**
     * A null or empty result is reported as a failure with processErrorCode, so decrypting to an
     * empty plaintext also ends in an error; errors pass through with their code and IError
     * unchanged.
     */
    public CipherHelper.CipherCallback createCallback(MsiContext context) {
        return new CipherHelper.CipherCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    context.onError("处理失败", ApiErrors.fromCode(processErrorCode));
                } else {
                    CipherResponse cipherResponse = new CipherResponse();
                    cipherResponse.result = result;
                    context.onSuccess(cipherResponse);
                }
            }

            @Override
            public void onError(int code, String errorMsg, IError error) {
                context.onError(code, errorMsg, error);
            }
        };
    }
}
