/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient), because billing is
 * a Google Play device service that isn't rebuilt and can't run on this host. It answers UNPAID:
 * connecting works and every feature counts as supported, but nothing is for sale, so product
 * queries come back empty and no purchase is owned. Only a test's own call to setTestPaid(true)
 * opens the store; then each product asked for is sold, launchBillingFlow completes as paid, and
 * the purchase stays owned until it is consumed. Callbacks come on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static boolean sPaid;
    private static final List<Purchase> sOwned = new ArrayList<>();

    /** Test hook, for tests only: true makes the store sell and purchases go through as paid. */
    public static synchronized void setTestPaid(boolean paid) {
        sPaid = paid;
        if (!paid) {
            sOwned.clear();
        }
    }

    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return mReady;
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void startConnection(BillingClientStateListener listener) {
        mMainHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        mReady = false;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (params.productDetailsParamsList.isEmpty() || params.productDetailsParamsList.get(0).productDetails == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "no product details");
        }
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Purchase purchase;
        synchronized (BillingClient.class) {
            if (!sPaid) {
                return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "nothing is for sale");
            }
            for (Purchase owned : sOwned) {
                if (owned.getProducts().contains(productId)) {
                    return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, productId + " is owned");
                }
            }
            purchase = new Purchase(productId, params.obfuscatedAccountId, params.obfuscatedProfileId);
            sOwned.add(purchase);
        }
        List<Purchase> purchases = new ArrayList<>(Collections.singletonList(purchase));
        mMainHandler.post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = mReady ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        List<Purchase> owned;
        synchronized (BillingClient.class) {
            owned = mReady ? new ArrayList<>(sOwned) : new ArrayList<>();
        }
        mMainHandler.post(() -> listener.onQueryPurchasesResponse(result, owned));
    }

    /** Backs the queryProductDetails extension: every product asked for while paid, none while unpaid. */
    ProductDetailsResult queryProductDetailsNow(QueryProductDetailsParams params) {
        if (!mReady) {
            return new ProductDetailsResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        List<ProductDetails> details = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (sPaid) {
                for (QueryProductDetailsParams.Product product : params.getProductList()) {
                    details.add(new ProductDetails(product.productId, product.productType));
                }
            }
        }
        return new ProductDetailsResult(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    /** Backs the consumePurchase extension: an owned purchase is used up and may be bought again. */
    ConsumeResult consumeNow(ConsumeParams params) {
        if (!mReady) {
            return new ConsumeResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        synchronized (BillingClient.class) {
            for (Purchase owned : sOwned) {
                if (owned.getPurchaseToken().equals(params.getPurchaseToken())) {
                    sOwned.remove(owned);
                    return new ConsumeResult(new BillingResult(BillingResponseCode.OK, ""), owned.getPurchaseToken());
                }
            }
        }
        return new ConsumeResult(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase"), null);
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
