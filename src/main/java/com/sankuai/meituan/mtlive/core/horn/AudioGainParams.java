/*
 * Plain Gson-mapped holder for eight audio gain values, read from the audioGainParams object and
 * turned back into strings by AemonPlayController.getAudioGainParamsJson. The first two are long
 * and the rest double, so a fractional value for either long key makes Gson throw during parsing.
 * Absent keys read as 0.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AudioGainParams {

    @SerializedName("targetLevelDbfs")
    public long targetLevelDbfs;

    @SerializedName("maxCompressorIncreaseGaindB")
    public long maxCompressorIncreaseGaindB;

    @SerializedName("powerSmoothFactor")
    public double powerSmoothFactor;

    @SerializedName("attackFactor")
    public double attackFactor;

    @SerializedName("releaseFactor")
    public double releaseFactor;

    @SerializedName("downSlope")
    public double downSlope;

    @SerializedName("upSlope")
    public double upSlope;

    @SerializedName("largeLevel")
    public double largeLevel;

    public double getAttackFactor() {
        return attackFactor;
    }

    public double getDownSlope() {
        return downSlope;
    }

    public double getLargeLevel() {
        return largeLevel;
    }

    public long getMaxCompressorIncreaseGaindB() {
        return maxCompressorIncreaseGaindB;
    }

    public double getPowerSmoothFactor() {
        return powerSmoothFactor;
    }

    public double getReleaseFactor() {
        return releaseFactor;
    }

    public long getTargetLevelDbfs() {
        return targetLevelDbfs;
    }

    public double getUpSlope() {
        return upSlope;
    }
}
