/*
 * Loads and shows one AdMob interstitial ad, and tracks its load state as a status string plus a
 * time that paces retries. LoadAd checks readiness, the retry time and the status under the class
 * lock. It then marks the status as loading and posts the actual load to the main thread. The
 * listener callbacks set the status to succeeded or failed, and each step reports an event through
 * UiProcessApi on an async thread. AdObjectManager polls GetAdLoadStatus to wait for a load, and
 * calls ShowAd once IsAdReady says an ad is loaded.
 */
package com.talleren.fastlemon.android_free.AdManager;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kmgAndroid.kmgThread;
import com.kmgAndroid.kmgTime;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

/**
 * Registers itself as the listener of each interstitial it creates, so the callbacks below write
 * the state that LoadAd reads.
 */
public class AdAdmobObjectManager extends AdListener implements adActionInterface {
    private InterstitialAd googleInterstitialAd;
    private Context ctx;

    /**
     * Holds the manager made by the latest getInstance call.
     */
    private static AdAdmobObjectManager adAdmobObjectManager = null;

    /**
     * Null until the first load, then one of the AdObjectManager status constants; reads and
     * writes go through the class lock.
     */
    private String admobAdLoadStatus;
    /**
     * Set on a failed load and cleared on success; while it is set, LoadAd checks SinceSecond for
     * it against 30 before trying again.
     */
    private Date admobLastLoadTime;

    private AdAdmobObjectManager(Context _ctx) {
        ctx = _ctx;
    }

    public static AdAdmobObjectManager getInstance(Context _ctx){

        // Each call makes a new manager and overwrites the stored one, so callers keep the
        // instance they are given.
        adAdmobObjectManager = new AdAdmobObjectManager(_ctx);

        return adAdmobObjectManager;
    }

    @Override
    public void LoadAd() {
        synchronized (AdAdmobObjectManager.class) {
            // An ad that is already loaded or still loading needs no new request.
            if (IsAdReady() || IsAdLoading()) {
                return;
            }
            if (admobLastLoadTime != null) {
                if (kmgTime.SinceSecond(admobLastLoadTime) < 30) {
                    return;
                }
            }
            // The status is only ever assigned the AdObjectManager constants, so == matches them
            // by identity; this blocks a second request while an earlier one waits for its
            // callback.
            if (admobAdLoadStatus == AdObjectManager.AdLoading) {
                return;
            }
        }
        // A fresh InterstitialAd is made for each request, and IsAdReady and ShowAd read the ad
        // set here.
        googleInterstitialAd = new InterstitialAd(ctx);
        googleInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        googleInterstitialAd.setAdListener(this);
        final AdRequest adRequest = new AdRequest.Builder().build();
        // Status becomes loading before the request is posted, so a callback that runs first is
        // not overwritten with loading.
        synchronized (AdAdmobObjectManager.class) {
            admobAdLoadStatus = AdObjectManager.AdLoading;
        }
        try {
            // The load call is posted to the main thread.
            kmgThread.RunOnMainThread(new Runnable() {
                @Override
                public void run() {

                    googleInterstitialAd.loadAd(adRequest);

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add2("AdStartLoad", "Admob");
            }
        });
    }
    public String GetAdLoadStatus(){
        synchronized (AdAdmobObjectManager.class){
            return admobAdLoadStatus;
        }
    }

    public boolean IsAdReady(){
        // The array lets the posted runnable hand its result back; off the main thread the caller
        // waits until the runnable has run.
        final boolean[] ready = {false};
        final CountDownLatch checked = new CountDownLatch(1);
        kmgThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {

                ready[0] = googleInterstitialAd != null && googleInterstitialAd.isLoaded();
                checked.countDown();
            }
        });
        try {
            checked.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If the wait is interrupted, the result may still be the initial false.
        return ready[0];
    }
    /**
     * Unlike IsAdReady, this reads the ad on the calling thread without waiting for the main
     * thread.
     */
    private boolean IsAdLoading(){
        return googleInterstitialAd != null && googleInterstitialAd.isLoading();
    }
    public boolean ShowAd(){

        if( IsAdReady()){
            googleInterstitialAd.show();
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(final int errorCode) {
        synchronized (AdAdmobObjectManager.class){
            // The stored time is 30000 ms past the value kmgTime gives for now, and Date reads
            // that sum as milliseconds.
            admobLastLoadTime = new Date(kmgTime.DateToMillionSecond(kmgTime.Now()) + 30000);
            admobAdLoadStatus = AdObjectManager.AdLoadFail;
        }
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add3("AdLoadFail","Admob",String.valueOf(errorCode));
            }
        });
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        synchronized (AdAdmobObjectManager.class){
            // Clearing the time lets the next LoadAd skip the pacing check.
            admobLastLoadTime = null;
            admobAdLoadStatus = AdObjectManager.AdLoadSucceed;
        }
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add2("AdLoadSuccess","Admob");
            }
        });
    }
}
