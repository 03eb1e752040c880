package org.syvirex.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Decodes the first video track of a file or url into YUV frames handed to
 * DecoderFrame.IDecodeResponse; the caller drives the input and output pumps and gives each
 * frame's output buffer back with releaseOutputBuff once the frame is used.
 */
public class VideoDecoderImplSync {
    private static final String TAG = "VideoDecoderImplSync";

    protected MediaExtractor mediaExtractor;
    protected MediaCodec mediaCodec;
    /**
     * Reused: each dequeueOutputBuffer overwrites it, so its fields are read only right after that
     * call.
     */
    protected MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Fetched on first use after each start, and again after the codec changes its output buffers.
     */
    private ByteBuffer[] inputBuffers, outputBuffers;
    protected DecoderFrame.IDecodeResponse mResponse;

    private boolean mIsPlaying;
    private boolean mIsEos;
    private boolean mIsBuffFull;
    protected boolean mIsInputEnd;

    private long mDuration;
    private int mWidth;
    private int mHeight;

    public boolean createMediaCodecByHttp(String location, Activity activity, DecoderFrame.IDecodeResponse response) {
        try {
            mediaExtractor = new MediaExtractor();
            // A url goes through the Uri overload with no headers; a failure to open is logged and
            // gives false.
            mediaExtractor.setDataSource(activity, Uri.parse(location), null);
            return initMediaCodec(response);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    public boolean createMediaCodecByPath(String location, Activity activity, DecoderFrame.IDecodeResponse response) {
        try {
            mediaExtractor = new MediaExtractor();
            // A local path; same failure handling as the url case.
            mediaExtractor.setDataSource(location);
            return initMediaCodec(response);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Takes the first track whose mime starts with "video/"; false when there is none, and then no
     * codec exists.
     */
    private boolean initMediaCodec(DecoderFrame.IDecodeResponse response) throws IOException {
        mResponse = response;
        for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
            MediaFormat format = mediaExtractor.getTrackFormat(i);
            String mimeType = format.getString(MediaFormat.KEY_MIME);
            if (mimeType != null && mimeType.startsWith("video/")) {
                mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                // Without a duration in the format, 0 is reported.
                mDuration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
                mediaExtractor.selectTrack(i);
                // No output surface, so the frames come out as YUV bytes.
                mediaCodec = MediaCodec.createDecoderByType(mimeType);
                mediaCodec.configure(format, null, null, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Before API 21 the buffers come as one array, valid until the codec is started again.
     */
    protected ByteBuffer getInputBuffer(int index) {
        if (inputBuffers == null) {
            inputBuffers = mediaCodec.getInputBuffers();
        }
        return inputBuffers[index];
    }

    protected ByteBuffer getOutputBuffer(int index) {
        if (outputBuffers == null) {
            outputBuffers = mediaCodec.getOutputBuffers();
        }
        return outputBuffers[index];
    }

    /**
     * Microseconds.
     */
    public long getDuration() {
        return mDuration;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void setIsPlaying(boolean flag) {
        mIsPlaying = flag;
    }

    public boolean isEos() {
        return mIsEos;
    }

    public boolean isBuffFull() {
        return mIsBuffFull;
    }

    public void setBuffIsFull(boolean flag) {
        mIsBuffFull = flag;
    }

    public void setInputEnd(boolean flag) {
        mIsInputEnd = flag;
    }

    /**
     * mIsPlaying and mIsBuffFull are left as the caller set them.
     */
    private void resetData() {
        mIsEos = false;
        mIsInputEnd = false;
    }

    public void startDecoder() {
        resetData();
        // Arrays from an earlier start are not valid after start, so they are fetched again on
        // first use.
        inputBuffers = null;
        outputBuffers = null;
        mediaCodec.start();
    }

    public void stopDecoder() {
        try {
            if (mediaCodec != null) {
                mediaCodec.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps to the sync frame at or before the position, given in milliseconds, dropping every
     * frame still in the codec. Returns where decoding goes on, in microseconds.
     */
    public long seekTo(long position) {
        if (mediaExtractor == null) {
            return 0;
        }
        // The extractor works in microseconds: 2500 ms becomes 2,500,000.
        mediaExtractor.seekTo(position * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        try {
            // flush throws while the codec is not started; the extractor's seek still holds then.
            mediaCodec.flush();
        } catch (IllegalStateException e) {
            Log.w(TAG, "seekTo before the decoder started", e);
        }
        resetData();
        // getSampleTime is -1 past the last sample, so the result never goes below 0.
        return Math.max(mediaExtractor.getSampleTime(), 0);
    }

    public void restart() {
        if (mediaCodec != null) {
            // Only when a codec exists; flush drops every buffer the caller still holds.
            mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            mediaCodec.flush();
            resetData();
        }
    }

    /**
     * Both are nulled, so a second call does nothing.
     */
    public void release() {
        try {
            if (mediaCodec != null) {
                mediaCodec.release();
                mediaCodec = null;
            }
            if (mediaExtractor != null) {
                mediaExtractor.release();
                mediaExtractor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFinish() {
        mIsEos = true;
        if (mResponse != null) {
            mResponse.onFinish();
        }
    }

    /**
     * Feeds the next sample to the codec; true once the end of the track has been fed.
     */
    public boolean putBufferToCodec() {
        // Waits at most 1000 microseconds; false here means try again, not end of track.
        int index = mediaCodec.dequeueInputBuffer(1000);
        if (index < 0) {
            return false;
        }
        int sampleSize = mediaExtractor.readSampleData(getInputBuffer(index), 0);
        if (sampleSize < 0) {
            // An empty buffer flagged end of stream; the codec takes no more input until a flush.
            mediaCodec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        // The sample time is read before advance moves to the next sample.
        mediaCodec.queueInputBuffer(index, 0, sampleSize, mediaExtractor.getSampleTime(), 0);
        mediaExtractor.advance();
        return false;
    }

    /**
     * Takes the next decoded frame, if any, and hands it on. Returns the output buffer index, or a
     * negative MediaCodec.INFO_* code.
     */
    public int getBufferFromCodec() {
        // Waits at most 1 ms; INFO_TRY_AGAIN_LATER and INFO_OUTPUT_FORMAT_CHANGED go back to the
        // caller untouched.
        int index = mediaCodec.dequeueOutputBuffer(bufferInfo, 1000);
        if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            // Dropped so the next getOutputBuffer fetches the new array.
            outputBuffers = null;
        } else if (index >= 0) {
            if (bufferInfo.size > 0) {
                ByteBuffer outputBuffer = getOutputBuffer(index);
                // A copy, so the bytes stay valid after the buffer goes back to the codec.
                byte[] yuv = new byte[bufferInfo.size];
                ((Buffer) outputBuffer).position(bufferInfo.offset);
                outputBuffer.get(yuv);
                // The buffer stays with the frame until releaseOutputBuff.
                mResponse.onResponse(index, yuv, bufferInfo.size, bufferInfo.presentationTimeUs);
            } else {
                // An empty buffer carries no frame, so it goes back at once and nothing is sent.
                mediaCodec.releaseOutputBuffer(index, false);
            }
        }
        return index;
    }

    /**
     * A buffer the codec already took back, by a seek or a restart, is skipped.
     */
    public void releaseOutputBuff(int id) {
        try {
            if (mediaCodec != null) {
                // false: there is no surface to render to.
                mediaCodec.releaseOutputBuffer(id, false);
            }
        } catch (IllegalStateException e) {
            Log.v(TAG, "output buffer " + id + " already returned");
        }
    }
}
