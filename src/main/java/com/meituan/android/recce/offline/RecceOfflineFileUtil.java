/*
 * Static helpers for local offline packages: version parsing and comparison, hex MD5 digests of
 * streams, gathering a bundle's offline files from downloads, assets and the registry, reading a
 * bundle's info.json, and ordering candidate packages. compareVersion underlies every comparator
 * here and also isVersionInRange. The sort methods copy their input, sort it highest version
 * first, and then move entries equal to the default version to the front.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.dio.easy.DioRequest;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecceOfflineFileUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Pattern VERSION_PATTERN;

    static {
        PaladinFacade.recordId(1214751377263785249L);
        // Matches a leading run of dot-separated digit groups, such as 7.30.4 in "7.30.4-beta";
        // because of the anchor, find() succeeds only at the start of the string.
        VERSION_PATTERN = Pattern.compile("^\\d+(\\.\\d+)*");
    }

    public static String bytesToHex(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, 11287390)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, 11287390);
        }

        StringBuilder md5str = new StringBuilder("");
        // Null or empty input gives null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        for (int i = 0; i < bytes.length; i++) {

            int digital = bytes[i];

            // Java bytes are signed; adding 256 maps -1 to 255, so it prints as "ff" rather than
            // as a negative value.
            if (digital < 0) {

                digital += 256;

            }

            // Pads single-digit values so each byte becomes two hex characters: 5 becomes "05",
            // and a 16-byte MD5 yields 32 characters.
            if (digital < 16) {
                md5str.append(0);
            }

            md5str.append(Integer.toHexString(digital));

        }

        return md5str.toString();
    }

    /**
     * 比较两个版本号大小
     *
     * @return 如果v1 > v2则返回 1，如果小于则返回-1，相等则返回0
     */
    public static int compareVersion(String v1, String v2) {
        if (PatchProxy.isSupport(new Object[]{v1, v2}, null, changeQuickRedirect, 6937584)) {
            return (int) PatchProxy.accessDispatch(new Object[]{v1, v2}, null, changeQuickRedirect, 6937584);
        }
        // Only the leading numeric part counts, so "7.30.4-beta" and "7.30.4" compare equal.
        v1 = extractVersion(v1);
        v2 = extractVersion(v2);
        String[] sVersionArr1 = v1.split("\\.");
        String[] sVersionArr2 = v2.split("\\.");
        if (sVersionArr1 == null) {
            return 0;
        }
        if (sVersionArr2 == null) {
            return 0;
        }

        // Missing trailing groups count as 0, so "7.30" against "7.30.0" gives 0. "7.30.4" against
        // "7.30" reaches the third group, 4 against 0, and returns 1. Groups compare numerically,
        // so "7.9" is below "7.10".
        int len = Math.max(sVersionArr1.length, sVersionArr2.length);
        for (int i = 0; i < len; i++) {
            final int v1int;
            final int v2int;
            if (i < sVersionArr1.length) {
                v1int = Integer.parseInt(sVersionArr1[i]);
            } else {
                v1int = 0;
            }
            if (i < sVersionArr2.length) {
                v2int = Integer.parseInt(sVersionArr2[i]);
            } else {
                v2int = 0;
            }
            if (v1int > v2int) {
                return 1;
            }
            if (v1int < v2int) {
                return -1;
            }
        }
        return 0;

    }

    /**
     * 从字符串开头抽取出形如7.30.4的版本号，没有则返回空串
     */
    @NonNull
    public static String extractVersion(String v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, 5832215)) {
            return (String) PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, 5832215);
        }
        Matcher matcher = VERSION_PATTERN.matcher(v);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "";
        }
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        if (PatchProxy.isSupport(new Object[]{input, output}, null, changeQuickRedirect, 16701863)) {
            PatchProxy.accessDispatch(new Object[]{input, output}, null, changeQuickRedirect, 16701863);
            return;
        }
        // Copies in 1024-byte chunks until read returns -1.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        // Both streams are closed here after a full copy, so callers must not use or close them
        // again.
        input.close();
        output.flush();
        output.close();
    }

    /**
     * 获取本地离线资源
     */
    public static List<RecceOfflineFile> getOfflineResources(Context context, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{context, bundleName}, null, changeQuickRedirect, 8530278)) {
            return (List<RecceOfflineFile>)PatchProxy
                    .accessDispatch(new Object[]{context, bundleName}, null, changeQuickRedirect, 8530278);
        }

        // The result lists downloaded files first, then asset files, then registry entries; a null
        // or empty source simply adds nothing. Callers that need version order must sort
        // afterwards.
        List<RecceOfflineFile> offlineFiles = new ArrayList<>();

        List<RecceOfflineFile2> downloadFiles = OfflineFileStore.safeGetLocalOfflineVersions(context, bundleName);
        if (downloadFiles != null && downloadFiles.size() > 0) {
            offlineFiles.addAll(downloadFiles);
        }

        List<AssetOfflineFile> assetFiles = AssetOfflineFile.listAssetFiles(context, bundleName);
        if (assetFiles != null && assetFiles.size() > 0) {
            offlineFiles.addAll(assetFiles);
        }

        List<RecceOfflineFileDiva> packageFiles = RecceOfflineFileRegistry.listAvailable(bundleName);
        if (packageFiles != null && packageFiles.size() > 0) {
            offlineFiles.addAll(packageFiles);
        }

        return offlineFiles;
    }

    public static String computeMd5(final InputStream stream) {

        if (PatchProxy.isSupport(new Object[]{stream}, null, changeQuickRedirect, 15664334)) {
            return (String) PatchProxy.accessDispatch(new Object[]{stream}, null, changeQuickRedirect, 15664334);
        }

        // Returns null for a null stream and for any failure while reading or hashing; on success
        // the stream is closed before bytesToHex formats the digest.
        if (stream == null) {
            return null;
        }

        byte[] buffer = new byte[1024];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            while ((len = stream.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }

            stream.close();

            return RecceOfflineFileUtil.bytesToHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static RecceOfflineInfo getRecceOfflineInfo(Context context, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{context, bundleName}, null, changeQuickRedirect, 6705063)) {
            return (RecceOfflineInfo) PatchProxy
                    .accessDispatch(new Object[]{context, bundleName}, null, changeQuickRedirect, 6705063);
        }

        // Returns null when the context or bundle name is missing, when info.json under the bundle
        // does not exist or is not a regular file, or when reading or parsing throws.
        if (context == null || TextUtils.isEmpty(bundleName)) {
            return null;
        }
        DioRequest request = new DioRequest(bundleName, "info.json");

        if (request.exists() && request.isFile()) {
            try {
                String infoJsonContent = new String(request.readBytes(), StandardCharsets.UTF_8);
                Log.d("RecceOfflineFileUtil", "getRecceOfflineInfo: infoJsonContent is " + infoJsonContent);

                RecceOfflineInfo recceOfflineInfo = HornConfigHelper.parseConfig(context, infoJsonContent,
                        new TypeToken<RecceOfflineInfo>() {
                        });

                return recceOfflineInfo;
            } catch (Exception e) {
                Log.d("RecceOfflineFileUtil", e.getMessage(), e);
                return null;
            }
        }

        return null;

    }

    /**
     * 判断当前版本号，是否在[min, max]之间
     *
     * @param min            版本的下界
     * @param max            版本的上界
     * @return true, false
     */
    public static boolean isVersionInRange(String currentVersion, String min, String max) {
        if (PatchProxy.isSupport(new Object[]{currentVersion, min, max}, null, changeQuickRedirect, 14553893)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{currentVersion, min, max}, null, changeQuickRedirect, 14553893);
        }

        // Bounds are inclusive, and an empty bound is open. "7.30" with min "7.29" and max "" is
        // in range; with max "7.29" it is not. An empty current version always counts as in range.
        if (TextUtils.isEmpty(currentVersion)) {
            return true;
        }

        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
            return true;
        }

        if (TextUtils.isEmpty(min)) {
            return compareVersion(currentVersion, max) <= 0;
        }

        if (TextUtils.isEmpty(max)) {
            return compareVersion(currentVersion, min) >= 0;
        }

        return compareVersion(currentVersion, min) >= 0 && compareVersion(currentVersion, max) <= 0;
    }

    public static Map<String, Object> getPluginMap(String property) {
        if (PatchProxy.isSupport(new Object[]{property}, null, changeQuickRedirect, 5890203)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{property}, null, changeQuickRedirect, 5890203);
        }
        Map<String, Object> pluginMap = new HashMap<>();
        // Only plugins with both a plugin name and a bundle name are mapped; when two share a key,
        // the one iterated later overwrites the earlier.
        List<ReccePlugin> reccePlugins = ServiceLoaderManager.loadServices(ReccePlugin.class, null);

        if (reccePlugins != null && reccePlugins.size() > 0) {
            for (ReccePlugin plugin : reccePlugins) {
                if (TextUtils.isEmpty(plugin.getPluginName()) || TextUtils.isEmpty(plugin.getBundleName())) {
                    continue;
                }
                if (TextUtils.isEmpty(property)) {
                    pluginMap.put(plugin.getPluginName(), plugin.getBundleName());
                } else {
                    // A non-empty property is used as a plain prefix: property "recce_" with
                    // plugin "pay" gives the key "recce_pay".
                    pluginMap.put(property + plugin.getPluginName(), plugin.getBundleName());
                }

            }
        }

        return pluginMap;
    }

    public static List<DDResource> sortDDResources(List<DDResource> list, String defaultVersion) {
        if (PatchProxy.isSupport(new Object[]{list, defaultVersion}, null, changeQuickRedirect, 14262062)) {
            return (List<DDResource>) PatchProxy.accessDispatch(new Object[]{list, defaultVersion}, null, changeQuickRedirect, 14262062);
        }

        // Null or empty input is returned as the same instance, not a fresh list.
        if (list == null || list.size() == 0) {
            return list;
        }

        // Sorting a copy leaves the caller's list unchanged.
        List<DDResource> tmpList = new ArrayList<>(list);

        // 将离线包降序排列
        Collections.sort(tmpList, DDResourceComparator.getInstance());

        // With no default version, the fully sorted copy is returned as is.
        if (TextUtils.isEmpty(defaultVersion)) {
            return tmpList;
        }

        Log.d("RecceOfflineFileUtil", "sortDDResources: defaultVersion is " + defaultVersion);

        List<DDResource> result = new ArrayList<>();

        // After this pass tmpList holds only the default-version entries, and all other entries
        // are in result.
        Iterator<DDResource> iterator = tmpList.iterator();

        // 只保留默认版本，其余版本移到result中
        while (iterator.hasNext()) {
            DDResource ddResource = iterator.next();
            // Null entries fall into the else branch and are removed without being kept, so they
            // are dropped whenever a default version is given.
            if (ddResource != null && TextUtils.equals(ddResource.getVersion(), defaultVersion)) {
                // do nothing
            } else {
                if (ddResource != null) {
                    result.add(ddResource);
                }
                iterator.remove();
            }
        }

        // DDResourceVersionComparator orders by compareDDResourceDesc, so the non-default entries
        // are appended highest version first.
        Collections.sort(result, DDResourceVersionComparator.getInstance());

        RecceOfflineFileUtil.addAllDDResources(tmpList, result.toArray(new DDResource[0]));

        return tmpList;
    }

    public static List<RecceOfflineFile> sortRecceOfflineFilesByBean(List<? extends RecceOfflineFile> list, RecceOfflineHornBusinessBean hornBusinessBean) {
        if (PatchProxy.isSupport(new Object[]{list, hornBusinessBean}, null, changeQuickRedirect, 3233615)) {
            return (List<RecceOfflineFile>) PatchProxy.accessDispatch(new Object[]{list, hornBusinessBean}, null, changeQuickRedirect, 3233615);
        }

        // A null bean means there is no default version, so the list is only sorted.
        String defaultVersion = hornBusinessBean != null ? hornBusinessBean.getDefaultVersion() : null;

        return sortRecceOfflineFiles(list, defaultVersion);
    }

    public static List<RecceOfflineFile> sortRecceOfflineFiles(List<? extends RecceOfflineFile> list, String defaultVersion) {
        if (PatchProxy.isSupport(new Object[]{list, defaultVersion}, null, changeQuickRedirect, 2988275)) {
            return (List<RecceOfflineFile>) PatchProxy.accessDispatch(new Object[]{list, defaultVersion}, null, changeQuickRedirect, 2988275);
        }

        // Unlike sortDDResources, null or empty input gives a new empty list.
        if (list == null || list.size() == 0) {
            return new ArrayList<>();
        }

        List<RecceOfflineFile> tmpList = new ArrayList<>(list);

        // 将离线包降序排列
        Collections.sort(tmpList, RecceOfflineDescComparator.getInstance());

        if (TextUtils.isEmpty(defaultVersion)) {
            return tmpList;
        }

        Log.d("RecceOfflineFileUtil", "sortRecceOfflineFiles: defaultVersion is " + defaultVersion);


        List<RecceOfflineFile> result = new ArrayList<>();

        Iterator<RecceOfflineFile> iterator = tmpList.iterator();

        // 只保留默认版本，其余版本移到result中
        while (iterator.hasNext()) {
            RecceOfflineFile ddResource = iterator.next();
            // Versions match by exact string here, so "1.0" and "1.0.0" count as different even
            // though compareVersion treats them as equal.
            if (ddResource != null && TextUtils.equals(ddResource.getVersion(), defaultVersion)) {
                // do nothing
            } else {
                if (ddResource != null) {
                    result.add(ddResource);
                }
                iterator.remove();
            }
        }

        // Worked example: versions 1.2, 1.0 and 1.1 with default 1.0 become [1.2, 1.1, 1.0] after
        // the first sort. tmpList then keeps [1.0] and result holds [1.2, 1.1], so the returned
        // list is [1.0, 1.2, 1.1]. compareRecceOfflineAsc compares the second version to the
        // first, so this sort also puts higher versions first.
        Collections.sort(result, RecceOfflineAscComparator.getInstance());

        RecceOfflineFileUtil.addAllRecceOfflineFiles(tmpList, result.toArray(new RecceOfflineFile[0]));

        return tmpList;

    }

    /**
     * Appends the elements in array order, after the entries already in the collection.
     */
    public static void addAllRecceOfflineFiles(Collection<RecceOfflineFile> collection, RecceOfflineFile... elements) {
        if (PatchProxy.isSupport(new Object[]{collection, elements}, null, changeQuickRedirect, 8947688)) {
            PatchProxy.accessDispatch(new Object[]{collection, elements}, null, changeQuickRedirect, 8947688);
            return;
        }
        Collections.addAll(collection, elements);
    }

    public static void addAllDDResources(Collection<DDResource> collection, DDResource... elements) {
        if (PatchProxy.isSupport(new Object[]{collection, elements}, null, changeQuickRedirect, 9176325)) {
            PatchProxy.accessDispatch(new Object[]{collection, elements}, null, changeQuickRedirect, 9176325);
            return;
        }
        Collections.addAll(collection, elements);
    }

    public static int compareDDResourceAsc(DDResource ob1, DDResource ob2) {
        if (PatchProxy.isSupport(new Object[]{ob1, ob2}, null, changeQuickRedirect, 8883487)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ob1, ob2}, null, changeQuickRedirect, 8883487);
        }
        // Each of these four comparisons passes ob2's version first, so the result is positive
        // when ob1 is lower. Used with Collections.sort, they all place higher versions earlier:
        // ob1 "1.0" and ob2 "2.0" give 1, so "2.0" sorts ahead.
        return RecceOfflineFileUtil.compareVersion(ob2.getVersion(), ob1.getVersion());
    }

    public static int compareDDResourceDesc(DDResource ob1, DDResource ob2) {
        if (PatchProxy.isSupport(new Object[]{ob1, ob2}, null, changeQuickRedirect, 6607453)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ob1, ob2}, null, changeQuickRedirect, 6607453);
        }
        return RecceOfflineFileUtil.compareVersion(ob2.getVersion(), ob1.getVersion());
    }

    public static int compareRecceOfflineDesc(RecceOfflineFile ob1, RecceOfflineFile ob2) {
        if (PatchProxy.isSupport(new Object[]{ob1, ob2}, null, changeQuickRedirect, 5112071)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ob1, ob2}, null, changeQuickRedirect, 5112071);
        }
        return RecceOfflineFileUtil.compareVersion(ob2.getVersion(), ob1.getVersion());
    }

    public static int compareRecceOfflineAsc(RecceOfflineFile ob1, RecceOfflineFile ob2) {
        if (PatchProxy.isSupport(new Object[]{ob1, ob2}, null, changeQuickRedirect, 7693266)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ob1, ob2}, null, changeQuickRedirect, 7693266);
        }
        return RecceOfflineFileUtil.compareVersion(ob2.getVersion(), ob1.getVersion());
    }
}
