/*
 * Request bean of mtShare, parsed from the page's arguments. The nested ShareTemplateConfig and
 * SharePosterConfig objects carry the card and poster details. extraParameters keeps any further
 * fields as a raw JSON tree, and localImage is filled natively.
 */
package com.meituan.msi.addapter.share;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;

/** Arguments of mtShare: what to share (type, title, content, url, image, mini-program page) and to which channel. */
@MsiSupport
public class MTShareParam {
    /** 0 link/mini program, 1 image, 2 text, 3 ..., 5 password, 6/7 poster ... as IMTShare dispatches. */
    public int type;
    public String channel;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String path;
    public String appId;
    public String cid;
    public String btnText;
    public String wxTimeLineTitle;
    public String shareSource;
    public int shareMiniProgramType;
    /**
     * withShareTicket and justGeneratePassword are primitives, so an omitted flag reads as false.
     */
    public boolean withShareTicket;
    public boolean justGeneratePassword;
    /** One-based mini-program card template; 0 none. */
    public int shareTemplate;
    public ShareTemplateConfig shareTemplateConfig;
    public SharePosterConfig posterConfig;
    /**
     * Kept as an untyped Gson JsonObject, so its keys are not checked here.
     */
    public JsonObject extraParameters;
    /** Image loaded from a local path before sharing (not sent by the page). */
    public transient Bitmap localImage;

    /** Fields of the mini-program card templates (POI, deal, hotel, movie). */
    @MsiSupport
    public static class ShareTemplateConfig {
        /**
         * The prefix (poi, deal, hotel, movie) groups the fields by card kind. Prices and scores
         * are strings, so their formatting stays as the page sent it.
         */
        public String address;
        public String landmarkName;
        public String poiPhone;
        public String poiCategory;
        public String poiStar;
        public String poiPerPrice;
        public String dealPoiName;
        public String dealGroupName;
        public String dealGroupPrice;
        public String dealMarketPrice;
        public String hotelScore;
        public String hotelArea;
        public String hotelScoreDesc;
        public String hotelLevel;
        public String movieCinemaName;
        public String movieName;
        public String movieFilmType;
        public String movieDuration;
        public String moviePlayer;
        public String movieLanguageType;
        public String movieScoreOrHeat;
        public String movieShowDate;
    }
}
