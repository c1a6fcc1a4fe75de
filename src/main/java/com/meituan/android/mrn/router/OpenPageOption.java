/*
 * Carries the settings for opening one page: the intent target parts (action, category, class,
 * package, type), result handling, animation and display flags, and extra parameters. The Gson
 * annotations read extraParams from the JSON key extraArgs through MapTypeAdapter, while the other
 * fields use their own names as keys. The constructor fills the non-zero defaults, and toString
 * prints every field for logging.
 */
package com.meituan.android.mrn.router;

import android.support.annotation.Keep;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.mrn.utils.collection.MapTypeAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@Keep
public class OpenPageOption {

    public static final int DEFAULT_REQUEST_CODE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String action;
    public String category;
    public String className;
    public String packageName;
    public String type;
    public int requestCode;
    public boolean isPresent;
    public boolean isForResult;
    public boolean limitToPackage;
    public boolean checkEncode;
    public String enterAnim;
    public String exitAnim;
    public boolean overridePendingTransition;
    public boolean isTransparent;
    public boolean hideLoading;

    @SerializedName("extraArgs")
    @JsonAdapter(MapTypeAdapter.class)
    public Map<String, Object> extraParams;

    public OpenPageOption() {
        // When PatchProxy reports that changeQuickRedirect handles this method id, the call is
        // dispatched there and none of these defaults are set, which leaves requestCode at 0 and
        // every flag false.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16448404)) {
            requestCode = DEFAULT_REQUEST_CODE;
            isPresent = false;
            isForResult = true;
            limitToPackage = true;
            checkEncode = true;
            overridePendingTransition = false;
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16448404);
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13607256)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13607256);
        }
        // extraParams prints after limitToPackage rather than in declaration order, and a null
        // string prints as 'null' inside quotes.
        return "OpenPageOption{" +
                "action='" + action + '\'' +
                ", category='" + category + '\'' +
                ", className='" + className + '\'' +
                ", packageName='" + packageName + '\'' +
                ", type='" + type + '\'' +
                ", requestCode=" + requestCode +
                ", isPresent=" + isPresent +
                ", isForResult=" + isForResult +
                ", limitToPackage=" + limitToPackage +
                ", extraParams=" + extraParams +
                ", checkEncode=" + checkEncode +
                ", overridePendingTransition=" + overridePendingTransition +
                ", enterAnim='" + enterAnim + '\'' +
                ", exitAnim='" + exitAnim + '\'' +
                ", isTransparent=" + isTransparent +
                ", hideLoading=" + hideLoading +
                '}';
    }
}
