/*
 * Reads index-reporting switches and a bundle white list from the config data fetched under the
 * key mrn_index_report_config_android, through one eagerly created shared instance. Each public
 * query first lets PatchProxy take over the call when it reports support. Otherwise it reads a
 * field from getData(). If that read throws, it answers from the matching field of
 * MRNIndexReportConfigData.DEFAULT, so callers always get a boolean.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.meituan.android.mrn.config.horn.model.MRNIndexReportConfigData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MRNIndexReportConfig extends BaseHornConfig<MRNIndexReportConfigData> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads; getInstance hands out this same object, so no lazy creation or
     * locking is needed.
     */
    public static final MRNIndexReportConfig instance = new MRNIndexReportConfig();

    public boolean isInitialPropsBundleWhiteListed(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, its boxed Boolean result is returned
        // and the lookup below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11473369)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11473369)).booleanValue();
        } else if (TextUtils.isEmpty(bundleName)) {
            return false;
        } else {
            try {
                List<String> reportInitialPropsBundleWhiteList = ((MRNIndexReportConfigData) getData()).reportInitialPropsBundleWhiteList;
                // Data that omits the list still answers from the default list, so for example a
                // bundle present only in DEFAULT's list still passes.
                if (reportInitialPropsBundleWhiteList == null) {
                    reportInitialPropsBundleWhiteList = MRNIndexReportConfigData.DEFAULT.reportInitialPropsBundleWhiteList;
                }
                return reportInitialPropsBundleWhiteList.contains(bundleName);
            } catch (Exception e) {
                // Any exception while reading the data also answers from the default list, never
                // from a partial result.
                return MRNIndexReportConfigData.DEFAULT.reportInitialPropsBundleWhiteList.contains(bundleName);
            }
        }
    }

    public boolean isMrnLXReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9481517)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9481517)).booleanValue();
        }
        try {
            // An exception from getData() or from reading the field falls back to the DEFAULT flag
            // instead of propagating.
            return getData().mrnLXReportEnable;
        } catch (Exception e) {
            return MRNIndexReportConfigData.DEFAULT.mrnLXReportEnable;
        }
    }

    public boolean isBundleLoadTimeReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11973229)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11973229)).booleanValue();
        }
        try {
            // Same fallback rule as the other switches: a read failure yields DEFAULT's bundle
            // load time flag.
            return getData().mrnReportBundleLoadTimeEnable;
        } catch (Exception e) {
            return MRNIndexReportConfigData.DEFAULT.mrnReportBundleLoadTimeEnable;
        }
    }

    public boolean isPageStartTimeReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2664425)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2664425)).booleanValue();
        }
        try {
            // A read failure yields DEFAULT's page start time flag.
            return getData().mrnReportPageStartTimeEnable;
        } catch (Exception e) {
            return MRNIndexReportConfigData.DEFAULT.mrnReportPageStartTimeEnable;
        }
    }
    public void reset() {

    }
    public MRNIndexReportConfig() {
        // Java requires super to run first, so the base class already has the key and data class
        // before the patch hook is checked.
        super("mrn_index_report_config_android", MRNIndexReportConfigData.class);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 86161)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 86161);
        }
    }

    public static MRNIndexReportConfig getInstance() {
        return instance;
    }
}
