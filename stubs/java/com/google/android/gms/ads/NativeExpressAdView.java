// Stand-in for Google Mobile Ads' NativeExpressAdView (the ad service is not rebuilt here): a plain
// view whose loads are answered on the main looper, as an interstitial's are.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {
    private final InterstitialAd ad;

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ad = new InterstitialAd(context);
    }

    public void setAdListener(AdListener listener) {
        ad.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }

    public boolean isLoading() {
        return ad.isLoading();
    }

    /** Lets go of the listener; a load still running answers nobody. */
    public void destroy() {
        ad.setAdListener(new AdListener() {
        });
    }
}
