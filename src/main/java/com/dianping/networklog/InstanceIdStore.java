/*
 * Provides one random UUID per installation, kept in a hidden file under the storage directory
 * "networklog_v3". getInstanceId first returns cachedId if present, then tries the file, and
 * creates and writes a new UUID when the file yields an empty value. Only createInstanceId sets
 * cachedId, so an id read from the file is read again on each call.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class InstanceIdStore {
    public static String cachedId;

    public static String getInstanceId(Context context) {
        if (cachedId != null) {
            return cachedId;
        }

        File file = getIdFile(context);
        String iid = IoUtils2.readFile(file);

        if (TextUtils.isEmpty(iid)) {
            return createInstanceId(context);
        }
        return iid;
    }

    public static String createInstanceId(Context context) {
        String iid = UUID.randomUUID().toString();
        IoUtils2.writeFile(getIdFile(context), iid);
        cachedId = iid;
        return iid;
    }

    public static File getIdFile(Context context) {
        File root = LogFileManager.getInstance().getStorage().getDir("networklog_v3");
        if (root != null) {
            root.mkdirs();
            return new File(root, ".logan_instance_id");
        }
        return null;
    }
}
