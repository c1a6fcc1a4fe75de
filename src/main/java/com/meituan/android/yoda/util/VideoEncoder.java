/*
 * Records camera frames into an H.264 stream through two stages. putYuvData puts NV21 frames into
 * a bounded in-memory queue, dropping the oldest when the queue is full or memory is low, and
 * records a rising timestamp for each frame. The writer loop drains that queue into a temporary
 * file at fixed frame-size offsets. The encode loop reads frames back from the file, rotates them,
 * converts them to the codec's color format, feeds the codec and passes the encoded output to the
 * output writer. startEncoding configures the codec, opens the file handles and starts two
 * threads; setCompletionCallback marks input as ended so both loops drain and stop, after which
 * the callback closes the files and releases the codec.
 */
package com.meituan.android.yoda.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.yoda.horn.HornConfig;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoEncoder {

    private static final String TAG = "MeidaCodec";
    /**
     * Shared instance created lazily by getInstance; it is volatile so the double-checked lock
     * there publishes a fully built object.
     */
    public static volatile VideoEncoder instance;
    /**
     * Receives the output path when the encode loop finishes; the wrapper that
     * setCompletionCallback installs can also be fired with null when a running session is cut
     * short.
     */
    public interface EncodeCallback {
        // 编码完成回调
        void onEncoded(String path); // 路径
    }

    public MediaCodec encoder;
    public MediaFormat format;
    /**
     * Bounded buffer between putYuvData and the writer loop; its capacity is fixed when
     * initFrameQueue builds it from computeQueueSize.
     */
    public ArrayBlockingQueue<byte[]> frameQueue;
    /**
     * Drop threshold used by putYuvData; static and overwritten on every initFrameQueue call, so
     * it matches the capacity of the queue built most recently.
     */
    public static int queueSize = 10;
    /**
     * Two handles on the same temp file: the writer loop writes through writer and the encode loop
     * reads through reader, each at offset frameCount * frameSize.
     */
    public volatile RandomAccessFile writer;
    public volatile RandomAccessFile reader;
    public int width;
    public int height;
    public int frameSize;         // 每帧字节大小
    public volatile boolean encoding = false;  // 视频编码线程运行标志
    public int outputTimeoutUs = 12000;      // 输出缓冲区等待超时（微秒）
    public byte[] codecConfig;    // 保存SPS/PPS数据
    public File tempFile;         // 临时数据文件
    public static String tempFileName = "temp.h264";
    public volatile EncodeCallback callback;
    public int frameRate;
    public int droppedFrames = 0;             // 记录被丢弃的帧数
    /**
     * Presentation times in microseconds, one per accepted frame in queueing order;
     * configureEncoder wraps the list as synchronized because putYuvData appends while
     * getFrameTimestamp reads.
     */
    public List<Long> timestamps;             // 记录帧时间戳
    public OutputWriter outputWriter;
    public WeakReference<Context> contextRef;

    /**
     * The two counts work as a cursor pair: frames with an index below writtenFrames are in the
     * file and frames below readFrames have been consumed, so readFrames < writtenFrames means
     * unread data exists.
     */
    public volatile long writtenFrames = 0;    // 已写入的帧数
    public volatile long readFrames = 0;       // 已读取的帧数

    /**
     * The writer loop clears writeRunning once input has ended and the queue is empty; the encode
     * loop stops only when both flags show that no more data can come.
     */
    public volatile boolean writeRunning = false; // 写入器状态
    public volatile boolean inputEnded = false;   // 停止输入


    /**
     * Time base in microseconds for putYuvData; zero means the next frame sets it, so each
     * session's first frame is stamped 0.
     */
    public long startTime = 0;
    public List<Long> spareTimestamps = new ArrayList<>();

    public VideoEncoder(){

    }

    public static VideoEncoder getInstance(){
        if(null == instance){
            synchronized (VideoEncoder.class){
                if(null == instance){
                    instance = new VideoEncoder();
                }
            }
        }
        return instance;
    }

    /**
     * Writer-thread body that moves frames from frameQueue into the temp file. When the queue is
     * empty it loops again at once, without sleeping.
     */
    public static void runDataWriter(VideoEncoder videoEncoder) {
        videoEncoder.writeRunning = true;

        // The exit test needs both input ended and an empty queue, so frames queued before
        // setCompletionCallback set inputEnded are still written.
        while (videoEncoder.writeRunning) {
            // 检查　队列和停止输入
            if (videoEncoder.inputEnded && videoEncoder.frameQueue.size() == 0) {
                videoEncoder.writeRunning = false;
                break;
            }

            // 处理待写入数据
            if (videoEncoder.frameQueue == null || videoEncoder.frameQueue.size() <= 0) {
                continue;
            }

            byte[] writeChunk = videoEncoder.frameQueue.poll();
            if (writeChunk == null) {
                continue;
            }
            try {
                // 每帧数据大小固定为 frameSize
                videoEncoder.writer.seek(videoEncoder.writtenFrames * videoEncoder.frameSize);
                videoEncoder.writer.write(writeChunk, 0, writeChunk.length);
                // Incremented only after a successful write, so the encode loop may treat frames
                // below this count as complete on disk; a failed write leaves the count unchanged
                // and that frame is lost.
                videoEncoder.writtenFrames ++;
            } catch (Exception e) {
                YodaLogger.log(TAG, "--VATLog dataWriteThread failed: " + e.getMessage(),true);
            }
        }
    }

    /**
     * Encode-thread body: it reads frames written by runDataWriter back from the temp file,
     * rotates and converts them, queues them into the codec and drains the encoded output, then
     * stops and fires the callback once no more frames can arrive.
     */
    public static void encodeLoop(final VideoEncoder videoEncoder, final String output) {
        videoEncoder.encoding = true;
        byte[] rawFrame = new byte[videoEncoder.frameSize];
        int frameIndex = 0;
        boolean foundIFrame = false;


        // 查询编码器支持的输入颜色格式
        int outputColorFormat = videoEncoder.findColorFormat();

        // The conversion is picked with the outputColorFormat chosen above, which must match the
        // KEY_COLOR_FORMAT set in configureEncoder, since both come from findColorFormat.
        while (videoEncoder.encoding) {
            // 处理一帧数据
            if (videoEncoder.readFrames < videoEncoder.writtenFrames) {
                try {
                    videoEncoder.reader.seek(videoEncoder.readFrames * videoEncoder.frameSize);
                    videoEncoder.reader.read(rawFrame);
                } catch (Exception e) {
                    YodaLogger.log(TAG, "--VATLog EncoderThread failed: " + e.getMessage(),true);
                }
                // The cursor advances even when the seek or read throws, so a bad frame is skipped
                // rather than retried.
                videoEncoder.readFrames ++;

                if (videoEncoder.encoding) {
                    // Holds one converted YUV 4:2:0 frame of width*height*3/2 bytes; rotation
                    // keeps this size and only swaps the dimensions.
                    byte[] outData = new byte[videoEncoder.width * videoEncoder.height * 3 / 2];
                    try {
                        rawFrame = videoEncoder.rotateNv21(rawFrame, videoEncoder.width, videoEncoder.height);
                        // Planar input gets separate U and V planes; any other format gets the
                        // NV21 chroma pairs swapped into U-then-V order for semi-planar input.
                        if(outputColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar){
                            videoEncoder.convertNv21ToYv12(rawFrame, outData, videoEncoder.width, videoEncoder.height);
                        }else{
                            videoEncoder.convertNv12ToNv21(rawFrame, outData, videoEncoder.width, videoEncoder.height);
                        }
                        // If the conversion throws, rawFrame keeps the rotated but unconverted
                        // data and that is what gets encoded.
                        rawFrame = outData;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        YodaLogger.log(TAG, ex.getMessage(), true);
                    }
                }
            } else if (videoEncoder.writeRunning || !videoEncoder.inputEnded) {
                // 无数据但写入器仍在运行或输入尚未结束　则短暂休眠
                try {
                    Thread.currentThread().sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            } else {
                // 无数据并且数据写入器已经停止写入
                videoEncoder.encoding = false;
                // The callback installed by setCompletionCallback closes the files and releases
                // the codec, so the loop must not touch the encoder after this call.
                if (videoEncoder.callback != null) {
                    videoEncoder.callback.onEncoded(output);
                }
                break;
            }

            if (rawFrame == null) {
                try {
                    Thread.currentThread().sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            try {
                ByteBuffer[] inputBuffers = videoEncoder.encoder.getInputBuffers();
                videoEncoder.encoder.getOutputBuffers();
                // 申请输入缓存区
                int inputBufferIndex = videoEncoder.encoder.dequeueInputBuffer(-1);
                // dequeueInputBuffer with a negative timeout blocks until the codec frees an input
                // buffer, so a stalled codec stalls this thread here.
                if (inputBufferIndex >= 0) {
                    // frameIndex counts only frames actually queued into the codec and is used as
                    // the index into the timestamps recorded by putYuvData.
                    long presentationTimeUs = videoEncoder.getFrameTimestamp(frameIndex);
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];

                    // 向当前缓存区写入待编码数据
                    inputBuffer.clear();
                    // The converted frame must fit the codec's input buffer; otherwise put throws
                    // BufferOverflowException, the outer catch logs it and the frame is not
                    // encoded.
                    inputBuffer.put(rawFrame);

                    // 排队等待编码
                    videoEncoder.encoder.queueInputBuffer(inputBufferIndex, 0, rawFrame.length, presentationTimeUs, 0);
                    frameIndex++;
                }

                // 检索输出缓存区
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outputBufferIndex;
                do {
                    // Waits up to outputTimeoutUs, 12 ms by default, on each attempt to get
                    // encoded output.
                    outputBufferIndex = videoEncoder.encoder.dequeueOutputBuffer(bufferInfo, videoEncoder.outputTimeoutUs);
                    // These status codes are negative, so continue jumps to the loop test and ends
                    // the drain for this frame; the same happens after a format change.
                    if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER || outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // 无输出可用　跳过此次循环
                        continue;
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // Hands the codec's output format to the output writer, under the encoder
                        // object's lock.
                        synchronized (videoEncoder) { // 同步写入
                            MediaFormat outputFormat = videoEncoder.encoder.getOutputFormat();
                            videoEncoder.outputWriter.setFormat(outputFormat,true);
                        }
                    } else {
                        // Covers data arriving before any format-changed notice has been handled.
                        if (!videoEncoder.outputWriter.isFormatReady()) {
                            synchronized (videoEncoder) { // 同步写入
                                MediaFormat outputFormat = videoEncoder.encoder.getOutputFormat();
                                videoEncoder.outputWriter.setFormat(outputFormat,true);
                            }
                        }

                        ByteBuffer outputBuffer = videoEncoder.encoder.getOutputBuffer(outputBufferIndex);
                        // Samples reach the output writer only from the first key frame on;
                        // earlier non-key frames are released without being written, so the
                        // written stream starts at a key frame.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                            YodaLogger.log(TAG, "编码混合,视频关键帧数据(I帧)", false);
                            videoEncoder.outputWriter.writeFrame(outputBuffer, bufferInfo, true);
                            foundIFrame = true;
                        } else if (foundIFrame) {
                            YodaLogger.log(TAG, "编码混合,视频普通帧数据(B帧,P帧)", false);
                            videoEncoder.outputWriter.writeFrame(outputBuffer, bufferInfo, true);
                        }

                        byte[] outData = new byte[bufferInfo.size];
                        try {
                            // When HornConfig reports no downgrade, the buffer window is reset to
                            // exactly bufferInfo.size bytes and null or empty buffers are skipped;
                            // otherwise bytes are read from the buffer's current position without
                            // those checks.
                            if(!HornConfig.getInstance().isDowngrade()){
                                if (outputBuffer != null && bufferInfo.size > 0) {
                                    try {
                                        outputBuffer.position(0);
                                        outputBuffer.limit(bufferInfo.size);
                                        outputBuffer.get(outData);
                                    } catch (Exception e) {
                                        YodaLogger.log(TAG, "Get output buffer failed:" + e.getMessage(),true);
                                        continue;
                                    }
                                }
                            }else {
                                outputBuffer.get(outData);
                            }
                        } catch (Exception e) {
                            YodaLogger.log(TAG, "Get output buffer yoda_downgrade failed:" + e.getMessage(),true);
                            continue;
                        }

                        // 保存编码后数据
                        if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) { // 配置
                            byte[] bufferFlag = new byte[bufferInfo.size];
                            // Exact equality: only a buffer whose flags are codec-config alone
                            // replaces codecConfig.
                            videoEncoder.codecConfig = outData;
                        } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) { // 同步帧、关键帧
                            byte[] keyFrame = new byte[bufferInfo.size + videoEncoder.codecConfig.length];
                            System.arraycopy(videoEncoder.codecConfig, 0, keyFrame, 0, videoEncoder.codecConfig.length);
                            System.arraycopy(outData, 0, keyFrame, videoEncoder.codecConfig.length, outData.length);
                        }
                        // Returns the buffer to the codec without rendering; the codec needs each
                        // dequeued index released to keep producing output.
                        videoEncoder.encoder.releaseOutputBuffer(outputBufferIndex, false);
                    }
                } while (outputBufferIndex >= 0 && videoEncoder.encoding);
            } catch (Throwable e) {
                // Catching Throwable means a codec error on one frame is logged and the loop moves
                // on to the next frame.
                YodaLogger.log(TAG, "Abnormal video encoding:" + e.getMessage(),true);
            }
        }
    }

    /**
     * Converts NV21 (a Y plane, then interleaved V,U pairs) into a Y plane copied as is, then all
     * U samples, then all V samples. For a 4x4 frame (size 16, quarter 4), pair 1 sends nv21[19]
     * to outData[17] and nv21[18] to outData[21]. Null arrays leave outData untouched.
     */
    public final void convertNv21ToYv12(byte[] nv21, byte[] outData, int width, int height){
        int size = width * height;
        int quarter = size / 4;
        if (nv21 != null && outData != null) {
            System.arraycopy(nv21, 0, outData, 0, size);
            for (int i = 0; i < quarter; ++i) {
                outData[size + i] = nv21[(i * 2) + size + 1]; // U
                outData[quarter + size + i] = nv21[(i * 2) + size]; // V
            }
        }
    }

    /**
     * Copies the Y plane and swaps the two bytes of every chroma pair. The swap works in both
     * directions, so it turns NV21's V,U order into U,V order as well as the reverse. Null arrays
     * return without writing.
     */
    public final void convertNv12ToNv21(byte[] nv12, byte[] nv21, int width, int height) {
        if (nv12 == null || nv21 == null) {
            return;
        }
        int ySize = width * height;
        System.arraycopy(nv12, 0, nv21, 0, ySize);

        // The loop moves through the chroma area two bytes at a time and swaps the two bytes of
        // each pair. On the first pass i=0, so it writes nv21[ySize] and nv21[ySize+1], the first
        // chroma pair.
        for(int i = 0; i < ySize / 2; i += 2) {
            nv21[ySize + i] = nv12[ySize + i + 1];
            nv21[ySize + i + 1] = nv12[ySize + i];
        }
    }

    /**
     * Starts a session: configures the codec, opens the temp-file handles, resets the counters and
     * starts the two worker threads. The handles and counters must be set before the threads
     * start, since the threads are handed this object.
     */
    public void startEncoding(
            final String output,
            final String tempFilePath,
            @NonNull WeakReference<Context> context,
            int width,
            int height,
            int frameRate,
            int orientationDegree) {

        // A session that is still running is ended first: with a null argument,
        // setCompletionCallback fires the existing callback with a null path, which closes the
        // files and releases the codec without notifying the earlier caller.
        if (encoding) {
            setCompletionCallback(null);
        }
        configureEncoder(context, width, height, frameRate, orientationDegree);

        try {
            YodaLogger.log(TAG, "--VATLog StartEncoderThread filePath:" + output + ",tempPath:" + tempFilePath, true);

            // Files are reopened only if closeFiles has nulled the writer. The writer opens first
            // because its rw mode creates a missing file, which the read-only reader needs to
            // exist.
            if (writer == null) {
                tempFile = new File(tempFilePath);
                if (tempFile.exists()) {
                    tempFile.delete();
                    tempFile.createNewFile();
                }
                writer = new RandomAccessFile(tempFile, "rw");
                reader = new RandomAccessFile(tempFile, "r");
            }

        } catch (Exception e) {
            YodaLogger.log(TAG, "StartEncoderThread failed: " + e.getMessage(),true);
        }

        // Per-session state is reset after configuration and before the threads start, so both
        // loops begin at frame 0 with a fresh time base.
        startTime = 0;
        inputEnded = false;
        droppedFrames = 0;
        outputWriter = OutputWriter.getInstance();
        outputWriter.open(output);

        writtenFrames = 0;
        readFrames = 0;

        Jarvis.newThread("yoda_voice_data_write", WriteTaskFactory.create(this)).start();
        Jarvis.newThread("yoda_voice_record", RecordTaskFactory.create(this, output)).start();
    }

    /**
     * Releases the codec and output writer and clears the queued frames and timestamps; all steps
     * share one try, so a failure in an early step skips the rest.
     */
    public final void stopEncoding() {
        try {
            encoder.stop();
            encoder.release();
            outputWriter.release();
            frameQueue.clear();
            clearState();
            timestamps.clear();
            YodaLogger.log(TAG, "--VATLog Total number of discarded frame rates = " + droppedFrames, true);
            System.gc();
        } catch (Exception e) {
            YodaLogger.log(TAG, "--VATLog StopEncoder failed: " + e.getMessage(),true);
        }
    }

    /**
     * Always marks input as ended, which lets the writer loop drain and stop and, after it, the
     * encode loop. A null argument with a callback already set tears the session down at once by
     * firing that callback with a null path; otherwise a wrapper is installed that the encode loop
     * fires on completion.
     */
    public void setCompletionCallback(final VideoEncoder.EncodeCallback completionCallback) {
        try {
            inputEnded = true;
            if (completionCallback == null && callback != null) {
                callback.onEncoded(null);
                return;
            }

            callback = new EncodeCallback() {
                @Override
                public void onEncoded(String path) {
                    // closeFiles clears encoding and writeRunning and deletes the temp file before
                    // stopEncoding releases the codec; the caller is told only about a non-empty
                    // path.
                    closeFiles();
                    stopEncoding();
                    if (completionCallback != null && !TextUtils.isEmpty(path)) {
                        completionCallback.onEncoded(path);
                    }
                    callback = null;
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the frame queue from heap headroom: half the max heap is held back, the rest of the
     * free heap is divided by one NV21 frame, and the result is clamped to 10..30. With a 256 MB
     * max heap, 64 MB used and 1280x720 frames of 1382400 bytes, 64 MB remains, giving 48 frames,
     * which is clamped to 30. Negative headroom yields 10, and a zero width or height throws on
     * the division and also returns 10.
     */
    @SuppressLint("DefaultLocale")
    public final int computeQueueSize() {
        try {
            Runtime runtime = Runtime.getRuntime();
            long maxMemory = runtime.maxMemory();

            long totalMemory = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();
            long usedMemory = totalMemory - freeMemory;

            long availableMemory = maxMemory - usedMemory;

            double usageRatio = 0.5;
            long reservedMemory = (long) (maxMemory * usageRatio);

            long usableForQueue = availableMemory - reservedMemory;

            // Reads the width and height fields, so configureEncoder must set them before it calls
            // initFrameQueue.
            long frameSize = (long) (width * height * 1.5);

            int maxQueueSize = (int) (usableForQueue / frameSize);

            int minQueueSize = 10;  // 至少这么大
            int maxQueueSizeLimit = 30;  // 不超过这么大

            int recommendedSize = Math.max(
                    Math.min(maxQueueSize, maxQueueSizeLimit),
                    minQueueSize
            );
            YodaLogger.log(TAG, String.format(
                    "--VATLog App Memory calculation results:\nFrame size: %.2f KB\nApp max memory: %.2f MB\nApp used memory: %.2f MB\n" +
                            "Actual available memory: %.2f MB\nReserved memory(%.0f%%): %.2f MB\nAvailable memory for queue: %.2f MB\nTheoretical max queue size: %d\nFinal queue size: %d",
                    frameSize / 1024.0,
                    maxMemory / 1024.0 / 1024.0,
                    usedMemory / 1024.0 / 1024.0,
                    availableMemory / 1024.0 / 1024.0,
                    usageRatio * 100,
                    reservedMemory / 1024.0 / 1024.0,
                    usableForQueue / 1024.0 / 1024.0,
                    maxQueueSize,
                    recommendedSize
            ), true);

            return recommendedSize;
        } catch (Exception e) {
            YodaLogger.log(TAG, "adjustQueueSize failed: " + e.getMessage(), true);
            return 10;
        }
    }

    /**
     * Reports low memory when less than 30% of the max heap is free: with a 256 MB max and 200 MB
     * used, 56/256 is about 22%, giving false. An exception also gives false, which makes
     * putYuvData drop a frame.
     */
    @SuppressLint("DefaultLocale")
    public final boolean hasEnoughMemory() {
        try {
            Runtime runtime = Runtime.getRuntime();
            long maxMemory = runtime.maxMemory();
            long totalMemory = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();
            long usedMemory = totalMemory - freeMemory;

            long availableMemory = maxMemory - usedMemory;
            double availableMemoryRatio = (double) availableMemory / maxMemory;

            float criticalRatio = 0.3f;  // 低于该比例视为内存不足

            if (availableMemoryRatio < criticalRatio) {
                YodaLogger.log(TAG, String.format(
                                "--VATLog Low memory warning:\n" +
                                        "Ava--VATLogilable memory ratio: %.2f%%\n" +
                                        "Max memory: %.2f MB\n" +
                                        "Used memory: %.2f MB",
                        availableMemoryRatio * 100,
                        maxMemory / 1024.0 / 1024.0,
                        usedMemory / 1024.0 / 1024.0),
                        true
                );

                return false;
            }
            return true;
        } catch (Exception e) {
            YodaLogger.log(TAG, "--VATLog checkMemoryStatus failed: " + e.getMessage(), true);
            return false;
        }
    }

    /**
     * Returns the timestamp putYuvData stored for frame pts or, when there is none, a fixed-rate
     * value. At 30 fps the integer division gives 33333 µs per frame, so frame 3 maps to 99999; a
     * zero frameRate throws here.
     */
    public final long getFrameTimestamp(int pts) {
        if (null == timestamps || timestamps.size() <= pts) {
            return (long) (1000000 / frameRate) * pts;
        }
        return timestamps.get(pts);
    }

    /**
     * Deletes any leftover file named tempFileName in the parent of the face-detection storage
     * directory, creating that directory if needed. It does nothing once the context has been
     * collected, and the local tempFile leaves the field unchanged.
     */
    public final void prepareTempFile() {
        try {
            if (null != contextRef && null != contextRef.get()) {
                File dir = CIPStorageCenter.requestFilePath(contextRef.get(), "yodaVerify/facedetection", null);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File tempFile = new File(dir.getParent(), tempFileName);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the first codec in the list that is an encoder supporting AVC, then returns the first
     * of its input color formats that is YUV420 semi-planar or planar. If neither is listed,
     * semi-planar is returned.
     */
    public final int findColorFormat() {
        MediaCodecInfo selectedCodecInfo = null;
        for (int i = 0, numCodecs = MediaCodecList.getCodecCount(); i < numCodecs && selectedCodecInfo == null; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue; //不是编码器
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length && selectedCodecInfo == null; j++) {
                if (types[j].equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    YodaLogger.log(TAG, "found", true);
                    selectedCodecInfo = codecInfo;
                }
            }

        }

        MediaCodecInfo.CodecCapabilities capabilities = selectedCodecInfo
                .getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
        if (capabilities != null) {
            for (int i = 0; i < capabilities.colorFormats.length; i++) {

                YodaLogger.log(TAG, "MediaCodecInfo COLOR FORMAT :" + capabilities.colorFormats[i], true);
                if (capabilities.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                        || capabilities.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                    return capabilities.colorFormats[i]; // 返回编码器支持的输入格式
                }

            }
        }
        // 默认处理：函数需要返回至少一个格式
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    }

    /**
     * Stores the size and rate, builds the queue and the timestamp list, and creates and starts an
     * AVC encoder. Width and height are swapped in the MediaFormat because rotateNv21 turns each
     * width x height frame into a height x width one.
     */
    public final void configureEncoder(
            @NonNull WeakReference<Context> context,
            int videoWidth,
            int videoHeight,
            int frameRate,
            int orientationDegree) {
        // 初始化
        contextRef = context;

        width = videoWidth;
        height = videoHeight;
        this.frameRate = frameRate;
        // One NV21 frame: 640x480 gives 307200 Y bytes plus 153600 chroma bytes, 460800 in total.
        frameSize = width * height * 3 / 2;

        // 初始化队列
        initFrameQueue();

        timestamps = Collections.synchronizedList(new ArrayList<Long>());

        // 视频编码格式
        format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoHeight, videoWidth);
        // 编码器颜色格式　根据当前硬件支持选择
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, findColorFormat()); // 输入格式
        // Two bits per pixel: 640x480 gives a bit rate of 614400 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 2); // 码率
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate); // 帧率
        // KEY_I_FRAME_INTERVAL is in seconds, so a key frame is requested every 10 seconds.
        int iFrameInterval = 10;
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval); // I帧间隔
        format.setInteger(MediaFormat.KEY_QUALITY, 1); // 画质
        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();

        prepareTempFile();
    }

    /**
     * Keeps queueSize equal to the queue's capacity, so putYuvData's size check drops a frame
     * before add could overflow.
     */
    public final void initFrameQueue() {
        // 使用自己的内存估计
        queueSize = computeQueueSize();
        YodaLogger.log(TAG, "--VATLog adjustQueueSize:" + queueSize, true);
        frameQueue = new ArrayBlockingQueue<>(queueSize);
    }

    public void putYuvData(byte[] buffer, int length) {
        try {
            // 如果队列已满或者没有足够内存，则丢弃旧帧
            if (frameQueue.size() >= queueSize || !hasEnoughMemory()) {
                // Dropping the oldest frame when the queue is full keeps add below from throwing;
                // on low memory a frame is dropped even if the queue has room.
                frameQueue.poll();  // 丢弃最旧的一帧
                droppedFrames++;
            }

            if (startTime == 0) {
                startTime = System.nanoTime() / 1000;
            }

            // 获取当前时间戳
            long timestamp = System.nanoTime() / 1000 - startTime;  // 单位：微秒
            long frameInterval = (long)(1000000.0 / frameRate);    // 微秒

            // 确保时间戳严格递增
            if (!timestamps.isEmpty()) {
                long lastTimestamp = timestamps.get(timestamps.size() - 1);
                // Forces a gap of at least one frame interval: at 20 fps (50000 µs), a frame
                // arriving at 120000 after one stamped 100000 is stamped 150000, so stamps can run
                // ahead of real time during bursts.
                if (timestamp - lastTimestamp < frameInterval) {
                    timestamp = lastTimestamp + frameInterval;
                }
            }

            // Frame and timestamp are appended together, so timestamp n belongs to the n-th
            // accepted frame; dropping a frame later does not remove its timestamp.
            frameQueue.add(buffer);   // 存入帧数据
            timestamps.add(timestamp);
        } catch (Exception e) {
            YodaLogger.log(TAG, "--VATLog putYUVData:" + e.getMessage(), true);
        }
    }

    /**
     * 将 NV21 数据逆时针旋转 90 度
     *
     * @param videoData 原始 NV21 数据
     * @param width 原始宽度
     * @param height 原始高度
     */
    public final byte[] rotateNv21(byte[] videoData, int width, int height) {
        if (videoData == null) {
            return null;
        }
        int wh = width * height;
        byte[]newVideoData=new byte[wh * 3 / 2];

        //旋转Y
        int k = 0;
        // Y rotation: source columns are read right to left and each column top to bottom, forming
        // the output rows. For a 4x2 image the output rows are source indices [3,7], [2,6], [1,5],
        // [0,4], giving a 2x4 image.
        for (int i = width - 1; i >= 0; i--) {
            for (int j = 0; j < height; j++) {
                int index = (j * width + i);
                if (index >= videoData.length) {
                    break;
                }
                newVideoData[k] = videoData[index];
                k++;
            }
        }

        //旋转VU
        int uvIndex = wh;
        // Chroma rotation: column pairs are taken right to left, with i as the U byte and i-1 as
        // the V byte of a pair. Each pair is copied for every chroma row with V kept before U, and
        // the index checks only end the inner loop early for short input.
        for (int i = width - 1; i > 0; i -= 2) {
            for (int j = 0; j < height / 2; j++) {
                int rowStart = j * width + wh;
                int vIndex = i - 1 + rowStart;
                if (vIndex >= videoData.length) {
                    break;
                }
                newVideoData[uvIndex] = videoData[vIndex];// v
                uvIndex++;
                int uIndex = rowStart + i;
                if (uIndex >= videoData.length) {
                    break;
                }
                newVideoData[uvIndex] = videoData[uIndex];// u
                uvIndex++;
            }
        }
        return newVideoData;
    }

    @SuppressLint("DefaultLocale")
    public final void clearState() {

    }

    /**
     * Clearing encoding and writeRunning ends both loops. The handles are nulled so the next
     * startEncoding reopens the file, and the temp file is deleted.
     */
    public final void closeFiles() {
        try {
            encoding = false;
            writeRunning = false;
            if (reader != null) {
                reader.close();
                reader = null;
            }
            if (writer != null) {
                writer.close();
                writer = null;
            }

            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
            YodaLogger.log(TAG, "stopRelease failed: " + e.getMessage(), true);
        }
    }

}
