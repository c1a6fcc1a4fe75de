/*
 * Implements getHash, which hashes a file or a string with md5 or sha256, either in full or over
 * only its first or last offset bytes. getHash turns an empty hashType into md5, then picks
 * hashFileSegment for dataType 0 and hashString otherwise. Every helper signals failure by
 * returning an empty string.
 */
package com.meituan.msi.api.file;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.file.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FileHash implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6994784211646686404L);
    }


    public final String hashBytes(byte[] bytes, String hashType) {
        Object[] args = {bytes, hashType};
        ChangeQuickRedirect redirect = FileHash.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12905981)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12905981);
        }
        String hash;
        // Only the exact value sha256 selects SHA-256, while md5 and any other value fall through
        // to MD5. Switching on a null String throws NullPointerException, which getHash avoids by
        // defaulting hashType.
        switch (hashType) {
            case "sha256":
                hash = FileUtils.sha256(bytes);
                break;
            case "md5":
            default:
                hash = FileUtils.md5(bytes);
        }
        return hash;
    }


    public final String hashFile(File file, String hashType) {
        Object[] args = {file, hashType};
        ChangeQuickRedirect redirect = FileHash.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 443495)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 443495);
        }
        String hash;
        // Same selection as hashBytes, but hashing the whole file through FileUtils.
        switch (hashType) {
            case "sha256":
                hash = FileUtils.sha256(file);
                break;
            case "md5":
            default:
                hash = FileUtils.md5(file);
        }
        return hash;
    }


    public final String hashFileSegment(String path, int offset, String direct, String hashType, MsiContext context) {
        Object[] args = {path, Integer.valueOf(offset), direct, hashType, context};
        ChangeQuickRedirect redirect = FileHash.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8042391)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8042391);
        }
        // A path that fails the access check returns an empty string, which getHash reports as
        // error 20003.
        if (!FileUtils.isPathAllowed(path, context, 2)) return "";

        // The context's file provider maps the API path to a filesystem path before the File is
        // built.
        String filePath = context.getFileProvider().getRealPath(path);
        File file = new File(filePath);
        long length = file.length();

        // An offset of zero or less, or one reaching the length, hashes the whole file; for a
        // 100-byte file, offset 100 or -1 hashes everything. A missing file has length 0 and
        // always lands here.
        if (offset <= 0 || offset >= length) {
            return hashFile(file, hashType);
        }

        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // Only the exact value head reads from the start, while end, null or anything else
            // reads the tail. With length 100 and offset 40, the tail read seeks to 60 and takes
            // bytes 60 to 99.
            if ("head".equals(direct)) {
                // 从头部开始
                raf.seek(0);
            } else {
                // 从尾部开始
                raf.seek(length - offset);
            }

            ByteBuffer buffer = ByteBuffer.allocate(offset);
            int readLen = raf.read(buffer.array(), 0, offset);
            // One read call may return fewer bytes than asked, or -1 at end of file. In either
            // case the partial buffer is not hashed and code 20002 is reported.
            if (readLen != offset) {
                context.onError("readLen is not offset", ApiErrors.fromCode(20002));
                return "";
            }
            return hashBytes(buffer.array(), hashType);

        } catch (IOException e) {
            context.onError("get hash exception: " + e.getMessage(), ApiErrors.fromCode(20001));
            return "";
        }
    }


    public final String hashString(String s, int offset, String direct, String hashType) {
        Object[] args = {s, Integer.valueOf(offset), direct, hashType};
        ChangeQuickRedirect redirect = FileHash.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15296469)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 15296469);
        }
        // The string is hashed as UTF-8 bytes, so offset counts bytes rather than characters, and
        // a multi-byte character can be cut at the edge.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (offset <= 0 || offset >= bytes.length) {
            if ("sha256".equals(hashType)) {
                return FileUtils.sha256(bytes);
            } else {
                return FileUtils.md5(bytes);
            }
        }
        byte[] head;
        // As in hashFileSegment, only head keeps the prefix. For "abcdef" with offset 2, head
        // hashes "ab" and any other direct hashes "ef".
        if ("head".equals(direct)) {
            // 从头部开始
            head = Arrays.copyOfRange(bytes, 0, offset);
        } else {
            // 从尾部开始
            head = Arrays.copyOfRange(bytes, bytes.length - offset, bytes.length);
        }
        if ("sha256".equals(hashType)) {
            return FileUtils.sha256(head);
        } else {
            return FileUtils.md5(head);
        }
    }

    @MsiApiMethod(name = "getHash", request = GetHashParam.class, response = GetHashResponse.class)
    public void getHash(GetHashParam param, MsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect redirect = FileHash.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8517393)) {
            PatchProxy.accessDispatch(args, this, redirect, 8517393);
            return;
        }

        int dataType = param.dataType;
        String data = param.data;
        int offset = param.offset;
        String direct = param.direct;
        String hashType = param.hashType;
        if (TextUtils.isEmpty(hashType)) {
            hashType = "md5";
        }

        String hash = null;
        // dataType 0 means data is a path, and every other value, not only 1, treats data as the
        // content to hash.
        if (dataType == 0) {
            hash = hashFileSegment(data, offset, direct, hashType, context);
        } else {
            hash = hashString(data, offset, direct, hashType);
        }
        // An empty string from either helper is reported as error 20003, even when the helper has
        // already reported its own error.
        if (TextUtils.isEmpty(hash)) {
            context.onError("failed to obtain hash", ApiErrors.fromCode(20003));
            return;
        }
        GetHashResponse response = new GetHashResponse();
        response.hash = hash;
        context.onSuccess(response);
    }

}
