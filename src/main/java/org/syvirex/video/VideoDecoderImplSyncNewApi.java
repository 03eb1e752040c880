package org.syvirex.video;

import android.annotation.TargetApi;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * From API 21 the codec hands out each buffer by index instead of through the buffer arrays.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VideoDecoderImplSyncNewApi extends VideoDecoderImplSync {

    @Override
    protected ByteBuffer getInputBuffer(int index) {
        // Looked up per call, so no cached array has to be reset after start or a buffer change.
        return mediaCodec.getInputBuffer(index);
    }

    @Override
    protected ByteBuffer getOutputBuffer(int index) {
        return mediaCodec.getOutputBuffer(index);
    }
}
