/*
 * A serializable description of one selectable effect or filter, holding its slider range, icons,
 * bundle name and cached local resource path, and turning those fields into ElsaEffectInfo
 * requests for the renderer. generateEffectParam builds a property-adjustment request from
 * shaderId, paramName and a value the caller supplies. generateEffectRes builds a resource-switch
 * request from shaderId and localResourcePath. That path must be set by the ten-argument
 * constructor or updateLocalResource before the call, or the request carries whatever the field
 * holds then.
 */
package com.meituan.elsa.effect.resource;

import android.support.annotation.Keep;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.constants.EffectType;

import java.io.Serializable;

/**
 * description:
 * edfu与effect的中介类对象
 */

@Keep
public class EffectItem implements Serializable {
    public static final String TAG = EffectItem.class.getSimpleName();

    public String filterId;
    public String name;
    public String paramName;
    /**
     * The default value and the 0 to 1 range come from these initializers when the one-argument
     * constructor is used.
     */
    public float defaultValue = 0.0f;
    public float minValue = 0.0f;
    public float maxValue = 1.0f;
    public String ddBundleName = "";
    public String image = ""; //未选中图片
    public String selectedImage = ""; //选中时图片
    public String localResourcePath;
    /**
     * This is an integer code with no int setter; setEffectType derives it from a type name
     * through EffectType.getType.
     */
    public int effectType;
    public int workMode = 0;

    /**
     * The generate methods build new local objects with these same names and return them without
     * assigning either field.
     */
    public ElsaEffectInfo effectFilterParam;
    public ElsaEffectInfo effectResource;

    /**
     * Feeds shaderId into both generated requests, and stays null until setShaderId is called.
     */
    public String shaderId;

    /**
     * The ten-argument constructor stores all ten values, including localResourcePath.
     */
    public EffectItem(String filterId, String name, String paramName, float defaultValue, float minValue, float maxValue, String ddBundleName, String image, String selectedImage, String localResourcePath) {
        this.filterId = filterId;
        this.name = name;
        this.paramName = paramName;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.ddBundleName = ddBundleName;
        this.image = image;
        this.selectedImage = selectedImage;
        this.localResourcePath = localResourcePath;
    }

    /**
     * All other fields keep their initializers: empty bundle name and image strings, a 0 to 1
     * range, workMode 0, and null for the remaining strings.
     */
    public EffectItem(String filterId) {
        this.filterId = filterId;
    }

    /**
     * 生成滤镜属性调节参数
     */
    public ElsaEffectInfo generateEffectParam(float effectFilterParamValue) {
        // Each call returns a fresh object, and the value is not checked against minValue or
        // maxValue; for example, 0.5 gives paramValue 0.5 under the current shaderId and
        // paramName.
        ElsaEffectInfo effectFilterParam = new ElsaEffectInfo();
        effectFilterParam.shaderId = getShaderId();
        effectFilterParam.paramName = getParamName();
        effectFilterParam.paramValue = effectFilterParamValue;

        return effectFilterParam;
    }

    /**
     * 生成特效、滤镜切换时参数
     */
    public ElsaEffectInfo generateEffectRes() {
        ElsaEffectInfo effectResource = new ElsaEffectInfo();
        effectResource.resourcePath = localResourcePath;
        effectResource.shaderId = getShaderId();

        LogFacade.logDebug("ElsaLog_", TAG, "effectResource.effectId " + effectResource.shaderId +" localResourcePath " + localResourcePath);
        return effectResource;
    }

    /**
     * 缓存本地资源路径
     */
    public void updateLocalResource(String localResourcePath) {
        LogFacade.logDebug("ElsaLog_", TAG, "local resource " + localResourcePath);
        // Overwrites any earlier path, so the next generateEffectRes points at this resource.
        this.localResourcePath = localResourcePath;
    }

    public String getDdBundleName() {
        return ddBundleName;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public int getEffectType() {
        return effectType;
    }

    public String getFilterId() {
        return filterId;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public String getName() {
        return name;
    }

    public String getParamName() {
        return paramName;
    }

    public String getShaderId() {
        return shaderId;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setDdBundleName(String ddBundleName) {
        this.ddBundleName = ddBundleName;
    }

    public void setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * EffectResourceManager passes the primary ability name here, so every item from one
     * secondary-ability result gets the same type code.
     */
    public void setEffectType(String effectType) {
        this.effectType = EffectType.getType(effectType);
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setShaderId(String shaderId) {
        this.shaderId = shaderId;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }
}
