/*
 * Copies package and renderer details from an AppRuntime into its launch-info record, and copies
 * package-read timings and sizes into a map the caller supplies. The methods are static and share
 * no state; each one reads only the runtime and the arguments it is given. The launch-info methods
 * do nothing when the runtime, its launch info or the needed input is missing.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.Map;

public class EngineReporter2 {

    // 引擎加载包版本
    public static void reportBasePkgVersion(AppRuntime appRuntime, PackageInfoWrapper basePackageInfo) {
        if (appRuntime != null && basePackageInfo != null && appRuntime.msiLaunchInfo != null) {
            // The version comes from the wrapper, so the caller must pass the base package as it
            // was loaded.
            appRuntime.msiLaunchInfo.putInfo("basePkgVersion", basePackageInfo.getVersion());
        }
    }

    // 业务包环境与 buildId
    public static void reportBizPkgInfo(AppRuntime appRuntime, PackageInfo2 bizPackageInfo) {
        if (appRuntime != null && bizPackageInfo != null && appRuntime.msiLaunchInfo != null) {
            // Any package not flagged as develop is recorded as "release".
            appRuntime.msiLaunchInfo.putInfo("bizPkgEnv", bizPackageInfo.isDevelop() ? "develop" : "release");
            appRuntime.msiLaunchInfo.putInfo("buildId", bizPackageInfo.getBuildId());
        }
    }

    /**
     * 上报渲染层类型
     */
    public static void reportRendererType(AppRuntime appRuntime) {
        if (appRuntime == null || appRuntime.msiLaunchInfo == null) {
            return;
        }
        Page page = appRuntime.getPage();
        // Before a page exists no renderer type is recorded, so calling this again after a page is
        // created fills it in.
        if (page == null) {
            return;
        }
        appRuntime.msiLaunchInfo.putInfo("rendererType", page.getRendererType().toString());
    }

    /**
     * 性能信息：将读取包文件的耗时、大小等写入 timings
     */
    public static void putPerformanceInfo(AppRuntime appRuntime, Map<String, Object> timings) {
        // Only appRuntime is checked, so timings must be non-null or the first put throws.
        if (appRuntime == null) {
            return;
        }

        // 加载基础JS包信息
        timings.put("readBasePkgServiceFileDuration",
                appRuntime.getPerformanceInfo().getBasePkgServiceFileDuration());

        // 加载JS包信息
        timings.put("readMainBizPkgServiceFileDuration",
                appRuntime.getPerformanceInfo().getMainBizPkgServiceFileDuration());

        // 加载JS包信息
        timings.put("readSubBizPkgServiceFileDuration",
                appRuntime.getPerformanceInfo().getSubBizPkgServiceFileDuration());
        // 基础包大小
        timings.put("readBasePkgServiceFileSize",
                appRuntime.getPerformanceInfo().getBasePkgServiceFileSize());
        // 业务包大小
        timings.put("readMainBizPkgServiceFileSize",
                appRuntime.getPerformanceInfo().getMainBizPkgServiceFileSize());
        // 子包大小
        timings.put("readSubBizPkgServiceFileSize",
                appRuntime.getPerformanceInfo().getSubBizPkgServiceFileSize());
        // 加载子包名称
        timings.put("serviceInjectSubBizPkgName",
                appRuntime.getPerformanceInfo().getServiceInjectSubBizPkgName());
        // 预请求响应数据大小
        timings.put("prefetchResponseSize",
                appRuntime.getPerformanceInfo().getPrefetchResponseSize());

    }

}
