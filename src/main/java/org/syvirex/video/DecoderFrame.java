package org.syvirex.video;

/**
 * The decoded frames the decoders queue for the engine, and the video decoder's callback.
 */
public class DecoderFrame {

    /**
     * One decoded picture; id is the codec output buffer that stays held until the frame is
     * released. time is in microseconds.
     */
    public static class VideoInfo {
        public final byte[] yuv;
        public final int id;
        public final long time;

        public VideoInfo(byte[] yuv, int id, long time) {
            this.yuv = yuv;
            this.id = id;
            this.time = time;
        }
    }

    /**
     * One chunk of 16-bit PCM; time is in microseconds.
     */
    public static class AudioInfo {
        public final byte[] outputBuffer;
        public final long time;

        public AudioInfo(byte[] outputBuffer, long time) {
            this.outputBuffer = outputBuffer;
            this.time = time;
        }
    }

    public interface IDecodeResponse {
        /**
         * id must go back through releaseOutputBuff once the frame is used; length equals
         * yuv.length as the decoder calls it.
         */
        void onResponse(int id, byte[] yuv, int length, long time);

        /**
         * Called from VideoDecoderImplSync.onFinish, after its end-of-stream flag is set.
         */
        void onFinish();
    }
}
