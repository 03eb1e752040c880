/*
 * Stand-in for TradPlus's TPAdError (com.tradplus.ads), because no registry here serves the TradPlus
 * ad SDK.
 */
package com.tradplus.ads.base.bean;

public class TPAdError {
    private final String mMessage;

    public TPAdError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "TPAdError{" + mMessage + '}';
    }
}
