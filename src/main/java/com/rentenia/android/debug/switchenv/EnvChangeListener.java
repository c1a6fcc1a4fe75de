package com.rentenia.android.debug.switchenv;

import com.rentenia.android.debug.switchenv.model.KLEnvInfo;

/**
 * Callback fired synchronously by KLEnvManager.setEnvInfo on the thread that set the new
 * environment.
 */
public interface EnvChangeListener {
    /**
     * envInfo changed.
     * @param envInfo  new envInfo
     */
    void onEnvInfoChanged(KLEnvInfo envInfo);
}
