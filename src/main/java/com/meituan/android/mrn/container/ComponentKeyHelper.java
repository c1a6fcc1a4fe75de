/*
 * Decides whether a bundle and component pair should open in the standard container, and builds
 * the string keys for an MRN page from its Uri. Both check methods follow the same order of
 * StandardContainerConfig lookups: the global switch turned off gives false, the all-pages flag
 * gives true, and otherwise a "bundle#component" key is looked up in the default page list and
 * then in the standard page list. isComponentEnabledForBundle also reads the loaded bundle's
 * isStandard flag from MRNBundleManager before it accepts a match from either list.
 */
package com.meituan.android.mrn.container;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mrn.config.horn.StandardContainerConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;

import java.util.Locale;

public final class ComponentKeyHelper {

  public static boolean isComponentEnabled(String bundleName, String componentName) {
    if (!StandardContainerConfig.instance.getEnableStandardContainer()) {
      return false;
    }

    // 是否全量打开标准容器
    if (StandardContainerConfig.instance.getStandardContainerAllPagesOpen()) {
      return true;
    }

    // For bundle "rn_a_b" and component "Main" the key is "rn_a_b#Main"; a null name is formatted
    // as the text "null".
    String containerKey = String.format(Locale.ENGLISH, "%s#%s", bundleName, componentName);
    if (StandardContainerConfig.instance.isDefaultStandardPage(containerKey)) {
      return true;
    }

    if (StandardContainerConfig.instance.isStandardContainerPage(containerKey)) {
      return true;
    }

    return false;
  }

  public static boolean isComponentEnabledForBundle(String bundleName, String componentName) {
    if (!StandardContainerConfig.instance.getEnableStandardContainer()) {
      return false;
    }

    // 是否全量打开标准容器
    if (StandardContainerConfig.instance.getStandardContainerAllPagesOpen()) {
      return true;
    }

    String containerKey = String.format(Locale.ENGLISH, "%s#%s", bundleName, componentName);
    MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bundleName);
    // A page on the default list passes when its bundle is not loaded (null) or is marked
    // standard.
    if (StandardContainerConfig.instance.isDefaultStandardPage(containerKey) && isStandardBundleOrNull(bundle)) {
      return true;
    }

    // A page on the explicit list passes only if its bundle is loaded and marked standard.
    if (StandardContainerConfig.instance.isStandardContainerPage(containerKey) && isStandardBundle(bundle)) {
      return true;
    }

    return false;
  }

  public static String buildComponentKey(Uri uri) {
    String component = uri.getQueryParameter("mrn_component");
    String bundle = buildBundleKey(uri);

    // For "?mrn_biz=a&mrn_entry=b&mrn_component=Main" this gives "rn_a_b#Main"; if any of the
    // three parameters is missing or empty, it returns "".
    if (TextUtils.isEmpty(bundle) || TextUtils.isEmpty(component)) {
      return "";
    }
    return bundle + "#" + component;
  }

  public static String getComponentName(Uri uri) {
    // A null uri gives "", but a uri without the parameter gives null, because getQueryParameter
    // returns null when the parameter is absent.
    return uri != null ? uri.getQueryParameter("mrn_component") : "";
  }

  public static String buildBundleKey(Uri uri) {
    String mrnBiz = uri.getQueryParameter("mrn_biz");
    String mrnEntry = uri.getQueryParameter("mrn_entry");
    if (TextUtils.isEmpty(mrnBiz) || TextUtils.isEmpty(mrnEntry)) {
      return "";
    }
    return String.format(Locale.ENGLISH, "%s_%s_%s", "rn", mrnBiz, mrnEntry);
  }

  public static boolean isStandardBundleOrNull(MRNBundle bundle) {
    return bundle == null || bundle.isStandard;
  }

  public static boolean isStandardBundle(MRNBundle bundle) {
    // Equal to bundle != null && bundle.isStandard, so unlike isStandardBundleOrNull a null bundle
    // yields false.
    return bundle == null || !bundle.isStandard ? false : true;
  }
}
