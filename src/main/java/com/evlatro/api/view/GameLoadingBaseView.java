package com.evlatro.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The loading view the game activity lays over the game while lite loads a map; the host app
 * supplies the subclass through addGameLoadingView.
 */
public abstract class GameLoadingBaseView extends FrameLayout {

    /**
     * The AttributeSet constructor lets a subclass be inflated from XML.
     */
    public GameLoadingBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Back to zero progress before a new load.
     */
    public abstract void reset();

    public abstract void start();

    /**
     * @param progress 0 to 100
     * @param tip      text to show, or null to keep the current one
     */
    public abstract void onProgress(int progress, String tip);

    public abstract void pause();

    /**
     * Loading is over: finish the progress and hide.
     */
    public abstract void stop();
}
