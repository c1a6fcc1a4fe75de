/*
 * Records microphone PCM, encodes it to AAC with a MediaCodec encoder and writes the encoded
 * samples into a MuxerWrapper that other encoders may share. start() starts the codec and
 * recorder, launches a thread whose run() builds a Looper and handler, waits for that handler,
 * then posts message 0. After that, the handler thread keeps reposting message 2 so that each step
 * reads one chunk, feeds the encoder and drains its output. stop() posts message 1, which queues
 * end-of-stream, drains until the end-of-stream buffer appears and quits the looper, and run()
 * then releases the latch stop() waits on.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.encoder.intf.EncoderControl;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.MicrophoneRecorder;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.elsa.bean.record.RecordConfig;
import com.sankuai.android.jarvis.Jarvis;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * All codec feeding and draining runs on the thread that executes run(), driven by messages to its
 * handler; the caller's thread only touches start(), stop() and release().
 */
public class AudioEncoder implements EncoderControl, Runnable {

    private static final String TAG = "ElsaClipper_";

    static {
        PaladinFacade.recordId(844665611387592059L);
    }

    public MediaCodec codec;
    public MuxerWrapper muxer;
    public int bufferSize;
    public MicrophoneRecorder recorder;
    public PcmFrameBuffer pcmFrameBuffer;
    public AudioSource audioSource;
    public byte[] pcmBuffer;
    public byte[] frameBuffer;
    public ByteBuffer inputByteBuffer;

    public String mimeType = "audio/mp4a-latm";
    /**
     * sampleRate, channelCount and channelConfig are overwritten from the RecordConfig in the
     * constructor; audioFormat stays 16-bit PCM.
     */
    public int sampleRate = 48000;
    public int channelCount = 2;
    public int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Stays -1 until the encoder reports its output format and the muxer assigns a track.
     */
    public int audioTrackIndex = -1;
    /**
     * Volatile because start() sets it on the caller's thread while the handler thread reads it
     * and clears it in handleStopRecord.
     */
    public volatile boolean isRecording = false;
    /**
     * False until message 0 arrives; while false, input buffers are queued with timestamp 0
     * instead of the audio source's time.
     */
    public boolean useTimestamps = false;
    public boolean paused = false;

    /**
     * Guards looperReady and handler so start() can wait for run() to create the handler without
     * missing the notify.
     */
    public Object lock = new Object();
    public boolean looperReady;
    public AudioEncoderHandler handler;
    /**
     * Single use: counted down once when run()'s looper exits, and stop() blocks on it.
     */
    public CountDownLatch stopLatch;
    /**
     * Timestamp of the last sample the muxer accepted; 0 means nothing has been written yet.
     */
    public long lastPresentationTime = 0;

    /**
     * Holds the encoder weakly and ignores messages once it is collected. Codes: 0 start, 1 stop,
     * 2 one encode step, 3 quit looper, 4 pause, 5 resume.
     */
    public static class AudioEncoderHandler extends Handler {
        public WeakReference<AudioEncoder> encoderRef;

        public AudioEncoderHandler(AudioEncoder encoder) {
            encoderRef = new WeakReference<>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            AudioEncoder encoder = encoderRef.get();
            if (encoder == null) {
                return;
            }

            switch (what) {
                case 0:
                    encoder.handleStartRecord();
                    break;
                case 1:
                    encoder.handleStopRecord();
                    break;
                case 2:
                    encoder.handleAudioStep();
                    break;
                case 3:
                    LogFacade.logVerbose(TAG, "AudioEncoder", "handleMessage: looper quit.");
                    // The handler was created on the encoder thread in run(), so this is that
                    // thread's looper; quitting it makes Looper.loop() in run() return.
                    Looper.myLooper().quit();
                    break;
                case 4:
                    encoder.pause();
                    break;
                case 5:
                    encoder.resume();
                    break;
            }
        }
    }

   public AudioEncoder(MuxerWrapper muxer, AudioSource audioSource, RecordConfig recordConfig) throws IOException {
        this.muxer = muxer;
        this.audioSource = audioSource;
        sampleRate = recordConfig.getAudioSampleRate();
        channelCount = recordConfig.getAudioChannels();
        // A channel count of 1 selects mono; any other value selects stereo.
        channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        MediaFormat format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, recordConfig.getAudioBitRate());
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
        codec = MediaCodec.createEncoderByType(mimeType);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // This minimum size is the read chunk for the recorder and also sizes pcmBuffer,
        // frameBuffer and inputByteBuffer.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        recorder = Privacy.createAudioRecord(recordConfig.getOutputPath(), MediaRecorder.AudioSource.MIC, sampleRate,
                channelConfig, audioFormat, bufferSize);
        stopLatch = new CountDownLatch(1);
        // The audio source and the frame buffer are set up with the same rate, channels and chunk
        // size as the recorder.
        audioSource.prepare(sampleRate, channelCount, bufferSize);
        pcmFrameBuffer = new PcmFrameBuffer(sampleRate, channelCount);
        pcmFrameBuffer.setProcessingConfig(audioSource.getProcessingConfig());
        pcmBuffer = new byte[bufferSize];
        frameBuffer = new byte[bufferSize];
        inputByteBuffer = ByteBuffer.allocate(bufferSize);
        isRecording = false;
        lastPresentationTime = 0;
    }

    public final boolean encodeAndDrain() {
        feedEncoderInput();
        return drainEncoderOutput();
    }

    /**
     * Reads one chunk from the microphone and returns early if the read gives zero or fewer bytes.
     * Otherwise the bytes go into pcmFrameBuffer, then frames are pulled back out and each is
     * copied into a free codec input buffer. The input-buffer wait is 0, so the call never blocks
     * on the codec.
     */
    public final void feedEncoderInput() {
        inputByteBuffer.clear();
        int len = recorder.readBytes(pcmBuffer, 0, bufferSize);
        if (len <= 0) {
            return;
        }
        pcmFrameBuffer.writeBytes(pcmBuffer, len);

        // One timestamp is taken per microphone read and reused for every frame queued in this
        // call.
        long currentTime = audioSource.getPresentationTimeUs(System.nanoTime());

        int dataLen;
        do {
            dataLen = pcmFrameBuffer.readBytes(frameBuffer, bufferSize);
            if (dataLen > 0) {
                inputByteBuffer.clear();
                // Wrapping, setting position to dataLen and flipping leaves position 0 and limit
                // dataLen, so put() copies exactly dataLen bytes; for 4096 bytes read, the limit
                // becomes 4096.
                inputByteBuffer = ByteBuffer.wrap(frameBuffer);
                inputByteBuffer.position(dataLen);
                inputByteBuffer.flip();

                int inputBufferIndex = codec.dequeueInputBuffer(0);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = inputBufferOf(codec, inputBufferIndex);
                    inputBuffer.clear();
                    inputBuffer.put(inputByteBuffer);
                    // Once recording has stopped, the queued buffer carries the end-of-stream flag
                    if (useTimestamps) {
                        codec.queueInputBuffer(inputBufferIndex, 0, dataLen, currentTime,
                                isRecording ? 0 : MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        codec.queueInputBuffer(inputBufferIndex, 0, dataLen, 0,
                                isRecording ? 0 : MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                }
            }
        } while (isRecording && dataLen > 0);
    }

    /**
     * Returns false only when the end-of-stream buffer comes out, and true once no output is
     * ready. A format change also ends the loop, because its code is negative, and the next call
     * carries on draining.
     */
    public final boolean drainEncoderOutput() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex;
        do {
            // Timeout 0 makes this a non-blocking poll.
            outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (outputBufferIndex >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    LogFacade.logInfo(TAG, "AudioEncoder", "audio end");
                    codec.releaseOutputBuffer(outputBufferIndex, false);
                    return false;
                }

                ByteBuffer outputBuffer = outputBufferOf(codec, outputBufferIndex);
                outputBuffer.position(bufferInfo.offset);
                // Keep timestamps from going backwards relative to the last written sample
                if (lastPresentationTime > 0 && bufferInfo.presentationTimeUs <= lastPresentationTime) {
                    bufferInfo.presentationTimeUs = lastPresentationTime + 1;
                }

                // Output that arrives before the muxer has started is released without being
                // written.
                if (muxer.isStarted()) {
                    if (bufferInfo.presentationTimeUs > 0) {
                        try {
                            muxer.writeSampleData(audioTrackIndex, outputBuffer, bufferInfo);
                            // Updated only after a successful write, so a failed write doesn't
                            // move the timestamp floor.
                            lastPresentationTime = bufferInfo.presentationTimeUs;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                codec.releaseOutputBuffer(outputBufferIndex, false);

            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track is added when the encoder first reports its output format, and start()
                // is called only for a valid track index.
                audioTrackIndex = muxer.addTrack(codec.getOutputFormat());
                LogFacade.logInfo(TAG, "AudioEncoder", "add audio track-->" + audioTrackIndex);
                if (audioTrackIndex >= 0) {
                    muxer.start();
                }
            }
        } while (outputBufferIndex >= 0);

        return true;
    }

    /**
     * Keeps itself going by reposting message 2 each time. While paused it reposts without
     * encoding, and it ends once handleStopRecord clears isRecording.
     */
    public void handleAudioStep() {
        if (!isRecording) {
            LogFacade.logVerbose(TAG, "AudioEncoder", "handleAudioStep: !isRecording return.");
            return;
        }

        if (!paused) {
            encodeStep();
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Turns codec exceptions into a false return; handleAudioStep doesn't use the result.
     */
    public final boolean encodeStep() {
        try {
            return encodeAndDrain();
        } catch (IllegalStateException | MediaCodec.CryptoException | IllegalArgumentException e) {
            LogFacade.logWithUpload(TAG, "AudioEncoder", "encoder error", true);
            return false;
        }
    }

    /**
     * Turns on real timestamps before the first step, so every queued frame carries the audio
     * source's time.
     */
    public void handleStartRecord() {
        useTimestamps = true;
        handler.sendEmptyMessage(2);
    }

    public void handleStopRecord() {
        LogFacade.logVerbose(TAG, "AudioEncoder", "handleStopRecord.");
        // Clearing the flag first makes any pending message 2 return without encoding.
        isRecording = false;
        // Signal end of stream and drain what the encoder still holds into the muxer.
        try {
            int inputBufferIndex;
            // Draining output while no input buffer is free lets the codec hand back input space.
            while ((inputBufferIndex = codec.dequeueInputBuffer(0)) < 0) {
                drainEncoderOutput();
            }
            // An empty input buffer whose only content is the end-of-stream flag.
            codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            while (drainEncoderOutput()) {
                // Keep draining until the end-of-stream buffer comes out.
            }
        } catch (IllegalStateException | MediaCodec.CryptoException | IllegalArgumentException e) {
            LogFacade.logWithUpload(TAG, "AudioEncoder", "encoder error", true);
        }
        // Posted even after an encoder error, so the thread still quits and the latch still counts
        // down.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void start() {
        LogFacade.logVerbose(TAG, "AudioEncoder", "start");
        codec.start();
        recorder.start();
        isRecording = true;
        Jarvis.newThread("AudioEncoder",this).start();

        // Wait until the encoder thread's looper and handler are ready
        synchronized (lock) {
            // If run() already set looperReady, the wait is skipped; checking and waiting under
            // the same lock keeps run()'s notify from slipping in between.
            if (!looperReady) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Posting under the lock guarantees handler has already been assigned by run().
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void stop() {
        LogFacade.logVerbose(TAG, "AudioEncoder", "stop");
        // After stop has run once, isRecording is false, so a second call returns here.
        if (!isRecording) {
            LogFacade.logWarning(TAG, "AudioEncoder", "stop: !isRecording.");
            return;
        }

        handler.sendEmptyMessage(1);
        try {
            // Blocks the caller until run() counts the latch down after the looper exits; an
            // interrupt ends the wait early.
            stopLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresentationTimeUs(long presentationTimeUs) {
        // Nothing to do here
    }

    @Override
    public void release() {
        LogFacade.logVerbose(TAG, "AudioEncoder", "release");
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                LogFacade.logWithUpload(TAG, "AudioEncoder", "release: stop audio codec illegalStateException.", true);
            }
            codec.release();
            codec = null;
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                LogFacade.logWithUpload(TAG, "AudioEncoder", "release: stop audio recorder illegalStateException.", true);
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new AudioEncoderHandler(this);
        synchronized (lock) {
            looperReady = true;
            lock.notify();
        }
        Looper.loop();
        synchronized (lock) {
            looperReady = false;
            handler = null;
        }
        LogFacade.logVerbose(TAG, "AudioEncoder", "thread finish");
        stopLatch.countDown();
    }

    /**
     * Index-based lookup on the codec, used by the feed path.
     */
    public final ByteBuffer inputBufferOf(MediaCodec codec, int index) {
        return codec.getInputBuffer(index);
    }

    public final ByteBuffer outputBufferOf(MediaCodec codec, int index) {
        return codec.getOutputBuffer(index);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
