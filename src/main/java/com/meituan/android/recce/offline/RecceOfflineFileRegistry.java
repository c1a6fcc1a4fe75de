/*
 * Keeps a process-wide, in-memory index of offline files grouped by business id. register adds a
 * file to its group unless a file with the same version and business id is already present.
 * findFile looks a file up by path, and listAvailable returns the files whose path exists on disk.
 * All three methods synchronize on the class, so they never touch the shared map and its lists at
 * the same time.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecceOfflineFileRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4984308598195449153L);
    }

    /**
     * Keyed by business id; each list is created on the first register call for that id.
     */
    public static final HashMap<String, List<RecceOfflineFileDiva>> offlineFiles = new HashMap<>();

    /**
     * Returns the first registered file for the business id whose path equals path exactly. It
     * returns null for an empty id, an unknown id, an empty group or no match.
     */
    public synchronized static RecceOfflineFileDiva findFile(Context context, String businessId, String path) {
        Object[] args = {context, businessId, path};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1291430)) {
            return (RecceOfflineFileDiva) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1291430);
        }
        if (TextUtils.isEmpty(businessId)) {
            return null;
        }

        List<RecceOfflineFileDiva> offlineFiles = RecceOfflineFileRegistry.offlineFiles.get(businessId);
        if (offlineFiles == null || offlineFiles.size() == 0) {
            return null;
        }

        for (RecceOfflineFileDiva file : offlineFiles) {
            if (file == null) {
                continue;
            }

            if (TextUtils.equals(file.getPath(context), path)) {
                return file;
            }
        }

        return null;
    }
    /**
     * Returns a new list of the group's files that exist on disk right now, as reported by
     * fileExists. It returns null for an empty or unknown id, but an empty list when the group
     * exists and none of its files are on disk. Callers may change the returned list without
     * affecting the registry.
     */
    public synchronized static List<RecceOfflineFileDiva> listAvailable(String businessId) {
        Object[] args = {businessId};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13442855)) {
            return (List<RecceOfflineFileDiva>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13442855);
        }
        if (TextUtils.isEmpty(businessId)) {
            return null;
        }

        List<RecceOfflineFileDiva> offlineFiles = RecceOfflineFileRegistry.offlineFiles.get(businessId);
        if (offlineFiles == null || offlineFiles.size() == 0) {
            return null;
        }

        List<RecceOfflineFileDiva> availableFiles = new ArrayList<>();
        for (RecceOfflineFileDiva file : offlineFiles) {
            // fileExists does file I/O while the class lock is held, so other registry calls wait
            // for it.
            if (file != null && file.fileExists()) {
                availableFiles.add(file);
            }
        }

        return availableFiles;
    }
    /**
     * Adds the file unless one with the same version and business id is already registered.
     */
    public synchronized static void register(String businessId, RecceOfflineFileDiva file) {
        Object[] args = {businessId, file};
        ChangeQuickRedirect changeQuickRedirect = RecceOfflineFileRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13715475)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13715475);
            return;
        }
        // An empty id or a null file is ignored silently.
        if (TextUtils.isEmpty(businessId) || file == null) {
            return;
        }

        // The list is chosen by the businessId argument, but duplicates are judged by each file's
        // own version and getBusinessId.
        List<RecceOfflineFileDiva> offlineFiles = RecceOfflineFileRegistry.offlineFiles.get(businessId);
        if (offlineFiles == null) {
            offlineFiles = new ArrayList<>();
            RecceOfflineFileRegistry.offlineFiles.put(businessId, offlineFiles);
        }

        boolean exists = false;
        for (RecceOfflineFileDiva existing : offlineFiles) {
            if (existing == null) {
                continue;
            }

            // For example, if version 1 and version 2 are already registered for an id,
            // registering another version 2 leaves the list unchanged. The first registration for
            // a pair wins, and later objects for it are dropped even if their path or hash
            // differs.
            if (TextUtils.equals(existing.getVersion(), file.getVersion())
                    && TextUtils.equals(existing.getBusinessId(), file.getBusinessId())) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            offlineFiles.add(file);
        }
    }

}
