/*
 * Decodes the first audio track of an asset or a path with MediaExtractor and MediaCodec, handing
 * decoded byte chunks and their timestamps to a Response listener. The driving code calls create
 * or createByPath, then startDecoder, then alternates putBufferToCodec to feed compressed samples
 * with getBufferFromCodec to drain output, and finally calls release. Seeking takes two steps:
 * setReadySeekToTime records a target and seekTo applies it, after which output is held back until
 * decoding reaches the seek sample. Loop, quit, playing and buffer-full flags are only stored here
 * for the driving code.
 */
package org.syvirex.video;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AudioDecoder {
    private static final String TAG = "AudioDecoder";

    private static final boolean VERBOSE = false;           // lots of logging

    protected MediaExtractor mediaExtractor;
    protected MediaCodec mediaCodec = null;
    protected MediaCodec.BufferInfo bufferInfo;
    /**
     * Fetched in startDecoder. Indices from dequeueInputBuffer and dequeueOutputBuffer point into
     * these arrays, and outputBuffers is refetched on INFO_OUTPUT_BUFFERS_CHANGED.
     */
    protected ByteBuffer[] inputBuffers, outputBuffers;
    private Activity mActivity;
    private boolean mIsLoop;
    private boolean mIsQuit;
    private boolean mIsPlaying;
    /**
     * The code here only ever resets this to 0, alongside clearing mBuffList.
     */
    protected int mBuffListByteSize;

    protected Response mResponse = null;

    private boolean mIsBuffFull = false;

    private boolean mIsEos;

    private boolean mIsInputEnd;

    /**
     * Sample time the extractor landed on after a seek; 0 means no seek is pending. While it is
     * non-zero, the extractor is not advanced and decoded output is dropped.
     */
    private long mSeekToTime;
    /**
     * -1 means no seek is requested. seekTo restores -1 after applying a target.
     */
    private long mReadySeekToTime = -1;

    private int audioSampleRate;
    private int audioChannels;

    /**
     * Integer division, so a 44100 Hz track gives 43.
     */
    protected int mFrameNumPerSecond;

    private int minBufferSize;

    protected ArrayList<DecoderFrame.AudioInfo> mBuffList;

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getMinBufferSize() {
        return minBufferSize;
    }

    public void setIsPlaying(boolean flag) {
        mIsPlaying = flag;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void setLoop(boolean flag) {
        mIsLoop = flag;
    }

    public boolean isLoop() {
        return mIsLoop;
    }

    public void setQuit(boolean flag) {
        mIsQuit = flag;
    }

    public boolean isQuit() {
        return mIsQuit;
    }

    public boolean isEos() {
        return mIsEos;
    }

    public void setEos(boolean flag) {
        mIsEos = flag;
    }

    public void setInputEnd(boolean flag) {
        mIsInputEnd = flag;
    }

    public boolean isInputEnd() {
        return mIsInputEnd;
    }

    public void setIsBuffFull(boolean flag) {
        mIsBuffFull = flag;
    }

    public boolean isBuffFull() {
        return mIsBuffFull;
    }

    /**
     * mBuffList must be created before resetData runs, since resetData clears it.
     */
    public AudioDecoder(Activity activity) {
        mActivity = activity;

        mIsLoop = false;
        mIsQuit = false;
        mIsPlaying = false;

        mBuffList = new ArrayList<>(4);
        mediaExtractor = new MediaExtractor();
        bufferInfo = new MediaCodec.BufferInfo();
        resetData();
    }

    public void setListener(Response listener) {
        mResponse = listener;
    }

    public boolean create(String fileName) {
        try {
            setIsBuffFull(false);
            // Uses the asset's offset and length because the asset sits inside a larger file.
            AssetFileDescriptor assetFileDescriptor = mActivity.getAssets().openFd(fileName);
            mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // resetData runs only after the codec is ready. On any failure the method returns
            // false and mediaCodec may stay null.
            if (initMediaCodec()) {
                resetData();
                return true;
            }
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    public boolean createByUrl(String path) {
        return createByPath(path);
    }

    public boolean createByPath(String path) {
        try {
            setIsBuffFull(false);
            mediaExtractor.setDataSource(path);
            if (initMediaCodec()) {
                resetData();
                return true;
            }
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Selects the first track whose MIME type starts with "audio/" and reads its channel count and
     * sample rate. Configures a decoder with no surface or crypto but does not start it. Returns
     * false when no audio track exists or the decoder cannot be created.
     */
    private boolean initMediaCodec() {

        int channel = AudioFormat.CHANNEL_OUT_STEREO;

        int trackIndex = -1;
        int trackCount = mediaExtractor.getTrackCount();

        for (int i = 0; i < trackCount; i++) {
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);

            String mineType = mediaFormat.getString(MediaFormat.KEY_MIME);
            if (mineType.startsWith("audio/")) {
                trackIndex = i;
                break;
            }
        }

        if (trackIndex >= 0) {
            MediaFormat format = mediaExtractor.getTrackFormat(trackIndex);
            audioChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            audioSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);

            mFrameNumPerSecond = audioSampleRate / 1024;

            // Only a one-channel track switches to mono; two or more channels keep the stereo
            // layout for the buffer-size query.
            if (audioChannels == 1) {
                channel = AudioFormat.CHANNEL_OUT_MONO;
            }

            minBufferSize = AudioTrack.getMinBufferSize(audioSampleRate, channel, AudioFormat.ENCODING_PCM_16BIT);

            mediaExtractor.selectTrack(trackIndex);

            try {
                mediaCodec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                mediaCodec.configure(format, null, null, 0);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void setReadySeekToTime(long time) {
        mReadySeekToTime = time;
    }

    public void seekTo() {
        if (mediaExtractor != null && mReadySeekToTime != -1) {
            // SEEK_TO_PREVIOUS_SYNC lands at or before the target. mSeekToTime therefore records
            // where decoding actually resumes, and that can be earlier than requested.
            mediaExtractor.seekTo(mReadySeekToTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            mSeekToTime = mediaExtractor.getSampleTime();
            mBuffList.clear();
            if (mediaCodec != null) {
                // Flushing discards input already queued, so audio from before the seek is not
                // decoded afterwards.
                mediaCodec.flush();
            }

            // Clearing the end flags lets decoding continue after a seek from a finished stream.
            if (isEos()) {
                setEos(false);
            }

            if (isInputEnd()) {
                setInputEnd(false);
            }

            mReadySeekToTime = -1;
        }
    }

    public void resetData() {
        mBuffList.clear();
        mBuffListByteSize = 0;
        mSeekToTime = 0;
        setInputEnd(false);
        setEos(false);
    }

    /**
     * Unlike resetData, this leaves the seek position and end flags unchanged.
     */
    public void clear() {
        setIsPlaying(false);
        mBuffList.clear();
        mBuffListByteSize = 0;
    }

    public void onFinish() {
        setEos(true);
        mSeekToTime = 0;
    }

    public void onPlayEnd() {
        // Only looping streams restart; otherwise the decoder stays at end of stream.
        if (mIsLoop) {
            restart();
        }
    }

    /**
     * Requires a successful create first, because mediaCodec stays null until initMediaCodec
     * succeeds. The buffer arrays can only be fetched after start.
     */
    public void startDecoder() {
        resetData();

        mediaCodec.start();
        inputBuffers = mediaCodec.getInputBuffers();
        outputBuffers = mediaCodec.getOutputBuffers();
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

    public void restart() {
        if (mediaCodec != null) {
            // Resetting through resetData sets mSeekToTime to 0, so output after a restart is not
            // held back.
            mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            mediaCodec.flush();
            resetData();
        }
    }

    /**
     * Fields are nulled after release, so a second call skips both blocks.
     */
    public void release() {
        try {
            if (mediaCodec != null) {
                mediaCodec.stop();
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

    /**
     * Returns true only when the extractor has no samples left and an end-of-stream buffer was
     * queued. Returns false when no input buffer frees up within 1000 microseconds or the codec
     * throws IllegalStateException.
     */
    protected boolean putBufferToCodec() {
        boolean isFinish = false;
        int inputBufferIndex = -1;

        try {
            inputBufferIndex = mediaCodec.dequeueInputBuffer(1000);
        } catch (IllegalStateException ex) {
            Log.e(TAG, "AudioDecoder::putBufferToCodec mediaCodecDecode: inputBufferIndex --> -1 "
                    + "IllegalStateException dequeueInputBuffer方法异常："
                    + "\n IllegalStateException.getMessage()："+ ex.getMessage()
                    + "\n IllegalStateException.getLocalizedMessage():"+ ex.getLocalizedMessage()
                    + "\n IllegalStateException.toString()："+ ex.toString());
            return false;
        }

        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];

            int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);
            if (sampleSize < 0) {
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0L,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                isFinish = true;
            } else {
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, sampleSize,
                        mediaExtractor.getSampleTime(), 0);
                // During a seek the extractor is not advanced, so the seek sample is queued again
                // on each call until output clears mSeekToTime.
                if (mSeekToTime == 0) {
                    mediaExtractor.advance();
                }
            }
        }

        return isFinish;
    }

    /**
     * Returns the raw dequeue result: an index of 0 or more, or an INFO_ constant. Because the
     * index starts at -1, equal to INFO_TRY_AGAIN_LATER, an IllegalStateException is reported the
     * same way as a timeout.
     */
    protected int getBufferFromCodec() {
        int outputBufferIndex = -1;
        try {
            outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 1000);
        } catch (IllegalStateException ex) {
            Log.e(TAG, "AudioDecoder::getBufferFromCodec mediaCodecDecode: outputBufferIndex --> -1 "
                    + "IllegalStateException dequeueOutputBuffer方法异常："
                    + "\n IllegalStateException.getMessage()："+ ex.getMessage()
                    + "\n IllegalStateException.getLocalizedMessage():"+ ex.getLocalizedMessage()
                    + "\n IllegalStateException.toString()："+ ex.toString());
        }
        switch (outputBufferIndex) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                outputBuffers = mediaCodec.getOutputBuffers();
                Log.v(TAG, "output buffers changed");
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                Log.v(TAG, "format changed");
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                Log.v(TAG, "AudioDecoder:decode cur frame time out");
                break;
            default:
                // Bytes are copied out before releaseOutputBuffer, since the codec reuses this
                // buffer once it is released.
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                if (mediaExtractor != null) {
                    // output reached the seek position, start delivering frames again
                    if (mSeekToTime == mediaExtractor.getSampleTime()) {
                        mSeekToTime = 0;
                    }
                }
                // Empty buffers and output from before the seek point are released without
                // reaching the listener. mResponse is null until setListener is called.
                if (bufferInfo.size > 0 && mSeekToTime == 0) {
                    final byte[] buffer = new byte[bufferInfo.size];
                    ((Buffer) outputBuffer).position(0);
                    outputBuffer.get(buffer);
                    mResponse.onDecode(buffer, bufferInfo.presentationTimeUs);
                }
                // False because output goes to the listener, not to a surface.
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                break;
        }

        return outputBufferIndex;
    }

    /**
     * Gets a new array for each decoded chunk, with its presentation time in microseconds.
     */
    public interface Response {
        public abstract void onDecode(byte[] out, long pts);
    }
}
