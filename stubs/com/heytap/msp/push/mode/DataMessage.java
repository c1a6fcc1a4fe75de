// Stand-in for the HeyTap (OPPO) push SDK, which is not in this build: a data message as the SDK delivers it.
package com.heytap.msp.push.mode;

/** A data (pass-through) message from the OPPO push service. */
public class DataMessage {
    private final String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
