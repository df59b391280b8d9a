/*
 * Runs the VPN client's home screen. It mirrors the connection status from UiInterfaceAndroid onto
 * the connect button and icons, and handles connect, disconnect and server-choice taps. It also
 * loads and shows ads around those state changes. A background thread registers a callback: status
 * changes go to OnVpnStatusChange, and error text is mapped to alerts. A LoadProfile marker stored
 * in kmgKvdb is written on the first Connected status. It switches the bottom image from the
 * profile prompt to a watch-video button and gates interstitial ads. Ad load and show events are
 * reported through UiProcessApi on async threads.
 */
package com.talleren.fastlemon.android_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.kmgAndroid.kmgActivity;
import com.kmgAndroid.kmgAlert;
import com.kmgAndroid.kmgKvdb;
import com.kmgAndroid.kmgLog;
import com.kmgAndroid.kmgString;
import com.kmgAndroid.kmgThread;
import com.talleren.fastlemon.android_free.Model.CountryName;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;

public class MainActivity   extends Activity {
    private boolean isDarkBackground = false;
    private Button disconnectButton;
    private RelativeLayout adWrapParent;
    /**
     * Shown inside the adWrapParent overlay that a back press reveals; its readiness decides
     * whether that exit ad counts as shown or failed.
     */
    private NativeExpressAdView nativeAdView4;//插页原生广告
    private NativeExpressAdView nativeAdBannerView;//banner位原生广告
    private Button cancelButton;
    private AdListener nativeAdListener;//原生广告监听
    private AdListener nativeBannerAdListener;//原生banner位广告监听

    private final Object mLock = new Object();
    /**
     * kmgKvdb key whose non-empty value means a connection has reached Connected at least once. It
     * is set to "1" on Connected and read to choose between the profile prompt and the watch-video
     * button, and to decide whether ads may follow status changes.
     */
    private final String LoadProfile = "LoadProfile";
    /**
     * Request code that onActivityResult matches so that a successful server pick triggers a
     * reconnect.
     */
    private final int ChooseServerActivityCode = 1;
    /**
     * A single request object reused for both native views and for every retry.
     */
    private final AdRequest nativeRequest = new AdRequest.Builder().build();//原生广告请求
    private boolean isNativeAdReady = false;//判断原生广告是否加载成功
    private boolean isNativeBannerAdReady = false;//判断原生广告是否加载成功
    /**
     * Counts reloads made after failures; retries stop once it reaches 20, and it goes back to 0
     * on a successful load or a cancel/disconnect tap in the overlay.
     */
    private int limitNativeLoadCountAfterLoadFail = 0;//插屏原生广告加载失败后继续加载限制
    private int limitNativeBannerLoadCountAfterLoadFail = 0;//Banner位原生广告加载失败后继续加载限制
    /**
     * Set by flsv5AddAdShowReason just before an ad attempt, then read and cleared to "" by the
     * next success or fail report, so a report with no reason set beforehand sends an empty
     * string.
     */
    private String gLastAdShowReason = "";//广告展示原因

    //展示广告管理类
    private AdListManagerClass adListManagerClass;
    /**
     * Set to true by connect taps and by a server pick. It is cleared on every Connected status,
     * and on DisConnected once an ad attempt is made. Only while it is true can a status change
     * show an interstitial.
     */
    private boolean isUserActionToLoadOrShowAd;//判断是否是用户动作，用于在ui状态发生变化弹出插屏
    /**
     * Threads returned by kmgThread.RunRepeat for the user-info and feedback polling; onDestroy
     * interrupts them.
     */
    private Thread userInfoLoop;
    private Thread feedbackReadLoop;

    /**
     * Status strings compared with values from UiInterfaceAndroid; any other value, null included,
     * falls into the last branch of OnVpnStatusChange.
     */
    private static final String Connecting="Connecting";
    private static final String DisConnecting="DisConnecting";
    private static final String Connected="Connected";
    private static final String DisConnected="DisConnected";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //点击效果限时判断基准
        FastLemonApplication.mLastClickTime = SystemClock.elapsedRealtime();

        // When the app is not yet initialised, this hands off to the launcher activity and returns
        // before any view, polling loop or ad is set up.
        if(kmgActivity.JumpToLancherActivityIfNotInit(this)){
            return ;
        }

        // The layout must be inflated before initView and initNativeAd call findViewById.
        setContentView(R.layout.activity_home);

        //fastLemon初始化
        CloudSDKInit();
        //AdWords 转化追踪
        AdWordsConversionReporter.reportWithConversionId(getApplicationContext(),
                "YOUR_CONVERSION_ID","YOUR_CONVERSION_LABEL",
                "0.80",false);

        // Constructing the manager immediately starts the first interstitial load.
        adListManagerClass = new AdListManagerClass();
        isUserActionToLoadOrShowAd = false;
        // initView applies the current status before the callback thread is started, so the button
        // is correct even before any status event arrives.
        initView();
        // Registration runs on its own thread; after that, status and error callbacks can arrive
        // off the main thread.
        InitVpnCallBack_MainPage();
        LoopReloadFrontUserInfoToGetMessage();
        initNativeAd();//初始化原生广告

        //修改状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.common_black));
        }

        // Reports that the main page was opened.
        UiProcessApi.flsv5Add2("UiOpenPage","MainPage");
    }

    private void CloudSDKInit() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loops and ad views are all null when onCreate returned before setting them up.
        if (userInfoLoop != null) {
            // Stops the periodic polling and releases the native ad views so they do not keep
            // running after the activity is gone.
            userInfoLoop.interrupt();
            feedbackReadLoop.interrupt();
            nativeAdView4.destroy();
            nativeAdBannerView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //create choose server
        CountryName countryName = CountryName.GetByName(UiProcessApi.goForOcChooseServerGetName());
        ((TextView) findViewById(R.id.chooseServerName)).setText(countryName.CountryCode());
        ((ImageView) findViewById(R.id.chooseServerIcon)).setImageDrawable(getResources().getDrawable(countryName.countryIcon()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press counts; auto-repeats from holding the key are
        // ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //拦截返回事件展示广告和修改文案后退文案
            if (adWrapParent != null) {
                // Shows the exit overlay and relabels its button "Exit", so the next tap on that
                // button finishes the activity instead of disconnecting.
                adWrapParent.setVisibility(View.VISIBLE);
                // The reason is recorded first so that the success or fail report below carries
                // "AdReasonExitApp".
                flsv5AddAdShowReason("AdReasonExitApp");
                if (isNativeAdReady) {
                    String[] readyPlat = {"AdmobNative"};
                    flsv5AddAdShowSuccess("AdmobNative", readyPlat);
                } else {
                    flsv5AddAdShowFail();
                }
            }
            if (disconnectButton != null) {
                disconnectButton.setText("Exit");
            }
        }
        // Returning false leaves the key unconsumed, but super.onKeyDown does not run, so the press
        // is not tracked and its key-up does not reach onBackPressed: the activity stays open.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick reconnects. The user-action flag is set so that the resulting
        // status change may show an interstitial.
        if (requestCode == ChooseServerActivityCode && resultCode == RESULT_OK) {
            isUserActionToLoadOrShowAd = true;
            UiInterfaceAndroid.Reconnect();
        }
    }

    /*广告*/
    //初始化原生广告位
    private void initNativeAd() {
        // Binds the overlay, both native views and the overlay's two buttons, attaches listeners,
        // and then starts the first load of each view.
        adWrapParent = findViewById(R.id.ad_wrap_parent);
        nativeAdView4 = findViewById(R.id.adView4);
        nativeAdBannerView = findViewById(R.id.BannerAdView);//原生Banner位广告
        cancelButton = findViewById(R.id.ad_cancelbutton);
        disconnectButton = findViewById(R.id.ad_disconnectbutton);
        // Listener for the overlay's native ad; its ready flag feeds the back-press show report.
        nativeAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                kmgLog.Log("原生广告加载成功!!!!");
                kmgThread.RunOnAsyncThread(new Runnable() {
                    @Override
                    public void run() {
                        UiProcessApi.flsv5Add2("AdLoadSuccess", "AdmobNative");
                    }
                });
                // A success resets the retry budget, so a later run of failures again gets the
                // full 20 retries.
                limitNativeLoadCountAfterLoadFail = 0;//成功恢复加载次数
                isNativeAdReady = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                isNativeAdReady = false;
                kmgLog.Log("原生广告加载失败!!!!", errorCode);
                kmgThread.RunOnAsyncThread(new Runnable() {
                    @Override
                    public void run() {
                        UiProcessApi.flsv5Add2("AdLoadFail", "AdmobNative");
                    }
                });
                // Retries right away. Counter values 0 through 19 each allow one more load, so
                // after the first load fails there are at most 20 retries; the 21st failure, seen
                // with the counter at 20, stops the chain.
                if (limitNativeLoadCountAfterLoadFail < 20) {
                    loadNativeAd();
                    limitNativeLoadCountAfterLoadFail++;
                }
            }

            @Override
            public void onAdClosed() {
            }
        };
        nativeAdView4.setAdListener(nativeAdListener);

        // Same retry pattern as the overlay listener, but a loaded banner can also take over the
        // bottom area of the page.
        nativeBannerAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                kmgLog.Log("原生Banner广告加载成功!!!!");
                kmgThread.RunOnAsyncThread(new Runnable() {
                    @Override
                    public void run() {
                        UiProcessApi.flsv5Add2("AdLoadSuccess", "AdmobNative");
                    }
                });
                // The banner replaces the bottom image only after LoadProfile is set, so on first
                // run the profile prompt stays visible.
                String text = kmgKvdb.Get(LoadProfile, String.class);
                if (!kmgString.isNullOrEmpty(text)) {
                    kmgThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // INVISIBLE, unlike GONE, keeps the bottom image's space in the layout
                            // while the banner wrapper shows.
                            findViewById(R.id.main_page_bottom).setVisibility(View.INVISIBLE);
                            findViewById(R.id.Banner_wrap).setVisibility(View.VISIBLE);
                        }
                    });

                }
                limitNativeBannerLoadCountAfterLoadFail = 0;
                isNativeBannerAdReady = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                isNativeBannerAdReady = false;
                kmgLog.Log("原生Banner广告加载失败!!!!", errorCode);
                kmgThread.RunOnAsyncThread(new Runnable() {
                    @Override
                    public void run() {
                        UiProcessApi.flsv5Add2("AdLoadFail", "AdmobNative");
                    }
                });
                if (limitNativeBannerLoadCountAfterLoadFail < 20) {
                    loadNativeAdBanner();
                    limitNativeBannerLoadCountAfterLoadFail++;
                }
            }

            @Override
            public void onAdClosed() {
            }
        };
        nativeAdBannerView.setAdListener(nativeBannerAdListener);

        loadNativeAd();//加载原生广告
        loadNativeAdBanner();

        // A tap anywhere on the overlay only hides it; counters and loads are left as they are.
        adWrapParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adWrapParent.setVisibility(View.GONE);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel hides the overlay, restores both retry budgets and reloads only the
                // overlay ad; the banner is not reloaded here.
                adWrapParent.setVisibility(View.GONE);
                limitNativeLoadCountAfterLoadFail = 0;
                limitNativeBannerLoadCountAfterLoadFail = 0;

                //Cancel之后再加载一个原生广告
                loadNativeAd();

            }
        });
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label picks the action. "Exit", set by a back press, finishes the
                // activity. "Disconnect" stops the VPN on an async thread. The text is lower-cased
                // first, so a label differing only in case still matches.
                String toggleConnectName = disconnectButton.getText() + "";
                if (kmgString.IsEqual("exit", toggleConnectName.toLowerCase())) {
                    finish();
                    //exit
                } else if (kmgString.IsEqual("disconnect", toggleConnectName.toLowerCase())) {
                    //disconnect
                    VpnDisConnect();
                }
                // Resetting the label makes the Exit mode last for one tap; both retry budgets are
                // restored as for cancel.
                disconnectButton.setText("Disconnect");
                adWrapParent.setVisibility(View.GONE);
                limitNativeLoadCountAfterLoadFail = 0;//点击Disconnect重置加载次数
                limitNativeBannerLoadCountAfterLoadFail = 0;

            }
        });
    }

    private void loadNativeAd() {
        // Skips a missing view or one already loading, so retries and cancel taps do not stack
        // requests on the same view.
        if (nativeAdView4 != null && !nativeAdView4.isLoading()) {
            kmgLog.Log("开始加载原生广告=========");

            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    UiProcessApi.flsv5Add2("AdStartLoad", "AdmobNative");
                }
            });

            nativeAdView4.loadAd(nativeRequest);
        }
    }

    //加载Banner位原生广告
    private void loadNativeAdBanner() {
        // Mirrors loadNativeAd for the banner view. It logs the same message and reports the same
        // "AdmobNative" event name, so these events look like the overlay's.
        if (nativeAdBannerView != null && !nativeAdBannerView.isLoading()) {
            kmgLog.Log("开始加载原生广告=========");

            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    UiProcessApi.flsv5Add2("AdStartLoad", "AdmobNative");
                }
            });

            nativeAdBannerView.loadAd(nativeRequest);
        }
    }

    private void initView() {
        // Applies the current status right away; the status branches also set up the connect
        // button text.
        OnVpnStatusChange(UiInterfaceAndroid.GetCurrentStatus());

        // The More button's selected state marks unread feedback; the 3-second loop below keeps it
        // current.
        if (UiProcessApi.FcGoApiGetClientHasReadFeedback()) {
            //已经看过反馈
            findViewById(R.id.button_more).setSelected(false);
        } else {
            //没有看过反馈
            findViewById(R.id.button_more).setSelected(true);
        }

        findViewById(R.id.button_more_wrap).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //限制此按钮点击行为
                if (SystemClock.elapsedRealtime() - FastLemonApplication.mLastClickTime < 500) {
                    return;
                }
                // The timestamp moves only when a tap is accepted, so rapid repeated taps are
                // measured from the last accepted one.
                FastLemonApplication.mLastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(MainActivity.this, MoreActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.chooseServerWrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //限制此按钮点击行为
                if (SystemClock.elapsedRealtime() - FastLemonApplication.mLastClickTime < 500) {
                    return;
                }
                FastLemonApplication.mLastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(MainActivity.this, ChooseServerActivity.class);
                // Started for a result so onActivityResult can reconnect when the pick returns
                // RESULT_OK.
                startActivityForResult(intent, ChooseServerActivityCode);
            }
        });

        //判断是否是首次安装展示下载profile还是广告
        try {
            // If the store read throws, the trace is printed and the bottom image keeps its layout
            // default.
            String text = kmgKvdb.Get(LoadProfile, String.class);
            if (kmgString.isNullOrEmpty(text)) {
                //首次安装
                showLoadProfile();
            } else {
                showWatchVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the hidden_down_icon resource is "true", the bottom image is disabled and fully
        // transparent but still takes up its space.
        if ("true".equals(getResources().getString(R.string.hidden_down_icon))) {
            findViewById(R.id.main_page_bottom).setEnabled(false);
            findViewById(R.id.main_page_bottom).setAlpha(0f);
        }
    }

    //展示观看视频
    private void showWatchVideo() {
        ((ImageView) findViewById(R.id.main_page_bottom)).setImageDrawable(getResources().getDrawable(R.drawable.down_ads));
        // Replaces any earlier handler. A tap records its reason and shows a ready interstitial.
        // Otherwise it reports a failure, tells the user no video is available and starts a load,
        // so a later tap may succeed.
        findViewById(R.id.main_page_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                flsv5AddAdShowReason("AdReasonClickWatchVideo");
                if (adListManagerClass != null && adListManagerClass.IsInterstitialReady()) {
                    adListManagerClass.ShowInterstitialAds();
                } else {
                    flsv5AddAdShowFail();
                    SVProgressHUD.showInfoWithStatus(MainActivity.this, "We are sorry there's no video for you.Please come back later.");
                    if (adListManagerClass != null) {
                        adListManagerClass.LoadInterstitialAd();
                    }
                }
            }
        });
    }

    //展示加载功能descrption
    private void showLoadProfile() {
        // The same hidden_down_icon flag decides whether the button offers to connect or to
        // install the profile.
        if ("true".equals(getResources().getString(R.string.hidden_down_icon))) {
            ((Button) findViewById(R.id.button_connect)).setText("Connect");
        } else {
            ((Button) findViewById(R.id.button_connect)).setText("Install Profile");
        }

        ((ImageView) findViewById(R.id.main_page_bottom)).setImageResource(R.drawable.down_allow_android);
        // A no-op listener replaces the watch-video handler, so the bottom image does nothing
        // while the profile prompt shows.
        findViewById(R.id.main_page_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

            }
        });
    }

    public void ConnectClick(final View view) {
        //限制此按钮点击行为
        if (SystemClock.elapsedRealtime() - FastLemonApplication.mLastClickTime < 500) {
            //连续两次点击相差小于500ms
            return;
        }
        FastLemonApplication.mLastClickTime = SystemClock.elapsedRealtime();

        // Taps are ignored while a disconnect is in progress; every other status, Connecting
        // included, goes through to the toggle.
        if(kmgString.IsEqual(UiInterfaceAndroid.GetCurrentStatus(),DisConnecting)){
            //正在关闭连接的时候，不允许进行连接操作
            return;
        }

        // The flag is set before toggling, so the status callbacks that follow can show an ad.
        isUserActionToLoadOrShowAd = true;
        onConnectButtonClick_MainPage();

        //apps flyer
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "点击连接", null);
    }

    public void onConnectButtonClick_MainPage() {
        // UiInterfaceAndroid decides from its own state whether this connects or disconnects.
        UiInterfaceAndroid.ToggleConnect();
    }

    private void VpnConnect() {
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiInterfaceAndroid.Connect();
            }
        });
    }

    private void VpnDisConnect() {
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                // Runs on an async thread so the main thread does not wait for the disconnect to
                // finish.
                UiInterfaceAndroid.DisConnect();
            }
        });
    }

    //feedback跳转红点
    private void LoopReloadFrontUserInfoToGetMessage() {
        //30秒更新一次
        userInfoLoop = kmgThread.RunRepeat(30000, new Runnable() {
            @Override
            public void run() {
                // Runs on the repeat thread every 30 seconds.
                UiProcessApi.FcGoApiUpdateUserInfo();
            }
        });
        //三秒检查一次是否有通知
        feedbackReadLoop = kmgThread.RunRepeat(3000, new Runnable() {
            @Override
            public void run() {
                // The check runs every 3 seconds. The view change is posted to the main thread
                // because this runnable runs on the repeat thread.
                kmgThread.RunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(UiProcessApi.FcGoApiGetClientHasReadFeedback()){
                            //已经看过反馈
                            findViewById(R.id.button_more).setSelected(false);
                        }else{
                            //没有看过反馈
                            findViewById(R.id.button_more).setSelected(true);
                        }
                    }
                });
            }
        });
    }

    /*广告*/
    //fastlemon状态改变成功或者失败时候展示广告
    private void ShowAdsAfterConnectOrDisConnectSuccess() {
        // Shared by the Connected and DisConnected branches. If no interstitial is loaded, the
        // attempt is reported as a failure and a load is started for the next status change.
        if (adListManagerClass != null && adListManagerClass.IsInterstitialReady()) {
            adListManagerClass.ShowInterstitialAds();
        } else {
            flsv5AddAdShowFail();
            if (adListManagerClass != null) {
                adListManagerClass.LoadInterstitialAd();
            }
        }
    }

    //------广告相关code-------
    public void OnVpnStatusChange(final String status) {
        // Posted to the main thread because callers include the status callback, which can run on
        // the registration thread.
        kmgThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (kmgString.IsEqual(status, Connected)) {
                    ((Button) findViewById(R.id.button_connect)).setText("Disconnect");
                    ((Button) findViewById(R.id.button_connect)).setTextColor(getResources().getColor(R.color.button_connected));
                    findViewById(R.id.button_connect).setBackgroundResource(R.drawable.home_button_disconnect_selector);
                    findViewById(R.id.homeImageView).setSelected(true);
                    //首次连接时候不展示广告
                    try {
                        // The marker is read before it is written below. On the very first
                        // Connected, no ad is shown even after a user tap.
                        String text = kmgKvdb.Get(LoadProfile, String.class);
                        if (!kmgString.isNullOrEmpty(text) && isUserActionToLoadOrShowAd) {
                            flsv5AddAdShowReason("AdReasonVpnConnected");
                            ShowAdsAfterConnectOrDisConnectSuccess();
                        }
                        // Cleared on every Connected, so one user action yields at most one ad
                        // attempt and the first connect leaves no flag for a later disconnect.
                        isUserActionToLoadOrShowAd = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A write failure only prints a trace; the watch-video setup below still
                        // runs.
                        kmgKvdb.Set(LoadProfile, "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After any Connected status, the bottom image becomes the watch-video button.
                    showWatchVideo();
                } else if (kmgString.IsEqual(status, Connecting)) {
                    ((Button) findViewById(R.id.button_connect)).setText(status);
                    ((Button) findViewById(R.id.button_connect)).setTextColor(getResources().getColor(R.color.button_connected));
                    findViewById(R.id.button_connect).setBackgroundResource(R.drawable.home_button_disconnect_selector);
                } else if (kmgString.IsEqual(status, DisConnecting)) {
                    ((Button) findViewById(R.id.button_connect)).setText("Disconnecting");
                    ((Button) findViewById(R.id.button_connect)).setTextColor(getResources().getColor(R.color.button_connected));
                    findViewById(R.id.button_connect).setBackgroundResource(R.drawable.home_button_disconnect_selector);
                } else if (kmgString.IsEqual(status, DisConnected)) {
                    ((Button) findViewById(R.id.button_connect)).setText("Connect");
                    ((Button) findViewById(R.id.button_connect)).setTextColor(getResources().getColor(R.color.button_normal));
                    findViewById(R.id.button_connect).setBackgroundResource(R.drawable.home_button_connect_selector);
                    findViewById(R.id.homeImageView).setSelected(false);
                    ((ImageView) findViewById(R.id.main_page_bottom)).setImageDrawable(getResources().getDrawable(R.drawable.down_ads));
                    //未安装过Profile时展示下载Profile,否则展示广告
                    try {
                        // A disconnect before any successful connection shows the profile prompt.
                        // Otherwise an ad is attempted only after a user action, and the flag is
                        // cleared only on that path.
                        String text = kmgKvdb.Get(LoadProfile, String.class);
                        if (kmgString.isNullOrEmpty(text)) {
                            showLoadProfile();
                        } else {
                            if (isUserActionToLoadOrShowAd) {
                                flsv5AddAdShowReason("AdReasonVpnDisconnected");
                                ShowAdsAfterConnectOrDisConnectSuccess();
                                isUserActionToLoadOrShowAd = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //null
                    ((Button) findViewById(R.id.button_connect)).setText("Connect");
                    // Covers null and any unknown status by resetting the button to its connect
                    // look.
                    findViewById(R.id.button_connect).setBackgroundResource(R.drawable.home_button_connect_selector);
                    findViewById(R.id.homeImageView).setSelected(false);
                }
            }
        });
    }

    //创建CallBack
    private void InitVpnCallBack_MainPage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Error callbacks are matched on substrings in order, and the first match wins.
                // For example, "connect: network is unreachable" has no "ENETUNREACH" but matches
                // the second test, so it gets the timed-out alert.
                UiInterfaceAndroid.Init(new UiInterfaceAndroid.ConnectRequestInterface() {
                    @Override
                    public void OnError(final String s) {
                        kmgThread.RunOnAsyncThread(new Runnable() {
                            @Override
                            public void run() {
                                if (s.contains("ENETUNREACH")) {
                                    // AlertOkSync is called directly on the async thread, while
                                    // the other alerts are posted to the main thread.
                                    kmgAlert.AlertOkSync("Connection lost. Please check your network and retry."
                                            , "confirm"
                                            , MainActivity.this);
                                } else if (s.contains("time out") || s.contains("network is unreachable")) {
                                    kmgAlert.AlertOkSync("Connection timed out. Please check your network and retry.",
                                            "confirm"
                                            , MainActivity.this
                                    );
                                } else if (s.contains("您没有流量了")) {
                                    //没有流量
                                } else if (s.contains("For policy reasons")) {
                                    kmgThread.RunOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Policy messages are shown word for word under a
                                            // "Prompt" title.
                                            kmgAlert.ShowAlertView("Prompt", s, MainActivity.this, new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    });
                                } else if (s.contains("vpn连接权限") || s.contains("permission denied")) {
                                    kmgThread.RunOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            kmgAlert.ShowAlertView("Prompt", "Permission denied! Please choose OK when Install Profile!", MainActivity.this, new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    });
                                } else if (!s.equals("")) {
                                    kmgThread.RunOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            kmgAlert.ShowAlertView("Error", String.format("Please give us a reply in [Feedback] page, we will fix the bug and give you better service. \nerror: %s", s), MainActivity.this, new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void OnStatusChange(final String s) {
                        //每次有点击连接VPN或者后台断开连接的动作会调用UI界面，使界面显示正在连接或者已经失败
                        OnVpnStatusChange(s);
                    }
                });
            }
        }).start();
    }

    //Ua广告埋点记录
    private void flsv5AddAdShowSuccess(final String adType, final String[] adList) {
        // The reason is copied before the async call because the field is cleared right after,
        // before the runnable runs.
        final String reason = gLastAdShowReason;

        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5AddAdShowL1(adType, reason, adList);
            }
        });
        gLastAdShowReason = "";
    }

    private void flsv5AddAdShowFail() {
        final String reason = gLastAdShowReason;
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                // Sends "AdShowFail" with the captured reason, which may be "" if no reason was
                // set.
                UiProcessApi.flsv5Add2("AdShowFail", reason);
            }
        });
        gLastAdShowReason = "";
    }

    private void flsv5AddAdShowReason(String reason) {
        // Only stores the reason; the next success or fail report sends it and clears it.
        gLastAdShowReason = reason;
    }

    //-----------广告相关class------------
    private class AdmobInterstitialObjectClass extends AdListener implements AdAction {
        /**
         * A new InterstitialAd is created for each load, and this object is its listener.
         */
        private InterstitialAd googleInterstitialAd;

        public void LoadAd() {
            // Stops a second load from replacing an ad that is already loaded or still loading.
            if (IsAdReady() || IsAdLoading()) {
                //广告已经加载好了或正在加载
                return;
            }
            kmgLog.Log("开始加载google插页广告");
            googleInterstitialAd = new InterstitialAd(MainActivity.this);
            // The ad unit comes from a string resource, so it can differ by build without code
            // changes.
            googleInterstitialAd.setAdUnitId(MainActivity.this.getString(R.string.admob_ad_unit_id));
            googleInterstitialAd.setAdListener(this);
            AdRequest adReq = new AdRequest.Builder()
                    .build();

            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    UiProcessApi.flsv5Add2("AdStartLoad", "Admob");
                }
            });

            // The result arrives through onAdLoaded or onAdFailedToLoad below.
            googleInterstitialAd.loadAd(adReq);
        }

        public boolean IsAdReady() {
            if (googleInterstitialAd != null && googleInterstitialAd.isLoaded()) {
                return true;
            }
            return false;
        }

        private boolean IsAdLoading() {
            return googleInterstitialAd != null && googleInterstitialAd.isLoading();
        }

        public void ShowAd() {
            // Shows only a loaded ad, and reports the success with the pending reason before
            // showing it.
            if (IsAdReady()) {
                String[] readyPlat = {"Admob"};
                flsv5AddAdShowSuccess("Admob", readyPlat);
                googleInterstitialAd.show();
            }
        }

        @Override
        public void onAdClosed() {
            //重新load一个广告
            LoadAd();
        }

        @Override
        public void onAdFailedToLoad(final int errorCode) {
            kmgLog.Log("google插页广告加载失败");
            // The error code is reported as a third field, unlike the native views' failure
            // events.
            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    UiProcessApi.flsv5Add3("AdLoadFail", "Admob", String.valueOf(errorCode));
                }
            });
            //5s之后继续加载插页广告
            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits 5 s on the async thread and then posts LoadAd to the main thread.
                        // There is no retry cap here, unlike the native views' limit of 20.
                        Thread.sleep(5000);
                        kmgThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadAd();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        public void onAdLeftApplication() {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdLoaded() {
            // Only logged and reported; readiness is read from the ad itself through IsAdReady.
            kmgLog.Log("google插页广告加载完成");
            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    UiProcessApi.flsv5Add2("AdLoadSuccess", "Admob");
                }
            });
        }
    }

    private class AdListManagerClass {
        /**
         * Holds the single interstitial wrapper and forwards to it, adding null checks;
         * MainActivity talks only to this class about interstitials.
         */
        private AdmobInterstitialObjectClass admobInterstitialObjectClass = new AdmobInterstitialObjectClass();

        AdListManagerClass() {
            // Building the manager starts a load at once, so an ad can be ready by the first
            // status change.
            LoadInterstitialAd();
        }

        public void LoadInterstitialAd() {
            if (admobInterstitialObjectClass != null) {
                admobInterstitialObjectClass.LoadAd();
            }
        }

        public boolean IsInterstitialReady() {
            if (admobInterstitialObjectClass != null && admobInterstitialObjectClass.IsAdReady()) {
                return true;
            }
            return false;
        }

        public void ShowInterstitialAds() {
            // Checks readiness again even though ShowAd also checks, so calling this with no ad
            // loaded does nothing.
            if (IsInterstitialReady()) {
                admobInterstitialObjectClass.ShowAd();
            }
        }

    }

    /**
     * Load, readiness and show operations that the interstitial wrapper implements.
     */
    interface AdAction {
        void LoadAd();

        boolean IsAdReady();

        void ShowAd();
    }
}
