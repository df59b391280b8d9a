// Stand-in for Google Mobile Ads' NativeExpressAdView (the ad service is not rebuilt here): a plain
// view whose loads are answered on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {
    private AdListener listener;
    private boolean loading;

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        AdRequest.answer(listener, new AdRequest.Answer() {
            @Override
            public void loaded(boolean ok) {
                loading = false;
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }
}
