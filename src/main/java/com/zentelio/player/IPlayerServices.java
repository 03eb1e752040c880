/*
 * Error reporting with a JSON stack string, plus adding and removing views on a player.
 */
package com.zentelio.player;

import android.view.View;

interface IPlayerServices {
    void reportError(String errorType, String stackJson);
    boolean addViewToPlayer(View view, boolean ontop);
    void removeViewFromPlayer(View view);
}
