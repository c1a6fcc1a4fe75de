/*
 * Decides from rollback config switches whether a named preload scene may trigger preloading. The
 * scene check switch is read first, so when it is off every scene, even null, is allowed.
 */
package com.meituan.msc.modules.update.pkg;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;

public class PreloadSceneChecker {
    static {
        PaladinFacade.recordId(5132458732562663516L);
    }

    /**
     * 判断指定场景是否启动预加载
     */
    public static boolean shouldPreload(String preloadScene) {
        // 开关关闭时不限制预加载场景
        if (!MSCHornRollbackConfig.isPreloadSceneCheckEnabled()) {
            return true;
        }

        // launch、deepBizPreload 场景一定会预加载
        if (TextUtils.equals(preloadScene, "launch")
                || TextUtils.equals(preloadScene, "deepBizPreload")) {
            return true;
        }
        // bizPreLoad 场景受开关控制
        if (MSCHornRollbackConfig.isBizPreloadEnabled()
                && TextUtils.equals(preloadScene, "bizPreLoad")) {
            return true;
        }
        // Any other scene, including null, and bizPreLoad while its switch is off, is refused when
        // the scene check is enabled.
        return false;
    }
}
