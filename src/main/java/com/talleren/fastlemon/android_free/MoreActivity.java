/*
 * Builds the More screen as a RecyclerView of two groups, Feedback and Rate Us, then Version,
 * drawn by AccountTableAdapter. Each row is an AccountOperate holding a title, icon, two flags and
 * a tap action. Feedback's fourth argument is true while the UI process API says feedback is
 * unread, and onResume sets the adapter's shared dot to match after the user comes back from
 * PageFeedback.
 */
package com.talleren.fastlemon.android_free;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talleren.fastlemon.android_free.Adapter.AccountTableAdapter;
import com.talleren.fastlemon.android_free.Model.AccountOperate;
import com.talleren.fastlemon.android_free.View.RateDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

public class MoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        final RecyclerView list = findViewById(R.id.more_list);

        // The titles stay literals: AccountTableAdapter compares them with ==.
        AccountOperate feedback = new AccountOperate("Feedback", R.drawable.more_feedback, false,
                !UiProcessApi.FcGoApiGetClientHasReadFeedback(), new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MoreActivity.this, PageFeedback.class));
            }
        });
        AccountOperate rateUs = new AccountOperate("Rate Us", R.drawable.more_rate_us, false, false, new Runnable() {
            @Override
            public void run() {
                // RateDialog is given the list view as well as the activity, which is why list is
                // declared final above.
                new RateDialog(MoreActivity.this, list).show();
            }
        });
        // Version does nothing on tap; its text is set from the package info below.
        AccountOperate version = new AccountOperate("Version", R.drawable.more_version, false, false, new Runnable() {
            @Override
            public void run() {
            }
        });
        // If the package lookup fails, the stack trace is printed and the Version row gets no text
        // here.
        try {
            version.SetVersionText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The outer list holds groups and the inner lists hold rows; each group is copied into an
        // ArrayList because Arrays.asList alone gives a fixed-size list.
        List<List<AccountOperate>> data = new ArrayList<>();
        data.add(new ArrayList<>(Arrays.asList(feedback, rateUs)));
        data.add(new ArrayList<>(Arrays.asList(version)));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AccountTableAdapter(this, data));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dot is read statically from AccountTableAdapter, so the Feedback row must have been
        // bound before this runs; it is hidden once feedback is read and shown otherwise.
        AccountTableAdapter.dot.setVisibility(UiProcessApi.FcGoApiGetClientHasReadFeedback() ? View.GONE : View.VISIBLE);
    }
}
