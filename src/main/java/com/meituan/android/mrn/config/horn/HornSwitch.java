/*
 * Registers a list of enabled switch names with ConfigManager2. A switch then counts as on when
 * its exact name is in that list.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.util.Collections;
import java.util.List;

/**
 * Named feature switches under the "mrn_switch_android" group: a switch is on when its name is in
 * the "enabledSwitches" list. All are off by default.
 */
public class HornSwitch {
    public static final HornSwitch INSTANCE = new HornSwitch();

    public HornSwitch() {
        // The TypeToken keeps the list's element type, which plain generics erase, so the value
        // can be read as a list of strings.
        ConfigManager2.fetchConfig("enabledSwitches", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "mrn_switch_android", "开启的开关列表", ConfigOptionsFactory.defaultOptions());
    }

    public boolean isEnabled(String name) {
        Object list = ConfigManager2.INSTANCE.getValue("enabledSwitches");
        // A null name, or a value that is not a List, reads as off. The match uses String
        // equality, so case counts.
        return name != null && list instanceof List && ((List<?>) list).contains(name);
    }
}
