/*
 * Stand-in for Google Play Billing's Purchase (com.android.billingclient), because
 * billing is a Google Play device service that isn't rebuilt and can't run on this host.
 * A purchase the stand-in store completed; its JSON is built from these fields.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String mOrderId;
    private final String mProductId;
    private final String mPurchaseToken;
    private final AccountIdentifiers mAccountIdentifiers;
    private final String mOriginalJson;

    Purchase(String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        mOrderId = "STANDIN." + UUID.randomUUID();
        mProductId = productId;
        mPurchaseToken = UUID.randomUUID().toString();
        mAccountIdentifiers = obfuscatedAccountId == null && obfuscatedProfileId == null
                ? null : new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", mOrderId).put("productId", productId).put("purchaseToken", mPurchaseToken)
                    .put("purchaseState", PurchaseState.PURCHASED).put("purchaseTime", System.currentTimeMillis())
                    .putOpt("obfuscatedAccountId", obfuscatedAccountId).putOpt("obfuscatedProfileId", obfuscatedProfileId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mOriginalJson = json.toString();
    }

    public String getOrderId() {
        return mOrderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return mAccountIdentifiers;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + mOriginalJson;
    }
}
