/*
 * Tracks a multipart upload of one local file so that, when checkpointing is on, parts already
 * sent can be skipped after a restart. ResumableUpload holds the upload settings and in-memory
 * progress, and its nested UploadCheckpoint is the record saved as JSON in a CIPStorageCenter
 * store under a key built from bucket and object key. The calls only work in this order:
 * loadCheckpoint, then initCheckpoint with a new upload id if nothing valid came back, then
 * isPartUploaded and recordPart for each part, and clearCheckpoint at the end. Most checkpoint
 * methods act only when MssConfig.checkpointEnabled and the resumable flag are both set.
 */
package com.meituan.android.mss.upload;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.ServiceEndpoint;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ResumableUpload extends ServiceEndpoint {
    /**
     * When a patch is registered for a method, PatchProxy.isSupport returns true and
     * accessDispatch runs the patch in place of the body; most methods below open with this same
     * check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The file that is measured and hashed when a checkpoint is created and checked.
     */
    public String filePath;
    /**
     * Bytes per part; it must equal the checkpoint's partSize for the checkpoint to be reused, and
     * it drives the byte count in loadCheckpoint.
     */
    public int partSize;
    /**
     * Copied into UploadSession, where it adds a Content-MD5 header.
     */
    public boolean md5Enabled;
    /**
     * False by default, so no checkpoint is read or kept unless this is set to true before
     * loadCheckpoint.
     */
    public boolean resumable;
    public int maxRetries;
    /**
     * Maximum checkpoint age, measured in isValid from the checkpoint's createdTime.
     */
    public long expireMillis;
    public UploadCheckpoint checkpoint;
    /**
     * Part numbers already sent, kept sorted by TreeSet; null until loadCheckpoint or
     * initCheckpoint builds it, and guarded by this object's lock.
     */
    public Set<Long> uploadedParts;
    public long uploadedBytes;
    /**
     * The part number that loadCheckpoint counts at remainder size instead of full size.
     */
    public long partNumber;
    public String uploadFilePath;
    static {
        PaladinFacade.recordId(1191036023785997115L);
    }
    public ResumableUpload(String bucket, String key) {
        this(bucket, key, "");
        // This patch check runs only after the delegated constructor has already set every field.
        Object[] objArr = {bucket, key};
        ChangeQuickRedirect changeQuickRedirect = ResumableUpload.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4687377)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4687377);
        }
    }

    public ResumableUpload(String bucket, String key, String filePath) {
        // Delegates with the given file path and part size 0.
        this(bucket, key, filePath, 0);
        Object[] objArr = {bucket, key, filePath};
        ChangeQuickRedirect changeQuickRedirect = ResumableUpload.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3079245)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3079245);
        }
    }

    public ResumableUpload(String bucket, String key, String filePath, int partSize) {
        Object[] objArr = {bucket, key, filePath, Integer.valueOf(partSize)};
        ChangeQuickRedirect changeQuickRedirect = ResumableUpload.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4819065)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4819065);
            return;
        }
        // Checkpointing starts off; a caller turns it on by setting resumable afterwards.
        this.md5Enabled = false;
        this.resumable = false;
        this.maxRetries = 5;
        // three days
        this.expireMillis = 259200000L;
        this.checkpoint = null;
        this.uploadedParts = null;
        this.uploadedBytes = 0L;
        this.bucket = bucket;
        this.objectKey = key;
        // Both path fields start with the same value.
        this.uploadFilePath = filePath;
        this.filePath = filePath;
        this.enabled = false;
        this.partSize = partSize;
    }

    public List<Part> getParts() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ResumableUpload.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15083739)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15083739);
        }
        // Returns the checkpoint's own list, so parts added later by recordPart show up in it;
        // otherwise it returns an immutable empty list.
        return (MssConfig.checkpointEnabled && this.resumable && this.checkpoint != null) ? this.checkpoint.parts : Collections.emptyList();
    }

    public String getUploadId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ResumableUpload.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5525132)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5525132);
        }
        // Unlike hasCheckpoint, this skips the MssConfig.checkpointEnabled test, so any checkpoint
        // held in memory still yields its upload id.
        return (this.resumable && this.checkpoint != null) ? this.checkpoint.uploadId : null;
    }

    public long getUploadedBytes() {
        return this.uploadedBytes;
    }

    public boolean hasCheckpoint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ResumableUpload.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6111167)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6111167)).booleanValue();
        }
        return MssConfig.checkpointEnabled && this.resumable && this.checkpoint != null;
    }

    /**
     * Shares the object lock with the block in recordPart, so a lookup never runs during an add.
     */
    public synchronized boolean isPartUploaded(long partNumber) {
        Object[] objArr = {new Long(partNumber)};
        ChangeQuickRedirect changeQuickRedirect = ResumableUpload.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16392987)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16392987)).booleanValue();
        }
        // With checkpointing off, every part reports not uploaded and is sent again.
        if (MssConfig.checkpointEnabled && this.resumable && this.uploadedParts != null) {
            return this.uploadedParts.contains(Long.valueOf(partNumber));
        }
        return false;
    }

    public void loadCheckpoint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ResumableUpload.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9226706)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9226706);
            return;
        }
        if (MssConfig.checkpointEnabled && this.resumable) {
            try {
                // Returns null when nothing is stored under this bucket and key.
                UploadCheckpoint restore = UploadCheckpoint.restore(this.bucket, this.objectKey);
                this.checkpoint = restore;
                if (restore == null) {
                    return;
                }
                // A checkpoint that fails validation is also deleted from storage, so the next
                // load does not find it again.
                if (!UploadCheckpoint.validate(restore, this)) {
                    UploadCheckpoint.remove(this.bucket, this.objectKey);
                    this.checkpoint = null;
                    return;
                }
                // uploadedBytes is added to, not reset, so it only reflects the restored parts if
                // it was zero before this call.
                this.uploadedParts = new TreeSet();
                for (Part part : this.checkpoint.parts) {
                    this.uploadedParts.add(Long.valueOf(part.PartNumber));
                    // Example: fileLength 2500 and partSize 1000 give a last part of 500 bytes;
                    // fileLength 3000 gives a remainder of 0, so the last part counts as a full
                    // 1000.
                    if (part.PartNumber == this.partNumber) {
                        // the last part only holds the remainder of the file
                        long lastPartSize = this.checkpoint.fileLength % ((long) this.partSize);
                        long uploadedSoFar = this.uploadedBytes;
                        if (lastPartSize == 0) {
                            lastPartSize = this.partSize;
                        }
                        this.uploadedBytes = uploadedSoFar + lastPartSize;
                    } else {
                        this.uploadedBytes += (long) this.partSize;
                    }
                }
                return;
            } catch (Throwable unused) {
                UploadCheckpoint.remove(this.bucket, this.objectKey);
                this.checkpoint = null;
                return;
            }
        }
        // With resumable off, any saved entry for this bucket and key is deleted; remove itself
        // does nothing while MssConfig.checkpointEnabled is false.
        UploadCheckpoint.remove(this.bucket, this.objectKey);
    }

    public void initCheckpoint(String uploadId) {
        Object[] objArr = {uploadId};
        ChangeQuickRedirect changeQuickRedirect = ResumableUpload.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11412720)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11412720);
        } else if (MssConfig.checkpointEnabled && this.resumable && this.checkpoint == null) {
            // Hashes the whole file, so this call costs a full read of it.
            this.checkpoint = UploadCheckpoint.newCheckpoint(this, uploadId);
            this.uploadedParts = new TreeSet();
        }
    }

    public void clearCheckpoint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ResumableUpload.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2368769)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2368769);
        } else if (MssConfig.checkpointEnabled && this.resumable && this.checkpoint != null) {
            // Only the stored entry is deleted; the in-memory checkpoint and uploadedParts stay,
            // so hasCheckpoint still returns true.
            UploadCheckpoint.remove(this.bucket, this.objectKey);
        }
    }

    public void recordPart(Part part) {
        Object[] objArr = {part};
        ChangeQuickRedirect changeQuickRedirect = ResumableUpload.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16274766)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16274766);
        } else if (MssConfig.checkpointEnabled && this.resumable && this.checkpoint != null) {
            // Holding the lock keeps the in-memory set and the saved list updated together, in
            // step with isPartUploaded.
            synchronized (this) {
                this.uploadedParts.add(Long.valueOf(part.PartNumber));
                // Rewrites the whole checkpoint to storage, so the cost of each part grows with
                // the number of parts recorded.
                UploadCheckpoint.addPart(part, this.checkpoint);
            }
        }
    }

    /**
     * The saved state of one upload. Every field is public and is written to and read from JSON by
     * Gson.
     */
    public static class UploadCheckpoint {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Gson gson = new Gson();
        public String bucket;
        public String objectKey;
        public String uploadId;
        public String filePath;
        /**
         * Recorded at creation and compared in isValid; it is left at 0 if the file was missing.
         */
        public long fileLength;
        public String md5;
        public long partSize;
        public List<Part> parts;
        /**
         * -1 until the first part is appended, and isValid skips the age check while it is not
         * positive.
         */
        public long createdTime;

        public static UploadCheckpoint newCheckpoint(ResumableUpload u, String uploadId) {
            return create(u, uploadId);
        }

        public static UploadCheckpoint create(ResumableUpload u, String uploadId) {
            Object[] objArr = {u, uploadId};
            ChangeQuickRedirect changeQuickRedirect = UploadCheckpoint.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4430914)) {
                return (UploadCheckpoint) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4430914);
            }
            UploadCheckpoint checkpoint = new UploadCheckpoint();
            checkpoint.bucket = u.bucket;
            checkpoint.objectKey = u.objectKey;
            checkpoint.uploadId = uploadId;
            checkpoint.partSize = u.partSize;
            checkpoint.filePath = u.filePath;
            // If the file is missing, fileLength stays 0 and md5 stays null.
            File file = new File(u.filePath);
            if (file.exists()) {
                checkpoint.fileLength = file.length();
                checkpoint.md5 = computeMd5(u.filePath);
            }
            return checkpoint;
        }

        public static UploadCheckpoint restore(String bucket, String objectKey) {
            return load(bucket, objectKey);
        }

        public static boolean validate(UploadCheckpoint checkpoint, ResumableUpload u) {
            return checkpoint.isValid(u);
        }

        public static void remove(String bucket, String objectKey) {
            Object[] objArr = {bucket, objectKey};
            ChangeQuickRedirect changeQuickRedirect = UploadCheckpoint.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13040668)) {
                PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13040668);
            } else if (MssConfig.checkpointEnabled) {
                getStorage().remove(keyOf(bucket, objectKey));
            }
        }

        public static void addPart(Part part, UploadCheckpoint checkpoint) {
            appendPart(part, checkpoint);
        }

        /**
         * Gson uses this no-argument constructor when restoring, so fields missing from the JSON
         * keep these defaults.
         */
        public UploadCheckpoint() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = UploadCheckpoint.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1530348)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1530348);
                return;
            }
            this.parts = new ArrayList();
            this.createdTime = -1L;
        }

        public static CIPStorageCenter getStorage() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = UploadCheckpoint.changeQuickRedirect;
            // Every checkpoint of the app lives in one store named "mss-checkpoint".
            return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7840283) ? (CIPStorageCenter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7840283) : CIPStorageCenter.instance(MssConfig.context, "mss-checkpoint");
        }

        public final boolean isValid(ResumableUpload u) {
            Object[] objArr = {u};
            ChangeQuickRedirect changeQuickRedirect = UploadCheckpoint.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11115237)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11115237)).booleanValue();
            }
            // The cheap checks run first, and the MD5 that reads the whole file runs last.
            if (u.partSize != this.partSize) {
                return false;
            }
            if (TextUtils.isEmpty(this.uploadId) || !TextUtils.equals(u.filePath, this.filePath)) {
                return false;
            }
            File file = new File(u.filePath);
            if (!file.exists()) {
                return false;
            }
            long createdAt = this.createdTime;
            // Example: a checkpoint whose first part was saved four days ago is 345600000 ms old,
            // more than the default 259200000, so it is rejected.
            if (createdAt > 0 && SntpClock.currentTimeMillis() - createdAt > u.expireMillis) {
                return false;
            }
            // If hashing failed both at creation and now, both values are null and
            // TextUtils.equals treats them as equal.
            return file.length() == this.fileLength && TextUtils.equals(this.md5, computeMd5(u.filePath));
        }

        public static String keyOf(String bucket, String objectKey) {
            Object[] objArr = {bucket, objectKey};
            ChangeQuickRedirect changeQuickRedirect = UploadCheckpoint.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2313881)) {
                return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2313881);
            }
            // For example, bucket "photos" and key "a/b.jpg" give "photos#a/b.jpg".
            return bucket + "#" + objectKey;
        }

        public static UploadCheckpoint load(String bucket, String objectKey) {
            Object[] objArr = {bucket, objectKey};
            ChangeQuickRedirect changeQuickRedirect = UploadCheckpoint.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15561616)) {
                return (UploadCheckpoint) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15561616);
            }
            // A missing key gives null; malformed JSON makes fromJson throw, and loadCheckpoint's
            // catch handles that.
            String json = getStorage().getString(keyOf(bucket, objectKey), null);
            return json == null ? null : gson.fromJson(json, UploadCheckpoint.class);
        }

        public static void appendPart(Part part, UploadCheckpoint checkpoint) {
            Object[] objArr = {part, checkpoint};
            ChangeQuickRedirect changeQuickRedirect = UploadCheckpoint.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16086504)) {
                PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16086504);
                return;
            }
            // The age limit counts from the first recorded part, not from when the checkpoint was
            // created.
            if (checkpoint.createdTime < 0) {
                checkpoint.createdTime = SntpClock.currentTimeMillis();
            }
            checkpoint.parts.add(part);
            getStorage().setString(keyOf(checkpoint.bucket, checkpoint.objectKey), gson.toJson(checkpoint));
            // Flushes the store after each part so the progress is saved right away.
            getStorage().sync();
        }

        public static String computeMd5(String filePath) {
            Object[] objArr = {filePath};
            ChangeQuickRedirect changeQuickRedirect = UploadCheckpoint.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14555911)) {
                return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14555911);
            }
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                InputStream is = new FileInputStream(filePath);
                try {
                    byte[] buffer = new byte[8192];
                    while (true) {
                        // Reads the file in chunks of 8192 bytes, so memory use does not grow with
                        // file size.
                        int len = is.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        md.update(buffer, 0, len);
                    }
                    is.close();
                    byte[] digest = md.digest();
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest) {
                        // Formatting a Byte with %02x gives two digits even for negative bytes: -1
                        // gives "ff" and 10 gives "0a", so the result is 32 lowercase hex
                        // characters.
                        sb.append(String.format("%02x", Byte.valueOf(b)));
                    }
                    return sb.toString();
                } catch (Throwable readError) {
                    try {
                        is.close();
                    } catch (Throwable closeError) {
                        readError.addSuppressed(closeError);
                    }
                    throw readError;
                }
            } catch (Throwable unused) {
                // Any error, including a missing file or no MD5 algorithm, gives null rather than
                // an exception.
                return null;
            }
        }
    }
}
