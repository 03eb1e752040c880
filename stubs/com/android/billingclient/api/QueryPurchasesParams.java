/*
 * Stand-in for Google Play Billing's QueryPurchasesParams (com.android.billingclient), because
 * billing is a Google Play device service that isn't rebuilt and can't run on this host.
 * Plain: the stand-in answers with every owned purchase.
 */
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
