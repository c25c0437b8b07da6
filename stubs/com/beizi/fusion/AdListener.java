package com.beizi.fusion;

/**
 * Stand-in for BeiZi's ad SDK (not served): events of a splash ad.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code);

    void onAdShown();

    void onAdTick(long millisLeft);

    void onAdClicked();

    void onAdClosed();
}
