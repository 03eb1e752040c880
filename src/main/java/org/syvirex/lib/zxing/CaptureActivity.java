package org.syvirex.lib.zxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the camera QR scanner: the camera and a QR decoder are not in this build, so
 * the screen closes at once as a cancelled scan (RESULT_CANCELED, no "qrcode" extra).
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RESULT_CANCELED is also the default; setting it before finish makes the cancel explicit
        // to the caller.
        setResult(RESULT_CANCELED);
        finish();
    }
}
