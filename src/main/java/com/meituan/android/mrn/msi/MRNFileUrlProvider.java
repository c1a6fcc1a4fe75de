package com.meituan.android.mrn.msi;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.android.mrn.util.DioFileUtils;
import com.meituan.dio.easy.DioFile;
import com.meituan.msi.provider.BaseFileProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class MRNFileUrlProvider extends BaseFileProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String resolvePath(String url) {

        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 1585267)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 1585267);
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // 网络地址
        if (URLUtil.isNetworkUrl(url)) {
            return url;
        }

        //本地文件
        if (url.startsWith("file:")) {
            // Strips the 5-character "file:" prefix, so "file:/data/a.png" becomes "/data/a.png".
            String filePath = url.substring(5);

            File f = new File(filePath);
            if (f.exists()) {
                return filePath;
            }

            DioFile dio = new DioFile(filePath);
            if (dio.exists()) {
                return filePath;
            }

            // When neither a plain file nor a DioFile exists at the literal path, DioFileUtils may
            // map it; if that also fails, the stripped path is still returned rather than null.
            dio = DioFileUtils.resolveDioFile(filePath);
            if (dio != null && dio.exists()) {
                return dio.getFilePath();
            }

            return filePath;
        }

        //msifile:// 协议路径
        if (url.startsWith("msifile://")) {

            String url2 = url.substring(7 + 3);
            if (TextUtils.isEmpty(url2)) {
                return null;
            }

            int idx = url2.indexOf('/');
            String cmd = idx < 0 ? url2 : url2.substring(0, idx);
            String path = idx < 0 ? "" : url2.substring(idx + 1);
            if (cmd.equals("store")) {
                return resolveInDir(getStoreDir(), path);
            }
            if (cmd.equals("usr")) {
                return resolveInDir(getUsrDir(), path);
            }
            if (cmd.equals("temp")) {
                return resolveInDir(getTempDir(), path);
            }

            // When there is no known command segment, names starting with "store_" go to the store
            // directory and everything else, "tmp_" names included, goes to the temp directory,
            // with the whole remainder as the child.
            if (url2.startsWith("store_")) {
                return resolveInDir(getStoreDir(), url2);
            } else if (url2.startsWith("tmp_")) {
                return resolveInDir(getTempDir(), url2);
            }
            return resolveInDir(getTempDir(), url2);
        }

        //本地绝对路径
        File f = new File(url);
        // Relative paths such as "a/b.png" fall through to null.
        if (f.isAbsolute()) {
            return url;
        }

        return null;
    }

    private String resolveInDir(String dir, String child) {
        // dir is expected to end with a separator, as getStoreDir's result does, so plain
        // concatenation forms the child path.
        String resolved = dir + child;
        try {
            String base = new File(String.valueOf(dir)).getCanonicalPath();
            String target = new File(resolved).getCanonicalPath();
            // The target may equal the directory itself (empty child) or lie below it; a child
            // such as "../x" canonicalises outside dir and yields null, and so does any
            // IOException from canonicalisation.
            if (!target.equals(base) && !target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return resolved;
    }

    private String getStoreDir() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4210577)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4210577);
        }

        File dir = new File(getRootDir() + File.separator + "store");
        // Creates the store directory on demand under getRootDir(); the returned path always ends
        // with a separator.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
