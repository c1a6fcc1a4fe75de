package com.meituan.msc.modules.file;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msc.lib.interfaces.FileProtocolProvider;
import com.meituan.msc.modules.manager.BaseModule;
import com.meituan.msc.modules.manager.ModuleName;

import java.io.File;

/**
 * The runtime's files under the "mscfile" protocol: mscfile://usr/... is the app's own data,
 * mscfile://tmp/... its temporary files (both below the app's files directory).
 */
@ModuleName(name = "File")
public class MSCFileModule extends BaseModule implements FileProtocolProvider {
    public static final String PROTOCOL = "mscfile";

    @Override
    public String getFileProtocol() {
        return PROTOCOL + "://";
    }

    @Override
    public boolean supportsScheme(String scheme) {
        return PROTOCOL.equals(scheme);
    }

    @Override
    public String getLocalPath(String url) {
        if (TextUtils.isEmpty(url) || getRuntime() == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!supportsScheme(uri.getScheme())) {
            return null;
        }
        String area = uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (!"usr".equals(area) && !"tmp".equals(area)) {
            return null;
        }
        File root = new File(getRuntime().getContext().getFilesDir(), "msc/" + getRuntime().getAppId() + "/" + area);
        File file = new File(root, path);
        // A path that climbs out of the app's area names nothing.
        try {
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                return null;
            }
        } catch (java.io.IOException e) {
            return null;
        }
        // The absolute path is returned, not the canonical one.
        return file.getAbsolutePath();
    }
}
