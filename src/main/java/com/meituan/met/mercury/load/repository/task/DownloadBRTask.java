/*
 * Fetches a Brotli-compressed resource and decompresses it into destFile, which must match
 * expectMd5. execute first returns early when destFile already matches, then tries to reuse a
 * preload file, then a valid compressed file left on disk, and downloads only when neither is
 * found, through either fetchFile or Downloader.download depending on LoadConfig.useNewFlow.
 * Preload tasks stop once the compressed file is in place; other tasks decompress it, check the
 * MD5 and delete the compressed file. Every outcome is sent to the callback and to report or
 * reportStage, then ends in the inherited onSuccess or fail.
 */
package com.meituan.met.mercury.load.repository.task;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.LoadConfig;
import com.meituan.met.mercury.load.core.LoadException;
import com.meituan.met.mercury.load.download.Downloader;
import com.meituan.met.mercury.load.utils.FileUtils;
import com.sankuai.meituan.retrofit2.downloader.BrotliFileUtils;

import java.io.File;

public class DownloadBRTask extends BaseDownloadTask {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-765418509851820611L);
    }

    /**
     * URL of the compressed file; brFileMd5 is the digest that both the preload check and
     * isBrFileValid compare the compressed bytes against.
     */
    public String brFileUrl;
    public String brFileMd5;

    /**
     * Where the compressed bytes live; execute may point it at preloadFile, and it is deleted once
     * a decompression attempt finishes.
     */
    public File brFile;

    public DownloadBRTask(String brFileUrl, String brFileMd5,
                          File brFile,
                          String expectMd5, File destFile,
                          int preloadTag, File preloadFile, boolean limitWifi, DownloadTaskCallback callback,DDLoadParams ddLoadParams) {
        super(callback,ddLoadParams);
        this.brFileUrl = brFileUrl;
        this.brFileMd5 = brFileMd5;
        this.brFile = brFile;

        this.expectMd5 = expectMd5;
        this.destFile = destFile;

        this.preloadTag = preloadTag;
        this.preloadFile = preloadFile;
        this.limitWifi = limitWifi;
    }

    @Override
    public void execute() {
        prepareTask();
        DownloadTaskCallback callback = getCallback();
        // A destFile that already matches expectMd5 makes the whole download and decompression
        // unnecessary.
        if (destFile.exists() && FileUtils.isMd5Match(destFile, expectMd5)) {
            fileAlreadyCached = true;
            fetchState = 1;
            if (callback != null) {
                callback.onResult(this, 0, "hit cache full file");
            }
            onSuccess(destFile.length(), 0);
            return;
        }

        reportName = preloadTag > 0 ? "preloadBr" : "br";
        // A preload file matching brFileMd5 ends a preload task at once; a normal task reuses it
        // as brFile, and because hasPreloadFile becomes 1 the download step below is skipped.
        if (preloadFile != null && preloadFile.exists() && FileUtils.isMd5Match(preloadFile, brFileMd5)) {
            hasPreloadFile = 1;
            fetchState = 5;
            if (preloadTag > 0) {
                fileAlreadyCached = true;
                if (callback != null) {
                    callback.onResult(this, 0, "preload hit cache");
                }

                onSuccess(preloadFile.length(), 4);
                return;
            } else {
                brFile = preloadFile;
            }
        }
        // For a preload task without a usable preload file, the download is aimed at preloadFile
        // so that the file is left where the preload check looks.
        if (preloadTag > 0) {
            brFile = preloadFile;
        }
        long startBrTime = System.currentTimeMillis();
        try {
            //do download
            if (brFile != null) {
                if (brFile.exists()) {
                    // A compressed file already on disk that passes the MD5 check sets
                    // hasPreloadFile to 2, which skips the download; fetchState becomes 4 only if
                    // no earlier branch set it. A file that fails the check is deleted so the
                    // download starts from an empty file.
                    if (isBrFileValid()){
                        hasPreloadFile = 2;
                        if (fetchState == 0) fetchState = 4;
                        fileAlreadyCached = true;
                    }else {
                        brFile.delete();
                    }
                }
            }
            // Runs only when neither a preload file nor a valid leftover file was found.
            if (hasPreloadFile == 0) {
                if (callback != null) {
                    callback.onPrepare(this);
                }
                if (LoadConfig.useNewFlow) {
                    isDownloader = true;
                    fetchFile(brFileUrl, brFile);
                    // The new flow signals failure through downloadSuccess, callbackCode and
                    // failMsg rather than by throwing, so that failure is reported here and the
                    // method returns.
                    if (!downloadSuccess){
                        if (callback != null) {
                            callback.onDownloadFinish(this);
                            callback.onResult(this,callbackCode,failMsg);
                        }
                        report(reportName, System.currentTimeMillis() - startBrTime, false, reportCode, failMsg);
                        fail(new LoadException((short) callbackCode, failMsg));
                        return;
                    }
                }else{
                    // The old path throws on failure, which sends control to the catch below.
                    total = Downloader.download(business,brFileUrl, brFile, brFileMd5, limitWifi);
                    onDownloadedFile(brFile,total);
                }
                if (callback != null) {
                    callback.onDownloadFinish(this);
                }
            }
            report(reportName, System.currentTimeMillis() - startBrTime, true, 0, null);
        } catch (Exception e) {
            String msg = e.toString();
            // 101 is the default code for download-stage errors; a LoadException supplies its own
            // code and message instead.
            int failCode = 101;
            if (e instanceof LoadException) {
                failCode = ((LoadException) e).getCode();
                msg = e.getMessage();
            }
            if (callback != null) {
                callback.onResult(this, failCode, msg);
            }
            report(reportName, System.currentTimeMillis() - startBrTime, false, failCode, msg);
            fail(e);
            return;
        }
        // Preload tasks stop here and leave the compressed file on disk; the finally block that
        // deletes it belongs only to the decompression step.
        if (preloadTag > 0) {
            if (callback != null) {
                callback.onResult(this, 0, "preload success");
            }

            onSuccess(preloadFile.length(), 4);
            return;
        }

        long unBrStartTime = System.currentTimeMillis();
        long totalSize = 0;
        try {
            //un br
            if (callback != null) {
                callback.onUnbrotliStart(this);
            }
            int unBrCode = unbrotli(brFile, destFile);

            if (callback != null) {
                callback.onUnbrotliFinish(this);
            }
            // unbrotli returns codes already passed through toErrorCode, so success must be
            // compared in the same shifted form.
            if (unBrCode != toErrorCode(BrotliFileUtils.SUCCESS)) {
                throw new LoadException((short) unBrCode, "unzip failed", resourceName, resourceVersion);
            }
            totalSize = destFile.length();
            long md5CheckTime = System.currentTimeMillis();
            boolean unzipCheckMd5 = FileUtils.isMd5Match(destFile, expectMd5);

            if (callback != null) {
                callback.onMd5Checked(this, System.currentTimeMillis() - md5CheckTime, unzipCheckMd5);
            }
            // Output that fails the expectMd5 check is reported with code 4.
            if (!unzipCheckMd5) {
                throw new LoadException((short) 4, "md5 not same!", resourceName, resourceVersion);
            }
            reportStage("DDDBundleUnbrotli", System.currentTimeMillis() - unBrStartTime, true, 0, null);
        } catch (Exception e) {
            String msg = e.toString();
            // 102 is the default code for decompression-stage errors, which keeps them apart from
            // download failures.
            int failCode = 102;
            if (e instanceof LoadException) {
                failCode = ((LoadException) e).getCode();
                msg = e.getMessage();
            }
            if (callback != null) {
                callback.onResult(this, failCode, msg);
            }
            reportStage("DDDBundleUnbrotli", System.currentTimeMillis() - unBrStartTime, false, failCode, msg);
            fail(e);
            return;
        } finally {
            // Runs on both success and failure, so the compressed file is removed even when it was
            // a reused preload file.
            if (brFile != null && brFile.exists()) {
                brFile.delete();
            }
        }

        if (callback != null) {
            callback.onResult(this, 0, "un br success");
        }
        onSuccess(totalSize, 0);
    }

    /**
     * Missing source or null destination return shifted codes without calling the decoder; an
     * existing destFile is deleted and prepared again, so the decoder always writes into a fresh
     * file.
     */
    public final int unbrotli(File brFile, File destFile) {
        if (brFile == null || !brFile.exists()) {
            return toErrorCode(BrotliFileUtils.SOURCE_MISSING);
        }
        if (destFile == null) {
            return toErrorCode(BrotliFileUtils.DEST_INVALID);
        }
        if (destFile.exists()) {
            destFile.delete();
        }
        FileUtils.prepareFile(destFile);
        return toErrorCode(BrotliFileUtils.unzip(brFile, destFile));
    }

    // Shifts the decoder's result code away from zero by 1000 to give this task's error codes
    public final int toErrorCode(int code) {
        // For example, 3 becomes 1003, -2 becomes -1002 and 0 becomes -1000.
        return code > 0 ? code + 1000 : code - 1000;
    }

    @Override
    public boolean isBrFileValid() {
        return FileUtils.isMd5Match(brFile, brFileMd5);
    }

    @Override
    public String toString() {
        return "DownloadBRTask{" +
                "brFileUrl='" + brFileUrl + '\'' +
                ", brFileMd5='" + brFileMd5 + '\'' +
                ", brFile=" + brFile +
                ", priority=" + priority +
                ", expectMd5='" + expectMd5 + '\'' +
                ", destFile=" + destFile +
                ", fileAlreadyCached=" + fileAlreadyCached +
                ", business='" + business + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", resourceVersion='" + resourceVersion + '\'' +
                ", taskState=" + taskState +
                ", preloadTag=" + preloadTag +
                ", preloadFile=" + preloadFile +
                ", hasPreloadFile=" + hasPreloadFile +
                ", limitWifi=" + limitWifi +
                ", total=" + total +
                ", downloadSuccess=" + downloadSuccess +
                ", isDownloader=" + isDownloader +
                ", callback_code=" + callbackCode +
                ", report_code=" + reportCode +
                ", failMsg='" + failMsg + '\'' +
                '}';
    }
}
