/*
 * Builds one encoder from a recognition's options, so the rate and other settings come from
 * AsrConfig.
 */
package com.meituan.ai.speech.base.processor.codec;

import com.meituan.ai.speech.base.sdk.AsrConfig;

/** Makes the frame encoder of one audio format (registered with the service loader under the format's name). */
public interface IFrameAudioEncoderFactory {
    IFrameAudioEncoder create(AsrConfig config);
}
