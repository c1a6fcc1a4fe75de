/*
 * Converts a video Uri into an MP4 file, re-encoding the picture and copying audio samples
 * unchanged. compress reads rotation, size and duration, picks a target size from the caller or
 * from the source-to-screen ratio, then either copies video samples as they are when the requested
 * size equals the source, or decodes onto a surface that feeds an encoder whose output goes to a
 * MediaMuxer. configureCodecs first looks for a surface-input encoder that accepts the targets,
 * preferring hardware, and falls back to 0.5 and 0.3 of the source size. Targets, codecs, muxer
 * and BufferInfo are shared fields, so conversions on one instance must not overlap.
 */
package com.meituan.msi.api.video.compress;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.video.compress.listner.ProgressListener;
import com.meituan.msi.api.video.compress.muxer.CodecSurface;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.FeatureSwitch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoCompressor {
    static {
        // Runs once when the class is loaded, before the constructor or any method can run.
        PaladinFacade.recordId(6775940946157877450L);
    }

    /**
     * Static, so it is null unless assigned elsewhere; every method copies it into a local and
     * hands it to PatchProxy.isSupport as its first step.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created by compress for each run; releaseAll stops it only when muxerStarted is set, then
     * releases it and nulls the field.
     */
    public MediaMuxer muxer;
    /**
     * Set right after muxer.start() in the transcoding loops; releaseAll needs it because stopping
     * a MediaMuxer that was never started throws.
     */
    public boolean muxerStarted;
    /**
     * Encoder and decoder are built by configureCodecsInternal; releaseCodecs drops them between
     * configuration attempts, and releaseAll stops and releases them when compress ends.
     */
    public MediaCodec encoder;
    public MediaCodec decoder;
    /**
     * Reset to -1 by configureCodecsInternal and set to the muxer's video track when the encoder
     * reports its output format; the loops keep their own local index that starts at -233 to tell
     * whether the track exists yet.
     */
    public int outputTrackIndex;
    /**
     * Wraps the encoder's input surface; the decoder renders into the surface it prepares, and
     * each rendered frame reaches the encoder through it.
     */
    public CodecSurface encodeSurface;

    /**
     * One BufferInfo reused by decoder, encoder and both sample copy loops; each dequeue or read
     * overwrites it, so every branch reads its fields right after the call that filled them.
     */
    public MediaCodec.BufferInfo bufferInfo;

    /**
     * Starts as H.264 ("video/avc"), but compress replaces it with its codecName argument; it
     * chooses the encoder type and the output track format.
     */
    public String mimeType;
    public Uri sourceUri;
    /**
     * Source size after rotation is applied, so a clip rotated 90 with 1920x1080 frames is stored
     * as 1080x1920; scaleResolution always scales from these.
     */
    public int sourceWidth;
    public int sourceHeight;
    /**
     * The four targets start at -1, meaning not chosen. compress fills width, height and bitrate
     * and takes frame rate from the source track; configureCodecs may shrink or clamp them, and
     * configureCodecsInternal reads the final values.
     */
    public int targetWidth;
    public int targetHeight;
    public int targetBitrate;
    public int targetFrameRate;
    public String outputPath;
    public int timeoutMs;

    public VideoCompressor() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this call, accessDispatch runs instead
        // and the body below is skipped; every method here opens with the same check under its own
        // id.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 714539)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 714539);
            return;
        }
        this.mimeType = "video/avc";
        // makeEvenDimensions leaves these -1 values alone, because -1 % 2 is -1 in Java, not 1.
        this.targetWidth = -1;
        this.targetHeight = -1;
        this.targetBitrate = -1;
        this.targetFrameRate = -1;
        timeoutMs = 1500;
    }


    /**
     * Scans every codec on the device for an encoder of mimeType that takes surface input and
     * already accepts the given size, bitrate and frame rate, keeping the first hardware and the
     * first software match. It then runs checkAndClampCapabilities on the hardware one and, if
     * that fails or throws, on the software one, returning true as soon as one passes; it returns
     * false when neither candidate exists or both fail.
     */
    public final boolean selectEncoder(String mimeType,
                                       int targetWidth,
                                       int targetHeight,
                                       int targetBitrate,
                                       int targetFrameRate) {
        Object[] objArr = {mimeType, targetWidth, targetHeight, targetBitrate, targetFrameRate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6479303)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6479303)).booleanValue();
        }
        // ALL_CODECS lists every codec, not only those suited to regular buffer-to-buffer use.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();

        MediaCodecInfo hardwareEncoder = null;
        MediaCodecInfo softwareEncoder = null;

        for (MediaCodecInfo codecInfo : codecInfos) {

            if (!codecInfo.isEncoder()) continue;
            String[] types = codecInfo.getSupportedTypes();

            for (String type : types) {
                // Types are compared ignoring case; the requested mimeType, not the matched
                // string, is then passed to getCapabilitiesForType.
                if (!type.equalsIgnoreCase(mimeType)) {
                    continue;
                }
                boolean isHardware = isHardwareCodec(codecInfo);

                try {
                    MediaCodecInfo.CodecCapabilities caps =
                            codecInfo.getCapabilitiesForType(mimeType);

                    boolean supportsSurface = false;
                    // Surface input is required because configureCodecsInternal sets
                    // COLOR_FormatSurface and feeds the encoder through createInputSurface; an
                    // encoder without it is skipped.
                    for (int format : caps.colorFormats) {
                        if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
                            supportsSurface = true;
                            break;
                        }
                    }
                    if (!supportsSurface) continue;

                    MediaCodecInfo.VideoCapabilities videoCaps = caps.getVideoCapabilities();
                    if (videoCaps == null) continue;

                    // Only codecs that accept all three values exactly as given become candidates,
                    // so the later clamping step starts from values already inside their ranges.
                    if (!isCapabilitySupported(
                            videoCaps,
                            targetWidth,
                            targetHeight,
                            targetBitrate,
                            targetFrameRate
                    )) {
                        continue;
                    }

                    // Only the first match of each kind is kept; the order of codecInfos decides
                    // which one, and later matches are ignored.
                    if (isHardware) {
                        if (hardwareEncoder == null) {
                            hardwareEncoder = codecInfo;
                        }
                    } else {
                        if (softwareEncoder == null) {
                            softwareEncoder = codecInfo;
                        }
                    }

                } catch (Exception e) {
                    // An exception from one codec's capability query only skips that codec; the
                    // scan goes on with the rest.
                    MsiLog.log("compressVideo checkBasicCapabilities error" + e.getMessage());
                }
            }
        }


        // Hardware is tried first; a false result or an exception here still leaves the software
        // candidate its turn.
        if (hardwareEncoder != null) {
            try {
                if (checkAndClampCapabilities(
                        hardwareEncoder,
                        mimeType,
                        targetWidth,
                        targetHeight,
                        targetBitrate,
                        targetFrameRate)) {
                    return true;
                }
            } catch (Exception e) {
                MsiLog.log("compressVideo Hardware encoder failed: " + e.getMessage());
            }
        }

        if (softwareEncoder != null) {
            try {
                if (checkAndClampCapabilities(
                        softwareEncoder,
                        mimeType,
                        targetWidth,
                        targetHeight,
                        targetBitrate,
                        targetFrameRate)) {
                    return true;
                }
            } catch (Exception e) {
                MsiLog.log("compressVideo Software encoder failed: " + e.getMessage());
            }
        }

        return false;
    }


    /**
     * Called after each change of the targets in compress and scaleResolution, so sizes coming
     * from those paths reach the encoder even.
     */
    public final void makeEvenDimensions() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2385135)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2385135);
            return;
        }
        // Example: 1081x721 becomes 1080x720; zero, even and negative values are unchanged.
        if (targetWidth % 2 == 1) targetWidth -= 1;
        if (targetHeight % 2 == 1) targetHeight -= 1;
    }

    /**
     * Releases any codecs from an earlier attempt, then builds and starts new ones with the
     * current targets. Any exception is logged and returned as false; fields set before the
     * failure keep their objects until the next releaseCodecs or releaseAll.
     */
    public final boolean tryConfigure(MediaFormat inputFormat) {
        Object[] objArr = {inputFormat};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15519364)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15519364)).booleanValue();
        }
        try {
            // Without this release a retry would overwrite encoder, decoder and encodeSurface
            // while the previous instances still hold their codec and surface resources.
            releaseCodecs();
            configureCodecsInternal(inputFormat);
            return true;
        } catch (Exception e) {
            MsiLog.log("compressVideo adjustResolutionIfNeededAndRetry 编码器初始化失败" + e.getMessage());
            return false;
        }
    }


    /**
     * Fits the instance targets to this codec's ranges. An unsupported size is clamped side by
     * side; bitrate is clamped, and if the clamp raised it (request below the codec minimum) the
     * method returns false while keeping the raised value in targetBitrate; frame rate is clamped
     * without failing. Any exception gives false.
     */
    public final boolean checkAndClampCapabilities(
            MediaCodecInfo codecInfo,
            String mimeType,
            int targetWidth,
            int targetHeight,
            int targetBitrate,
            int targetFrameRate
    ) {
        Object[] objArr = {codecInfo, mimeType, targetWidth, targetHeight, targetBitrate, targetFrameRate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11760327)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11760327)).booleanValue();
        }
        try {
            MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(mimeType);
            MediaCodecInfo.VideoCapabilities videoCaps = caps.getVideoCapabilities();

            // 分辨率
            if (!videoCaps.isSizeSupported(targetWidth, targetHeight)) {

                // The size test uses the parameters but the clamp reads the fields;
                // configureCodecs passes the fields in, so both hold the same values there. Width
                // and height are clamped independently of each other.
                int supportedWidth = videoCaps.getSupportedWidths().clamp(this.targetWidth);
                int supportedHeight = videoCaps.getSupportedHeights().clamp(this.targetHeight);

                this.targetWidth = supportedWidth;
                this.targetHeight = supportedHeight;
            }

            // Example: with a range of 64000..40000000, a request of 50000 becomes 64000, is
            // logged and returns false; a request of 50000000 becomes 40000000 and the method goes
            // on to frame rate.
            if (!videoCaps.getBitrateRange().contains(targetBitrate)) {
                int requested = targetBitrate;
                targetBitrate = videoCaps.getBitrateRange().clamp(targetBitrate);
                this.targetBitrate = targetBitrate;
                if (targetBitrate > requested) {
                    MsiLog.log("compressVideo Bitrate adjusted: " + requested + " -> " + targetBitrate);
                    return false;
                }
            }

            // The frame rate range is a Range<Integer>: a 60 fps request on a codec limited to
            // 1..30 is stored as 30 and does not fail the check.
            if (!videoCaps.getSupportedFrameRates().contains(targetFrameRate)) {
                targetFrameRate = videoCaps.getSupportedFrameRates().clamp(targetFrameRate);
                this.targetFrameRate = targetFrameRate;
            }

            return true;
        } catch (Exception e) {
            MsiLog.log("Error applying parameters for " + codecInfo.getName() + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Scales from sourceWidth and sourceHeight rather than the current target, so repeated calls
     * do not compound and any earlier clamp is discarded. The cast truncates: source 1279x721 at
     * 0.5 gives 639.5 and 360.5, cut to 639x360, then made even as 638x360.
     */
    public final void scaleResolution(float scaleFactor) {
        Object[] objArr = {Float.valueOf(scaleFactor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7063595)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7063595);
            return;
        }
        targetWidth = (int) (sourceWidth * scaleFactor);
        targetHeight = (int) (sourceHeight * scaleFactor);
        makeEvenDimensions();
    }

    /**
     * True only when size, bitrate and frame rate all fall inside the codec's ranges; any
     * exception while asking is logged and treated as unsupported.
     */
    public final boolean isCapabilitySupported(MediaCodecInfo.VideoCapabilities caps,
                                               int w, int h, int bitrate, int fps) {
        Object[] objArr = {caps, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(bitrate), Integer.valueOf(fps)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15710850)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15710850)).booleanValue();
        }
        try {
            if (!caps.isSizeSupported(w, h)) return false;
            if (!caps.getBitrateRange().contains(bitrate)) return false;
            if (!caps.getSupportedFrameRates().contains(fps)) return false;
            return true;
        } catch (Exception e) {
            MsiLog.log("Error checking capabilities: " + e.getMessage());
            return false;
        }
    }


    /**
     * Runs one whole conversion of sourceUri into an MP4 at outputPath and returns true when no
     * exception was caught. targetWidth 0 asks for a size derived from the screen; positive sizes
     * are taken as given, in the source's unrotated orientation; negative sizes return false at
     * once. targetBitrate is honoured only when positive and below the source bitrate, and
     * codecName becomes the output mime type.
     */
    public boolean compress(Uri sourceUri,
                            String outputPath,
                            int targetWidth,
                            int targetHeight,
                            int targetBitrate,
                            String codecName,
                            ProgressListener progressListener) {
        Object[] objArr = {sourceUri, outputPath, Integer.valueOf(targetWidth), Integer.valueOf(targetHeight),
                Integer.valueOf(targetBitrate), codecName, progressListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14462211)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14462211)).booleanValue();
        }
        this.sourceUri = sourceUri;
        this.outputPath = outputPath;
        this.mimeType = codecName;

        // Zero passes this check and is handled below as the automatic size case.
        if (isInvalidSize(targetWidth, targetHeight)) {
            return false;
        }
        boolean error = false;
        MediaExtractor videoExtractor = null;
        MediaExtractor audioExtractor = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(MsiEnvironment.getContext(), sourceUri);

        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

        DisplayMetrics metrics = MsiEnvironment.getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;


        // Duration metadata is in milliseconds; times 1000 gives microseconds to match
        // presentationTimeUs in the progress math, e.g. 20000 ms becomes 20000000. This parse and
        // the width and height parses below run before the try, so missing or non-numeric metadata
        // throws out of compress instead of returning false.
        long duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;

        // Width and height swap for rotation 90 or 270, so sourceWidth and sourceHeight describe
        // the displayed frame.
        int[] fixedWH = getRotatedSize(rotation, Integer.valueOf(width), Integer.valueOf(height));
        sourceWidth = fixedWH[0];
        sourceHeight = fixedWH[1];

        // Screen size comes from display metrics in the current orientation; computeScaleRatio
        // turns the source landscape but not the screen.
        float scaleRatio = computeScaleRatio(sourceWidth, sourceHeight, screenWidth, screenHeight);

        // -1 means the source is smaller than the screen on both sides; treating it as 1 keeps the
        // source size.
        if (scaleRatio == -1.0f) {
            scaleRatio = 1.0f;
        }
        if (targetWidth == 0) {
            // The ratio is truncated to an int before dividing. Example: a 3840x2160 source on a
            // 1080x2400 screen gives ratios 3.56 and 0.9, the larger is cast to 3, and the target
            // is 1280x720. A ratio of 1.8 truncates to 1 and keeps the full size.
            this.targetWidth = sourceWidth / (int) scaleRatio;
            this.targetHeight = sourceHeight / (int) scaleRatio;
        } else {
            // Caller sizes get the same rotation swap as the source, so a request of 1280x720 for
            // a clip rotated 90 becomes 720x1280.
            fixedWH = getRotatedSize(rotation, targetWidth, targetHeight);
            this.targetWidth = fixedWH[0];
            this.targetHeight = fixedWH[1];
        }

        // Runs on both branches, so the automatic and the caller-given size both reach later steps
        // even.
        makeEvenDimensions();

        // Muxer index for audio; it stays 0 when the source has no audio, and then
        // copyTrackSamplesTo finds no track and writes nothing.
        int audioInputTrack = 0;
        File outputFile = new File(this.outputPath);
        try {

            // Two extractors on the same source let video and audio be read separately: video is
            // consumed first, audio afterwards from the start.
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(MsiEnvironment.getContext(), sourceUri, null);
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(MsiEnvironment.getContext(), sourceUri, null);
            try {
                muxer = new MediaMuxer(this.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException ioe) {
                // Wrapped so it lands in the catch below and compress returns false.
                throw new RuntimeException("MediaMuxer creation failed", ioe);
            }
            int audioTrackIndex = findTrack(audioExtractor, true);
            if (audioTrackIndex >= 0) {
                audioExtractor.selectTrack(audioTrackIndex);
                audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                MediaFormat audioMediaFormat = audioExtractor.getTrackFormat(audioTrackIndex);
                // Audio is added before the video track and before muxer.start(), since MediaMuxer
                // accepts addTrack only before it is started.
                audioInputTrack = muxer.addTrack(audioMediaFormat);
            }

            // Compares the parameters, not the fields, with the rotated source size; when the
            // caller passed width 0 this is false unless the source reports a zero side, so the
            // automatic size case takes the transcoding branch.
            boolean sameResolution = targetWidth == sourceWidth && targetHeight == sourceHeight;

            long videoEarliestKeyFrameTime = -1;
            if (sameResolution) {
                // configureCodecsInternal normally creates bufferInfo, but this branch never calls
                // it, so one is made here when missing.
                if (this.bufferInfo == null) {
                    this.bufferInfo = new MediaCodec.BufferInfo();
                }
                // Copies the compressed video samples unchanged and starts the muxer, with audio
                // already added. A startTime of -1 makes the returned time -1, so audio is later
                // copied from time 0.
                videoEarliestKeyFrameTime = copyTrackSamples(videoExtractor, muxer, bufferInfo, -1, -1, outputFile, false);

            } else {
                int videoTrackIndex = findTrack(videoExtractor, false);
                if (videoTrackIndex >= 0) {
                    videoExtractor.selectTrack(videoTrackIndex);
                    videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    final MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrackIndex);
                    // Defaults when the track format lacks the key: 25 fps and 1000000 bps.
                    final int oFrameRate = inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 25;
                    targetFrameRate = oFrameRate;
                    final int oBitRate = inputFormat.containsKey(MediaFormat.KEY_BIT_RATE) ? inputFormat.getInteger(MediaFormat.KEY_BIT_RATE) : 1000000;
                    // Example: with a 4000000 bps source, a request of 2000000 is kept; a request
                    // of 0 or 6000000 falls back to 4000000, so the encoder is never asked for
                    // more than the source rate.
                    if (targetBitrate > 0 && targetBitrate < oBitRate) {
                        this.targetBitrate = targetBitrate;
                    } else {
                        this.targetBitrate = oBitRate;
                    }

                    // May shrink or clamp the targets, or throw when no encoder fits; a throw
                    // lands in the catch below and compress returns false.
                    configureCodecs(inputFormat);

                    // -233 marks that the video track has not been added to the muxer yet
                    int outputTrackIndex = -233;
                    // outputInputDone records that the decoder got its end-of-stream input;
                    // outputEncoderDone ends the outer loop once the encoder emits END_OF_STREAM.
                    boolean outputInputDone = false;
                    boolean outputEncoderDone = false;

                    // The switch picks one of two loops doing the same work: when off, an inner
                    // loop drains encoder and decoder until both time out; when on, each pass
                    // handles at most one decoder and one encoder buffer.
                    if (!FeatureSwitch.isEnabled("1237200_90091984_compressVideoAndroidOpt")) {
                        decoder.getInputBuffers();
                        encoder.getOutputBuffers();
                        while (!outputEncoderDone) {

                            if (!outputInputDone) {
                                // getSampleTrackIndex returns -1 once the extractor has no more
                                // samples; only the selected video track is read here.
                                int inputTrackIndex = videoExtractor.getSampleTrackIndex();
                                if (inputTrackIndex == videoTrackIndex) {
                                    // The timeout is in microseconds; a negative index means no
                                    // input buffer was free, and because advance was not called
                                    // the same sample is tried again on the next pass.
                                    int decoderInputBufferIndex = decoder.dequeueInputBuffer(1500L);
                                    if (decoderInputBufferIndex >= 0) {
                                        ByteBuffer inputBuffer = decoder.getInputBuffer(decoderInputBufferIndex);
                                        int chunkSize = videoExtractor.readSampleData(inputBuffer, 0);
                                        // readSampleData returns a negative size at end of data;
                                        // an empty buffer flagged END_OF_STREAM tells the decoder
                                        // no more input follows.
                                        if (chunkSize < 0) {
                                            decoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                            outputInputDone = true;
                                        } else {
                                            decoder.queueInputBuffer(decoderInputBufferIndex, 0, chunkSize, videoExtractor.getSampleTime(), 0);
                                            videoExtractor.advance();
                                        }
                                    }
                                } else if (inputTrackIndex == -1) {
                                    // Same end-of-stream signal when the extractor reports no
                                    // current track; outputInputDone then stops all further
                                    // feeding.
                                    int decoderInputBufferIndex = decoder.dequeueInputBuffer(1500L);
                                    if (decoderInputBufferIndex >= 0) {
                                        decoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                        outputInputDone = true;
                                    }
                                }
                            }

                            // Drain the encoder first; the decoder is only polled while the encoder has nothing to give
                            boolean decoderOutputAvailable = true;
                            boolean encoderOutputAvailable = true;
                            while (decoderOutputAvailable || encoderOutputAvailable) {

                                // bufferInfo is filled here and later overwritten by the decoder
                                // dequeue, so the encoder branch reads it before that happens.
                                int eCode = encoder.dequeueOutputBuffer(bufferInfo, 1500L);
                                if (eCode == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                    // no output available yet
                                    encoderOutputAvailable = false;
                                } else if (eCode == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                } else if (eCode == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                                    MediaFormat newFormat = encoder.getOutputFormat();
                                    // Whichever arrives first, this format event or a codec-config
                                    // buffer, adds the video track and starts the muxer; the -233
                                    // check makes the other one do nothing.
                                    if (outputTrackIndex == -233) {
                                        outputTrackIndex = muxer.addTrack(newFormat);
                                        this.outputTrackIndex = outputTrackIndex;
                                        muxerStarted = true;
                                        muxer.start();
                                    }
                                } else if (eCode < 0) {
                                    throw new RuntimeException("unexpected result from mEncoder.dequeueOutputBuffer: " + eCode);
                                } else { // eCode >= 0

                                    ByteBuffer encodeOutputBuffer = encoder.getOutputBuffer(eCode);
                                    if (encodeOutputBuffer == null) {
                                        throw new RuntimeException("encoderOutputBuffer " + eCode + " was null");
                                    }
                                    MediaCodec.BufferInfo info = this.bufferInfo;
                                    // Buffers of size 0 or 1 are never written; the final
                                    // END_OF_STREAM buffer is often empty.
                                    if (info.size > 1) {
                                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                                            muxer.writeSampleData(outputTrackIndex, encodeOutputBuffer, info);
                                        } else if (outputTrackIndex == -233) {
                                            byte[] csd = new byte[info.size];
                                            encodeOutputBuffer.limit(info.offset + info.size);
                                            encodeOutputBuffer.position(info.offset);
                                            encodeOutputBuffer.get(csd);
                                            ByteBuffer sps = null;
                                            ByteBuffer pps = null;
                                            // Scans backwards for the last 00 00 00 01 start code
                                            // and splits there: bytes before it become csd-0 and
                                            // bytes from it to the end csd-1. Example: 20 bytes
                                            // with the code at 12..15 (i = 15) give 12 and 8
                                            // bytes. Requiring i > 3 keeps i - 3 at least 1, so
                                            // neither part is empty; with no start code past index
                                            // 0 both stay null and the format carries no csd.
                                            for (int i = this.bufferInfo.size - 1; i >= 0 && i > 3; i--) {
                                                if (csd[i] == 1 && csd[i - 1] == 0 && csd[i - 2] == 0 && csd[i - 3] == 0) {
                                                    sps = ByteBuffer.allocate(i - 3);
                                                    pps = ByteBuffer.allocate(this.bufferInfo.size - (i - 3));
                                                    sps.put(csd, 0, i - 3).position(0);
                                                    pps.put(csd, i - 3, this.bufferInfo.size - (i - 3)).position(0);
                                                    break;
                                                }
                                            }

                                            // Built from the target size, because the encoder has
                                            // not yet given its own output format.
                                            MediaFormat outputMediaFormat = MediaFormat.createVideoFormat(this.mimeType, targetWidth, targetHeight);
                                            if (sps != null && pps != null) {
                                                outputMediaFormat.setByteBuffer("csd-0", sps);
                                                outputMediaFormat.setByteBuffer("csd-1", pps);
                                            }
                                            outputTrackIndex = muxer.addTrack(outputMediaFormat);
                                            muxer.start();
                                            muxerStarted = true;

                                        }
                                    }

                                    // Encoder end of stream ends the outer loop; the buffer is
                                    // still released below.
                                    outputEncoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;

                                    encoder.releaseOutputBuffer(eCode, false);
                                }

                                if (eCode == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                    int bCode = decoder.dequeueOutputBuffer(bufferInfo, 1500L);
                                    if (bCode == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                        decoderOutputAvailable = false;
                                    } else if (bCode == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                    } else if (bCode == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                        MediaFormat newFormat = decoder.getOutputFormat();
                                    } else if (bCode < 0) {
                                        throw new RuntimeException("unexpected result from mDecoder.dequeueOutputBuffer: " + bCode);
                                    } else { // bCode >= 0

                                        // A zero-size buffer carries no frame: releasing with
                                        // render false just returns it, while render true sends
                                        // the frame to the decoder surface.
                                        boolean doRender = bufferInfo.size != 0;
                                        decoder.releaseOutputBuffer(bCode, doRender);

                                        if (doRender) {
                                            boolean errorWait = false;
                                            try {
                                                // If drainEncoder throws, this frame is neither
                                                // drawn nor stamped, and the loop continues with the
                                                // next one.
                                                encodeSurface.drainEncoder();
                                            } catch (Exception e) {
                                                errorWait = true;
                                            }

                                            if (!errorWait) {
                                                encodeSurface.makeCurrent();
                                                // Microseconds times 1000 gives nanoseconds; a frame
                                                // at 40000 µs is stamped 40000000.
                                                encodeSurface.setPresentationTime(bufferInfo.presentationTimeUs * 1000);
                                                if (progressListener != null) {
                                                    // Percent of the whole clip: a frame at 5000000 µs
                                                    // in a 20000000 µs clip reports 25.0. The division
                                                    // is in float, so a duration of 0 yields infinity or
                                                    // NaN rather than an exception.
                                                    progressListener.onProgress(((float) bufferInfo.presentationTimeUs) / duration * 100);
                                                }
                                                encodeSurface.swapBuffers();
                                            }
                                        }

                                        // Decoder end of stream is passed to the encoder through
                                        // its input surface; clearing the flag lets the inner loop
                                        // end once the encoder also times out.
                                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                            encoder.signalEndOfInputStream();
                                            decoderOutputAvailable = false;
                                        }
                                    }
                                }
                            }

                        }

                    } else {
                        // Each pass feeds at most one sample, takes at most one decoded frame,
                        // renders it, then takes at most one encoded buffer, so the pipeline
                        // advances in small steps.
                        while (!outputEncoderDone) {
                            if (!outputInputDone) {
                                int inputTrackIndex = videoExtractor.getSampleTrackIndex();
                                if (inputTrackIndex == videoTrackIndex) {
                                    int decoderInputBufferIndex = decoder.dequeueInputBuffer(1500L);
                                    if (decoderInputBufferIndex >= 0) {
                                        ByteBuffer inputBuffer = decoder.getInputBuffer(decoderInputBufferIndex);
                                        int chunkSize = videoExtractor.readSampleData(inputBuffer, 0);
                                        if (chunkSize < 0) {
                                            decoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                            outputInputDone = true;
                                        } else {
                                            decoder.queueInputBuffer(decoderInputBufferIndex, 0, chunkSize, videoExtractor.getSampleTime(), 0);
                                            videoExtractor.advance();

                                        }
                                    }

                                } else if (inputTrackIndex == -1) {
                                    int decoderInputBufferIndex = decoder.dequeueInputBuffer(1500L);
                                    if (decoderInputBufferIndex >= 0) {
                                        decoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                        outputInputDone = true;
                                    }
                                }
                            }

                            // doRender stays false for every info code, so only a real decoded
                            // buffer with data reaches the surface.
                            boolean doRender = false;
                            int cCode = decoder.dequeueOutputBuffer(bufferInfo, 1500L);
                            if (cCode == MediaCodec.INFO_TRY_AGAIN_LATER) {

                            } else if (cCode == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                            } else if (cCode == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                            } else if (cCode < 0) {
                                throw new RuntimeException("unexpected result from mDecoder.dequeueOutputBuffer: " + cCode);
                            } else { // cCode >= 0
                                doRender = bufferInfo.size != 0;
                                decoder.releaseOutputBuffer(cCode, doRender);
                            }

                            if (doRender) {

                                boolean errorWait = false;
                                try {
                                    encodeSurface.drainEncoder();
                                } catch (Exception e) {
                                    errorWait = true;
                                }

                                if (!errorWait) {
                                    encodeSurface.makeCurrent();
                                    encodeSurface.setPresentationTime(bufferInfo.presentationTimeUs * 1000);
                                    if (progressListener != null) {
                                        progressListener.onProgress(((float) bufferInfo.presentationTimeUs) / duration * 100);
                                    }
                                    encodeSurface.swapBuffers();
                                }
                            }

                            // cCode >= 0 keeps flags left in bufferInfo from an earlier dequeue
                            // from being read as this buffer's flags.
                            if (cCode >= 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                encoder.signalEndOfInputStream();
                            }

                            // Called on every pass even when nothing was rendered, so encoder
                            // output keeps draining while the decoder is idle.
                            int eCode = encoder.dequeueOutputBuffer(bufferInfo, 1500L);

                            if (eCode == MediaCodec.INFO_TRY_AGAIN_LATER) {

                            } else if (eCode == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                            } else if (eCode == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                                MediaFormat newFormat = encoder.getOutputFormat();
                                // Same once-only track registration as in the other loop: the
                                // first of format change or codec config wins.
                                if (outputTrackIndex == -233) {
                                    outputTrackIndex = muxer.addTrack(newFormat);
                                    this.outputTrackIndex = outputTrackIndex;
                                    muxerStarted = true;
                                    muxer.start();
                                }
                            } else if (eCode < 0) {
                                throw new RuntimeException("unexpected result from mEncoder.dequeueOutputBuffer: " + eCode);
                            } else { // eCode >= 0

                                ByteBuffer encodeOutputBuffer = encoder.getOutputBuffer(eCode);
                                if (encodeOutputBuffer == null) {
                                    throw new RuntimeException("encoderOutputBuffer " + eCode + " was null");
                                }
                                MediaCodec.BufferInfo info = this.bufferInfo;
                                if (info.size > 1) {
                                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                                        muxer.writeSampleData(outputTrackIndex, encodeOutputBuffer, info);
                                    } else if (outputTrackIndex == -233) {
                                        byte[] csd = new byte[info.size];
                                        encodeOutputBuffer.limit(info.offset + info.size);
                                        encodeOutputBuffer.position(info.offset);
                                        encodeOutputBuffer.get(csd);
                                        MediaFormat newFormat = MediaFormat.createVideoFormat(this.mimeType, targetWidth, targetHeight);
                                        // HEVC config is passed whole as csd-0; other types are
                                        // split at the last start code into csd-0 and csd-1, as in
                                        // the other loop.
                                        if (!"video/hevc".equals(this.mimeType)) {
                                            ByteBuffer sps = null;
                                            ByteBuffer pps = null;
                                            for (int i = this.bufferInfo.size - 1; i >= 0 && i > 3; i--) {
                                                if (csd[i] == 1 && csd[i - 1] == 0 && csd[i - 2] == 0 && csd[i - 3] == 0) {
                                                    sps = ByteBuffer.allocate(i - 3);
                                                    pps = ByteBuffer.allocate(this.bufferInfo.size - (i - 3));
                                                    sps.put(csd, 0, i - 3).position(0);
                                                    pps.put(csd, i - 3, this.bufferInfo.size - (i - 3)).position(0);
                                                    break;
                                                }
                                            }
                                            if (sps != null && pps != null) {
                                                newFormat.setByteBuffer("csd-0", sps);
                                                newFormat.setByteBuffer("csd-1", pps);
                                            }
                                        } else {
                                            newFormat.setByteBuffer("csd-0", ByteBuffer.wrap(csd));
                                        }

                                        outputTrackIndex = muxer.addTrack(newFormat);
                                        muxer.start();
                                        muxerStarted = true;

                                    }
                                }

                                outputEncoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;

                                encoder.releaseOutputBuffer(eCode, false);
                            }
                        }

                    }
                }

                videoExtractor.unselectTrack(videoTrackIndex);

            }
            // Runs after either video branch; audio samples go to the track added earlier, from
            // videoEarliestKeyFrameTime when positive and otherwise from 0, which requires the
            // muxer to be running by now.
            copyTrackSamplesTo(audioExtractor, muxer, bufferInfo, videoEarliestKeyFrameTime, -1, outputFile, audioInputTrack);

            // Extractors are released here on success and in both catches on failure; codecs and
            // muxer are left to releaseAll.
            videoExtractor.release();
            audioExtractor.release();
        } catch (Exception e) {
            error = true;
            MsiLog.log("compressVideo exception : " + e.getMessage());
            if (videoExtractor != null) {
                videoExtractor.release();
            }
            if (audioExtractor != null) {
                audioExtractor.release();
            }
        } catch (Throwable t) {
            if (videoExtractor != null) {
                videoExtractor.release();
            }
            if (audioExtractor != null) {
                audioExtractor.release();
            }
            throw t;
        }
        try {
            // Stopping the muxer here finishes the MP4; a failure in any stop marks the whole call
            // failed even when transcoding completed.
            releaseAll();
        } catch (Exception e) {
            error = true;
            MsiLog.log("compressVideo release exception : " + e.getMessage());
        }
        return !error;
    }


    /**
     * On Android 10 and later the platform flag decides. Before that the lowercase name is
     * matched: software markers first, so "omx.google.h264.encoder" is software although it also
     * contains "omx.", and "c2.android..." is software before "c2." is tested; then hardware
     * markers. A name matching neither list still counts as hardware.
     */
    public final boolean isHardwareCodec(MediaCodecInfo codecInfo) {
        Object[] objArr = {codecInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13548102)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13548102)).booleanValue();
        }
        String name = codecInfo.getName().toLowerCase();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return codecInfo.isHardwareAccelerated();
        }

        String[] softwareIdentifiers = {
                "sw", "google", "ffmpeg", "c2.android",
                "omx.google", "software"
        };

        for (String id : softwareIdentifiers) {
            if (name.contains(id)) return false;
        }


        String[] hardwareIdentifiers = {
                "qti", "qcom", "exynos", "mtk", "hisi",
                "intel", "nvidia", "omx.", "c2."
        };

        for (String id : hardwareIdentifiers) {
            if (name.contains(id)) return true;
        }

        return true;
    }


    /**
     * Stage one asks selectEncoder whether any encoder accepts the targets; stage two actually
     * builds the codecs through tryConfigure. Each stage retries at 0.5 and then 0.3 of the source
     * size and throws a RuntimeException when every try fails, which compress catches and reports
     * as false.
     */
    public final void configureCodecs(MediaFormat inputFormat) {
        Object[] objArr = {inputFormat};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5517470)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5517470);
            return;
        }
// 两步降级策略
// 第一步 支持调整后的分辨率和其他参数，直接配置编码器
// 第二步 不支持调整后的分辨率和其他参数调整到1/2分辨率，再不支持1/3分辨率，都不通过则返回错误

        float[] scaleArray = {0.5f, 0.3f};
        boolean result1 = false;
        boolean result2 = false;

// 先校验当下分辨率和其他参数, 是不是第一步, 失败后会尝试第二步, 注意此时targetWidth... 的值可能会缩小
        if (!selectEncoder(mimeType, this.targetWidth, this.targetHeight, this.targetBitrate, this.targetFrameRate)) {
            // Fallback sizes come from sourceWidth and sourceHeight: a 1920x1080 source becomes
            // 960x540 at 0.5.
            for (float factor : scaleArray) {
                scaleResolution(factor);
                result2 = selectEncoder(mimeType, this.targetWidth, this.targetHeight, this.targetBitrate, this.targetFrameRate);
                if (result2) {
                    break;
                } else {
                    MsiLog.log("compressVideo adjustCodecParametersIfUnsupported 找不到合适的编码器去限制参数, 尝试降级成" + factor + ", 但是失败了.");
                }
            }
        } else {
            result1 = true;
        }


        if (!result1 && !result2) {
            throw new RuntimeException("adjustCodecParametersIfUnsupported 参数校验失败,  w: " + this.targetWidth
                    + "  h: " + this.targetHeight + "  bitrate: " + this.targetBitrate + "  fps: "
                    + this.targetFrameRate + "  codec: " + mimeType);
        }

// 这里在调用一遍实际配置编码器, 如果全部尝试找不到合适的分辨率则throw error
        result1 = false;
        result2 = false;

        // Stage two starts from whatever size stage one left, and on failure rescales from the
        // source again starting at 0.5, whichever factor stage one settled on.
        if (!tryConfigure(inputFormat)) {
            for (float factor : scaleArray) {
                scaleResolution(factor);
                result1 = tryConfigure(inputFormat);
                if (result1) {
                    break;
                } else {
                    MsiLog.log("compressVideo adjustResolutionIfNeededAndRetry 编码器初始化失败, 尝试降级成" + factor + ", 但是失败了");
                }
            }
        } else {
            result2 = true;
        }

        if (!result1 && !result2) {
            throw new RuntimeException("compressVideo adjustResolutionIfNeededAndRetry 编码器初始化失败");
        }
    }


    /**
     * The encoder is configured for surface input, its input surface is created, then it is
     * started, matching MediaCodec's order for createInputSurface. The decoder is configured to
     * render into the surface that encodeSurface prepares, so decoded frames reach the encoder
     * without being copied through this class.
     */
    public final void configureCodecsInternal(MediaFormat inputFormat) throws IOException {
        Object[] objArr = {inputFormat};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 191379)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 191379);
            return;
        }
        // A fresh BufferInfo per attempt; the loops and copy methods all reuse this one object
        // afterwards.
        this.bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat encoderMediaFormat = MediaFormat.createVideoFormat(this.mimeType, this.targetWidth, this.targetHeight);
        encoderMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        encoderMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, this.targetBitrate);
        encoderMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, this.targetFrameRate);
        // KEY_I_FRAME_INTERVAL is in seconds: about one key frame every 10 s of video.
        encoderMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        // createEncoderByType picks the platform's default encoder for the type, not the
        // MediaCodecInfo that selectEncoder examined; only the checked target values carry over.
        encoder = MediaCodec.createEncoderByType(this.mimeType);
        encoder.configure(encoderMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encodeSurface = new CodecSurface(encoder.createInputSurface());
        encodeSurface.init();
        encoder.start();
        decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        encodeSurface.prepareDecoderSurface();
        decoder.configure(inputFormat, encodeSurface.getDecoderSurface(), null, 0);
        decoder.start();

        // The field is reset here; the loops follow the live video track index in their own local
        // variable.
        this.outputTrackIndex = -1;
    }


    /**
     * Stops and releases encoder, decoder, surface and muxer in that order, nulling each field so
     * a second call does nothing. A failed stop does not skip later releases: the first such
     * exception is kept and thrown only after everything is released.
     */
    public final void releaseAll() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4614257)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4614257);
            return;
        }
        RuntimeException stopError = null;
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (RuntimeException e) {
                stopError = e;
            }
            encoder.release();
            encoder = null;
        }
        if (decoder != null) {
            try {
                decoder.stop();
            } catch (RuntimeException e) {
                if (stopError == null) stopError = e;
            }
            decoder.release();
            decoder = null;
        }
        if (encodeSurface != null) {
            encodeSurface.release();
            encodeSurface = null;
        }
        if (muxer != null) {
            // A muxer that was never started is only released, because stop would throw on it.
            if (muxerStarted) {
                try {
                    muxer.stop();
                } catch (RuntimeException e) {
                    if (stopError == null) stopError = e;
                }
            }
            muxer.release();
            muxer = null;
        }
        if (stopError != null) {
            throw stopError;
        }
    }

    /**
     * Releases without stop, which MediaCodec allows from any state; the muxer is left alone so it
     * can still take the video track after a retry.
     */
    public final void releaseCodecs() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4779062)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4779062);
            return;
        }
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }

        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        if (encodeSurface != null) {
            encodeSurface.release();
            encodeSurface = null;
        }
    }

    /**
     * Returns the index of the first track whose mime type starts with "audio/" or "video/" as
     * asked; -233 when none matches, which callers treat like any negative index.
     */
    public final int findTrack(MediaExtractor extractor, boolean audio) {
        Object[] objArr = {extractor, new Byte(audio ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14856043)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14856043)).intValue();
        }
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (audio) {
                if (mime.startsWith("audio/")) {
                    return i;
                }
            } else {
                if (mime.startsWith("video/")) {
                    return i;
                }
            }
        }
        return -233;
    }

    /**
     * Copies one track's compressed samples straight into a new muxer track. For video it also
     * starts the muxer, so every other track must already be added. With startTime > 0 it seeks to
     * the sync sample before it and returns the first sample time read, otherwise -1; with endTime
     * >= 0 the copy stops at the first sample at or after it.
     */
    @SuppressLint("WrongConstant")
    public final long copyTrackSamples(MediaExtractor extractor,
                                       MediaMuxer muxer, MediaCodec.BufferInfo bufferInfo,
                                       long startTime, long endTime, File outputFile, boolean audio) throws Exception {
        Object[] objArr = {extractor, muxer, bufferInfo, Long.valueOf(startTime), Long.valueOf(endTime), outputFile, new Byte(audio ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14290878)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14290878)).longValue();
        }
        int inputTrack = findTrack(extractor, audio);

        if (inputTrack >= 0) {
            extractor.selectTrack(inputTrack);
            MediaFormat trackFormat = extractor.getTrackFormat(inputTrack);
            int outputTrack = muxer.addTrack(trackFormat);
            if (!audio) {
                muxer.start();
            }
            // getInteger throws when the format lacks KEY_MAX_INPUT_SIZE, and the exception
            // reaches compress's catch; otherwise the buffer fits the largest sample.
            int bufferSize = trackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
            long videoTime = -1;
            if (startTime > 0) {
                extractor.seekTo(startTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            } else {
                extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            boolean outputDone = false;
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);


            while (!outputDone) {
                // Starts true on each pass; only a written sample or a sample from another track
                // clears it, so end of data, no current track, or reaching endTime ends the loop.
                boolean endOfThisStream = true;
                int trackIndex = extractor.getSampleTrackIndex();

                if (trackIndex == inputTrack) {
                    // Example: with startTime and endTime both -1, every sample is written in
                    // order and the loop ends when readSampleData returns -1.
                    bufferInfo.size = extractor.readSampleData(buffer, 0);
                    if (bufferInfo.size < 0) {
                        bufferInfo.size = 0;
                    } else {
                        bufferInfo.presentationTimeUs = extractor.getSampleTime();
                        if (startTime > 0 && videoTime == -1) {
                            videoTime = bufferInfo.presentationTimeUs;
                        }
                        if (endTime < 0 || bufferInfo.presentationTimeUs < endTime) {
                            bufferInfo.offset = 0;
                            // Sample flags carry over, so the muxer marks sync samples as they are
                            // marked in the source.
                            bufferInfo.flags = extractor.getSampleFlags();
                            muxer.writeSampleData(outputTrack, buffer, bufferInfo);
                            endOfThisStream = false;
                            extractor.advance();
                        }
                    }
                } else if (trackIndex == -1) {
                } else {
                    endOfThisStream = false;
                }
                if (endOfThisStream) {
                    outputDone = true;
                }
            }
            extractor.unselectTrack(inputTrack);
            return videoTime;
        }
        return -1;
    }

    /**
     * Same loop as copyTrackSamples but always for the first audio track, writing to toTrack, a
     * track the caller already added, and never starting the muxer, so the muxer must be running
     * before this is called. Returns -1 without writing when no audio track exists.
     */
    @SuppressLint("WrongConstant")
    public final long copyTrackSamplesTo(MediaExtractor extractor,
                                         MediaMuxer muxerTo, MediaCodec.BufferInfo bufferInfo,
                                         long startTime, long endTime, File outputFile, int toTrack) throws Exception {
        Object[] objArr = {extractor, muxerTo, bufferInfo, Long.valueOf(startTime), Long.valueOf(endTime), outputFile, Integer.valueOf(toTrack)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2107603)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2107603)).longValue();
        }
        int inputTrack = findTrack(extractor, true);

        if (inputTrack >= 0) {
            extractor.selectTrack(inputTrack);
            MediaFormat trackFormat = extractor.getTrackFormat(inputTrack);
            int audioTrackIndex = toTrack;
            int bufferSize = trackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
            long videoTime = -1;
            if (startTime > 0) {
                extractor.seekTo(startTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            } else {
                extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            boolean outputDone = false;
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);

            while (!outputDone) {
                boolean endOfThisStream = true;
                int trackIndex = extractor.getSampleTrackIndex();

                if (trackIndex == inputTrack) {
                    bufferInfo.size = extractor.readSampleData(buffer, 0);
                    if (bufferInfo.size < 0) {
                        bufferInfo.size = 0;
                    } else {
                        bufferInfo.presentationTimeUs = extractor.getSampleTime();
                        if (startTime > 0 && videoTime == -1) {
                            videoTime = bufferInfo.presentationTimeUs;
                        }
                        if (endTime < 0 || bufferInfo.presentationTimeUs < endTime) {
                            bufferInfo.offset = 0;
                            bufferInfo.flags = extractor.getSampleFlags();
                            // toTrack is used as given; with no audio track this line is never
                            // reached, because inputTrack is negative and the method returns
                            // early.
                            muxerTo.writeSampleData(audioTrackIndex, buffer, bufferInfo);
                            endOfThisStream = false;
                            extractor.advance();
                        }
                    }
                } else if (trackIndex == -1) {
                } else {
                    endOfThisStream = false;
                }
                if (endOfThisStream) {
                    outputDone = true;
                }
            }
            extractor.unselectTrack(inputTrack);
            return videoTime;
        }
        return -1;
    }


    /**
     * Returns {width, height}, swapped only for the exact strings "90" and "270"; null, "0", "180"
     * or any other value keep the order. Example: 1920, 1080 with "90" gives {1080, 1920}.
     */
    public final int[] getRotatedSize(String metaRotation, int originalWidth, int originalHeight) {
        Object[] objArr = {metaRotation, Integer.valueOf(originalWidth), Integer.valueOf(originalHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1956471)) {
            return (int[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1956471);
        }
        int[] rotatedWH = {originalWidth, originalHeight};
        if ("90".equals(metaRotation) || "270".equals(metaRotation)) {
            rotatedWH = new int[]{originalHeight, originalWidth};
        }
        return rotatedWH;
    }


    /**
     * Only negative sides are invalid; zero is accepted because compress uses width 0 to ask for
     * automatic sizing.
     */
    public final boolean isInvalidSize(int width, int height) {
        Object[] objArr = {Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3074335)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3074335)).booleanValue();
        }

        if (width < 0 || height < 0) {
            return true;
        }
        return false;
    }


    /**
     * Turns the source landscape, longer side as width, and divides each side by the matching
     * screen side; returns the larger quotient, or -1 when both are below 1. The screen sides are
     * not swapped. Example: a 1080x1920 source on a 1080x2400 screen becomes 1920x1080, giving
     * 1.78 and 0.45, so 1.78.
     */
    public final float computeScaleRatio(int sourceWidth, int sourceHeight, int maxWidth, int maxHeight) {
        Object[] objArr = {Integer.valueOf(sourceWidth), Integer.valueOf(sourceHeight), Integer.valueOf(maxWidth), Integer.valueOf(maxHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14593484)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14593484)).floatValue();
        }
        if (sourceWidth < sourceHeight) {
            int sourceWidth2 = sourceHeight;
            sourceHeight = sourceWidth;
            sourceWidth = sourceWidth2;
        }
        float widthScale = ((float) sourceWidth) / maxWidth;
        float heightScale = ((float) sourceHeight) / maxHeight;

        if (widthScale < 1.0f && heightScale < 1.0f) {
            return -1.0f;
        }
        return Math.max(widthScale, heightScale);
    }

}
