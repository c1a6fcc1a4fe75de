/*
 * Holds the per-upload state that is passed along while one file is sent. Bucket, object key and
 * the MD5 setting are copied from a ResumableUpload when the session is built, while the upload id
 * and file path come in as separate arguments. When MD5 is enabled, the constructor reads the
 * whole file once to build a Content-MD5 header. Storage type defaults to S3Plus.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.net.ServiceEndpoint;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

import java.io.File;
import java.util.HashMap;

public class UploadSession {
   public static ChangeQuickRedirect changeQuickRedirect;
   public String bucket;
   public String objectKey;
   public String uploadId;
   public String filePath;
   public MssCallback listener;
   public ResumableUpload upload;
   /**
    * Progress and timing fields are not set in this class. The two time fields are volatile, so a
    * write on one thread is seen by the others.
    */
   public long bytesSent;
   public int retryCount;
   public volatile long startTimeMillis;
   public volatile long endTimeMillis;
   public boolean cancelled;
   public Call call;
   public boolean md5Enabled;
   /**
    * Extra request headers; the constructor creates the map, so it is never null after
    * construction.
    */
   public HashMap<String,String> headers;
   public ServiceEndpoint.StorageType storageType;
   static {
      PaladinFacade.recordId(-619277698615665345L);
   }

   public UploadSession(ResumableUpload u, String uploadId, String filePath, MssCallback listener) {
      Object[] objArr = {u, uploadId, filePath, listener};
      ChangeQuickRedirect changeQuickRedirect = UploadSession.changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14937650)) {
         PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14937650);
         return;
      }
      this.headers = new HashMap<>();
      this.upload = u;
      this.bucket = u.bucket;
      this.objectKey = u.objectKey;
      // Given separately, so it may differ from the one held by the ResumableUpload.
      this.uploadId = uploadId;
      this.filePath = filePath;
      this.listener = listener;
      this.retryCount = 0;
      this.md5Enabled = u.md5Enabled;
      this.storageType = ServiceEndpoint.StorageType.S3Plus;
      if (this.md5Enabled) {
         // Computed once here, so the header reflects the file as it was when the session was
         // created.
         String sse = FileUtils.encodeBase64(FileUtils.md5File(new File(filePath)));
         this.headers.put("Content-MD5", sse);
      }
   }

   public String getBucket() {
      return this.bucket;
   }

   public long getBytesSent() {
      return this.bytesSent;
   }

   public String getUploadId() {
      return this.uploadId;
   }

   public MssCallback getListener() {
      return this.listener;
   }

   public String getObjectKey() {
      return this.objectKey;
   }

   public int getRetryCount() {
      return this.retryCount;
   }

   public String getFilePath() {
      return this.filePath;
   }

   /**
    * Callers count retries through this setter; nothing in this class enforces a limit.
    */
   public void setRetryCount(int count) {
      this.retryCount = count;
   }
}
