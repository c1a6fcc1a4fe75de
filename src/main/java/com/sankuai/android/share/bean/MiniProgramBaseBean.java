/*
 * Holds the card fields of one mini-program share as plain public strings with no logic.
 * ShareBaseBean keeps it in a transient field that its parcel methods never write, so it does not
 * survive parceling.
 */
package com.sankuai.android.share.bean;

/** Card fields of a mini-program share template (POI, deal, film/movie or hotel). */
public class MiniProgramBaseBean {
    public String addressName;
    public String dealGroupName;
    public String dealGroupPrice;
    public String dealMarketPrice;
    public String dealPoiName;
    public String filmName;
    public String filmType;
    public String hotelArea;
    public String hotelDescription;
    public String hotelLevel;
    public String hotelScore;
    public String imageUrl;
    public String landMarkName;
    public String movieDuration;
    public String movieLanguageType;
    public String movieName;
    public String moviePlayTime;
    public String moviePlayer;
    public String movieScoreOrHeat;
    public String poiCategory;
    public String poiPerPrice;
    public String poiPhone;
    public String poiStar;
}
