package com.qq.e.ads.splash;

/**
 * Stand-in for the splash ad SDK's listener (an ad service can't be had here).
 */
public interface SplashADListener {

    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
