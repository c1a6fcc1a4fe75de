/*
 * Sends each message to LogUtils2.i with the fixed UgcCreatorAbility tag, so all ability logs
 * share it.
 */
package com.sankuai.waimai.ugc.creator.utils;

import com.sankuai.waimai.foundation.utils.log.LogUtils2;

/**
 * Log lines of the creator abilities, under one tag.
 */
public class AbilityLogger {
    public static void log(String message) {
        LogUtils2.i("UgcCreatorAbility", message);
    }
}
