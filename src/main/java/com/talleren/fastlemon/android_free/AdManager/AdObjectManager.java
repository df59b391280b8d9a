/*
 * Keeps one AdMob interstitial cached and reports ad show events. LoadAd starts a background loop
 * when isLoadAdLoop allows. The loop calls adCacheLoop each second until an ad is ready or a load
 * succeeds. adCacheLoop asks AdAdmobObjectManager to load, then polls its status every 500 ms
 * while it is loading. ShowAd shows a ready ad and restarts the loop, or reports a failure. A
 * reason set by flsv5AddAdShowReason is sent with the next show report and then cleared.
 */
package com.talleren.fastlemon.android_free.AdManager;

import android.app.Activity;
import android.content.Context;

import com.kmgAndroid.kmgThread;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

public class AdObjectManager {
    private static AdObjectManager adObjectManager = null;

    private final AdAdmobObjectManager adAdmobObjectManager;

    /**
     * True while no load loop runs; LoadAd clears it to start one, and the loop sets it back when
     * it stops.
     */
    private boolean isLoadAdLoop;
    private static String gLastAdShowReason = "";
    /**
     * Status values shared with AdAdmobObjectManager, which compares them by identity.
     */
    public final static String AdLoadSucceed = "AdLoadSucceed";
    public final static String AdLoading = "AdLoading";
    public final static String AdLoadFail = "AdLoadFail";

    private Context ctx;


    private AdObjectManager( Activity _activity, Context _ctx){
        adAdmobObjectManager = AdAdmobObjectManager.getInstance(_ctx);
        isLoadAdLoop = true;
        ctx = _ctx;
    }

    /**
     * Each call builds a new manager with its own AdAdmobObjectManager, while gLastAdShowReason is
     * static and carries over.
     */
    public static AdObjectManager getInstance( Activity _activity, Context _ctx){
        adObjectManager = new AdObjectManager(_activity, _ctx);

        return adObjectManager;
    }
    public void LoadAd(){
        synchronized(AdObjectManager.class){
            if(isLoadAdLoop){
                // Cleared before the loop starts, so a loop that ends at once leaves it set again.
                isLoadAdLoop = false;
                //run adLoop
                kmgThread.RunOnAsyncThread(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            if (!adCacheLoop()) {
                                isLoadAdLoop = true;
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }
    public boolean IsAdReady(){
        return adAdmobObjectManager.IsAdReady();
    }
    public void ShowAd(){
        if( hasShowAd()	){
            // After a show, the loop is restarted so that a next ad gets loaded.
            LoadAd();
        }else{
            flsv5AddAdShowFail();

        }
    }
    private boolean hasShowAd(){

        if( adAdmobObjectManager.ShowAd()){
            flsv5AddAdShowSuccess("Admob","Admob");
            return true;
        }
        return false;
    }
    /**
     * Returns true to keep the loop going. For example, a failed load leaves AdLoadFail, so the
     * inner wait ends at once and true comes back, and the loop tries again a second later.
     */
    private boolean adCacheLoop(){
        //check ad status
        if( IsAdReady()){
            return false;
        }
        adAdmobObjectManager.LoadAd();
        // The status moves off AdLoading only in the load callbacks.
        while( adAdmobObjectManager.GetAdLoadStatus() == AdLoading){
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return  adAdmobObjectManager.GetAdLoadStatus() != AdLoadSucceed;
    }
    public static void flsv5AddAdShowSuccess(final String adType,final String adPlatform){
        // The reason is read before it is cleared, so the async report still sends the reason that
        // was current at this call.
        final String reason = gLastAdShowReason;
        final String[] adList = {adPlatform};
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5AddAdShowL1(adType,reason,adList);
            }
        });
        gLastAdShowReason = "";
    }

    public static void flsv5AddAdShowFail() {
        final String reason = gLastAdShowReason;
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add2("AdShowFail",reason);
            }
        });
        gLastAdShowReason = "";
    }

    public static void flsv5AddAdShowReason(String _reason){
        gLastAdShowReason = _reason;
    }
}
