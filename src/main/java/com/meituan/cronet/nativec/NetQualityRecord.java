/*
 * Mutable holder for one network quality record: a name and score, a type, timestamp and tag, plus
 * host, ip, delay and moniker. Every field is public and also has a plain setter; only type and
 * timestamp have getters. No method checks or converts its value, so any range or unit comes from
 * whoever fills the record.
 */
package com.meituan.cronet.nativec;

public class NetQualityRecord {

    public String name;
    public double score;

    public String type;

    public long timestamp;
    public String tag;

    public String host;
    public String ip;
    public long delay;
    public String moniker;

    public void setHost(String host) {
        this.host = host;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setMoniker(String moniker) {
        this.moniker = moniker;
    }

    public String getType() {
        return this.type;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
