/*
 * Feeds hand-built JSON manifests through the ManifestAdapter singleton and reads the adapted
 * result back with VodManifest.from. The first test shows that the largest AVC pixel count
 * accepted comes from a default limit until PlayerConfig parses a playResClassConfig entry, and
 * that representations above the limit are dropped. The second shows that an adaptation set whose
 * only representation lacks a url is removed while the later sets stay in order.
 */
package com.kwai.video.ksmediaplayerkit.adapt;

import static org.junit.Assert.assertEquals;

import com.kwai.video.ksmediaplayerkit.config.PlayerConfig;
import com.kwai.video.ksmediaplayerkit.config.PlayerConfig2;
import com.kwai.video.waynevod.datasource.manifest.VodManifest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The decode limits parsed from the player config decide which qualities of a manifest are kept. */
@RunWith(RobolectricTestRunner.class)
public class ManifestAdapterTest {

    /**
     * Builds one representation whose url ends in its id followed by .mp4. The width and height
     * are what the pixel limit is checked against.
     */
    private static JSONObject rep(int id, int width, int height) throws Exception {
        return new JSONObject().put("id", id).put("url", "https://video.example/" + id + ".mp4").put("width", width).put("height", height);
    }

    @Test
    public void configuredAvcLimitKeepsHigherQualities() throws Exception {
        String manifest = new JSONObject().put("videoId", "v1").put("adaptationSet", new JSONArray().put(new JSONObject()
                .put("codec", "avc").put("representation", new JSONArray().put(rep(1, 720, 1280)).put(rep(2, 1080, 1920))))).toString();
        // Gives the shared singleton adapter a new PlayerConfig2 before the default case is
        // measured.
        ManifestAdapter.getInstance().setConfig(new PlayerConfig2());

        ManifestAdapter.AdaptResult byDefault = ManifestAdapter.getInstance().adapt(manifest, "", true);
        // The default limit is 1280 * 1080 = 1,382,400 pixels. A 720 x 1280 representation
        // (921,600) fits and a 1080 x 1920 one (2,073,600) does not, so one is left.
        assertEquals(1280 * 1080, (int) byDefault.manifestAndMaxPixels.second);
        assertEquals(1, VodManifest.from(byDefault.manifestAndMaxPixels.first).mAdaptationSet.get(0).mRepresentation.size());

        // The new limit is 1080 * 1920 = 2,073,600, exactly the larger representation's pixel
        // count, so that representation must be kept too.
        String playRes = new JSONObject().put("maxAvcDecodeResolution", 1080 * 1920).toString();
        // playResClassConfig is itself a JSON string, nested as a string inside config, which is
        // again passed as a string.
        PlayerConfig.getInstance().parseConfigJson(new JSONObject().put("config", new JSONObject().put("playResClassConfig", playRes).toString()).toString());

        // The same adapter now reports the parsed limit and keeps both representations.
        ManifestAdapter.AdaptResult configured = ManifestAdapter.getInstance().adapt(manifest, "", true);
        assertEquals(1080 * 1920, (int) configured.manifestAndMaxPixels.second);
        assertEquals(2, VodManifest.from(configured.manifestAndMaxPixels.first).mAdaptationSet.get(0).mRepresentation.size());
    }

    @Test
    public void aSetWithoutUrlsIsDroppedAndTheLaterSetsKept() throws Exception {
        // Same shape as the other representations but with the url key removed.
        JSONObject noUrl = rep(3, 720, 1280);
        noUrl.remove("url");
        String manifest = new JSONObject().put("videoId", "v2").put("adaptationSet", new JSONArray()
                .put(new JSONObject().put("codec", "avc").put("representation", new JSONArray().put(noUrl)))
                .put(new JSONObject().put("codec", "avc").put("representation", new JSONArray().put(rep(1, 720, 1280))))
                .put(new JSONObject().put("codec", "avc").put("representation", new JSONArray().put(rep(2, 720, 1280))))).toString();
        ManifestAdapter.getInstance().setConfig(new PlayerConfig2());

        VodManifest adapted = VodManifest.from(ManifestAdapter.getInstance().adapt(manifest, "", true).manifestAndMaxPixels.first);
        // Of the three sets only the url-less first one is gone, and the first survivor holds
        // representation 1, so the rest keep their order.
        assertEquals(2, adapted.mAdaptationSet.size());
        assertEquals(1, adapted.mAdaptationSet.get(0).mRepresentation.get(0).mId);
    }
}
