/*
 * Wraps a native dynamic-map layer: each public operation first offers the call to PatchProxy,
 * then checks that the object is available and that its arguments are non-null or non-empty, then
 * forwards to one private JNI method. Invalid input is ignored without a message, except feature
 * IDs that fail to parse, which are logged. The one result-bearing path is asynchronous:
 * getDynamicMapFeaturesAsync files the callback under a fresh request ID, and
 * onDynamicMapFeaturesAvailable later looks that ID up, calls it once and drops it.
 * initJNIInstance builds a process-wide mapping once and binds the native pointer; the init
 * methods pass the constructor's style name to native code.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.interfaces.DynamicMapFeaturesCallback;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;
import com.sankuai.meituan.mapsdk.mt.util.IdGenerator;
import com.sankuai.meituan.mapsdk.mt.util.NumberParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Public methods return nothing. Work is pushed to native code, and feature data comes back only
 * through DynamicMapFeaturesCallback instances kept in featuresCallbackMap.
 */
public class MTDynamicMap extends MTJNIObject implements IMTDynamicMap {

    /**
     * Static patch hook read by every method's PatchProxy guard. It defaults to null, and nothing
     * in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Prefix for the featureID error logs, so a bad ID "abc" is logged as "[MTDynamicMap] invalid
     * featureID: abc".
     */
    public static final String TAG = "[MTDynamicMap] ";
    /**
     * Shared by all instances. initJNIInstance stores the result of
     * NativeEngine.initMTDynamicMapMapping here and calls it again on later instances while the
     * result is false; this class never sets it back to false.
     */
    public static boolean mappingInitialized = false;

    static {
        // Registers this class with Paladin
        PaladinFacade.recordId(8908175592721609754L);
    }

    /**
     * Pending feature callbacks keyed by request ID. An entry leaves only when its reply is
     * delivered by onDynamicMapFeaturesAvailable or when remove() clears the whole map.
     */
    public Map<String, DynamicMapFeaturesCallback> featuresCallbackMap;
    /**
     * Style name handed to both native init calls; while it is null, both initDynamicMap overloads
     * do nothing.
     */
    public String mStyleName;

    /**
     * Only stores state; no native call is made here, and the native pointer is bound later
     * through initJNIInstance.
     */
    public MTDynamicMap(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect chV = changeQuickRedirect;
        // Guard repeated in every method: objArr holds the arguments, and when PatchProxy reports
        // a patch for this method's number, accessDispatch runs it and the rest of the body is
        // skipped.
        if (PatchProxy.isSupport(objArr, this, chV, 11475742)) {
            PatchProxy.accessDispatch(objArr, this, chV, 11475742);
            return;
        }
        this.featuresCallbackMap = new HashMap();
        this.mStyleName = name;
    }

    /**
     * Does nothing when the object is unavailable or mStyleName is null; otherwise asks native
     * code to initialise from the style name alone.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void initDynamicMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 3616882)) {
            PatchProxy.accessDispatch(objArr, this, chV, 3616882);
        } else if (!isUnavailable() && this.mStyleName != null) {
            nativeInitDynamicMap(this.mStyleName);
        }
    }

    /**
     * Only availability is checked, since there are no arguments; it uses a separate native entry
     * from removeAllGeoJSON.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void removeAllGeoJSONSync() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 4578786)) {
            PatchProxy.accessDispatch(objArr, this, chV, 4578786);
        } else if (!isUnavailable()) {
            nativeRemoveAllGeoJSONSync();
        }
    }

    /**
     * Clears pending callbacks before delegating to MTJNIObject.remove. Any feature reply that
     * arrives afterwards finds no entry in onDynamicMapFeaturesAvailable and is dropped.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void remove() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 7930987)) {
            PatchProxy.accessDispatch(objArr, this, chV, 7930987);
            return;
        }
        this.featuresCallbackMap.clear();
        super.remove();
    }

    /**
     * A null callback means no entry is stored and no native request is sent. The callback is
     * stored before the native call, so the entry already exists by the time a reply carrying this
     * ID is looked up.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void getDynamicMapFeaturesAsync(DynamicMapFeaturesCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 14164741)) {
            PatchProxy.accessDispatch(objArr, this, chV, 14164741);
        } else if (!isUnavailable() && callback != null) {
            String requestID = IdGenerator.generate();
            this.featuresCallbackMap.put(requestID, callback);
            nativeGetDynamicMapFeaturesAsync(requestID);
        }
    }

    /**
     * A null descriptor is ignored; otherwise it goes to native code as the object itself.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void addDynamicMapImage(BitmapDescriptor bitmapDescriptor) {
        Object[] objArr = {bitmapDescriptor};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 5053931)) {
            PatchProxy.accessDispatch(objArr, this, chV, 5053931);
        } else if (!isUnavailable() && bitmapDescriptor != null) {
            nativeAddDynamicMapImage(bitmapDescriptor);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either kind of id makes this a no-op.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void removeDynamicMapGeoJSON(String id) {
        Object[] objArr = {id};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 1835174)) {
            PatchProxy.accessDispatch(objArr, this, chV, 1835174);
        } else if (!isUnavailable() && !TextUtils.isEmpty(id)) {
            nativeRemoveDynamicMapGeoJSON(id);
        }
    }

    /**
     * All three strings must be non-empty, and featureID must also parse to a number before the
     * key-specific native reset is called.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void resetDynamicMapFeature(String sourceID, String featureID, String key) {
        Object[] objArr = {sourceID, featureID, key};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 11279301)) {
            PatchProxy.accessDispatch(objArr, this, chV, 11279301);
        } else if (!isUnavailable() && !TextUtils.isEmpty(sourceID) && !TextUtils.isEmpty(featureID) && !TextUtils.isEmpty(key)) {
            // Feature IDs arrive as strings but native code takes a long. A null result from
            // NumberParser is logged and the call stops; otherwise the Long is unboxed.
            Long fID = NumberParser.parseLong(featureID);
            if (fID == null) {
                LogUtil.e(TAG + "invalid featureID: " + featureID);
                return;
            }
            nativeResetDynamicMapFeatureByKey(sourceID, fID.longValue(), key);
        }
    }

    /**
     * Sends nothing unless sourceID, key and value are all non-empty; no feature ID is involved,
     * so nothing is parsed.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void setDynamicMapGlobalFeature(String sourceID, String key, String value) {
        Object[] objArr = {sourceID, key, value};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 2889303)) {
            PatchProxy.accessDispatch(objArr, this, chV, 2889303);
        } else if (!isUnavailable() && !TextUtils.isEmpty(sourceID) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            nativeSetDynamicMapGlobalFeature(sourceID, key, value);
        }
    }

    /**
     * Needs a non-empty sourceID and key, and clears the global key that
     * setDynamicMapGlobalFeature sets for that source.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void resetDynamicMapGlobalFeature(String sourceID, String key) {
        Object[] objArr = {sourceID, key};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 3701385)) {
            PatchProxy.accessDispatch(objArr, this, chV, 3701385);
        } else if (!isUnavailable() && !TextUtils.isEmpty(sourceID) && !TextUtils.isEmpty(key)) {
            nativeResetDynamicMapGlobalFeature(sourceID, key);
        }
    }

    /**
     * Same path as the three-argument int overload: addDynamicMapGeoJSONWithSize("s", json, 5)
     * becomes addDynamicMapGeoJSON("s", json, 5, false), which ends in
     * nativeAddDynamicMapGeoJSONByFeatureSize("s", json, 5, false).
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void addDynamicMapGeoJSONWithSize(String id, String json, int clusterSize) {
        Object[] objArr = {id, json, new Integer(clusterSize)};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 3476209)) {
            PatchProxy.accessDispatch(objArr, this, chV, 3476209);
            return;
        }
        addDynamicMapGeoJSON(id, json, clusterSize, false);
    }

    /**
     * Same checks and featureID parsing as the reset methods, ending in a native removal of the
     * single feature.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void removeDynamicMapFeature(String sourceID, String featureID) {
        Object[] objArr = {sourceID, featureID};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 13275443)) {
            PatchProxy.accessDispatch(objArr, this, chV, 13275443);
        } else if (!isUnavailable() && !TextUtils.isEmpty(sourceID) && !TextUtils.isEmpty(featureID)) {
            Long fID = NumberParser.parseLong(featureID);
            if (fID == null) {
                LogUtil.e(TAG + "invalid featureID: " + featureID);
                return;
            }
            nativeRemoveDynamicMapFeature(sourceID, fID.longValue());
        }
    }

    /**
     * Availability is the only condition; it uses a separate native entry from
     * removeAllGeoJSONSync.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void removeAllGeoJSON() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 8390290)) {
            PatchProxy.accessDispatch(objArr, this, chV, 8390290);
        } else if (!isUnavailable()) {
            nativeRemoveAllGeoJSON();
        }
    }

    /**
     * The script text is passed to native code unchanged once both it and sourceID are non-empty.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void executeDynamicMapScript(String sourceID, String script) {
        Object[] objArr = {sourceID, script};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 5616410)) {
            PatchProxy.accessDispatch(objArr, this, chV, 5616410);
        } else if (!isUnavailable() && !TextUtils.isEmpty(sourceID) && !TextUtils.isEmpty(script)) {
            nativeExecuteDynamicMapScript(sourceID, script);
        }
    }

    /**
     * Removes by string image ID. The BitmapDescriptor overload below reaches a different native
     * method.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void removeDynamicMapImage(String imageID) {
        Object[] objArr = {imageID};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 958876)) {
            PatchProxy.accessDispatch(objArr, this, chV, 958876);
        } else if (!isUnavailable() && !TextUtils.isEmpty(imageID)) {
            nativeRemoveDynamicMapImage(imageID);
        }
    }

    /**
     * No arguments, so only availability is checked before the native reset of features.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void resetDynamicMapFeatures() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 11839049)) {
            PatchProxy.accessDispatch(objArr, this, chV, 11839049);
        } else if (!isUnavailable()) {
            nativeResetDynamicMapFeatures();
        }
    }

    /**
     * A null descriptor is ignored; a non-null one goes to nativeRemoveDynamicMapImageFromBitmap,
     * not to the string-ID removal.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void removeDynamicMapImage(BitmapDescriptor bitmapDescriptor) {
        Object[] objArr = {bitmapDescriptor};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 629497)) {
            PatchProxy.accessDispatch(objArr, this, chV, 629497);
        } else if (!isUnavailable() && bitmapDescriptor != null) {
            nativeRemoveDynamicMapImageFromBitmap(bitmapDescriptor);
        }
    }

    /**
     * Delegates to the boolean overload with false, so this path ends in
     * nativeAddDynamicMapGeoJSON rather than the size-taking native method.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void addDynamicMapGeoJSON(String id, String json) {
        Object[] objArr = {id, json};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 6448416)) {
            PatchProxy.accessDispatch(objArr, this, chV, 6448416);
            return;
        }
        addDynamicMapGeoJSON(id, json, false);
    }

    /**
     * Same as addDynamicMapGeoJSONWithSize: delegates with willPerformClustering set to false.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void addDynamicMapGeoJSON(String id, String json, int clusterSize) {
        Object[] objArr = {id, json, new Integer(clusterSize)};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 7152297)) {
            PatchProxy.accessDispatch(objArr, this, chV, 7152297);
            return;
        }
        addDynamicMapGeoJSON(id, json, clusterSize, false);
    }

    /**
     * Every overload that takes clusterSize ends here. clusterSize is passed through without a
     * range check, while id and json must both be non-empty.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void addDynamicMapGeoJSON(String id, String json, int clusterSize, boolean willPerformClustering) {
        // The boolean goes into objArr as a Byte, 1 for true and 0 for false.
        Object[] objArr = {id, json, new Integer(clusterSize), new Byte(willPerformClustering ? (byte) 1 : 0)};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 15401455)) {
            PatchProxy.accessDispatch(objArr, this, chV, 15401455);
        } else if (!isUnavailable() && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(json)) {
            nativeAddDynamicMapGeoJSONByFeatureSize(id, json, clusterSize, willPerformClustering);
        }
    }

    /**
     * Needs a non-empty id and json, then calls the native add that takes no cluster size.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void addDynamicMapGeoJSON(String id, String json, boolean willPerformClustering) {
        Object[] objArr = {id, json, new Byte(willPerformClustering ? (byte) 1 : 0)};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 4899182)) {
            PatchProxy.accessDispatch(objArr, this, chV, 4899182);
        } else if (!isUnavailable() && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(json)) {
            nativeAddDynamicMapGeoJSON(id, json, willPerformClustering);
        }
    }

    /**
     * sourceID, featureID and value must be non-empty. key is forwarded as given, with no
     * emptiness check, and featureID must parse before the native call.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void setDynamicMapFeature(String sourceID, String featureID, String key, String value) {
        Object[] objArr = {sourceID, featureID, key, value};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 3883087)) {
            PatchProxy.accessDispatch(objArr, this, chV, 3883087);
        } else if (!isUnavailable() && !TextUtils.isEmpty(sourceID) && !TextUtils.isEmpty(featureID) && !TextUtils.isEmpty(value)) {
            Long fID = NumberParser.parseLong(featureID);
            if (fID == null) {
                LogUtil.e(TAG + "invalid featureID: " + featureID);
                return;
            }
            nativeSetDynamicMapFeature(sourceID, fID.longValue(), key, value);
        }
    }

    /**
     * Two-argument reset with no key; it reaches nativeResetDynamicMapFeature instead of the
     * key-specific native reset.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void resetDynamicMapFeature(String sourceID, String featureID) {
        Object[] objArr = {sourceID, featureID};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 15668129)) {
            PatchProxy.accessDispatch(objArr, this, chV, 15668129);
        } else if (!isUnavailable() && !TextUtils.isEmpty(sourceID) && !TextUtils.isEmpty(featureID)) {
            Long fID = NumberParser.parseLong(featureID);
            if (fID == null) {
                LogUtil.e(TAG + "invalid featureID: " + featureID);
                return;
            }
            nativeResetDynamicMapFeature(sourceID, fID.longValue());
        }
    }

    /**
     * A null or empty styleJSON falls back to initDynamicMap(), which does its own availability
     * and style-name checks. Otherwise both the style name and the JSON go to native code.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void initDynamicMap(String styleJSON) {
        Object[] objArr = {styleJSON};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 4602620)) {
            PatchProxy.accessDispatch(objArr, this, chV, 4602620);
        } else if (styleJSON == null || TextUtils.isEmpty(styleJSON)) {
            initDynamicMap();
        } else if (!isUnavailable() && this.mStyleName != null) {
            nativeInitDynamicMapFromStyleJSON(this.mStyleName, styleJSON);
        }
    }

    /**
     * Forwards to remove(), so the callback map is cleared and any patch registered for remove()
     * also applies here.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap
    public void removeDynamicMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 4661147)) {
            PatchProxy.accessDispatch(objArr, this, chV, 4661147);
        } else {
            remove();
        }
    }

    /**
     * Tries to build the shared mapping first, and binds this instance to nativePtr only once the
     * mapping exists and checkNativePtrValid accepts the pointer.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.MTJNIObject
    public void initJNIInstance(long nativePtr) {
        Object[] objArr = {new Long(nativePtr)};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 12699144)) {
            PatchProxy.accessDispatch(objArr, this, chV, 12699144);
            return;
        }
        // A false result leaves the flag false, so the next instance's initJNIInstance calls
        // initMTDynamicMapMapping again.
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTDynamicMapMapping();
        }
        // When the mapping is missing, the failure is logged and nativeInitialize is not called
        // for this instance.
        if (!mappingInitialized) {
            LogUtil.e("Failed to build MTDynamicMap mapping.");
        } else if (checkNativePtrValid(nativePtr)) {
            nativeInitialize(this, nativePtr);
        }
    }

    /**
     * Receives the reply for a request ID given out by getDynamicMapFeaturesAsync. An unknown ID,
     * a second reply for the same ID, or any reply after remove() finds no entry and is ignored;
     * while the object is unavailable the entry stays in the map.
     */
    public void onDynamicMapFeaturesAvailable(String requestID, String featureJSON) {
        Object[] objArr = {requestID, featureJSON};
        ChangeQuickRedirect chV = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, chV, 6229869)) {
            PatchProxy.accessDispatch(objArr, this, chV, 6229869);
        } else if (!isUnavailable() && this.featuresCallbackMap.get(requestID) != null) {
            // The callback runs before its entry is removed, so each stored callback is invoked at
            // most once.
            this.featuresCallbackMap.get(requestID).onDynamicMapFeaturesAvailable(featureJSON);
            this.featuresCallbackMap.remove(requestID);
        }
    }

    /**
     * Private JNI entry points used by the checked public methods above. Feature IDs reach them as
     * primitive longs after parsing.
     */
    private native void nativeAddDynamicMapGeoJSON(String id, String json, boolean willPerformClustering);

    private native void nativeAddDynamicMapGeoJSONByFeatureSize(String id, String json, int clusterSize, boolean willPerformClustering);

    private native void nativeAddDynamicMapImage(BitmapDescriptor bitmapDescriptor);

    private native void nativeExecuteDynamicMapScript(String sourceID, String script);

    private native void nativeGetDynamicMapFeaturesAsync(String requestID);

    private native void nativeInitDynamicMap(String styleName);

    private native void nativeInitDynamicMapFromStyleJSON(String styleName, String styleJSON);

    /**
     * Receives this instance together with a pointer that checkNativePtrValid has already
     * accepted.
     */
    private native void nativeInitialize(MTDynamicMap dynamicMap, long nativePtr);

    private native void nativeRemoveAllGeoJSON();

    private native void nativeRemoveAllGeoJSONSync();

    private native void nativeRemoveDynamicMapFeature(String sourceID, long featureID);

    private native void nativeRemoveDynamicMapGeoJSON(String id);

    private native void nativeRemoveDynamicMapImage(String imageID);

    private native void nativeRemoveDynamicMapImageFromBitmap(BitmapDescriptor bitmapDescriptor);

    private native void nativeResetDynamicMapFeature(String sourceID, long featureID);

    private native void nativeResetDynamicMapFeatureByKey(String sourceID, long featureID, String key);

    private native void nativeResetDynamicMapFeatures();

    private native void nativeResetDynamicMapGlobalFeature(String sourceID, String key);

    private native void nativeSetDynamicMapFeature(String sourceID, long featureID, String key, String value);

    private native void nativeSetDynamicMapGlobalFeature(String sourceID, String key, String value);

    /**
     * Native implementation of MTJNIObject's destroy hook; no method in this class calls it
     * directly.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.MTJNIObject
    public native void nativeDestroy();
}
