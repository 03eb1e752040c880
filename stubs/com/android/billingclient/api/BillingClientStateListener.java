/*
 * Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient), because
 * billing is a Google Play device service that isn't rebuilt and can't run on this host.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
