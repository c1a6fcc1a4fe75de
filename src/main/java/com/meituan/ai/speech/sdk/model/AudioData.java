/*
 * Holds one packet of encoded audio with its position in the session. The fields are public and
 * also have getters, and the byte array is stored as given rather than copied.
 */
package com.meituan.ai.speech.sdk.model;

/** One audio packet to send: its index in the session, channel count and encoded bytes. */
public class AudioData {
    public int pktIndex;
    public int channel = 1;
    public byte[] data;

    public AudioData(int pktIndex, int channel, byte[] data) {
        this.pktIndex = pktIndex;
        this.channel = channel;
        this.data = data;
    }

    public int getPktIndex() {
        return pktIndex;
    }

    public int getChannel() {
        return channel;
    }

    public byte[] getData() {
        return data;
    }
}
