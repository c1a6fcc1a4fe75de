/*
 * Implementations expose image names mapped to variant lists, where each list may hold one entry
 * per density.
 */
package com.meituan.roodesign.resfetcher.plugin;

import java.util.List;
import java.util.Map;

/** A business's map from image name to its remote copies per density (registered with the service loader). */
public interface RooResourceProvider {
    Map<String, List<ResourceEntry>> getResourceMap();
}
