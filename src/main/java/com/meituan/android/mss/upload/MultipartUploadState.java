/*
 * Holds the mutable state of one multipart upload: target bucket and object key, local file path
 * and open stream, the resumable flag, the caller's initiate callback, and the network calls made
 * for the upload. The constructor stores the given values and creates an empty call list.
 * uploadedLength, totalLength and currentCall keep their Java defaults of 0 and null until set
 * elsewhere.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.net.error.CombinedError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultipartUploadState {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String bucket;
    public String objectKey;
    public String filePath;
    public long uploadedLength;
    public long totalLength;
    public FileInputStream inputStream;
    public boolean resumable;
    public MssCallback<InitiateMultipartUploadResult, CombinedError> callback;
    public List<Call> calls;
    public Call currentCall;
    public int status;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5322910053109885791L);
    }

    public MultipartUploadState(String bucket, String objectKey, String filePath, FileInputStream inputStream, boolean resumable, MssCallback<InitiateMultipartUploadResult, CombinedError> callback) {
        // The boolean is boxed as a byte, 1 for true and 0 for false, for the PatchProxy argument
        // array.
        Object[] params = {bucket, objectKey, filePath, inputStream, new Byte(resumable ? (byte) 1 : (byte) 0), callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 9238771)) {
            PatchProxy.accessDispatch(params, this, redirect, 9238771);
            return;
        }
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.filePath = filePath;
        this.callback = callback;
        this.inputStream = inputStream;
        this.resumable = resumable;
        // CopyOnWriteArrayList lets other threads add calls while one thread iterates; each
        // iteration sees a snapshot taken when it began.
        this.calls = new CopyOnWriteArrayList<>();
        // Every new state starts with status 2.
        this.status = 2;
    }
}
