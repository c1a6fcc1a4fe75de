/*
 * Declares read-only accessors for the details of a network request or client, such as codes,
 * host, path, byte count, city, carrier and user id. It also supplies a default EMPTY
 * implementation, which NetContext.getNetInfo returns when no provider has been set.
 */
package com.sankuai.meituan.kernel.net.base;

public interface NetInfo {

    /**
     * The placeholder answers -1 for every numeric getter, an empty string for every text getter
     * and null for the extra object. An unset number is therefore -1, not 0.
     */
    NetInfo EMPTY = new NetInfo() {
        @Override
        public String getVersionName() {
            return "";
        }

        @Override
        public long getSequence() {
            return -1;
        }

        @Override
        public int getCode() {
            return -1;
        }

        @Override
        public String getIp() {
            return "";
        }

        @Override
        public String token() {
            return "";
        }

        @Override
        public int getStatus() {
            return -1;
        }

        @Override
        public String getHost() {
            return "";
        }

        @Override
        public String getPath() {
            return "";
        }

        @Override
        public long getBytes() {
            return -1;
        }

        @Override
        public String getCity() {
            return "";
        }

        @Override
        public String getCarrier() {
            return "";
        }

        @Override
        public String getUid() {
            return "";
        }

        @Override
        public Object getExtra() {
            return null;
        }
    };

    String getVersionName();

    long getSequence();

    int getCode();

    String getIp();

    String token();

    int getStatus();

    String getHost();

    String getPath();

    long getBytes();

    String getCity();

    String getCarrier();

    String getUid();

    /**
     * Untyped payload; EMPTY returns null here, so callers must null-check before using it.
     */
    Object getExtra();
}
