/*
 * Value object pairing an index, a tag and an rListTag; it is serializable and compared by value.
 * Both equals and hashCode use all three fields, so instances work as hash keys.
 */
package com.meituan.msc.devsupport.devtools;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class NodeIdInfoHelper$NodeIdInfo implements Serializable {
    /**
     * The no-argument constructor leaves these defaults: index and rListTag at -1, tag at 0.
     */
    public int index = -1;
    public int tag = 0;
    public int rListTag = -1;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NodeIdInfoHelper$NodeIdInfo that = (NodeIdInfoHelper$NodeIdInfo) o;

        if (index != that.index) return false;
        if (tag != that.tag) return false;
        return rListTag == that.rListTag;
    }

    @Override
    public int hashCode() {
        // For index 1, tag 2, rListTag 3 this gives 17*31+1=528, then 528*31+2=16370, then
        // 16370*31+3=507473.
        int result = 17;
        result = 31 * result + index;
        result = 31 * result + tag;
        result = 31 * result + rListTag;
        return result;
    }

    public NodeIdInfoHelper$NodeIdInfo() {
    }

    public NodeIdInfoHelper$NodeIdInfo(int index, int tag, int rListTag) {
        this.index = index;
        this.tag = tag;
        this.rListTag = rListTag;
    }

    @Override
    public String toString() {
        return "NodeIdInfo{" +
                "tag=" + tag +
                ", index=" + index +
                ", rListTag=" + rListTag +
                '}';
    }
}
