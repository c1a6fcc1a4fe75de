/*
 * Holds the data for one clip slot: a fixed id, plus an asset id and path, a media type, a
 * duration, a rotation and a from/to pair, each read and changed through plain getters and
 * setters. Nothing is checked or derived, and toString writes every field except rotate.
 */
package com.meituan.elsa.bean.clipper;

import android.support.annotation.Keep;

import com.meituan.elsa.enumation.ElsaClipperMediaType;

@Keep
public class SlotInfo {
    /**
     * Set only in the constructor and has no setter, so a slot keeps the same id for its whole
     * life.
     */
    private final int id;
    private String assetId;
    private String assetPath;
    private ElsaClipperMediaType type;
    private double duration;
    private double rotate;
    private double from;
    private double to;

    // registers this class with the paladin class marker
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8946139402150586184L);
    }

    /**
     * The arguments run type, rotate, duration, so a call that swaps rotate and duration still
     * compiles but stores each value in the other's field.
     */
    public SlotInfo(int id,String assetId,String assetPath,ElsaClipperMediaType type,double rotate,double duration,double from,double to){
        this.id=id;
        this.assetId=assetId;
        this.assetPath=assetPath;
        this.type=type;
        this.duration=duration;
        this.rotate=rotate;
        this.from=from;
        this.to=to;
    }

 public String getAssetId(){
        return assetId;
    }

    public String getAssetPath(){
        return assetPath;
    }

    public double getDuration(){
        return duration;
    }

    public double getFrom(){
        return from;
    }

    public int getId() {
        return id;
    }

    public double getRotate() {
        return rotate;
    }

    public double getTo(){
        return to;
    }

    public ElsaClipperMediaType getType(){
        return type;
    }

    public void setAssetId(String assetId){
        this.assetId=assetId;
    }

    public void setAssetPath(String assetPath){
        this.assetPath=assetPath;
    }

    public void setDuration(double duration){
        this.duration=duration;
    }

    public void setFrom(double from){
        this.from=from;
    }

    public void setRotate(double rotate) {
        this.rotate = rotate;
    }

    public void setTo(double to){
        this.to=to;
    }

    public void setType(ElsaClipperMediaType type){
        this.type=type;
    }
    /**
     * Wraps the two strings in single quotes and prints null fields as null.
     */
    @Override
    public String toString() {
        return "SlotInfo{" +
                "id=" + id +
                ", assetId='" + assetId + '\'' +
                ", assetPath='" + assetPath + '\'' +
                ", type=" + type +
                ", duration=" + duration +
                ", from=" + from +
                ", to=" + to +
                '}';
    }
}
