/*
 * Callback pair to be signalled when soft input is shown and dismissed.
 */
package com.zentelio.player.impl;

public interface SoftInputCallback {
    void onShow();
    void onDismiss();
}
