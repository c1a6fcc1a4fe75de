package com.talmetia.android.wrapper.mrn_map;

import com.meituan.android.mrn.component.map.MapProvider;

/** Supplied by the host (id "mapExtraProviderBuilder"): builds the map provider of the MRN map package; null falls back to the default. */
public interface MapExtraProviderBuilder {
    MapProvider buildMapProvider();
}
