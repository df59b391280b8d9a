/*
 * Base for full-width dialogs that inflates its layout once in the constructor and installs it in
 * onCreate. Because of this, subclasses can look up views in their own constructors before show().
 * findViewById is redirected to the inflated view. The window size comes from the activity's
 * display metrics minus the top offset of its visible frame.
 */
package com.talleren.fastlemon.android_free.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talleren.fastlemon.android_free.R;

public class BaseDialog extends Dialog {

    private int layoutId;
    private boolean isShowBg=true;
    private Context context;
    private View view;
    private View inflate;

    public BaseDialog(Activity activity, View view , int layout) {
        super(activity, R.style.dialog_base);
        this.context = activity;
        this.view = view;
        this.layoutId = layout;
        this.setOwnerActivity(activity);

        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        inflate = getLayoutInflater().inflate(layout, null);
        final Window window = getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        getWindow().findViewById(android.R.id.content).getTop();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Example: a display 1920 pixels tall whose visible frame starts at 63 gives a height of
        // 1857, leaving the top strip uncovered.
        lay.height = dm.heightPixels - rect.top ;
        lay.width = dm.widthPixels;
    }
    public BaseDialog(Activity activity,int layout) {
        this(activity,activity.getWindow().getDecorView(), layout);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the view inflated in the constructor, so listeners set on it before show() stay
        // attached.
        setContentView(inflate);
        //去除dialog背景
        getWindow().getDecorView().setBackground(null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected View getInflate(){
        return inflate;
    }
    @Override
    public View findViewById(int id) {
        return inflate.findViewById(id);
    }
    public BaseDialog setShowBackground(boolean isShowBg) {
        this.isShowBg = isShowBg;
        return this;
    }
}
