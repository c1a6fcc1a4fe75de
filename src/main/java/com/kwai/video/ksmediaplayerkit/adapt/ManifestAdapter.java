/*
 * Trims a video manifest to one codec and a pixel cap for playback. A shared singleton holds a
 * PlayerConfig2 with decode limits and an optional RecceDownloadRunnable filter; both are set
 * through setters and read by every adapt call. adapt parses the string into a VodManifest,
 * applies the filter, prunes adaptation sets whose renditions lack URLs, and measures the smallest
 * rendition per codec. It then drops one codec's set, removes renditions above the chosen cap, and
 * returns the re-serialized manifest with the cap and hevc flags. selectManifest and
 * selectManifestPair both run adapt with filtering enabled.
 */
package com.kwai.video.ksmediaplayerkit.adapt;

import android.text.TextUtils;
import android.util.Pair;

import com.kwai.video.ksmediaplayerkit.config.PlayerConfig2;
import com.kwai.video.ksmediaplayerkit.logger.LogFacade;
import com.kwai.video.waynevod.datasource.manifest.VodAdaptationSet;
import com.kwai.video.waynevod.datasource.manifest.VodManifest;
import com.kwai.video.waynevod.datasource.manifest.VodRepresentation;

import java.util.ArrayList;
import java.util.List;

public class ManifestAdapter {
  private static final String TAG = "FullManifestAdapt";
  /**
   * Chooses which of the two decision branches in adapt runs; it starts false, so the
   * avc-preferred branch applies.
   */
  private boolean hevcPreferred = false;
  private PlayerConfig2 config = new PlayerConfig2();
  private RecceDownloadRunnable filter;
  private boolean started = false;

  public static class InstanceHolder {
    /**
     * Created eagerly when InstanceHolder is loaded, so every caller shares the same config and
     * filter.
     */
    private static ManifestAdapter instance = new ManifestAdapter();
    public static ManifestAdapter getInstance() {
      return instance;
    }
  }

  public static ManifestAdapter getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * Same result as selectManifest: adapt with the filter enabled, returning the manifest string
   * and the pixel cap, or null when adapt rejects the input.
   */
  public Pair<String, Integer> selectManifestPair(String manifest, String overrideDecodecType) {
    AdaptResult adaptResult = adapt(manifest, overrideDecodecType, true);
    return adaptResult != null ? adaptResult.manifestAndMaxPixels : null;
  }

  public void setConfig(PlayerConfig2 config) {
    this.config = config;
  }

  public void setFilter(RecceDownloadRunnable filter) {
    this.filter = filter;
  }

  public Pair<String, Integer> selectManifest(String manifest, String overrideDecodecType) {
    AdaptResult adaptResult = adapt(manifest, overrideDecodecType, true);
    return adaptResult != null ? adaptResult.manifestAndMaxPixels : null;
  }

  public AdaptResult adapt(String manifestString, String overrideDecodecType, boolean useHevcIfAvailable) {
    // Integer.MAX_VALUE marks that no set of that codec has been seen yet.
    int avcPixels = Integer.MAX_VALUE;
    int hevcPixels = Integer.MAX_VALUE;
    // Tracks the same value as hevcPixels but never receives the default below, so the result can
    // still tell whether hevc was really present.
    int lastHevcPixels = Integer.MAX_VALUE;
    boolean is_only_hevc_available = false;
    boolean only_avc = false;
    VodManifest vodManifest = VodManifest.from(manifestString);
    if (filter != null && useHevcIfAvailable) {
      vodManifest = filter.filterManifest(vodManifest);
    }
    if (vodManifest == null || vodManifest.mAdaptationSet == null || vodManifest.mAdaptationSet.isEmpty()) {
      LogFacade.logMessage(TAG, "Input manifest invalid!");
      return null;
    }
    pruneInvalidAdaptations(vodManifest);
    // When several sets share a codec, the last one's value wins.
    for (VodAdaptationSet vodAdaptation : vodManifest.mAdaptationSet) {
      if (vodAdaptation.mRepresentation == null) {
        return null;
      }
      boolean is_hevc = TextUtils.equals(vodAdaptation.vcodec, "hevc");
      int tmpPixels = Integer.MAX_VALUE;
      for (VodRepresentation vodRepresentation : vodAdaptation.mRepresentation) {
        // Negative products, from int overflow or negative sizes, are clamped to 0 so they cannot
        // become the minimum as a negative number.
        tmpPixels = Math.min(tmpPixels, Math.max(0, vodRepresentation.mWidth * vodRepresentation.mHeight));
      }
      if (is_hevc) {
        hevcPixels = tmpPixels;
        lastHevcPixels = tmpPixels;
      } else {
        avcPixels = tmpPixels;
      }
    }

    if (!TextUtils.equals("hevc", overrideDecodecType)) {
      is_only_hevc_available = false;
      only_avc = false;
      if (TextUtils.equals("avc", overrideDecodecType)) {
        only_avc = true;
      } else { // 未设置, 或者为auto, 则根据存在的编码集合来判断
        // In auto mode, any codec other than "hevc" counts as avc here; no such set means only
        // hevc is possible.
        is_only_hevc_available = avcPixels == Integer.MAX_VALUE;
        only_avc = hevcPixels == Integer.MAX_VALUE;
      }
    } else { // hevc only
      is_only_hevc_available = true;
      only_avc = false;
    }
    // An absent codec gets 640*1440 = 921600 so that the comparisons below still have a number to
    // work with.
    if (avcPixels == Integer.MAX_VALUE) {
      avcPixels = 640 * 1440;
    }
    if (hevcPixels == Integer.MAX_VALUE) {
      hevcPixels = 640 * 1440;
    }
    int maxHighDefinitionPixels = 0;
    boolean hevcPriority = false;
    if (hevcPreferred) {
      // This reduces to: drop the hevc set when not forced to hevc only, and either avc is forced
      // or the smallest hevc rendition already reaches maxHevcDecodeResolution. Otherwise the
      // avc set is dropped.
      if ((only_avc || (is_only_hevc_available || config.maxHevcDecodeResolution <= hevcPixels)) && !is_only_hevc_available) {
        maxHighDefinitionPixels = config.maxAvcDecodeResolution;
        vodManifest = filterByCodec(vodManifest, "hevc");
        hevcPriority = true;
      } else {
        maxHighDefinitionPixels = config.maxHevcDecodeResolution;
        vodManifest = filterByCodec(vodManifest, "avc");
      }
    } else { // avc_preferred
      // Example: smallest hevc is 1920x1080 = 2073600 and maxHevcDecodeResolution is 2073600, so
      // the hevc set is dropped. With maxAvcDecodeResolution 921600 and smallest avc 1280x720 =
      // 921600, the limit is not larger, so the cap is 921600.
      if ((only_avc || (is_only_hevc_available || config.maxHevcDecodeResolution <= hevcPixels)) && !is_only_hevc_available) {
        // In auto mode with both codecs present, the config limit wins only if it exceeds the
        // smallest avc rendition; otherwise the smallest avc size becomes the cap. Forcing avc
        // always uses maxAvcDecodeResolution.
        if ((!only_avc && !is_only_hevc_available && config.maxAvcDecodeResolution > avcPixels) || only_avc) {
          maxHighDefinitionPixels = config.maxAvcDecodeResolution;
        } else {
          maxHighDefinitionPixels = avcPixels;
        }
        vodManifest = filterByCodec(vodManifest, "hevc");
        hevcPriority = true;
      } else {
        maxHighDefinitionPixels = config.maxHevcDecodeResolution;
        vodManifest = filterByCodec(vodManifest, "avc");
      }
    }
    // Keep representations within the pixel limit, falling back to the smallest one
    if (vodManifest != null && vodManifest.mAdaptationSet != null && !vodManifest.mAdaptationSet.isEmpty()) {
      for (VodAdaptationSet vodAdaptation : vodManifest.mAdaptationSet) {
        if (vodAdaptation.mRepresentation == null || vodAdaptation.mRepresentation.isEmpty()) {
          continue;
        }
        // Seeds the minimum with the first rendition, so the fallback always has a candidate.
        VodRepresentation minRv = vodAdaptation.mRepresentation.get(0);
        List<VodRepresentation> adds = new ArrayList<>();
        for (VodRepresentation vodRepresentation : vodAdaptation.mRepresentation) {
          if (vodRepresentation.mWidth * vodRepresentation.mHeight <= maxHighDefinitionPixels) {
            LogFacade.logWarning(TAG, "representations add:: " + vodRepresentation.mQualityType);
            adds.add(vodRepresentation);
          }
          if (vodRepresentation.mWidth * vodRepresentation.mHeight < minRv.mWidth * minRv.mHeight) {
            minRv = vodRepresentation;
          }
        }
        // Example: with a cap of 921600 and renditions of 2073600 and 3686400, none fit, so only
        // the 2073600 one is kept.
        if (adds.isEmpty() && minRv != null) {
          adds.add(minRv);
        }
        vodAdaptation.mRepresentation = adds;
      }
    }
    AdaptResult adaptResult = new AdaptResult();
    if (vodManifest != null) {
      vodManifest.setManifestString(null);
      adaptResult.manifestAndMaxPixels = new Pair<>(vodManifest.getManifestString(), maxHighDefinitionPixels);
    }
    // -1 and 0 mean no hevc set survived filtering and pruning.
    adaptResult.hevcPixels = lastHevcPixels < Integer.MAX_VALUE ? lastHevcPixels : -1;
    adaptResult.hasHevc = lastHevcPixels < Integer.MAX_VALUE ? 1 : 0;
    // Set only when the branch that drops the hevc set ran and hevc existed in the parsed
    // manifest.
    adaptResult.useHevc = (hevcPriority && adaptResult.hasHevc > 0) ? 1 : 0;
    return adaptResult;
  }

  // Removes the first adaptation set with the given codec; null if an earlier set has no representations
  private VodManifest filterByCodec(VodManifest origin, String dropCodecType) {
    // With one set or none there is nothing to choose between, so nothing is removed.
    if (origin.mAdaptationSet.size() <= 1) {
      return origin;
    }
    for (VodAdaptationSet vodAdaptationSet : origin.mAdaptationSet) {
      if (vodAdaptationSet.mRepresentation == null || vodAdaptationSet.mRepresentation.isEmpty()) {
        return null;
      }
      if (TextUtils.equals(vodAdaptationSet.vcodec, dropCodecType)) {
        // Returning immediately after removing avoids continuing the for-each over a list that was
        // just modified.
        origin.mAdaptationSet.remove(vodAdaptationSet);
        return origin;
      }
    }
    return origin;
  }

  private VodManifest pruneInvalidAdaptations(VodManifest origin) {
    // Iterates over a copy so that sets can be removed from the live list during the loop.
    for (VodAdaptationSet vodAdaptationSet : new ArrayList<>(origin.mAdaptationSet)) {
      if (vodAdaptationSet.mRepresentation == null) {
        // Null lists are left in place; adapt returns null when it meets them.
        continue;
      }
      if (vodAdaptationSet.mRepresentation.isEmpty()) {
        origin.mAdaptationSet.remove(vodAdaptationSet);
        // After dropping an empty set, the whole prune stops and later sets are not checked.
        break;
      }
      if (origin.mAdaptationSet.size() <= 1) { // Do not remove the last remaining adaptation
        return origin;
      }
      for (VodRepresentation vodRepresentation : vodAdaptationSet.mRepresentation) {
        if (TextUtils.isEmpty(vodRepresentation.mMainUrl) &&
            (vodRepresentation.mBackupUrls == null || vodRepresentation.mBackupUrls.isEmpty())) {
          // A set is removed as soon as any rendition has neither a main URL nor backups. Repeated
          // removal of the same set finds nothing and leaves the list unchanged.
          origin.mAdaptationSet.remove(vodAdaptationSet);
        }
        if (origin.mAdaptationSet.size() <= 1) { // Do not remove the last remaining adaptation
          return origin;
        }
      }
    }
    return origin;
  }

  public static class AdaptResult {
    /**
     * The manifest string after codec and pixel filtering, paired with the pixel cap used.
     */
    public Pair<String, Integer> manifestAndMaxPixels;;
    public int hevcPixels;
    public int hasHevc;
    public int useHevc;
  }
}
