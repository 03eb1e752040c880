/*
 * Decodes one video stream and one audio stream from a single calling thread, with each call to
 * runFrame advancing whichever codecs are playing and not idle by one input and one output step.
 * The callbacks registered with the decoders add decoded frames to two queues under per-stream
 * locks. Callers read the head of each queue with peekVideo/peekAudio and time/audioTime, then pop
 * it with releaseId/audioReleaseId. Each queue has a soft cap of 10 entries: at or above it the
 * decoder is flagged full and runFrame skips that stream until frames are released. operateVideo
 * exposes all of this as string commands, normally used as create, start, then poll
 * queueCount/audioQueueCount, which also drives decoding.
 */
package org.syvirex.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 把audio和video的解码放到一个线程中。
 */
public class MediaDecoderInOneThread {
    private static final boolean VERBOSE = false;
    private static final String TAG = "DecoderIn1Thread";

    private Activity mActivity;
    /**
     * Each lock makes adding or polling a frame and the following full-flag update one step, so
     * the size the flag is based on includes the change just made.
     */
    private final Object mutexVideo = new Object();
    private final Object mutexAudio = new Object();

    /**
     * Concrete type depends on the SDK level at creation; replaced on every createVideoDecoder
     * call.
     */
    private VideoDecoderImplSync mVideoDecoder;
    private AudioDecoder mAudioDecoder;
    /**
     * Decoded video frames in arrival order; the head is the next frame to show and keeps a codec
     * output buffer until releaseId returns it.
     */
    private LinkedBlockingQueue<DecoderFrame.VideoInfo> mQueue;
    private LinkedBlockingQueue<DecoderFrame.AudioInfo> mAudioQueue;

    /**
     * When set, seeks wrap around the duration and checkDecodeEnd never auto-releases.
     */
    private boolean mIsLoop;

    // 是否自动退出
    private boolean mIsAutoRelease = true;

    /**
     * Recomputed on every runFrame pass that reaches the idle check; a stream is idle at end of
     * stream or while its queue is full.
     */
    private boolean videoIdle = false, audioIdle = false;

    public MediaDecoderInOneThread(Activity activity) {
        mActivity = activity;
        mQueue = new LinkedBlockingQueue<>();
        mAudioQueue = new LinkedBlockingQueue<>();
    }

    public void setLoop(boolean loop) {
        mIsLoop = loop;
    }

    public boolean isLoop() {
        return mIsLoop;
    }

    public void setAutoRelease(boolean autoRelease) {
        this.mIsAutoRelease = autoRelease;
    }

    public boolean isAutoRelease() {
        return mIsAutoRelease;
    }

    /**
     * Returns false for a null or empty location without touching the current decoder. A previous
     * decoder is stopped and released first, with errors only logged. Unlike audioCreate, mQueue
     * is not cleared here.
     */
    public boolean createVideoDecoder(String location) {
        if (location == null || location.isEmpty()) {
            return false;
        }

        if (mVideoDecoder != null) {
            try {
                mVideoDecoder.setIsPlaying(false);
                mVideoDecoder.stopDecoder();
                mVideoDecoder.release();
            } catch (Exception e) {
                Log.w(TAG, "release previous video decoder", e);
            }
        }

        // On SDK 21 and above the newer implementation is used through the same field type.
        if (Build.VERSION.SDK_INT >= 21) {
            mVideoDecoder = new VideoDecoderImplSyncNewApi();
        } else {
            mVideoDecoder = new VideoDecoderImplSync();
        }

        if (mVideoDecoder == null) {
            return false;
        }

        if (isNetPath(location)) {
            return mVideoDecoder.createMediaCodecByHttp(location, mActivity, mResponse);
        } else {
            return mVideoDecoder.createMediaCodecByPath(location, mActivity, mResponse);
        }
    }

    private boolean isNetPath(String location) {
        String temp = location.toLowerCase();
        return temp.startsWith("http") || temp.startsWith("ftp");
    }

    /**
     * Returns the position the video decoder actually seeked to, or 0 when there is no video
     * decoder, then drops every queued frame decoded before the seek.
     */
    public long seekToTime(long newPosition) {
        long seekTime = 0;
        if (mVideoDecoder != null) {
            if (isLoop()) {
                // In loop mode the request wraps modulo duration/1000: with duration 10,000,000
                // the divisor is 10,000, so 25,000 becomes 5,000. A duration below 1000 makes the
                // divisor zero and the modulo throws ArithmeticException.
                long duration = mVideoDecoder.getDuration();
                long position = newPosition % (duration / 1000);
                newPosition = position;
            }

            seekTime = mVideoDecoder.seekTo(newPosition);
        }
        // Audio is given the time the video seek returned rather than the requested one, so both
        // streams resume from the same point; it is only recorded here and runFrame calls
        // mAudioDecoder.seekTo() on its next pass.
        if (mAudioDecoder != null) {
            mAudioDecoder.setReadySeekToTime(seekTime);
        }

        //音频和视频的队列都需要处理
        int t = mAudioQueue.size();
        // Queue sizes are read once before each loop because every release shrinks the queue;
        // video releases also return each output buffer to the codec.
        for (int i = 0; i < t; i++) {
            audioReleaseId();
        }

        int k = mQueue.size();
        for (int i = 0; i < k; i++) {
            releaseId();
        }
        return seekTime;
    }

    /**
     * A non-numeric string, or any exception from the seek itself, prints a stack trace and
     * returns 0.
     */
    public long seekToTime(String percent) {
        try {
            long t = Long.parseLong(percent);
            return seekToTime(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The id is the codec output buffer index and is kept so releaseId can hand it back through
     * releaseOutputBuff once the frame is consumed.
     */
    DecoderFrame.IDecodeResponse mResponse = new DecoderFrame.IDecodeResponse() {
        @Override
        public void onResponse(int id, byte[] yuv, int length, long time) {
            synchronized (mutexVideo) {
                DecoderFrame.VideoInfo videoInfo = new DecoderFrame.VideoInfo(yuv, id, time);
                mQueue.add(videoInfo);
                videoDecodeFullCheck();
            }
        }

        @Override
        public void onFinish() {
            Log.i(TAG, "onFinish");
        }
    };

    // 当解码器缓冲已满时，停止解码
    public void videoDecodeFullCheck() {
        // Example: adding the 10th frame marks the decoder full; releasing one leaves 9 and clears
        // the flag.
        if (mVideoDecoder != null) {
            mVideoDecoder.setBuffIsFull(mQueue.size() >= 10);
        }
    }
    /**
     * Same threshold of 10 as video, applied only on SDK 16 and above.
     */
    public void audioDecodeFullCheck() {
        if (mAudioDecoder != null &&  Build.VERSION.SDK_INT >= 16) {
            mAudioDecoder.setIsBuffFull(mAudioQueue.size() >= 10);
        }
    }

    /**
     * Does nothing until both decoders exist and at least one is playing.
     */
    public void runFrame() {
        if (mVideoDecoder == null || mAudioDecoder == null) {
            return;
        }

        if (!mVideoDecoder.isPlaying() && !mAudioDecoder.isPlaying()) {
            return;
        }

        // Applies any pending audio seek recorded by seekToTime before the idle checks, so it runs
        // even when both streams turn out to be idle.
        mAudioDecoder.seekTo();
        videoIdle = mVideoDecoder.isEos() || mVideoDecoder.isBuffFull();
        audioIdle = mAudioDecoder.isEos() || mAudioDecoder.isBuffFull();

        if(videoIdle && audioIdle) {
            return;
        }

        try {
            // Each stream feeds at most one input buffer until putBufferToCodec reports the input
            // end, which stops further feeding, then drains at most one output buffer; a
            // non-negative index means a buffer was obtained and its end-of-stream flag triggers
            // onFinish.
            if (!videoIdle && mVideoDecoder.isPlaying()) {
                // yuv 格式数据投入到缓冲区
                if (!mVideoDecoder.mIsInputEnd) {
                    if (mVideoDecoder.putBufferToCodec()) {
                        mVideoDecoder.setInputEnd(true);
                    }
                }

                // yuv 格式数据从缓冲区中获取出来
                int index = mVideoDecoder.getBufferFromCodec();
                if (index >= 0) {
                    if ((mVideoDecoder.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.v(TAG, "video buffer stream end");
                        mVideoDecoder.onFinish();
                    }
                }
            }

            // audio
            if (!audioIdle && mAudioDecoder.isPlaying()) {
                if (!mAudioDecoder.isInputEnd()) {
                    if (mAudioDecoder.putBufferToCodec()) {
                        mAudioDecoder.setInputEnd(true);
                    }
                }
                int index = mAudioDecoder.getBufferFromCodec();

                if (index >= 0) {
                    if ((mAudioDecoder.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.v(TAG, "audio buffer stream end");
                        mAudioDecoder.onFinish();
                    }
                }
            }

            // Because the early return above fires once both streams are at end of stream, this
            // check runs on the pass where the second stream reaches it.
            checkDecodeEnd();
        } catch (Exception e) {
            Log.w(TAG, "decode video and audio in runFrame", e);
        }
    }

    /**
     * Auto-release happens only when both streams are at end of stream, looping is off and
     * auto-release is on; needs both decoders to exist.
     */
    public void checkDecodeEnd() {
        if (mVideoDecoder.isEos() && mAudioDecoder.isEos()) {
            if (!isLoop() && isAutoRelease()) {
                stopAndRelease();
            }
        }
    }

    /**
     * Both decoders are stopped before either is released, and each step is skipped for a decoder
     * that does not exist.
     */
    public void stopAndRelease() {
        // stop decoding
        if (mVideoDecoder != null) {
            mVideoDecoder.setIsPlaying(false);
            mVideoDecoder.stopDecoder();
        }       
        if (mAudioDecoder != null) {
            mAudioDecoder.setIsPlaying(false);
            mAudioDecoder.stopDecoder();
        }
        if (mVideoDecoder != null) {
            mVideoDecoder.release();
        }
        if (mAudioDecoder != null) {
            mAudioDecoder.release();
        }
    }

    /**
     * Needs a video decoder; there is no null check.
     */
    public int getWidth() {
        return mVideoDecoder.getWidth();
    }

    public int getHeight() {
        return mVideoDecoder.getHeight();
    }

    // start video, begin to decode
    public void videoStart() {
        if (mVideoDecoder == null) {
            return;
        }

        mVideoDecoder.startDecoder();
        mVideoDecoder.setIsPlaying(true);
    }

    /**
     * Starts video, then audio; each is skipped when its decoder is absent.
     */
    public void startDecodeAsync() {
        videoStart();
        audioStart();
    }

    /**
     * Returns the number of queued video frames, or -1 when the queue is empty and the video
     * decoder is at end of stream, meaning no more frames will come; 0 with no end of stream means
     * wait. An empty queue needs a video decoder.
     */
    public int queueCount() {
        int count = mQueue.size();
        if (count == 0 && mVideoDecoder.isEos()) {
            count = -1; // end of flow
        }
        return count;
    }

    /**
     * Head frame time divided by 1000 and truncated, e.g. 1,234,567 gives 1234; 0 when the queue
     * is empty. The frame is not removed.
     */
    public int time() {
        DecoderFrame.VideoInfo videoInfo = mQueue.peek();
        if (videoInfo != null)
            return (int)(videoInfo.time/1000.0);
        else
            return 0;
    }

    /**
     * Returns false without removing anything when the queue is empty or there is no video
     * decoder. Otherwise pops the head, returns its buffer to the codec, updates the full flag,
     * and returns true only when that pop emptied the queue after end of stream.
     */
    public boolean releaseId() {
        int count = mQueue.size();
        if (count == 0) {
            return false;
        }

        boolean end = false;
        if (mVideoDecoder == null) {
            return end;
        }

        synchronized (mutexVideo) {
            DecoderFrame.VideoInfo videoInfo = mQueue.poll();
            mVideoDecoder.releaseOutputBuff(videoInfo.id);
            videoDecodeFullCheck();

            if (mVideoDecoder.isEos() && mQueue.isEmpty()) {
                end = true;
            }
            return end;
        }
    }
    public int audioTime() {
        DecoderFrame.AudioInfo audioInfo = mAudioQueue.peek();
        if (audioInfo != null)
            return (int) (audioInfo.time / 1000.0);
        else
            return 0;
    }

    /**
     * Same contract as releaseId, but audio frames carry their own byte array, so nothing is
     * returned to the codec.
     */
    public boolean audioReleaseId() {
        int count = mAudioQueue.size();
        if (count == 0) {
            return false;
        }

        boolean end = false;
        if (mAudioDecoder == null) {
            return end;
        }

        synchronized (mutexAudio) {
            mAudioQueue.poll();
            audioDecodeFullCheck();
            if (mAudioDecoder.isEos() && mAudioQueue.isEmpty())
                end = true;
            return end;
        }
    }

    /**
     * Same -1 convention as queueCount, based on the audio decoder's end of stream; an empty queue
     * needs an audio decoder.
     */
    public int audioQueueCount() {
        int count = mAudioQueue.size();
        if (count == 0 && mAudioDecoder.isEos()) {
            count = -1; // end of flow
        }
        return count;
    }

    /**
     * Clears queued audio and releases any previous decoder before creating a new one. On SDK
     * below 16, or on any exception, returns false; the listener is attached before creation.
     */
    public boolean audioCreate(String location) {
        mAudioQueue.clear();

        if (mAudioDecoder != null) {
            try {
                mAudioDecoder.setIsPlaying(false);
                mAudioDecoder.stopDecoder();
                mAudioDecoder.release();
            } catch (Exception e) {
                Log.w(TAG, "release previous audio decoder", e);
            }
        }

        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                mAudioDecoder = new AudioDecoder(mActivity);
                mAudioDecoder.setListener(mAudioResponse);
                if (isNetPath(location)) {
                    result = mAudioDecoder.createByUrl(location);
                } else {
                    result = mAudioDecoder.createByPath(location);
                }
            } else {
                Log.e(TAG, "android version not support AudioDecoder," + Build.VERSION.SDK_INT + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void audioStart() {
        if (mAudioDecoder == null) {
            return;
        }
        mAudioDecoder.startDecoder();
        mAudioDecoder.setIsPlaying(true);
    }

    /**
     * Called by the audio decoder for each decoded chunk; adds it and updates the full flag under
     * mutexAudio.
     */
    AudioDecoder.Response mAudioResponse = new AudioDecoder.Response() {
        @Override
        public void onDecode(byte[] byteOutput, long time) {
            synchronized (mutexAudio) {
                DecoderFrame.AudioInfo audioInfo = new DecoderFrame.AudioInfo(byteOutput, time);
                mAudioQueue.add(audioInfo);
                audioDecodeFullCheck();
            }
        }
    };

    /**
     * Returns the head frame's data without removing it, or null when empty; callers must call
     * releaseId to advance.
     */
    public byte[] peekVideo() {
        DecoderFrame.VideoInfo videoInfo = mQueue.peek();
        if (videoInfo != null) {
            return videoInfo.yuv;
        }else {
            return null;
        }
    }

    public byte[] peekAudio() {
        DecoderFrame.AudioInfo audioInfo = mAudioQueue.peek();
        if (audioInfo != null) {
            return audioInfo.outputBuffer;
        }else {
            return null;
        }
    }

    //丢弃超过1帧的时间超过设置时间的帧，同时确保最后一帧显示
    public  int abandonOutOfTimeFrame(String leastime) {
        // A non-numeric argument throws NumberFormatException, which operateVideo does not catch;
        // values of zero or below drop nothing.
        int leastimei = Integer.parseInt(leastime);
        if (leastimei > 0) {
            // The loop runs at most size-1 times, so the last frame always survives.
            if (mQueue.size() > 1) {
                int size = mQueue.size() - 1;
                for (int i = 0; i < size; i++) {
                    // Drops head frames while leastime exceeds the head time/1000 by 10 or more.
                    // Example: leastime 500 with head times 400000, 480000, 495000, 520000 gives
                    // deltas 100 and 20 (both dropped), then 5, which stops the loop, so 2 frames
                    // remain.
                    long delta = leastimei - mQueue.peek().time / 1000;
                    if (delta < 10) break; // 剩余帧时间差小于阈值则停止
                    if (delta >= 10) {
                        if (mVideoDecoder != null)
                            releaseId();
                    }
                }
            }
        }
        return mQueue.size();
    }
    /**
     * True only when video is at end of stream and every queued frame has been consumed; needs a
     * video decoder.
     */
    public boolean  IsVideoDecoderEnd() {
        return mVideoDecoder.isEos() && mQueue.isEmpty();
    }
    /**
     * Releases both decoders only on SDK 16 and above.
     */
    public void destory() {
        if (Build.VERSION.SDK_INT >= 16)
           stopAndRelease();
    }
    /**
     * Empties both queues, returning video buffers to the codec, then restarts both decoders;
     * always returns true and needs both decoders to exist.
     */
    public boolean doReplay() {
        //音频和视频的队列都需要处理
        int videoqueueSize = mQueue.size();
        for (int i = 0; i < videoqueueSize; i++) {
            releaseId();
        }
        int audioqueueSize = mAudioQueue.size();
        for (int i = 0; i < audioqueueSize; i++) {
            audioReleaseId();
        }
        mVideoDecoder.restart();
        mAudioDecoder.restart();
        return true;
    }

    /**
     * Dispatches a command name to the methods above. Booleans come back as "1"/"0", numbers as
     * decimal strings, and commands with no value, skipped SDK checks or unknown names (which are
     * logged) return "".
     */
    public String operateVideo(String func, String paramsString) {
        String result = "";
        switch (func) {
            case "queueCount":
                // Polling the count also advances decoding by one runFrame step, so the caller's
                // poll loop is what drives the decoders.
                runFrame();
                result = queueCount() + "";
                break;
            case "time":
                if (Build.VERSION.SDK_INT >= 16)
                    result = time() + "";
                break;
            case "releaseId":
                boolean releaseb;
                if (Build.VERSION.SDK_INT >= 16)
                    releaseb = releaseId();
                else
                    releaseb = false;
                if (releaseb) result = "1";
                else result = "0";
                break;
            case "getDuration":
                // Duration is reported divided by 1000, the same scale seekTo uses for its result.
                if ((Build.VERSION.SDK_INT >= 16) && (mVideoDecoder != null))
                    result = mVideoDecoder.getDuration() / 1000 + "";
                else
                    result = "0";
                break;
            case "audioDecodeFullCheck":
                audioDecodeFullCheck(); //触发队列刷新
                break;
            case "getWidth":
                result = getWidth() + "";
                break;
            case "getHeight":
                result = getHeight() + "";
                break;
            case "startDecodeAsync":
                if (Build.VERSION.SDK_INT >= 16)
                    startDecodeAsync();
                break;
            case "seekTo":
                // seekToTime returns a long, so the division truncates before Math.round: 2,999
                // gives 2.
                if (Build.VERSION.SDK_INT >= 16)
                    result = Math.round(seekToTime(paramsString) / 1000) + "";
                else
                    result = "0";
                break;
            case "setLoop":
                // Only the exact string "1" enables looping; null or any other value disables it.
                boolean loop = paramsString != null && paramsString.equals("1");
                setLoop(loop);
                break;
            case "setAutoRelease":
                boolean autoReleaseb = paramsString != null && paramsString.equals("1");
                setAutoRelease(autoReleaseb);
                break;
            case "abandonOutOfTimeFrame":
                if (Build.VERSION.SDK_INT >= 16)
                    result = abandonOutOfTimeFrame(paramsString) + "";
                else
                    result = "0";
                break;
            case "audioCreate":
                // Not gated on SDK here because audioCreate checks it itself.
                boolean isok = audioCreate(paramsString);
                if (isok) result = "1";
                else result = "0";
                break;
            case "audioQueueCount":
                runFrame();
                result =  audioQueueCount() + "";
                break;
            case "audioTime":
                if (Build.VERSION.SDK_INT >= 16)
                    result = audioTime() + "";
                break;
            case "audioReleaseId":
                boolean audioReleaseb;
                if (Build.VERSION.SDK_INT >= 16)
                    audioReleaseb = audioReleaseId();
                else
                    audioReleaseb = false;
                if (audioReleaseb) result = "1";
                else result = "0";
                break;
            case "audioStart":
                if (Build.VERSION.SDK_INT >= 16)
                    audioStart();
                break;
            case "audioSampleRate":
                if ((mAudioDecoder != null) && (Build.VERSION.SDK_INT >= 16)) {
                    result = mAudioDecoder.getAudioSampleRate() + "";
                } else {
                    result = "0";
                }
                break;
            case "audioChannels":
                if ((mAudioDecoder != null) && (Build.VERSION.SDK_INT >= 16)) {
                    result = mAudioDecoder.getAudioChannels() + "";
                } else {
                    result = "0";
                }
                break;
            // Not gated on SDK and needs a video decoder.
            case "isVideoDecoderEnd":
                if(IsVideoDecoderEnd())
                    result = "1";
                else result = "0";
                break;
            case "doReplay":
                if (Build.VERSION.SDK_INT >= 16) {
                    boolean isReplayOk = doReplay();
                    if (isReplayOk) {
                        result = "1";
                    }else {
                        result = "0";
                    }
                }else {
                    result = "0";
                }
                break;
            case "minBufferSize":
                if ((mAudioDecoder != null) && (Build.VERSION.SDK_INT >= 16)) {
                    result = mAudioDecoder.getMinBufferSize() + "";
                } else {
                    result = "0";
                }
                break;
            default:
                Log.e(TAG, "funcName=" + func);
            }

        return result;
    }

    //获取byte数据
    public byte[] getByteArr(String dataSource) {
        // "audio" selects the audio head; any other value, including null, returns the video head.
        byte[] result;
        if(dataSource != null && dataSource.equals("audio")) {
           result = peekAudio();
        }else {
            result = peekVideo();
        }
        return result;
    }
}
