/*
 * Holds pre-decode switches and two page-source lists that are read from the
 * "MTLive_KSPlayer_Config" JSON config. onRegister hands parseConfig to QosManager as a listener
 * that receives an enabled flag and the config text. Until a call arrives, all three flags stay
 * false and both lists stay empty. getKey returns the class's fully qualified name as its key.
 */
package com.sankuai.meituan.mtlive.core.horn.item.predecoder;

import com.sankuai.meituan.mtlive.core.horn.HornItem;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;
import com.sankuai.meituan.mtliveqos.QosManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreDecodeConfig implements HornItem {
    public boolean preCreateEnabled;
    public boolean softDecodeEnabled;
    public boolean softDecodePreCreateDisabled;


    public List<String> cardPageSources;
    public List<String> mrnPageSources;

    public PreDecodeConfig() {
        preCreateEnabled = false;
        softDecodeEnabled = false;
        softDecodePreCreateDisabled = false;
        cardPageSources = new ArrayList<>();
        mrnPageSources = new ArrayList<>();
    }
    /**
     * Does nothing when the config is disabled or its text is null, so earlier values stay in
     * place. Missing boolean keys fall back to false. Any parse failure is passed to
     * ExceptionUtils.throwException.
     */
    private void parseConfig(boolean enabled, String configStr) {
        if (enabled && configStr != null) {
            try {
                JSONObject configJson = new JSONObject(configStr);
                preCreateEnabled = configJson.optBoolean("enableDcodePreCreate", false);
                softDecodeEnabled = configJson.optBoolean("enableSoftDecode", false);
                softDecodePreCreateDisabled = configJson.optBoolean("disableSoftDecodePreCreate", false);
                // An absent array leaves cardPageSources untouched; an array such as ["a","b"]
                // appends "a" and then "b", keeping their order.
                JSONArray jSONArray = configJson.optJSONArray("MTLive_PreDecode_List_For_Card_PageSource");
                if (jSONArray != null) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        String pageSource = jSONArray.getString(i);
                        if (pageSource != null) {
                            cardPageSources.add(pageSource);
                        }
                    }
                }
                JSONArray mrnJSONArray  = configJson.optJSONArray("MTLive_PreDecode_List_For_Mrn_PageSource");
                if (mrnJSONArray != null) {
                    for (int i = 0; i < mrnJSONArray.length(); i++) {
                        String pageSource = mrnJSONArray.getString(i);
                        if (pageSource != null) {
                            mrnPageSources.add(pageSource);
                        }
                    }
                }
            } catch (Throwable e) {
                ExceptionUtils.throwException(e);
            }

        }
    }
    @Override
    public void onRegister() {

        // The method reference fits the listener's (boolean enabled, String config) shape, so each
        // delivery goes straight into parseConfig.
        QosManager.registerListener("MTLive_KSPlayer_Config", this::parseConfig);
    }

    @Override
    public String getKey() {
        return PreDecodeConfig.class.getName();
    }
}
