// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): common init constants.
package com.kwai.video.waynecommon.init;

public class WayneCommonInit {
    /** Network stack state; STATE_MTCRONET matches a successful native cronet init (0). */
    public enum CronetState {
        STATE_UNKNOWN(-1), STATE_MTCRONET(0), STATE_SYSTEM(1);

        private final int value;

        CronetState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CronetState fromInt(int value) {
            for (CronetState s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return STATE_UNKNOWN;
        }
    }
}
