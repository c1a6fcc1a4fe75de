/*
 * Exposes two MSI calls in the "mss" scope, one that starts a file upload and one that aborts it,
 * plus a permission hook the framework consults before an upload. An upload validates the auth
 * parameters and picks a token-URL or STS client from UploadManager. It then resolves the file
 * path, chooses single or multipart mode from the file size, and queues an UploadRequest. The task
 * id always comes from the raw call arguments, so the start and abort calls must pass the same
 * "taskId". Progress, success and failure come back through a listener that throttles progress
 * events and adapts results to the caller's UploadCallback.
 */
package com.meituan.android.mss.msi;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.msi.upload.MssUploadProcessMsiEvent;
import com.meituan.android.mss.msi.upload.UploadCallback;
import com.meituan.android.mss.msi.upload.UploadFileToMssParam;
import com.meituan.android.mss.msi.upload.UploadFileToMssResponse;
import com.meituan.android.mss.msi.upload.UploadManager;
import com.meituan.android.mss.msi.upload.UploadRequest;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.PermissionApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiResult;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.util.FeatureSwitch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public class MssUploadMsiApi implements IMsiApi, PermissionApi {

    /**
     * These codes are turned into IError values through ApiErrors.fromCode and passed next to the
     * numeric code and message given to onError.
     */
    public static final int ERROR_MSG_PARAMS_ERROR_FILE_NOT_EXIST_EXCEPTION = 20001;

    public static final int ERROR_CODE_LACK_AUTH_PARAMS_EXCEPTION = 20002;

    public static final int ERROR_MSG_PARAMS_ERROR_TASK_ID_NOT_EXIST_EXCEPTION = 20003;

    public static final int ERROR_UPLOAD_FILE_EXCEPTION = 20005;

    public static final String EVENT_UPLOAD_FILE_PROGRESS_UPDATE = "onMssProgressUpdate";

    /**
     * MSI_FILE_SCHEME is matched with a trailing colon for permission decisions, while a path
     * starting with FILE_ABS_SCHEME is used as is and skips the file provider.
     */
    public static final String MSI_FILE_SCHEME = "msifile";
    public static final String FILE_ABS_SCHEME = "/";

    /**
     * Minimum gap in milliseconds of SystemClock.elapsedRealtime between two dispatched progress
     * events of one task.
     */
    public static final int PROGRESS_DISPATCH_DURATION = 100;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4908831983631940949L);
    }

    /**
     * Feature switch key that must be enabled before a listed scheme can skip the Storage.read
     * permission.
     */
    public static String HORN_MSI_SKIP_EXTERNAL_STORAGE_READ_PERMISSION = "1230200_88610817_skip_external_storage_read_permission";

    /**
     * Matched as a "scheme:" prefix in needPermission.
     */
    public static final List<String> schemesNotNeedPermission = new ArrayList<>(Arrays.asList(
            MSI_FILE_SCHEME,
            "mscfile"
    ));

    private UploadRequest.UploadMode calculateUploadType(@NotNull File file, int multiUploadThreshold, int partSize) {
        Object[] patchArgs = {file, multiUploadThreshold, partSize};
        // When a patch redirect is registered for this method, the call goes to PatchProxy and the
        // body below is skipped; every method here starts with this check.
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 12887735)) {
            return (UploadRequest.UploadMode) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 12887735);
        }
        // Integer division floors to whole megabytes. A 1,074,790,399-byte file counts as 1024 MB
        // and, with the default threshold of 1024, is still sent as a single upload; only 1025 MB
        // and above become MULTIPART.
        long fileSize = file.length() / 1024 / 1024;
        UploadRequest.UploadMode uploadType = fileSize <= multiUploadThreshold ? UploadRequest.UploadMode.SAMPLE : UploadRequest.UploadMode.MULTIPART;
        if (uploadType == UploadRequest.UploadMode.MULTIPART) {
            uploadType.partSizeMb = partSize;
        }
        return uploadType;
    }

    @Nullable
    private Map<String, String> castParamsToMap(@Nullable Object authHeader) {
        Object[] patchArgs = {authHeader};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 16329057)) {
            return (Map<String, String>) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 16329057);
        }
        // Anything that is not a Map, including null, yields null; a Map is cast without checking
        // that its keys and values are strings.
        return authHeader == null ? null : authHeader instanceof Map ? (Map<String, String>) authHeader : null;
    }

    @Nullable
    private String getTaskIdFromContext(@NotNull final MsiContext msiContext) {
        Object[] patchArgs = {msiContext};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 11922745)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 11922745);
        }
        // A missing argument object or a missing "taskId" key gives null, which both callers
        // report as an error.
        final JsonObject args = msiContext.getArgs();
        if (args == null) {
            return null;
        }
        final JsonElement taskIdElement = args.get("taskId");
        if (taskIdElement == null) {
            return null;
        }
        return taskIdElement.getAsString();
    }

    private boolean needPermission(String filePath) {
        Object[] patchArgs = {filePath};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 4142253)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 4142253);
        }
        for (String scheme : schemesNotNeedPermission) {
            // The colon is part of the match, so "msifile:..." and "mscfile:..." need no
            // permission, while absolute paths and other schemes do.
            if (filePath.startsWith(scheme + ":")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Success is reported with a null result as soon as UploadManager.abort returns; any exception
     * becomes error 1405.
     */
    @MsiApiMethod(name = "abortUploadTask", scope = "mss")
    public void abortUploadTask(MsiContext msiContext) {
        Object[] patchArgs = {msiContext};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 10475504)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 10475504);
            return;
        }
        try {
            final String taskId = getTaskIdFromContext(msiContext);
            if (taskId == null) {
                msiContext.onError(1407, "taskId不存在");
                return;
            }
            UploadManager.getInstance().abort(taskId);
            msiContext.onSuccess(null);
        } catch (Exception e) {
            msiContext.onError(1405, "客户端终止任务中兜底错误");
        }

    }

    @Override
    public String[] requirePermissions(String apiName, Object params) {
        Object[] patchArgs = {apiName, params};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 11189576)) {
            return (String[]) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 11189576);
        }
        if (params instanceof UploadFileToMssParam) {
            String filePath = ((UploadFileToMssParam) params).filePath;
            // Both conditions are needed to skip the permission, so a listed scheme still asks for
            // Storage.read when the switch is off; parameters of other types ask for nothing.
            if (!needPermission(filePath) && FeatureSwitch.isEnabled(HORN_MSI_SKIP_EXTERNAL_STORAGE_READ_PERMISSION)) {
                return null;
            } else {
                return new String[]{"Storage.read"};
            }
        }
        return null;
    }

    @MsiApiMethod(name = "uploadFileToMss", request = UploadFileToMssParam.class, response = UploadFileToMssResponse.class, scope = "mss")
    public void uploadFileToMss(final UploadFileToMssParam options, final MsiContext msiContext) {
        Object[] patchArgs = {options, msiContext};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 2533399)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 2533399);
            return;
        }
        uploadFileToMss(msiContext, options, new UploadCallback<UploadFileToMssResponse>() {
            @Override
            public void onSuccess(MsiResult<UploadFileToMssResponse> result) {
                msiContext.onSuccess(result);
            }

            @Override
            public void onError(int code, String message, IError error) {
                msiContext.onError(code, message, error);
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure ends the call with one callback error:
     * auth parameters (1407), page context (1405), missing file (400 with 20001), then missing
     * taskId (400 with 20003). After the task is queued, results arrive later through the
     * listener.
     */
    @WorkerThread
    public void uploadFileToMss(final MsiContext msiContext, final UploadFileToMssParam options, final UploadCallback<UploadFileToMssResponse> callback) {
        Object[] patchArgs = {msiContext, options, callback};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 6906240)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 6906240);
            return;
        }
        if (options == null || (TextUtils.isEmpty(options.authUrl) && options.stsAuthData == null)) {
            callback.onError(1407, "缺少鉴权相关参数", ApiErrors.fromCode(29999));
            return;
        }
        Activity activity = msiContext.getActivity();
        Context context = activity != null ? activity.getApplicationContext() : null;
        if (activity == null || context == null) {
            callback.onError(1405, "获取页面context错误", ApiErrors.fromCode(58999));
            return;
        }
        MssClient client = null;
        // A non-empty authUrl wins over stsAuthData when both are set, and only the token-URL
        // client receives the callback.
        if (!TextUtils.isEmpty(options.authUrl)) {
            Map<String, String> authHeader = castParamsToMap(options.authHeader);
            client = UploadManager.getInstance().getAuthClient(context, options.bizId, options.bucket, options.authUrl, authHeader, callback);
        } else if (options.stsAuthData != null) {
            client = UploadManager.getInstance().getStsClient(context, options.bizId, options.bucket, options.stsAuthData);
        } else {
            callback.onError(1407, "缺少鉴权相关参数", ApiErrors.fromCode(ERROR_CODE_LACK_AUTH_PARAMS_EXCEPTION));
            return;
        }


        if (!TextUtils.isEmpty(options.customHost)) {
            client.setCustomHost(options.customHost);
        }

        // This setter is static, so the online flag applies to MssClient as a whole and not only
        // to the client picked above.
        MssClient.setOnline(options.isOnline);

        FileProvider2 fileProvider = msiContext.getFileProvider();
        // Paths other than absolute ones are resolved through the file provider; a null result
        // becomes an empty path, which fails the existence check below.
        String filePath = options.filePath.startsWith(FILE_ABS_SCHEME) ? options.filePath : fileProvider.getRealPath(options.filePath);
        File file = new File(filePath != null ? filePath : "");
        if (!file.exists()) {
            callback.onError(400, "文件不存在", ApiErrors.fromCode(ERROR_MSG_PARAMS_ERROR_FILE_NOT_EXIST_EXCEPTION));
            return;
        }

        final String taskId = getTaskIdFromContext(msiContext);
        if (taskId == null) {
            callback.onError(400, "taskId不存在", ApiErrors.fromCode(ERROR_MSG_PARAMS_ERROR_TASK_ID_NOT_EXIST_EXCEPTION));
            return;
        }

        // For example, a 2048 MB file with threshold 1024 and partSize 5 is sent as MULTIPART in 5
        // MB parts.
        final UploadRequest task = new UploadRequest(taskId, file, options.name, calculateUploadType(file, options.multiUploadThreshold, options.partSize), options.resumeDataEnable);
        task.setBucket(options.bucket);
        task.setClient(client);
        UploadManager.getInstance().addTask(task, new UploadRequest.UploadListener() {
            final MssUploadProcessMsiEvent event = new MssUploadProcessMsiEvent();
            // Starting at 0 lets the first progress call through, because elapsedRealtime is
            // already well past 100 ms.
            long lastUpdateTime = 0;

            @Override
            public void onProgress(long totalBytesSent, long totalBytesExpectedToSend) {
                // Throttle progress events, but always dispatch the final one
                if (Math.abs(SystemClock.elapsedRealtime() - lastUpdateTime) <= PROGRESS_DISPATCH_DURATION && totalBytesSent != totalBytesExpectedToSend) {
                    return;
                }
                // The lock keeps concurrent progress calls from interleaving writes to the one
                // shared event; the throttle check above runs outside it.
                synchronized (event) {
                    event.taskId = taskId;
                    event.totalBytesSent = totalBytesSent;
                    event.totalBytesExpectedToSend = totalBytesExpectedToSend;
                    // Fraction from 0 to 1, e.g. 512 of 2048 bytes gives 0.25.
                    event.progress = (double) totalBytesSent / totalBytesExpectedToSend;
                    lastUpdateTime = SystemClock.elapsedRealtime();
                    msiContext.dispatchEvent("mss", EVENT_UPLOAD_FILE_PROGRESS_UPDATE, event, taskId);
                }
            }

            @Override
            public void onSuccess(UploadFileToMssResponse upResponse) {
                // The taskId travels in the result's extra map so the caller can match the result
                // to its task.
                Map<String, String> extra = new HashMap<>();
                extra.put("taskId", taskId);

                MsiResult<UploadFileToMssResponse> response = new MsiResult<>(upResponse, extra);
                callback.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                // The upload's own code and message are kept, while the IError is always built
                // from 20005.
                callback.onError(code, msg, ApiErrors.fromCode(ERROR_UPLOAD_FILE_EXCEPTION));
            }
        });
    }

    /**
     * The body is empty because the events themselves are sent by dispatchEvent in the upload
     * listener.
     */
    @MsiApiMethod(name = EVENT_UPLOAD_FILE_PROGRESS_UPDATE, isCallback = true, response = MssUploadProcessMsiEvent.class, scope = "mss")
    public void onUploadProgressUpdateEvent(MsiContext msiContext) {
    }
}
