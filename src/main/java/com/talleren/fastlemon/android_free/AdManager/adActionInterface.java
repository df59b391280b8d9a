/*
 * Load, readiness, show and status calls that AdAdmobObjectManager implements.
 */
package com.talleren.fastlemon.android_free.AdManager;

public interface adActionInterface {
    void LoadAd();
    boolean IsAdReady();
    boolean ShowAd();
    String GetAdLoadStatus();
}
