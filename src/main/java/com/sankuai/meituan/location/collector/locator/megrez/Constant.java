/*
 * Shared constants: integer codes 1 to 5 for phone posture, and string keys naming step count,
 * magnetometer accuracy and vector, screen state, time and phone pose, matching the fields of
 * CollectInertialInfo by meaning.
 */
package com.sankuai.meituan.location.collector.locator.megrez;

import com.meituan.android.paladin.PaladinFacade;

public class Constant {

    public static final int POSTURE_NORMAL = 1;

    public static final int POSTURE_LAY_FLAT_UP = 2;

    public static final int POSTURE_LAY_FLAT_DOWN = 3;

    public static final int POSTURE_LAY_BODY_SIDE = 4;

    public static final int POSTURE_OTHER = 5;

    // megrez location info
    public static final String LOC_KEY_STEP_COUNT = "step_count";
    public static final String LOC_KEY_MAGACCURACY = "magAccuracy";
    public static final String LOC_KEY_MAGVECTOR = "magVector";
    public static final String LOC_KEY_ISSCREENON = "isScreenOn";
    public static final String LOC_KEY_TIME = "time";
    public static final String LOC_KEY_PHONEPOSE = "phonePose";

    static {
        PaladinFacade.recordId(-8121912562999175977L);
    }
}
