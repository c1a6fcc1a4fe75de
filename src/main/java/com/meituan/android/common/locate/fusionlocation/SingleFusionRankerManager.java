/*
 * Picks one fused location from a user-entry point and a list of candidate points, and records how
 * the choice was made in a string map. rankCandidates takes the entry out of the candidates and
 * scores each point through scorePoint, which also stores the score and its parts on the point. It
 * then prefers the entry under several conditions before falling back to the best candidate.
 * inflateRankInfo writes the scored points into the same map as JSON strings, so it runs after
 * scoring to capture current scores.
 */
package com.meituan.android.common.locate.fusionlocation;

import com.meituan.android.common.locate.fusionlocation.bean.FusionPoint;
import com.meituan.android.common.locate.util.GeoDistance;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ranker
 * Candidates ranking and selection
 */
public class SingleFusionRankerManager {

    public static volatile SingleFusionRankerManager instance;

    /**
     * Double-checked locking: the volatile field makes a fully constructed instance visible to
     * other threads, and the inner null check stops two threads from each creating one.
     */
    public static SingleFusionRankerManager getInstance() {
        if (instance == null) {
            synchronized (SingleFusionRankerManager.class) {
                if (instance == null) {
                    instance = new SingleFusionRankerManager();
                }
            }
        }

        return instance;
    }


    /**
     * Age is in seconds, e.g. now minus fix time of 2500 ms gives 2.5. The score is the sum of the
     * pkind, ptype, accuracy and time parts, clamped at 0. If any part equals -404, whether from a
     * missing table entry or returned by the accuracy or time scorer, the point scores -1.
     */
    public final int scorePoint(FusionPoint fusionPoint, long now) {
        float age = (now - fusionPoint.location.getTime()) / 1000f;
        int aScore = FusionPoint.accuracyScore(fusionPoint.getPtype(), fusionPoint.location.getAccuracy());
        int tScore = FusionPoint.timeScore(fusionPoint.getPtype(), age);
        Integer pKindScoreTmp = FusionPoint.pkindScores.get(fusionPoint.getPkind());
        Integer ptScoreTmp = FusionPoint.ptypeScores.get(fusionPoint.getPtype());
        final int BAD_SCORE = -404;
        int pKindScore = pKindScoreTmp != null ? pKindScoreTmp : BAD_SCORE;
        int ptScore = ptScoreTmp != null ? ptScoreTmp : BAD_SCORE;
        // The parts are stored on the point even when one is invalid, so the log below and the
        // rank info can show them.
        fusionPoint.setScoreParts(new int[]{pKindScore, ptScore, aScore, tScore});
        int score;
        if (aScore == BAD_SCORE || tScore == BAD_SCORE || pKindScore == BAD_SCORE || ptScore == BAD_SCORE) {
            score = -1;

            String info = "SingleFusionRankerManager::scorePoint: SCORE NOT FOUND due to invalid ptype, score detail: " + fusionPoint.getScoreDetail() + "; point info: " +
                    fusionPoint.getPkind() + "#" + fusionPoint.getPtype()+ "#" +
                    fusionPoint.location.getAccuracy() + "#" + age;

            LogUtils.log(info);
        } else {
            score = aScore + tScore + pKindScore + ptScore;
            // Valid points therefore score at least 0, which always beats the -1 given to an
            // invalid point.
            score = Math.max(score, 0); //at least 0
        }

        fusionPoint.setScore(score);
        return fusionPoint.getScore();
    }


    /**
     * rank fusionPoint candidates
     * returns null when entry is null and there are no candidates
     * @param entry user-entry location
     * @param candidates fusion-point candidates(temporary data, recalc and rank everytime)
     * @param now current time in milliseconds
     * @param pkoldPointInfo receives the rank info; a new map is used if null
     * @return the selected fusion-point
     */
    public FusionPoint rankCandidates(FusionPoint entry, ArrayList<FusionPoint> candidates, long now,
                                      ConcurrentHashMap<String, String> pkoldPointInfo) {

        // A local map keeps the rank info from failing on null, but the caller never sees it.
        if(pkoldPointInfo == null) {
            pkoldPointInfo = new ConcurrentHashMap<>();
        }

        if(entry != null) {
            pkoldPointInfo.put("refreshInvokeInside", String.valueOf(true));
            // Removing the entry keeps it from being scored twice and from winning as a candidate;
            // this changes the caller's list.
            candidates.remove(entry);
        }else {
            pkoldPointInfo.put("refreshInvokeInside", String.valueOf(false));
        }

        if(entry == null && candidates.isEmpty()) {
            pkoldPointInfo.put("rankMethod", "entry null candi empty");
            return null; // processing chain abort
        }

        FusionPoint selection = null;
        // Starting at MIN_VALUE means even a candidate scoring -1 is selected. The strict
        // comparison keeps the earlier candidate on ties.
        int maxScore = Integer.MIN_VALUE;
        for(FusionPoint fusionPoint : candidates) {
            int tempScore = scorePoint(fusionPoint, now);
            if(tempScore > maxScore) {
                selection = fusionPoint;
                maxScore = tempScore;
            }
        }

        // Placeholder used only when there is no entry, in which case the entry branch below is
        // skipped.
        int entryScore = -2;
        if(entry != null) {
            entryScore = scorePoint(entry, now);
        }

        /* record rank info for babel */
        inflateRankInfo(entry, candidates, null, pkoldPointInfo, now);

        // Checks run in order. A gears entry with accuracy at most 60 wins regardless of score.
        // Then the entry wins if there are no candidates, or if its score ties or beats the best.
        // Otherwise it wins only when the best candidate lies within 50. For example, entry 70
        // versus candidate 75 at a distance of 30 still returns the entry.
        if(entry != null) {

            if ("gears".equals(entry.location.getProvider())
                    && entry.location.getAccuracy() <= 60) {

                pkoldPointInfo.put("rankMethod", "gears high confidence");
                return entry;
            }

            if(selection == null) {
                pkoldPointInfo.put("rankMethod", "selection null");
                return entry;
            }

            if(entryScore >= maxScore)  {

                pkoldPointInfo.put("rankMethod", "entry higher score");
                return entry;
            } else {
                double selectionLat = selection.location.getLatitude();
                double selectionLng = selection.location.getLongitude();
                double dist = GeoDistance.distance(entry.location.getLatitude(),
                        entry.location.getLongitude(), selectionLat, selectionLng);
                pkoldPointInfo.put("dist", String.valueOf(FusionPoint.roundDistance(dist)));

                if(dist < 50) {
                    pkoldPointInfo.put("rankMethod", "tiny dist");
                    return entry;
                }
            }
        }

        // Reached when there is no entry, so the candidates are non-empty and selection is set, or
        // when a higher-scoring candidate is 50 or more away.
        pkoldPointInfo.put("rankMethod", "final selection");
        return selection;
    }


    /**
     * Called here with a null selection, so "selection" is written as an empty JSON object.
     */
    public final void inflateRankInfo(FusionPoint entry, ArrayList<FusionPoint> candidates, FusionPoint selection,
                                 ConcurrentHashMap<String, String> info, long now) {
        JSONArray candidateArr = new JSONArray();
        JSONObject selectionObj = new JSONObject();
        try {
            JSONObject jsonObj = null;
            if(entry != null) {
                jsonObj = LogUtils.locationToJson(entry.location, now);
            }

            if(jsonObj != null) {
                jsonObj.put("pkind", entry.getPkind());
                jsonObj.put("score", entry.getScore());
                jsonObj.put("scoreDetail", entry.getScoreDetail());
                jsonObj.put("coord", entry.getCoord());
            }

            // Appended even when null, so the entry always sits at index 0 and the candidates
            // follow.
            candidateArr.put(jsonObj);

            if(candidates != null) {
                for(FusionPoint fusionPoint : candidates) {
                    jsonObj = LogUtils.locationToJson(fusionPoint.location, now);
                    if (jsonObj != null) {
                        jsonObj.put("pkind", fusionPoint.getPkind());
                        jsonObj.put("score", fusionPoint.getScore());
                        jsonObj.put("scoreDetail", fusionPoint.getScoreDetail());
                        jsonObj.put("coord", fusionPoint.getCoord());
                        candidateArr.put(jsonObj);
                    }
                }
            }
            if(selection != null) {
                selectionObj = LogUtils.locationToJson(selection.location, now);
                if(selectionObj != null) {
                    selectionObj.put("pkind", selection.getPkind());
                    selectionObj.put("score", selection.getScore());
                    selectionObj.put("scoreDetail", selection.getScoreDetail());
                    selectionObj.put("coord", selection.getCoord());
                }

            }
        } catch (Exception e) {
            // Whatever was built before the failure is still written to the map below.
            LogUtils.log("SingleFusionRankerManager::inflateBabelInfo: " + e.getMessage());
        }

        info.put("candidates", candidateArr.toString());
        // Null only when a non-null selection could not be converted to JSON; the "selection" key
        // is then left out.
        if(selectionObj != null) {
            info.put("selection", selectionObj.toString());
        }
    }
}
