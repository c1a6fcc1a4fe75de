/*
 * Loads a JSON config file kept under a root directory and picks a cached version whose files pass
 * integrity checks. The constructor reads the config and parses its "main_info" string into the
 * version list; the last list entry counts as the newest. selectVersion tries up to two entries
 * from the end of that list. For each one it checks the recorded version number, the helper-built
 * paths, and the file on disk; it then compares digests against an RSA-recovered signature and
 * against the zip comment. Any entry that fails a check goes through removeVersion, and save
 * writes the reduced list back to the same file. config and versionList are shared state that the
 * constructor must fill first; save and removeVersion change them in place.
 */
package com.meituan.android.common.utils.mtguard;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.mtguard.CipsHelper;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CipsCache {
    /**
     * Every method here starts by calling PatchProxy.isSupport with this field and its own number.
     * When that returns true, the result of accessDispatch is returned and the method body does
     * not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class loads and registers the class with PaladinFacade.
        PaladinFacade.recordId(6915044994664881004L);
    }
    public String rootDir;
    /**
     * The parsed config file; it stays null when the root is empty, the file is missing, or
     * parsing fails.
     */
    public JSONObject config;
    /**
     * Version strings parsed from config's "main_info" value; the last element is the one treated
     * as newest.
     */
    public JSONArray versionList;

    /**
     * Failures here are logged, not thrown, so a maintainer must expect the fields to be null
     * afterwards.
     */
    public CipsCache(String rootDir) {
        Object[] args = {rootDir};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6243192)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6243192);
            return;
        }
        if (TextUtils.isEmpty(rootDir))
            return;
        this.rootDir = rootDir;
        if (TextUtils.isEmpty(rootDir))
            return;
        try {
            String path = this.rootDir + File.separator + "files" + File.separator + "";
            File f = new File(path);
            if (!f.exists())
                return;
            FileInputStream fis = new FileInputStream(f);
            // Sizes the buffer from available() and fills it with a single read before parsing it
            // as JSON.
            byte[] buff = new byte[fis.available()];
            fis.read(buff);
            config = new JSONObject(new String(buff));
            // "main_info" holds the array as a JSON string, not as a nested array; save writes it
            // back in the same form.
            String infoStr = config.optString("main_info");
            if (TextUtils.isEmpty(infoStr))
                return;
            versionList = new JSONArray(infoStr);
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
        }
    }

    // Recovers the signed digest by applying the RSA public key to the Base64 data.
    public static String rsaDecrypt(String data) {
        // Stays empty on any failure, so callers get "" rather than an exception.
        String _data = "";
        Object[] args = {data};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2234382))
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2234382);
        try {
            if (TextUtils.isEmpty(data))
                return "";
            byte[] encryptedKey = Base64.decode(data, Base64.DEFAULT);
            BigInteger bigInt_m = new BigInteger("", 16);
            // Public exponent 0x10001, which is 65537.
            BigInteger bigInt_p = new BigInteger("10001", 16);

            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(bigInt_m, bigInt_p);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(rsaPublicKeySpec);
            // With no padding, the output is one block the size of the modulus, with the message
            // right-aligned behind zero bytes. stripLeadingZeros removes those zero bytes before
            // the UTF-8 decode.
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] key = cipher.doFinal(encryptedKey);
            key = stripLeadingZeros(key);
            _data = new String(key, "UTF-8");
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
        }
        return _data;
    }

    /**
     * Reads an optional leading '-' and then digits up to the first non-digit. So "12b" gives 12,
     * "-3" gives -3, "b2" gives 0, and "-" or an empty string gives 0.
     */
    public static int parseVersionNumber(String versionPart) {
        Object[] args = {versionPart};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1262933))
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1262933);
        if (TextUtils.isEmpty(versionPart))
            return 0;
        boolean positive = true;
        int value = 0;
        int cursor = 0;
        if (versionPart.charAt(cursor) == '-') {
            positive = false;
            cursor++;
        }
        final int length = versionPart.length();
        for (int i = cursor; i < length; i++) {
            final char ch = versionPart.charAt(i);
            if (!Character.isDigit(ch))
                break;
            value *= 10;
            value += Character.getNumericValue(ch);
        }
        return positive ? value : -value;
    }

    /**
     * Returns 1, -1 or 0, comparing dot-separated parts as numbers. "6.10" beats "6.9" because 10
     * > 9. An empty string ranks below any non-empty one, and an exception yields 0.
     */
    public static int compareVersion(String v1, String v2) {
        Object[] args = {v1, v2};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5996644))
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5996644);
        try {
            if (TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2))
                return 0;
            if (TextUtils.isEmpty(v1))
                return -1;
            if (TextUtils.isEmpty(v2))
                return 1;

            String[] v1Arr = v1.split("\\.");
            String[] v2Arr = v2.split("\\.");
            int v1Len = v1Arr.length;
            int v2Len = v2Arr.length;
            // Only the shared leading parts are compared here; what is left over is settled
            // afterwards by length.
            int minLen = v2Len > v1Len ? v1Len : v2Len;
            for (int i = 0; i < minLen; i++) {
                String v1Part = v1Arr[i];
                String v2Part = v2Arr[i];
                int part1 = parseVersionNumber(v1Part);
                int part2 = parseVersionNumber(v2Part);
                if (part1 != part2)
                    return part1 > part2 ? 1 : -1;
            }

            if (v1Len > v2Len)
                return 1;
            if (v2Len > v1Len)
                return -1;
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
        }
        return 0;
    }

    /**
     * Feeds the file through the digest in 1024-byte chunks and formats each digest byte into the
     * result string. Returns "" on any error.
     */
    public static String fileMd5(File file) {
        Object[] args = {file};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 818111))
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 818111);
        try {
            MessageDigest md = MessageDigest.getInstance("");
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1)
                md.update(buffer, 0, len);
            in.close();
            byte[] mdBytes = md.digest();
            StringBuilder sb = new StringBuilder();
            // The & 0xff turns the signed byte into a value from 0 to 255 before formatting.
            for (byte mdByte : mdBytes)
                sb.append(String.format("", mdByte & 0xff));
            return sb.toString();
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
            return "";
        }
    }

    /**
     * Returns a copy that starts at the first non-zero byte. {0,0,5,7} becomes {5,7}, and an
     * all-zero array becomes an empty array.
     */
    public static byte[] stripLeadingZeros(byte[] a) {
        Object[] args = {a};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3612031))
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3612031);
        int lastZero = 0;
        while (lastZero < a.length && a[lastZero] == 0)
            ++lastZero;
        return Arrays.copyOfRange(a, lastZero, a.length);
    }

    /**
     * Returns the archive-level comment of the zip, which is null when the archive has none, or ""
     * when opening the file fails.
     */
    public static String readZipComment(File file) {
        Object[] args = {file};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11514299))
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11514299);
        try {
            ZipFile zipFile = new ZipFile(file);
            String comment = zipFile.getComment();
            zipFile.close();
            return comment;
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
            return "";
        }
    }

    /**
     * Writes the current list back into config and then overwrites the file the constructor read.
     * Does nothing unless the constructor loaded both fields.
     */
    public final void save() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2345320)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2345320);
            return;
        }
        if (config == null || versionList == null)
            return;
        FileWriter writer = null;
        try {
            String path = this.rootDir + File.separator + "files" + File.separator + "";
            config.put("main_info", versionList.toString());
            writer = new FileWriter(path);
            writer.write(config.toString());
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Throwable t) {
                MTGuardLog.setErrorLogan(t);
            }
        }
    }

    // Picks the newest cached version whose files pass the signature and checksum checks,
    // dropping each version that fails; at most two attempts are made.
    public final Selection2 selectVersion() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16713381))
            return (Selection2) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16713381);
        try {
            // Each failed check removes the candidate and continues, so the next pass looks at the
            // new last element. The loop index is kept in Selection2, so 1 means the first
            // candidate was dropped.
            for (int i = 0; i < 2; i++) {
                String lastVersion = getLatestVersion();
                // With no entries left, the list is saved so earlier removals persist, and no
                // selection is returned.
                if (TextUtils.isEmpty(lastVersion)) {
                    save();
                    return null;
                }
                String mtguardVersion = getVersion(lastVersion);
                // Entries recorded at or below 6.6.2 are dropped. A missing record comes back as
                // "", which compareVersion ranks lower, so that entry is dropped too.
                if (compareVersion(mtguardVersion, "6.6.2") <= 0) {
                    removeVersion(lastVersion);
                    continue;
                }
                String soCipherPath = CipsHelper.getSoPath(this.rootDir, CipsHelper.is64Bit() ? "" : "", lastVersion);
                String jarCipherPath = CipsHelper.getJarPath(this.rootDir, CipsHelper.is64Bit() ? "64" : "32", lastVersion);
                // An empty path from either helper call means the entry cannot be used.
                if (TextUtils.isEmpty(soCipherPath) || TextUtils.isEmpty(jarCipherPath)) {
                    removeVersion(lastVersion);
                    continue;
                }
                String ld = CipsHelper.is64Bit() ? "" : "";
                // Builds the archive path from the root, a fixed chain of directories, the
                // architecture-dependent part and the version.
                String zipPath = this.rootDir + File.separator + "files" + File.separator + "cips" + File.separator + "common" + File.separator + "" + File.separator + "" + File.separator + "" + File.separator + ld + File.separator + lastVersion + "";
                File zipFile = new File(zipPath);
                if (!zipFile.exists()) {
                    removeVersion(lastVersion);
                    continue;
                }
                // The stored signature is passed through rsaDecrypt, and the result must equal the
                // archive's digest string exactly.
                String sign = getSign(lastVersion);
                sign = rsaDecrypt(sign);
                String zipFileMd5 = fileMd5(zipFile);
                if (!zipFileMd5.equals(sign)) {
                    removeVersion(lastVersion);
                    continue;
                }
                String zipComment = readZipComment(zipFile);
                // The first 32 characters of the archive comment hold the digest expected for the
                // native library file.
                if (TextUtils.isEmpty(zipComment) || zipComment.length() < 32) {
                    removeVersion(lastVersion);
                    continue;
                }
                String zipCommentMd5 = zipComment.substring(0, 32);
                String soFilePath = CipsHelper.getSoPath(this.rootDir, ld, lastVersion);
                File soFile = new File(soFilePath);
                // zipFileMd5 is reused here to hold the library file's digest, which must match
                // the digest taken from the comment.
                if (!soFile.exists() || TextUtils.isEmpty(zipFileMd5 = fileMd5(soFile)) || !zipFileMd5.equals(zipCommentMd5)) {
                    removeVersion(lastVersion);
                    continue;
                }
                // Persists any removals from earlier passes before returning the chosen entry.
                save();
                Selection2 selection = new Selection2(i, lastVersion);
                return selection;
            }
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
        }
        // Reached after two failed candidates or an exception; the removals made so far are still
        // saved.
        save();
        return null;
    }

    /**
     * Removes only the first entry equal to version, so a duplicate later in the list stays. Null
     * or empty input, or an empty list, leaves the list unchanged.
     */
    public final void removeVersion(String version) {
        Object[] args = {version};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6987397)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6987397);
            return;
        }
        try {
            if (TextUtils.isEmpty(version))
                return;
            if (this.versionList == null || this.versionList.length() <= 0)
                return;
            for (int i = 0; i < versionList.length(); i++) {
                String _v = versionList.getString(i);
                if (version.equals(_v)) {
                    versionList.remove(i);
                    return;
                }
            }
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
        }
    }

    /**
     * Returns the last list entry, or "" when the list is null, empty, or unreadable.
     */
    public final String getLatestVersion() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10378571))
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10378571);
        try {
            if (versionList != null) {
                if (versionList.length() == 0)
                    return "";
                return versionList.getString(versionList.length() - 1);
            }
        } catch (Exception e) {
            MTGuardLog.setErrorLogan(e);
        }
        return "";
    }

    public final String getVersion(String version) {
        Object[] args = {version};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13722085))
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13722085);
        try {
            if (config == null)
                return "";
            // The key ends in "_version". getString throws when the key is absent, and the catch
            // below turns that into "".
            String key = "" + version + "_version";
            return config.getString(key);
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
            return "";
        }
    }

    public final String getSign(String version) {
        Object[] args = {version};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9794235))
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9794235);
        try {
            if (config == null)
                return "";
            // Same lookup as getVersion, with the "_sign" suffix; the value is expected to be
            // Base64 for rsaDecrypt.
            String key = "" + version + "_sign";
            return config.getString(key);
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
            return "";
        }
    }

    /**
     * Result of selectVersion: the loop pass that succeeded and the chosen version string. As an
     * inner class it also holds a reference to its CipsCache.
     */
    public final class Selection2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int index;
        public String version;

        public Selection2(int index, String version) {
            Object[] args = {CipsCache.this, Integer.valueOf(index), version};
            if (PatchProxy.isSupport(args, this, Selection2.changeQuickRedirect, 13226182)) {
                PatchProxy.accessDispatch(args, this, Selection2.changeQuickRedirect, 13226182);
                return;
            }
            this.index = index;
            this.version = version;
        }
    }
}
