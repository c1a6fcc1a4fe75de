/*
 * Declares the settings that control the standard MRN container and answers questions about them
 * from other code. The constructor registers each key with ConfigManager2, along with its value
 * type, default value and description. All keys go under the group
 * "mrn_standard_container_android". The getters then read the current value back through
 * ConfigManager2.INSTANCE.getValue and cast it to the registered type. Because the public static
 * instance is created when the class is initialized, every key is registered before any getter on
 * that instance can run.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class StandardContainerConfig {
    /**
     * Created eagerly, so the first use of the class runs the constructor and registers every key
     * below.
     */
    public static StandardContainerConfig instance = new StandardContainerConfig();

    /**
     * Each registration pairs a key with the type that the matching getter casts to, so a key's
     * type and default must change together with its getter's cast.
     */
    public StandardContainerConfig() {
        registerConfig(
                "enableStandardContainer",
                boolean.class,
                false,
                "标准容器切换总开关");

        registerConfig(
                "standardContainerAllPagesOpen",
                boolean.class,
                false,
                "是否拦截uri对应的所有容器页面均默认切换标准容器，忽略pageList判断");

        // A TypeToken is needed because a class literal cannot carry the List<String> type
        // argument; the default is an empty list, not null.
        registerConfig(
                "standardContainerUriList",
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(),
                "需要拦截的页面uri列表");

        registerConfig(
                "standardContainerPageList",
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(),
                "当前开启标准容器的页面列表,配置格式为${bundleName}#${componentName}");

        registerConfig(
                "MRNStandardContainer.defaultStandardPageList",
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(),
                "当前默认进入标准容器的页面列表,配置格式为${bundleName}#${componentName}"
        );

        registerConfig(
                "enableCustomErrorView",
                boolean.class,
                true,
                "是否允许App自定义errorView");

        registerConfig(
                "enableCustomScreenOrientation",
                boolean.class,
                true,
                "允许设置屏幕方向");

        registerConfig(
                "enableCustomBgColor",
                boolean.class,
                false,
                "允许自定义设置容器背景色");

        registerConfig(
                "enableAdaptLoadingColor",
                boolean.class,
                false,
                "允许自适应loading背景色");

        registerConfig(
                "enableCheckLoginWhenJumpToMRNSTContainer",
                boolean.class,
                true,
                "是否允许跳转到MRN标准容器页面前进行登录检测");

        registerConfig(
                "enableKeyParameterFaultTolerance",
                boolean.class,
                true,
                "是否允许对跳链关键参数进行纠错处理");

        // Registered as int with default 3; getKeyParameterFaultToleranceDistance casts the stored
        // value back to int.
        registerConfig(
                "keyParameterFaultToleranceDistance",
                int.class,
                3,
                "参数纠错算法的Distance值");

        registerConfig(
                "keyParameterFaultToleranceBizWhiteList",
                new TypeToken<List<String>>(){}.getType(),
                Collections.emptyList(),
                "参数纠错能力生效biz列表");

        registerConfig(
                "enableRetryWhenStandardContainerNotCompatible",
                boolean.class,
                false,
                "进入标准容器后，bundle为非标回滚至非标容器开关"
        );

        registerConfig(
                "useFlexBoxPageList",
                new TypeToken<List<String>>(){}.getType(),
                null,
                "标准壳中允许使用MTFlexBox骨架屏页面白名单");

        // The default is null rather than an empty list, so readers of this key must check for
        // null; isContainerEventCheckPage does.
        registerConfig(
                "containerEventCheckPageList",
                new TypeToken<List<String>>(){}.getType(),
                null,
                "标准壳中允许开启生命周期校正页面白名单");

    }

    /**
     * Builds a fresh options object from the factory on every call, and registerConfig calls it
     * once per key, so the optimize-horn flag is read as each key is registered; when it is on,
     * enabled is cleared, otherwise the factory default stands.
     */
    public final ConfigOptions getStandardConfig() {
        ConfigOptions options = ConfigOptionsFactory.defaultOptions();
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            options.enabled = false;
        }
        return options;
    }

    /**
     * The argument is matched exactly against the whole list entry; a null list or an empty name
     * gives false.
     */
    public boolean isDefaultStandardPage(String bundleName) {
        List<String> pageList = (List<String>) ConfigManager2.INSTANCE.getValue("MRNStandardContainer.defaultStandardPageList");
        if (pageList == null) {
            return false;
        }
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }
        return pageList.contains(bundleName);
    }

    /**
     * The lookup key is "module#component", or the module name alone when componentName is empty;
     * an empty moduleName returns false before the list is read.
     */
    public boolean isContainerEventCheckPage(String moduleName, String componentName) {
        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }

        // moduleName#componentName
        if (!TextUtils.isEmpty(componentName)) {
            // For example, module "a" and component "b" give "a#b", while a null component leaves
            // "a".
            moduleName = String.format("%s#%s", moduleName, componentName);
        }

        List<String> pageList = (List<String>) ConfigManager2.INSTANCE.getValue("containerEventCheckPageList");

        if (pageList != null) {
            // A null or empty list yields false without searching.
            if (pageList.size() > 0) {
                return pageList.contains(moduleName);
            }
        }
        return false;
    }

    public boolean getEnableStandardContainer() {
        // The unboxing assumes the stored value is a Boolean, as registered with default false.
        return (Boolean) ConfigManager2.INSTANCE.getValue("enableStandardContainer");
    }

    /**
     * 需要拦截的页面uri列表
     *
     * @param pageUri 需要拦截的页面uri
     */
    public boolean isStandardContainerUri(String pageUri) {
        // A null list, or a null or empty uri, gives false; otherwise the uri must match an entry
        // exactly.
        List<String> pages = (List<String>) ConfigManager2.INSTANCE.getValue("standardContainerUriList");
        if (pages != null) {
            if (TextUtils.isEmpty(pageUri)) {
                return false;
            }
            if (pages.contains(pageUri)) {
                return true;
            }
        }
        return false;
    }

    public boolean getStandardContainerAllPagesOpen() {
        return (Boolean) ConfigManager2.INSTANCE.getValue("standardContainerAllPagesOpen");
    }

    /**
     * 当前开启标准容器的页面列表
     * 格式： ${bundleName}#${componentName}
     */
    public boolean isStandardContainerPage(String pageName) {
        // Entries use the "bundle#component" form, so the caller must pass the joined name;
        // nothing is joined here.
        List<String> pages = (List<String>) ConfigManager2.INSTANCE.getValue("standardContainerPageList");
        if (pages != null) {
            if (TextUtils.isEmpty(pageName)) {
                return false;
            }
            if (pages.contains(pageName)) {
                return true;
            }
        }
        return false;
    }

    public boolean getEnableCheckLoginWhenJumpToMRNSTContainer() {
        return (Boolean) ConfigManager2.INSTANCE.getValue("enableCheckLoginWhenJumpToMRNSTContainer");
    }

    public boolean getEnableCustomErrorView() {
        return (Boolean) ConfigManager2.INSTANCE.getValue("enableCustomErrorView");
    }

    public boolean getEnableCustomScreenOrientation() {
        return (Boolean) ConfigManager2.INSTANCE.getValue("enableCustomScreenOrientation");
    }

    /**
     * 支持自定义设置容器背景色
     */
    public boolean getEnableCustomBgColor() {
        return (boolean) ConfigManager2.INSTANCE.getValue("enableCustomBgColor");
    }

    /**
     * 自适应loading背景色
     */
    public boolean getEnableAdaptLoadingColor() {
        return (boolean) ConfigManager2.INSTANCE.getValue("enableAdaptLoadingColor");
    }

    /**
     * 是否允许对跳链关键参数进行纠错处理
     */
    public boolean getEnableKeyParameterFaultTolerance() {
        return (boolean) ConfigManager2.INSTANCE.getValue("enableKeyParameterFaultTolerance");
    }

    /**
     * 参数纠错算法的Distance值
     */
    public int getKeyParameterFaultToleranceDistance() {
        return (int) ConfigManager2.INSTANCE.getValue("keyParameterFaultToleranceDistance");
    }

    /**
     * 参数纠错能力生效biz列表
     */
    public boolean isKeyParameterFaultToleranceBiz(String biz) {
        // A null or empty whitelist disables the feature for every biz; otherwise biz must match
        // an entry exactly.
        List<String> bizList = (List<String>) ConfigManager2.INSTANCE.getValue("keyParameterFaultToleranceBizWhiteList");
        if (bizList == null || bizList.isEmpty()) {
            return false;
        }

        return bizList.contains(biz);
    }

    public boolean getEnableRetryWhenStandardContainerNotCompatible() {
        return (boolean) ConfigManager2.INSTANCE.getValue("enableRetryWhenStandardContainerNotCompatible");
    }

    public final void registerConfig(String key, Type type, Object defaultValue, String description) {
        // Every key of this class shares the group name and gets its own options object from
        // getStandardConfig.
        ConfigManager2.fetchConfig(key, type, defaultValue, "mrn_standard_container_android", description, getStandardConfig());
    }
}
