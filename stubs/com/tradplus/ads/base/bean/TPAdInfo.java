/*
 * Stand-in for TradPlus's TPAdInfo (com.tradplus.ads), because no registry here serves the TradPlus
 * ad SDK. Ads are not rebuilt: the stand-in shows none, so this describes no ad.
 */
package com.tradplus.ads.base.bean;

public class TPAdInfo {
}
