/*
 * A resource is fetched by name through ResourceLoaderWrapper, local copy first; a single file is
 * then copied into the target directory. The final absolute path is saved in SharedPreferences
 * under the resource name, and queryResource reads it back only while that file still exists.
 */
package com.meituan.android.edfu.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.met.mercury.load.core.DDLoadStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 按名称下载算法/特效资源（经DD资源加载器）到目标目录，并记住各资源的本地路径
 */
public class EdfuResourceManager {
    /**
     * Preferences file whose keys are resource names and whose values are absolute local paths.
     */
    private static final String PREFS = "edfu_resource";
    private final Context context;

    public EdfuResourceManager(Context context) {
        this.context = context;
    }

    /**
     * 阻塞下载；资源文件拷到targetDirPath下，返回本地路径，失败返回""。
     * soPath为已加载引擎库的目录，资源与之配套，记录在日志中
     */
    public String downloadResource(String name, String targetDirPath, String soPath) {
        LogFacade.logVerbose("EdfuCore_", "EdfuResourceManager", "download " + name + ", so dir:" + soPath);
        // An empty or null path from the loader means the fetch failed, and nothing is recorded.
        String path = new ResourceLoaderWrapper(false).loadResource(name, DDLoadStrategy.LOCAL_FIRST, null);
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File source = new File(path);
        // A directory, or a call with no target directory, keeps the loader's path; otherwise the
        // file keeps its name under targetDirPath, e.g. /x/a.model with target /d becomes
        // /d/a.model.
        File target = TextUtils.isEmpty(targetDirPath) || source.isDirectory() ? source : new File(targetDirPath, source.getName());
        if (!target.equals(source)) {
            try {
                copy(source, target);
            } catch (IOException e) {
                LogFacade.logError("EdfuCore_", "EdfuResourceManager", e);
                return "";
            }
        }
        // Recorded only on success, replacing any earlier path for the name; apply writes in the
        // background.
        prefs(context).edit().putString(name, target.getAbsolutePath()).apply();
        return target.getAbsolutePath();
    }

    /** 已下载资源的本地路径，没有时返回"" */
    public String queryResource(Context context, String name) {
        String path = prefs(context).getString(name, "");
        // A recorded path whose file is gone counts as not downloaded.
        return !TextUtils.isEmpty(path) && new File(path).exists() ? path : "";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void copy(File source, File target) throws IOException {
        // Creates the target directory when needed; an existing target file is overwritten.
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks; try-with-resources closes both streams on failure too.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
