/*
 * Stand-in for Google Play Billing's PendingPurchasesParams (com.android.billingclient), because
 * billing is a Google Play device service that isn't rebuilt and can't run on this host.
 * Plain: pending purchases never happen in the stand-in.
 */
package com.android.billingclient.api;

public final class PendingPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
