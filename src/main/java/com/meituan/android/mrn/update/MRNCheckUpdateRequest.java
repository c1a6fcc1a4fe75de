/*
 * Request payload listing tags or bundle names; nothing here sets defaults, so either list may be
 * null.
 */
package com.meituan.android.mrn.update;

import java.util.List;

/**
 * Body of the bundle check: the tags or the bundle names whose current versions are asked for.
 */
public class MRNCheckUpdateRequest {

    public List<String> tags;

    public List<String> bundleNames;
}
