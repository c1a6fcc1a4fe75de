/*
 * Chooses one location to return from a fresh fix and a pool of cached positions, and separately
 * decides how long to wait for a better provider before answering. fuse and fuseInternal build a
 * log map, call singleFusionSelect, and wrap the winner in a new MtLocationInfo flagged
 * "fusioned". On the rule path, loadCacheLocations, loadLastPoints and buildCandidates fill
 * candidatePoints, and rankCandidates scores them with scorePoint plus fixed tie rules. On the
 * model path, fuseNewAlgorithm adds distance and spoof features and takes the highest FusionModel
 * score. Cached locations, latest points and the candidate list live on one shared instance
 * between calls, and fuse, fuseInternal and computeSingleDelay are synchronized on it.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.controller.LocateController;
import com.meituan.android.common.locate.fusionlocation.bean.FusionPoint;
import com.meituan.android.common.locate.fusionlocation.bean.RoughLocation;
import com.meituan.android.common.locate.fusionlocation.model.FusionModel;
import com.meituan.android.common.locate.fusionlocation.utils.FusionUtils;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.locator.NlpLocator;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.logs.LocateLog2;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.ContextProvider2;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.util.GeoDistance;
import com.meituan.android.common.locate.util.LocateSorter;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.privacy.interfaces.LocationManagerProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.InnerLocateStatusManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reached through getInstance, so every caller shares these public fields, and what one fusion
 * round leaves behind (remembered system caches, latest per-provider points, roughPoint) feeds
 * into the next round.
 */
public class SingleFusionManager {
    /**
     * Created only in init. While it is null, loadCacheLocations does not read the system gps and
     * network caches. singleFusionSelect then sets lastGpsLocation and lastNetworkLocation from
     * sysGpsLocation and sysNetworkLocation instead of querying.
     */
    public LocationManagerProxy locationManager;
    /**
     * Remembered after each rule-path round. loadCacheLocations reuses the matching one instead of
     * querying the system when the new fix has the same provider type.
     */
    public Location lastGpsLocation, lastNetworkLocation;
    /**
     * System cache candidates for the current round, filled by loadCacheLocations and wrapped by
     * buildCandidates.
     */
    public Location sysGpsLocation, sysNetworkLocation;
    public MtLocation masterLastLocation, networkCacheLocation;
    /**
     * Last element of each of LocateController's three point lists after sorting, converted by
     * toMtLocation.
     */
    public MtLocation tertiaryLastPoint, primaryLastPoint, secondaryLastPoint;
    /**
     * Cleared and refilled by buildCandidates on each round. Order matters because rankCandidates
     * keeps the first of several equal scores.
     */
    public ArrayList<FusionPoint> candidatePoints;
    public FusionPoint currentPoint;
    /**
     * lastUgrnPoint is the latest gears point whose source is "ugrn", and roughPoint is a coarse
     * copy of the latest gears point. Both stay in place across rounds until replaced, and
     * computeDistances measures every candidate against them.
     */
    public FusionPoint lastUgrnPoint, roughPoint;
    /**
     * Newest candidate per provider type by fix time. These are never reset, so a point from an
     * earlier round stays until a strictly later one of that type shows up.
     */
    public FusionPoint latestGearsPoint, latestGpsPoint, latestNlpPoint;
    /**
     * Either 1.0 or 0.0, copied into each candidate's netSpoof model feature by fuseNewAlgorithm.
     */
    public double netLocSpoof;
    public int fusionMode;
    /**
     * volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    public volatile static SingleFusionManager instance = null;
    /**
     * Selects the model path in singleFusionSelect and the "SINGLE-FUSION-V2" log tag.
     */
    public boolean newAlgorithm;
    /**
     * In meters. A cached point that the model picks, but that lies closer than this to the new
     * fix, is replaced by the new fix.
     */
    public int distanceThreshold;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SingleFusionManager() {
        // In every method here except clearLocations, when PatchProxy.isSupport reports true for
        // changeQuickRedirect, accessDispatch runs instead of the body and its result is returned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2238064)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2238064);
            return;
        }
        // The list exists even before init, so buildCandidates can run without it. init later
        // swaps in a fresh list.
        candidatePoints = new ArrayList<>();
        // Both settings are copied from ReporterConfig only here, once per instance, rather than
        // re-read on every round.
        ReporterConfig config = ReporterConfig.getInstance(ContextProvider2.getContext());
        this.newAlgorithm = config.isNewFusionEnabled();
        this.distanceThreshold = config.getFusionDistanceThreshold();
    }

    public static SingleFusionManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8027646)) {
            return (SingleFusionManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8027646);
        }
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SingleFusionManager.class) {
                if (instance == null) {
                    instance = new SingleFusionManager();
                }
            }
        }
        return instance;
    }

    public final void updateFusionMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2418328)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2418328);
            return;
        }
        // Refreshed at the start of every model-path round, so the new point and all candidates
        // built afterwards carry the same mode value.
        fusionMode = FusionUtils.getFusionMode();
    }

    public final void updateNetSpoof() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12744562)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12744562);
            return;
        }
        // Stored as 0/1 because it becomes a numeric slot in the model's feature vector.
        this.netLocSpoof = InnerLocateStatusManager.getInstance().isNetLocSpoof() ? 1.0 : 0.0;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15123915)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15123915);
            return;
        }
        this.locationManager = Privacy.createLocationManager(context, "PRIVACY_TOKEN_PLACEHOLDER");
        // Drops any candidates left over from earlier rounds.
        this.candidatePoints = new ArrayList<>();
        // The startup round passes null info and needRegeo false. On the rule path this ranks
        // cached points alone and logs the result. On the model path fuseNewAlgorithm returns null
        // at once. Either way fuseInternal returns an empty MtLocationInfo.
        if (ReporterConfig.getInstance(context).isInitFusionEnabled()) {
            fuseInternal(null, 0L, "init-fusion", false);
        }
    }

    /**
     * Forgets the remembered system fixes and the SDK's last location, so the next
     * loadCacheLocations queries the system again. networkCacheLocation, the three last points and
     * the latest-per-provider points are left untouched.
     */
    public void clearLocations() {
        this.lastNetworkLocation = null;
        this.lastGpsLocation = null;
        this.sysGpsLocation = null;
        this.sysNetworkLocation = null;
        this.masterLastLocation = null;
    }

    /**
     * Model-path candidate build; the order is required. The two loaders fill the source fields,
     * then buildCandidates clears and refills the list, including currentPoint, which must already
     * be set. updateLatestPoints scans that list. Only then is roughPoint appended, so the rough
     * point is not counted as a latest gears point. Load timings go into the map in milliseconds.
     */
    public final void prepareCandidates(MtLocation mtLocation, ConcurrentHashMap<String, String> concurrentHashMap) {
        if (PatchProxy.isSupport(new Object[]{mtLocation, concurrentHashMap}, this, changeQuickRedirect, 2461567)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation, concurrentHashMap}, this, changeQuickRedirect, 2461567);
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        loadCacheLocations(mtLocation);
        long elapsedRealtime2 = SystemClock.elapsedRealtime();
        concurrentHashMap.put("getCacheUsage", String.valueOf(elapsedRealtime2 - elapsedRealtime));
        loadLastPoints();
        concurrentHashMap.put("getLspUsage", String.valueOf(SystemClock.elapsedRealtime() - elapsedRealtime2));
        buildCandidates();
        updateLatestPoints();
        // roughPoint may still be the one from an earlier round when this round produced none.
        if (this.roughPoint != null) {
            this.candidatePoints.add(this.roughPoint);
        }
    }

    public final void updateLatestPoints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2372946)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2372946);
            return;
        }
        // Provider types other than GPS, GEARS and NLP are ignored. Because the comparison is
        // strict, a point with the same time as the stored one does not replace it.
        for (FusionPoint fusionPoint : this.candidatePoints) {
            switch (FusionPoint.providerType(fusionPoint.getProvider())) {
                case GPS:
                    if (this.latestGpsPoint == null || this.latestGpsPoint.location.getTime() < fusionPoint.location.getTime()) {
                        this.latestGpsPoint = fusionPoint;
                        break;
                    } else {
                        break;
                    }
                case GEARS:
                    if (this.latestGearsPoint == null || this.latestGearsPoint.location.getTime() < fusionPoint.location.getTime()) {
                        this.latestGearsPoint = fusionPoint;
                        break;
                    } else {
                        break;
                    }
                case NLP:
                    if (this.latestNlpPoint == null || this.latestNlpPoint.location.getTime() < fusionPoint.location.getTime()) {
                        this.latestNlpPoint = fusionPoint;
                        break;
                    } else {
                        break;
                    }
            }
        }
        if (this.latestGearsPoint != null) {
            // A "ugrn" source is remembered separately so computeDistances can measure against the
            // last such gears fix, even after a newer non-ugrn gears point arrives.
            if (TextUtils.equals("ugrn", this.latestGearsPoint.location.getSource())) {
                this.lastUgrnPoint = this.latestGearsPoint;
            }
            // If getRoughLocation returns null, roughPoint keeps its previous value.
            RoughLocation rough = LocationUtils.getRoughLocation(this.latestGearsPoint.location);
            if (rough != null) {
                // Starts from a copy of the gears location, then overwrites the position and
                // accuracy and tags the source "rough", giving a CONS_ROUGH candidate.
                MtLocation mtLocation = new MtLocation(this.latestGearsPoint.location);
                mtLocation.setLatitude(rough.getLatitude());
                mtLocation.setLongitude(rough.getLongitude());
                mtLocation.setAccuracy(rough.getAccuracy());
                mtLocation.setCoordinateType(mtLocation.getCoordinateType());
                mtLocation.setSource("rough");
                this.roughPoint = new FusionPoint(mtLocation, FusionPoint.PointKind.CONS_ROUGH, "post", "singleFusion", this.fusionMode);
            }
        }
    }

    public final void computeFeatures(FusionPoint fusionPoint, ConcurrentHashMap<String, String> concurrentHashMap) {
        if (PatchProxy.isSupport(new Object[]{fusionPoint, concurrentHashMap}, this, changeQuickRedirect, 6056947)) {
            PatchProxy.accessDispatch(new Object[]{fusionPoint, concurrentHashMap}, this, changeQuickRedirect, 6056947);
            return;
        }
        // Layout: baseFeatures, then extraFeatures, then eight trailing slots. Those are
        // primaryValue, secondaryValue, the four log10 distances (rough, ugrn, gps, nlp), netSpoof
        // and fusionMode. For example, 5 base plus 4 extra features give 9 + 8 = 17 slots.
        double[] features = new double[fusionPoint.baseFeatures.length + fusionPoint.extraFeatures.length + 8];
        int index = 0;
        for (int value : fusionPoint.baseFeatures) {
            features[index] = (double) value;
            index++;
        }
        for (int value : fusionPoint.extraFeatures) {
            features[index] = (double) value;
            index++;
        }
        features[index++] = (double) fusionPoint.primaryValue;
        features[index++] = (double) fusionPoint.secondaryValue;
        features[index++] = fusionPoint.roughDistance;
        features[index++] = fusionPoint.ugrnDistance;
        features[index++] = fusionPoint.gpsDistance;
        features[index++] = fusionPoint.nlpDistance;
        // index is not advanced after netSpoof, so index + 1 is the final slot, which holds
        // fusionMode.
        features[index] = fusionPoint.netSpoof;
        features[index + 1] = (double) this.fusionMode;
        // Kept on the point so reportSelection can log it as "feats" next to "dScore".
        fusionPoint.features = features;
        // the model only scores a complete 17-element feature vector
        fusionPoint.modelScore = features.length == 17 ? FusionModel.predict(features) : Double.NEGATIVE_INFINITY;
    }

    /**
     * Maps the provider name to a group. "gps" and "mars" share one rule, "nlp", "gears" and
     * "network" share another (network keeps the default 4), and any other name yields 0. provider
     * must not be null, because a Java switch on a null String throws NullPointerException.
     */
    public static long providerDelay(String provider, float accuracy, boolean lowIndoorScore, String token) {
        if (PatchProxy.isSupport(new Object[]{provider, new Float(accuracy), new Byte(lowIndoorScore ? (byte) 1 : (byte) 0), token}, null, changeQuickRedirect, 6933309)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{provider, new Float(accuracy), new Byte(lowIndoorScore ? (byte) 1 : (byte) 0), token}, null, changeQuickRedirect, 6933309)).longValue();
        }
        int kind = 4;
        switch (provider) {
            case "gps":
                kind = 0;
                break;
            case "nlp":
                kind = 1;
                break;
            case "mars":
                kind = 2;
                break;
            case "gears":
                kind = 3;
                break;
            case "network":
                break;
            default:
                kind = -1;
                break;
        }
        // Example: gps with lowIndoorScore false returns getGpsDelay(token), but with it true
        // returns 0. Gears that is low-indoor with accuracy 80 and a threshold of 50 returns
        // getNetworkDelay(token). With accuracy 30 it returns 0.
        switch (kind) {
            case 0:
            case 2:
                if (lowIndoorScore) {
                    return 0;
                }
                return ReporterConfig.getInstance(ContextProvider2.getContext()).getGpsDelay(token);
            case 1:
            case 3:
            case 4:
                if (!lowIndoorScore || accuracy < ReporterConfig.getInstance(ContextProvider2.getContext()).getNetworkAccuracyThreshold()) {
                    return 0;
                }
                return ReporterConfig.getInstance(ContextProvider2.getContext()).getNetworkDelay(token);
            default:
                return 0;
        }
    }

    /**
     * Writes two log entries. "candidates" is the entry point first (without features), then each
     * other candidate with its features and model score. "selection" is the chosen point, with its
     * score as a string.
     */
    public final void reportSelection(FusionPoint fusionPoint, FusionPoint selected, ConcurrentHashMap<String, String> concurrentHashMap, long now) {
        if (PatchProxy.isSupport(new Object[]{fusionPoint, selected, concurrentHashMap, new Long(now)}, this, changeQuickRedirect, 13984629)) {
            PatchProxy.accessDispatch(new Object[]{fusionPoint, selected, concurrentHashMap, new Long(now)}, this, changeQuickRedirect, 13984629);
            return;
        }
        JSONArray candidates = new JSONArray();
        JSONObject selection = new JSONObject();
        try {
            // With no fresh fix the entry is null, and only cached candidates appear in the array.
            JSONObject entryJson = fusionPoint != null ? LogUtils.toJson(fusionPoint.location, now) : null;
            if (entryJson != null) {
                entryJson.put("pkind", fusionPoint.getKind());
                entryJson.put("score", fusionPoint.getScore());
                entryJson.put("scoreDetail", fusionPoint.getScoreDetail());
                entryJson.put("coord", fusionPoint.getCoord());
                candidates.put(entryJson);
            }
            Iterator<FusionPoint> it = this.candidatePoints.iterator();
            while (it.hasNext()) {
                FusionPoint next = it.next();
                // Compared by reference, so the entry point is not listed twice even though
                // buildCandidates may have put it into candidatePoints.
                if (next != fusionPoint) {
                    JSONObject candidateJson = LogUtils.toJson(next.location, now);
                    if (candidateJson != null) {
                        candidateJson.put("pkind", next.getKind());
                        candidateJson.put("score", next.getScore());
                        candidateJson.put("scoreDetail", next.getScoreDetail());
                        candidateJson.put("coord", next.getCoord());
                        candidateJson.put("feats", Arrays.toString(next.features));
                        candidateJson.put("dScore", String.valueOf(next.modelScore));
                        candidates.put(candidateJson);
                    }
                }
            }
            selection = LogUtils.toJson(selected.location, now);
            if (selection != null) {
                selection.put("pkind", selected.getKind());
                selection.put("score", String.valueOf(selected.getScore()));
                selection.put("scoreDetail", selected.getScoreDetail());
                selection.put("coord", selected.getCoord());
            }
        } catch (Exception e) {
            LogUtils.log("SingleFusionRankerManager::inflateBabelInfo: " + e.getMessage());
        }
        concurrentHashMap.put("candidates", candidates.toString());
        // LogUtils.toJson may return null, and then the "selection" key is left out.
        if (selection != null) {
            concurrentHashMap.put("selection", selection.toString());
        }
    }

    /**
     * Sum of four table lookups: kind, provider, accuracy and age. The result is stored on the
     * point with its parts as scoreDetail. -404 marks a lookup that found nothing. Any such miss
     * gives -1, and otherwise the sum is clamped to at least 0.
     */
    public final int scorePoint(FusionPoint fusionPoint, long now, int minWifiAge) {
        if (PatchProxy.isSupport(new Object[]{fusionPoint, new Long(now), new Integer(minWifiAge)}, this, changeQuickRedirect, 8687173)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{fusionPoint, new Long(now), new Integer(minWifiAge)}, this, changeQuickRedirect, 8687173)).intValue();
        }
        // The wifi scan age is added only for the network-type providers. For every other provider
        // it counts as 0.
        if (!Arrays.asList("gears", "network", "nlp").contains(fusionPoint.getProvider())) {
            minWifiAge = 0;
        }
        // Example: a gears fix 5,000 ms old with minWifiAge 3 gives age 5.0 + 3 = 8.0. The same
        // fix from gps gives 5.0.
        float age = ((float) (now - fusionPoint.location.getTime())) / 1000.0f + minWifiAge;
        int accuracyScore = FusionPoint.accuracyScore(fusionPoint.getProvider(), fusionPoint.location.getAccuracy());
        int ageScore = FusionPoint.ageScore(fusionPoint.getProvider(), age);
        Integer kindScore = FusionPoint.KIND_SCORES.get(fusionPoint.getKind());
        Integer providerScore = FusionPoint.PROVIDER_SCORES.get(fusionPoint.getProvider());
        int intValue = kindScore != null ? kindScore.intValue() : -404;
        int intValue2 = providerScore != null ? providerScore.intValue() : -404;
        fusionPoint.setScoreDetail(new int[]{intValue, intValue2, accuracyScore, ageScore});
        if (accuracyScore == -404 || ageScore == -404 || intValue == -404 || intValue2 == -404) {
            LogUtils.log("SingleFusionRankerManager::scorePoint: SCORE NOT FOUND due to invalid ptype, score detail: " + fusionPoint.getScoreDetail() + "; point info: " + fusionPoint.getKind() + "#" + fusionPoint.getProvider() + "#" + fusionPoint.location.getAccuracy() + "#" + age);
            fusionPoint.setScore(-1);
        } else {
            // Example: parts 30, 20, 10 and -70 sum to -10, which becomes 0. A valid score
            // therefore never falls below the -1 given to invalid points.
            fusionPoint.setScore(Math.max(accuracyScore + ageScore + intValue + intValue2, 0));
        }
        return fusionPoint.getScore();
    }

    /**
     * Rule-path ranking of the entry point against the candidates. Each branch records which rule
     * decided in "rankMethod".
     */
    public final FusionPoint rankCandidates(FusionPoint fusionPoint, ArrayList<FusionPoint> arrayList, long now, ConcurrentHashMap<String, String> concurrentHashMap, boolean needRegeo) {
        if (PatchProxy.isSupport(new Object[]{fusionPoint, arrayList, new Long(now), concurrentHashMap, new Byte(needRegeo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16554095)) {
            return (FusionPoint) PatchProxy.accessDispatch(new Object[]{fusionPoint, arrayList, new Long(now), concurrentHashMap, new Byte(needRegeo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16554095);
        }
        ArrayList rssiList = new ArrayList();
        ArrayList<Double> ageList = new ArrayList<>();
        // Fills the RSSI and age lists and returns minWifiAge. That value drives the gears
        // shortcut below and is added to ages in scorePoint.
        int minWifiAge = FusionUtils.collectWifiFeatures(rssiList, ageList);
        concurrentHashMap.put("wifiCnt", String.valueOf(rssiList.size()));
        // These wifi statistics go only into the log map. Selection does not use them.
        if (!rssiList.isEmpty()) {
            double meanAge = mean(ageList);
            double maxRssi = ((Double) Collections.max(rssiList)).doubleValue();
            double minRssi = ((Double) Collections.min(rssiList)).doubleValue();
            double meanRssi = mean(rssiList);
            double stdDevRssi = stdDev(rssiList);
            concurrentHashMap.put("minWifiAge", String.valueOf(minWifiAge));
            concurrentHashMap.put("meanAge", String.valueOf(FusionUtils.roundValue(Double.valueOf(meanAge))));
            concurrentHashMap.put("rssiFeat", minRssi + "," + maxRssi + "," + meanRssi + "," + stdDevRssi);
        }
        concurrentHashMap.put("calFeatUsage", String.valueOf(System.currentTimeMillis() - now));
        // Any failing condition sends the call into full ranking. Only a gears entry no coarser
        // than 60 m, with minWifiAge under 6000, skips ranking. Example: gears at 45 m with
        // minWifiAge 1200 is returned as "gears high confidence".
        if (fusionPoint == null || !"gears".equals(fusionPoint.location.getProvider()) || fusionPoint.location.getAccuracy() > 60.0f || ((long) minWifiAge) >= 6000) {
            FusionPoint best = null;
            int bestScore = Integer.MIN_VALUE;
            // Every score is at least -1, which is above Integer.MIN_VALUE, so best is non-null
            // whenever the list has items. The strict > keeps the first of equal scores, so
            // buildCandidates order breaks ties.
            for (FusionPoint next : arrayList) {
                int score = scorePoint(next, now, minWifiAge);
                if (score > bestScore) {
                    bestScore = score;
                    best = next;
                }
            }
            // Makes sure the winner has a Bundle before requestRegeo and the later putBoolean
            // calls use its extras.
            if (best != null && best.location.getExtras() == null) {
                best.location.setExtras(new Bundle());
            }
            if (fusionPoint == null) {
                concurrentHashMap.put("rankMethod", "final selection");
                return best;
            } else if (best == null) {
                concurrentHashMap.put("rankMethod", "selection null");
                return fusionPoint;
            } else if (scorePoint(fusionPoint, now, minWifiAge) >= bestScore) {
                concurrentHashMap.put("rankMethod", "entry higher score");
                return fusionPoint;
            } else {
                double distance = GeoDistance.distance(fusionPoint.location.getLatitude(), fusionPoint.location.getLongitude(), best.location.getLatitude(), best.location.getLongitude());
                concurrentHashMap.put("dist", String.valueOf(FusionPoint.round(distance)));
                // Example: a better-scored cache 30 m away still yields the entry ("tiny dist").
                // At 120 m the cache can win, subject to the regeo check.
                if (distance < 50.0d) {
                    concurrentHashMap.put("rankMethod", "tiny dist");
                    return fusionPoint;
                } else if (!needRegeo) {
                    concurrentHashMap.put("rankMethod", "final selection");
                    return best;
                } else {
                    MtLocation mtLocation = best.location;
                    // Reverse-geocodes the cached winner. If that fails, the fresh entry is kept
                    // instead.
                    int regeoType = GeoRequester.getInstance().requestRegeo(mtLocation, mtLocation.getExtras(), ContextProvider2.getContext(), false);
                    concurrentHashMap.put("regeoType", String.valueOf(regeoType));
                    if (GeoRequester.getInstance().isRegeoFailed(regeoType, true)) {
                        concurrentHashMap.put("rankMethod", "regeo fail");
                        return fusionPoint;
                    }
                    if (best.location.getMtAddress() != null) {
                        concurrentHashMap.put("regeoDetail", best.location.getMtAddress().getDetail());
                    }
                    concurrentHashMap.put("rankMethod", "final selection");
                    return best;
                }
            }
        } else {
            concurrentHashMap.put("rankMethod", "gears high confidence");
            return fusionPoint;
        }
    }

    /**
     * Arithmetic mean, rounded with FusionPoint.round. An empty or null list gives 0.
     */
    public final double mean(ArrayList<Double> arrayList) {
        if (PatchProxy.isSupport(new Object[]{arrayList}, this, changeQuickRedirect, 4462801)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{arrayList}, this, changeQuickRedirect, 4462801)).doubleValue();
        } else if (arrayList == null || arrayList.isEmpty()) {
            return 0.0d;
        } else {
            Iterator<Double> it = arrayList.iterator();
            double sum = 0.0d;
            while (it.hasNext()) {
                sum += it.next().doubleValue();
            }
            return FusionPoint.round(sum / ((double) arrayList.size()));
        }
    }

    /**
     * Population standard deviation, dividing by n, around the rounded mean. Example: [1, 2, 3]
     * has mean 2 and squared deviations 1 + 0 + 1 = 2. 2 / 3 ≈ 0.667, whose square root ≈ 0.816,
     * and that is then rounded.
     */
    public final double stdDev(ArrayList<Double> arrayList) {
        if (PatchProxy.isSupport(new Object[]{arrayList}, this, changeQuickRedirect, 10815114)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{arrayList}, this, changeQuickRedirect, 10815114)).doubleValue();
        } else if (arrayList == null || arrayList.isEmpty()) {
            return 0.0d;
        } else {
            double mean = mean(arrayList);
            Iterator<Double> it = arrayList.iterator();
            double sum = 0.0d;
            while (it.hasNext()) {
                sum += Math.pow(it.next().doubleValue() - mean, 2.0d);
            }
            return FusionPoint.round(Math.sqrt(sum / ((double) arrayList.size())));
        }
    }

    /**
     * Distance in meters on a log10 scale: 10 m gives 1 and 1,000 m gives 3. Two identical points
     * give log10(0), which is negative infinity.
     */
    public static double log10Distance(double lat1, double lng1, double lat2, double lng2) {
        if (PatchProxy.isSupport(new Object[]{new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)}, null, changeQuickRedirect, 9294365)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)}, null, changeQuickRedirect, 9294365)).doubleValue();
        }
        return Math.log10(LocationUtils.meterDistanceBetweenPoints(lat1, lng1, lat2, lng2));
    }

    /**
     * Fills the four distance features against the rough, ugrn, latest gps and latest nlp points.
     * Any reference that is absent leaves that field of the point untouched.
     */
    public final void computeDistances(FusionPoint fusionPoint) {
        if (PatchProxy.isSupport(new Object[]{fusionPoint}, this, changeQuickRedirect, 9369947)) {
            PatchProxy.accessDispatch(new Object[]{fusionPoint}, this, changeQuickRedirect, 9369947);
            return;
        }
        if (this.roughPoint != null) {
            fusionPoint.roughDistance = log10Distance(fusionPoint.location.getLatitude(), fusionPoint.location.getLongitude(), this.roughPoint.location.getLatitude(), this.roughPoint.location.getLongitude());
        }
        if (this.lastUgrnPoint != null) {
            fusionPoint.ugrnDistance = log10Distance(fusionPoint.location.getLatitude(), fusionPoint.location.getLongitude(), this.lastUgrnPoint.location.getLatitude(), this.lastUgrnPoint.location.getLongitude());
        }
        if (this.latestGpsPoint != null) {
            fusionPoint.gpsDistance = log10Distance(fusionPoint.location.getLatitude(), fusionPoint.location.getLongitude(), this.latestGpsPoint.location.getLatitude(), this.latestGpsPoint.location.getLongitude());
        }
        if (this.latestNlpPoint != null) {
            fusionPoint.nlpDistance = log10Distance(fusionPoint.location.getLatitude(), fusionPoint.location.getLongitude(), this.latestNlpPoint.location.getLatitude(), this.latestNlpPoint.location.getLongitude());
        }
    }

    /**
     * Public entry point, always with reverse geocoding allowed. Because fuseInternal is
     * synchronized on the same object, the nested call simply re-enters the lock.
     */
    public synchronized MtLocationInfo fuse(MtLocationInfo mtLocationInfo, long loaderTs, String token) {
        if (PatchProxy.isSupport(new Object[]{mtLocationInfo, new Long(loaderTs), token}, this, changeQuickRedirect, 12031364)) {
            return (MtLocationInfo) PatchProxy.accessDispatch(new Object[]{mtLocationInfo, new Long(loaderTs), token}, this, changeQuickRedirect, 12031364);
        }
        return fuseInternal(mtLocationInfo, loaderTs, token, true);
    }

    /**
     * Runs one fusion round and always reports the map under the SINGLE-FUSION or SINGLE-FUSION-V2
     * tag. It returns the input info unchanged when no point was selected or the input was already
     * fused recently.
     */
    public synchronized MtLocationInfo fuseInternal(MtLocationInfo mtLocationInfo, long loaderTs, String token, boolean needRegeo) {
        if (PatchProxy.isSupport(new Object[]{mtLocationInfo, new Long(loaderTs), token, new Byte(needRegeo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1617538)) {
            return (MtLocationInfo) PatchProxy.accessDispatch(new Object[]{mtLocationInfo, new Long(loaderTs), token, new Byte(needRegeo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1617538);
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long currentTimeMillis = System.currentTimeMillis();
        ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<>();
        concurrentHashMap.put("loaderTs", String.valueOf(loaderTs));
        concurrentHashMap.put("elapsed", String.valueOf(elapsedRealtime));
        concurrentHashMap.put("sysTime", String.valueOf(currentTimeMillis));
        concurrentHashMap.put("token", token);
        // Cache-only round: whatever singleFusionSelect picks is logged but not returned.
        if (mtLocationInfo == null) {
            singleFusionSelect(null, concurrentHashMap, needRegeo);
            LocateLogger logger = LocateLogger.getInstance();
            String tag = "SINGLE-FUSION";
            if (this.newAlgorithm) {
                tag = "SINGLE-FUSION-V2";
            }
            logger.report(concurrentHashMap, tag);
            return new MtLocationInfo(null, false, 0L, 0L);
        }
        concurrentHashMap.put("locateUsage", String.valueOf(mtLocationInfo.locationGotTime - mtLocationInfo.locateStartTime));
        boolean isFusioned = false;
        // "fusioned" is the marker this class puts on every location it has returned.
        if (!(mtLocationInfo.location == null || mtLocationInfo.location.getExtras() == null || !mtLocationInfo.location.getExtras().getBoolean("fusioned"))) {
            isFusioned = true;
        }
        concurrentHashMap.put("isFusioned", String.valueOf(isFusioned));
        // Fuse again when the location was never fused, or when it was received more than 30,000
        // ms ago. Example: received at 100,000, now 125,000, so 25,000 passes through unchanged.
        // At 140,000 the round runs again.
        if (!isFusioned || elapsedRealtime - mtLocationInfo.locationGotTime > 30000L) {
            FusionPoint selected = singleFusionSelect(mtLocationInfo.location, concurrentHashMap, needRegeo);
            if (selected != null) {
                // singleFusionSelect sets "is_cache" in extras on the old path; the new path
                // returns without setting it, so extras are created here when missing.
                if (selected.location.getExtras() == null) {
                    selected.location.setExtras(new Bundle());
                }
                selected.location.getExtras().putBoolean("fusioned", true);
                boolean isCache = selected.location.getExtras().getBoolean("is_cache");
                // A fresh winner keeps the original received time. A cached winner gets a time
                // derived from its own fix time.
                long gotTime = elapsedTimeOf(selected, mtLocationInfo.locationGotTime);
                concurrentHashMap.put("updateGotTime", mtLocationInfo.locationGotTime + "," + gotTime);
                // The original locateStartTime is kept, while the location, the cache flag and the
                // received time come from the winner.
                mtLocationInfo = new MtLocationInfo(selected.location, isCache, mtLocationInfo.locateStartTime, gotTime);
            }
        }
        concurrentHashMap.put("timeUsage", String.valueOf(SystemClock.elapsedRealtime() - elapsedRealtime));
        LocateLogger logger = LocateLogger.getInstance();
        String tag = "SINGLE-FUSION";
        if (this.newAlgorithm) {
            tag = "SINGLE-FUSION-V2";
        }
        logger.report(concurrentHashMap, tag);
        return mtLocationInfo;
    }

    /**
     * Chooses a point for one round and returns null when there is nothing to choose from. The
     * rule path also marks the winner "fusioned" and "is_cache" and remembers the system caches
     * for the next round.
     */
    public final FusionPoint singleFusionSelect(MtLocation mtLocation, ConcurrentHashMap<String, String> concurrentHashMap, boolean needRegeo) {
        if (PatchProxy.isSupport(new Object[]{mtLocation, concurrentHashMap, new Byte(needRegeo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13187549)) {
            return (FusionPoint) PatchProxy.accessDispatch(new Object[]{mtLocation, concurrentHashMap, new Byte(needRegeo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13187549);
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        concurrentHashMap.put("fusionOn", mtLocation != null ? mtLocation.getProvider() : "null");
        // The model path returns straight away, so the cache memory updates and the is_cache flag
        // below apply only to the rule path.
        if (this.newAlgorithm) {
            LocateLog2.log("new fusion algorithm");
            return fuseNewAlgorithm(mtLocation, concurrentHashMap);
        }
        try {
            // Cache loading sits inside try, so a failure here still lets ranking go ahead with
            // whatever the source fields currently hold.
            loadCacheLocations(mtLocation);
            long elapsedRealtime2 = SystemClock.elapsedRealtime();
            concurrentHashMap.put("getCacheUsage", String.valueOf(elapsedRealtime2 - elapsedRealtime));
            loadLastPoints();
            concurrentHashMap.put("getLspUsage", String.valueOf(SystemClock.elapsedRealtime() - elapsedRealtime2));
        } catch (Exception e) {
            LogUtils.log("SingleFusionRankerManager::singleFusionSelect: exception when get cache points" + e.getMessage());
        }
        buildCandidates();
        long currentTimeMillis = System.currentTimeMillis();
        FusionPoint fusionPoint = null;
        if (mtLocation != null) {
            fusionPoint = new FusionPoint(mtLocation, FusionPoint.PointKind.NEW_POINT, mtLocation.getFrom(), "");
        }
        // With no entry and no candidates, fuseInternal receives null and leaves the info as it
        // was.
        if (fusionPoint == null && this.candidatePoints.isEmpty()) {
            return null;
        }
        FusionPoint rankCandidates = rankCandidates(fusionPoint, this.candidatePoints, currentTimeMillis, concurrentHashMap, needRegeo);
        concurrentHashMap.put("rankUsage", String.valueOf(System.currentTimeMillis() - currentTimeMillis));
        reportSelection(fusionPoint, rankCandidates, concurrentHashMap, currentTimeMillis);
        // Remembers system caches for the next round. A gps-type entry refreshes the gps cache
        // from the system and keeps this round's network cache. A network-type entry does the
        // reverse. loadCacheLocations then reuses the remembered value for entries of the same
        // type.
        if (mtLocation != null && this.locationManager != null) {
            if ("mars".equals(mtLocation.getProvider()) || "gps".equals(mtLocation.getProvider())) {
                this.lastGpsLocation = this.locationManager.getLastKnownLocation("gps");
                this.lastNetworkLocation = this.sysNetworkLocation;
            }
            if ("network".equals(mtLocation.getProvider()) || "nlp".equals(mtLocation.getProvider())) {
                this.lastNetworkLocation = this.locationManager.getLastKnownLocation("network");
                this.lastGpsLocation = this.sysGpsLocation;
            }
        } else {
            // With no entry or no location manager, both remembered values become this round's
            // reads.
            this.lastGpsLocation = this.sysGpsLocation;
            this.lastNetworkLocation = this.sysNetworkLocation;
        }
        // rankCandidates is non-null here, because either the entry exists or the list is
        // non-empty.
        if (rankCandidates.location.getExtras() == null) {
            rankCandidates.location.setExtras(new Bundle());
        }
        Bundle extras = rankCandidates.location.getExtras();
        extras.putBoolean("fusioned", true);
        boolean isCache = true;
        if (mtLocation != null) {
            // Example: an entry whose fix is 45,000 ms old gives 45 > 30, so it is flagged as a
            // cache. With no entry the flag is always true.
            isCache = ((float) (currentTimeMillis - mtLocation.getTime())) / 1000.0f > 30.0f;
        }
        extras.putBoolean("is_cache", isCache);
        concurrentHashMap.put("isCachePoint", String.valueOf(isCache));
        return rankCandidates;
    }

    /**
     * Model path: scores every candidate with FusionModel and picks the top one. It then prefers
     * the new fix when the winner lies nearby, and reverse-geocodes the choice. A null location
     * gives null.
     */
    public FusionPoint fuseNewAlgorithm(MtLocation mtLocation, ConcurrentHashMap<String, String> concurrentHashMap) {
        if (PatchProxy.isSupport(new Object[]{mtLocation, concurrentHashMap}, this, changeQuickRedirect, 10280290)) {
            return (FusionPoint) PatchProxy.accessDispatch(new Object[]{mtLocation, concurrentHashMap}, this, changeQuickRedirect, 10280290);
        } else if (mtLocation == null) {
            return null;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // Order is required. fusionMode must be current before any FusionPoint is built, and
            // currentPoint must exist before prepareCandidates so that buildCandidates includes
            // it.
            updateFusionMode();
            this.currentPoint = new FusionPoint(mtLocation, FusionPoint.PointKind.NEW_POINT, mtLocation.getFrom(), "", this.fusionMode);
            updateNetSpoof();
            prepareCandidates(mtLocation, concurrentHashMap);
            // Distances use the latest points and roughPoint, which prepareCandidates has just
            // updated.
            Iterator<FusionPoint> it = this.candidatePoints.iterator();
            while (it.hasNext()) {
                FusionPoint next = it.next();
                computeDistances(next);
                next.netSpoof = this.netLocSpoof;
            }
            // Runs only after every distance and netSpoof value has been set, because
            // computeFeatures copies them into the vector.
            Iterator<FusionPoint> it2 = this.candidatePoints.iterator();
            while (it2.hasNext()) {
                computeFeatures(it2.next(), concurrentHashMap);
            }
            FusionPoint fusionPoint = this.currentPoint;
            // Starting at negative infinity with a strict > means unscored points can never win.
            // If no candidate was scored, currentPoint stays the choice.
            double bestScore = Double.NEGATIVE_INFINITY;
            Iterator<FusionPoint> it3 = this.candidatePoints.iterator();
            while (it3.hasNext()) {
                FusionPoint next2 = it3.next();
                double score = next2.modelScore;
                if (score > bestScore) {
                    fusionPoint = next2;
                    bestScore = score;
                }
            }
            // a cached winner close to the new point is replaced by the new point
            FusionPoint selected = (fusionPoint.getKind() == FusionPoint.PointKind.NEW_POINT || LocationUtils.meterDistanceBetweenPoints(fusionPoint.location.getLatitude(), fusionPoint.location.getLongitude(), this.currentPoint.location.getLatitude(), this.currentPoint.location.getLongitude()) >= ((double) this.distanceThreshold)) ? fusionPoint : this.currentPoint;
            // Reverse geocoding is skipped when the chosen location already has an address.
            if (selected.location.getMtAddress() == null) {
                MtLocation location = selected.location;
                int regeoType = GeoRequester.getInstance().requestRegeo(location, location.getExtras(), ContextProvider2.getContext(), false);
                concurrentHashMap.put("regeoType", String.valueOf(regeoType));
                // On failure the fresh point is returned even if a cached point had been chosen,
                // and reportSelection is not called.
                if (GeoRequester.getInstance().isRegeoFailed(regeoType, true)) {
                    concurrentHashMap.put("singleFusionRank", "regeo fail");
                    return this.currentPoint;
                }
                if (selected.location.getMtAddress() != null) {
                    concurrentHashMap.put("regeoDetail", selected.location.getMtAddress().getDetail());
                }
            }
            reportSelection(this.currentPoint, selected, concurrentHashMap, currentTimeMillis);
            return selected;
        }
    }

    /**
     * Returns how many milliseconds to keep waiting for a better provider, and logs the decision
     * under "SINGLE-DELAY". The result can be negative when the full delay has already passed.
     */
    public synchronized long computeSingleDelay(MtLocation mtLocation, String waitingProvider, long firstLoadTime, String token, long loaderTs) {
        if (PatchProxy.isSupport(new Object[]{mtLocation, waitingProvider, new Long(firstLoadTime), token, new Long(loaderTs)}, this, changeQuickRedirect, 7103168)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{mtLocation, waitingProvider, new Long(firstLoadTime), token, new Long(loaderTs)}, this, changeQuickRedirect, 7103168)).longValue();
        }
        long delay = 0;
        ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<>();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long currentTimeMillis = System.currentTimeMillis();
        concurrentHashMap.put("loaderTs", String.valueOf(loaderTs));
        concurrentHashMap.put("elapsed", String.valueOf(elapsedRealtime));
        concurrentHashMap.put("sysTime", String.valueOf(currentTimeMillis));
        // A null location returns 0 before isBreak runs, and nothing is reported.
        if (mtLocation == null) {
            return 0;
        }
        boolean isBreak = isBreak(waitingProvider, mtLocation.getProvider());
        // Logged as true when no provider has been waited on yet.
        concurrentHashMap.put("firstProvider", String.valueOf(TextUtils.isEmpty(waitingProvider)));
        concurrentHashMap.put("isBreak", String.valueOf(isBreak));
        concurrentHashMap.put("waiting", waitingProvider == null ? "null" : waitingProvider);
        concurrentHashMap.put("coming", mtLocation.getProvider());
        concurrentHashMap.put("token", token);
        // An indoor score at or below this threshold counts as low in providerDelay.
        double indoorThreshold = ReporterConfig.getInstance(ContextProvider2.getContext()).getIndoorScoreThreshold();
        if (TextUtils.isEmpty(waitingProvider)) {
            // First result: wait the full provider delay.
            concurrentHashMap.put("info", "not loaded, delay");
            delay = providerDelay(mtLocation.getProvider(), mtLocation.getAccuracy(), mtLocation.getIndoorScore() <= indoorThreshold, token);
        } else if (isBreak) {
            // The arriving provider ends the wait, so delay stays 0.
            concurrentHashMap.put("info", "loaded and break");
        } else {
            // Only the part of the delay not yet used up remains. Example: a full delay of 3,000
            // with 1,200 passed leaves 1,800. With 4,000 passed the result is -1,000, which is
            // returned as is.
            long passed = SystemClock.elapsedRealtime() - firstLoadTime;
            delay = providerDelay(mtLocation.getProvider(), mtLocation.getAccuracy(), mtLocation.getIndoorScore() <= indoorThreshold, token) - passed;
            concurrentHashMap.put("passed", String.valueOf(passed));
            concurrentHashMap.put("info", MessageFormat.format("loaded and not break, passed {0}, continue delaying {1}", Long.valueOf(passed), Long.valueOf(delay)));
        }
        concurrentHashMap.put("delayTs", String.valueOf(delay));
        LocateLogger.getInstance().report(concurrentHashMap, "SINGLE-DELAY");
        return delay;
    }

    /**
     * True when the arriving provider should end the wait for the one already waiting. Waiting on
     * nlp or network is ended by gears, gps or mars. Waiting on gears is ended by gps or mars, and
     * waiting on gps or mars is ended by gears. Every other pair, including a null waiting
     * provider, gives false.
     */
    public final boolean isBreak(String waitingProvider, String comingProvider) {
        if (PatchProxy.isSupport(new Object[]{waitingProvider, comingProvider}, this, changeQuickRedirect, 10694482)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{waitingProvider, comingProvider}, this, changeQuickRedirect, 10694482)).booleanValue();
        }
        if (!"nlp".equals(waitingProvider) && !"network".equals(waitingProvider)) {
            if ("gears".equals(waitingProvider)) {
                return "gps".equals(comingProvider) || "mars".equals(comingProvider);
            }
            if ("gps".equals(waitingProvider) || "mars".equals(waitingProvider)) {
                return "gears".equals(comingProvider);
            }
            return false;
        } else if (Arrays.asList("gears", "gps", "mars").contains(comingProvider)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a received time on the elapsedRealtime clock. A fresh point keeps gotTime, while a
     * cached point's wall-clock fix time is converted. Example: wall clock 1,000,000 and fix time
     * 990,000 make the point 10,000 ms old. With elapsedRealtime at 50,000 the result is 40,000.
     */
    public final long elapsedTimeOf(FusionPoint fusionPoint, long gotTime) {
        if (PatchProxy.isSupport(new Object[]{fusionPoint, new Long(gotTime)}, this, changeQuickRedirect, 13264005)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{fusionPoint, new Long(gotTime)}, this, changeQuickRedirect, 13264005)).longValue();
        } else if (FusionPoint.PointKind.NEW_POINT.equals(fusionPoint.getKind())) {
            return gotTime;
        } else {
            return SystemClock.elapsedRealtime() - (System.currentTimeMillis() - fusionPoint.location.getTime());
        }
    }

    public final void loadCacheLocations(@Nullable MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 2935472)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 2935472);
            return;
        }
        if (this.locationManager != null) {
            // The system gps cache is reused from the last round only when the entry is gps or
            // mars and a remembered value exists. Otherwise it is queried fresh. The network
            // branch follows the same rule for network and nlp.
            if (mtLocation == null || (!"mars".equals(mtLocation.getProvider()) && !"gps".equals(mtLocation.getProvider())) || this.lastGpsLocation == null) {
                this.sysGpsLocation = this.locationManager.getLastKnownLocation("gps");
            } else {
                this.sysGpsLocation = this.lastGpsLocation;
            }
            if (mtLocation == null || (!"network".equals(mtLocation.getProvider()) && !"nlp".equals(mtLocation.getProvider())) || this.lastNetworkLocation == null) {
                this.sysNetworkLocation = this.locationManager.getLastKnownLocation("network");
            } else {
                this.sysNetworkLocation = this.lastNetworkLocation;
            }
        }
        // These two sources are refreshed on every call, even when there is no location manager.
        this.masterLastLocation = MasterLocatorFactoryImpl.getMasterLocator().getLastMtLocation();
        this.networkCacheLocation = NlpLocator.getInstance(ContextProvider2.getContext()).getCachedLocation();
    }

    public final MtLocation toMtLocation(LinkedList<LocatePoint> linkedList) {
        if (PatchProxy.isSupport(new Object[]{linkedList}, this, changeQuickRedirect, 15932772)) {
            return (MtLocation) PatchProxy.accessDispatch(new Object[]{linkedList}, this, changeQuickRedirect, 15932772);
        }
        if (linkedList == null || linkedList.isEmpty()) {
            return null;
        }
        // Sorting a copy leaves the controller's LinkedList in its original order.
        ArrayList<LocatePoint> arrayList = new ArrayList<>(linkedList);
        LocateSorter.sort(arrayList);
        if (arrayList.isEmpty()) {
            return null;
        }
        // Takes the last element after LocateSorter.sort.
        LocatePoint locatePoint = arrayList.get(arrayList.size() - 1);
        // The provider comes from a substring of source. Anything containing "gps" becomes "mars",
        // otherwise anything containing "nlp" becomes "network", and everything else becomes
        // "gears".
        MtLocation mtLocation = new MtLocation(locatePoint.source.contains("gps") ? "mars" : locatePoint.source.contains("nlp") ? "network" : "gears");
        mtLocation.setLatitude(locatePoint.latitude);
        mtLocation.setLongitude(locatePoint.longitude);
        // The point's id becomes the fix time, which is what scorePoint ages against.
        mtLocation.setTime(locatePoint.id);
        mtLocation.setAccuracy(locatePoint.accuracy);
        mtLocation.setAltitude(locatePoint.altitude);
        mtLocation.setSpeed(locatePoint.speed);
        return mtLocation;
    }

    public final void loadLastPoints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9323343)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9323343);
            return;
        }
        // Each list may be null or empty, and that slot then becomes null, so buildCandidates
        // skips it.
        this.primaryLastPoint = toMtLocation(LocateController.getInstance().getPrimaryPoints());
        this.secondaryLastPoint = toMtLocation(LocateController.getInstance().getSecondaryPoints());
        this.tertiaryLastPoint = toMtLocation(LocateController.getInstance().getTertiaryPoints());
    }

    /**
     * Builds up to eight candidates in a fixed order: currentPoint, the SDK last location, system
     * gps, system network, the three last points, then the network cache. System Location objects
     * are wrapped in MtLocation.
     */
    public final void buildCandidates() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14225360)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14225360);
            return;
        }
        this.candidatePoints.clear();
        // currentPoint is assigned only in fuseNewAlgorithm, and it is added here whenever it is
        // set.
        if (this.currentPoint != null) {
            this.candidatePoints.add(this.currentPoint);
        }
        if (this.masterLastLocation != null) {
            this.candidatePoints.add(new FusionPoint(this.masterLastLocation, FusionPoint.PointKind.SDK_CACHE, this.masterLastLocation.getFrom(), "singleFusion", this.fusionMode));
        }
        if (this.sysGpsLocation != null) {
            this.candidatePoints.add(new FusionPoint(new MtLocation(this.sysGpsLocation), FusionPoint.PointKind.SYS_CACHE, "system_cache", "singleFusion", this.fusionMode));
        }
        if (this.sysNetworkLocation != null) {
            this.candidatePoints.add(new FusionPoint(new MtLocation(this.sysNetworkLocation), FusionPoint.PointKind.SYS_CACHE, "system_cache", "singleFusion", this.fusionMode));
        }
        if (this.primaryLastPoint != null) {
            this.candidatePoints.add(new FusionPoint(this.primaryLastPoint, FusionPoint.PointKind.LAST_POINTS, "last_points", "", this.fusionMode));
        }
        if (this.secondaryLastPoint != null) {
            this.candidatePoints.add(new FusionPoint(this.secondaryLastPoint, FusionPoint.PointKind.LAST_POINTS, "last_points", "", this.fusionMode));
        }
        if (this.tertiaryLastPoint != null) {
            this.candidatePoints.add(new FusionPoint(this.tertiaryLastPoint, FusionPoint.PointKind.LAST_POINTS, "last_points", "", this.fusionMode));
        }
        if (this.networkCacheLocation != null) {
            this.candidatePoints.add(new FusionPoint(this.networkCacheLocation, FusionPoint.PointKind.SDK_CACHE, "network", "", this.fusionMode));
        }
    }
}
