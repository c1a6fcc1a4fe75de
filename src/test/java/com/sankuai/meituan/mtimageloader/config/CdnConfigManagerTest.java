package com.sankuai.meituan.mtimageloader.config;

import static org.junit.Assert.assertEquals;

import com.meituan.android.singleton.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The image CDN config: hosts saved by an earlier run are read back on first use. */
@RunWith(RobolectricTestRunner.class)
public class CdnConfigManagerTest {

    @Test
    public void hostsSavedEarlierAreLoaded() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        CdnConfigManager.storage.setString("", "{\"hosts\":[\"img.cdn.example\"]}");
        assertEquals(Collections.singletonList("img.cdn.example"), CdnConfigManager.getHosts());
    }
}
