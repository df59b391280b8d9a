/*
 * Lists the server names that the UI process API returns, one row each with the country's code and
 * icon, and marks the row that matches the current server. A row tap stores that name, sets
 * RESULT_OK and closes the screen. If the name-list request reports an error, an alert shows it
 * and no list is built.
 */
package com.talleren.fastlemon.android_free;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.kmgAndroid.kmgAlert;
import com.kmgAndroid.kmgString;
import com.talleren.fastlemon.android_free.Adapter.ServerListAdapter;
import com.talleren.fastlemon.android_free.Model.CountryCluster;
import com.talleren.fastlemon.android_free.Model.CountryName;

import java.util.ArrayList;
import java.util.List;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

public class ChooseServerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_server);

        UiProcessApi.GoForOcChooseServerGetNameListNameListResponse resp = UiProcessApi.goForOcChooseServerGetNameList();
        // A non-empty Error ends setup here, and the OK callback does nothing, so the screen stays
        // open with no adapter on its list.
        if (!kmgString.isNullOrEmpty(resp.Error)) {
            kmgAlert.ShowAlertView("Error", resp.Error, this, new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        }
        // The current name is read once, so marking a row needs no further calls.
        String current = UiProcessApi.goForOcChooseServerGetName();
        List<CountryCluster> data = new ArrayList<>();
        for (final String name : resp.NameList) {
            CountryName country = CountryName.GetByName(name);
            data.add(new CountryCluster(country.CountryCode(), getResources().getDrawable(country.countryIcon()),
                    name.equals(current), new Runnable() {
                @Override
                public void run() {
                    UiProcessApi.goForOcChooseServerSetName(name);
                    // The caller gets RESULT_OK only from a row tap; backing out does not set it.
                    setResult(RESULT_OK);
                    finish();
                }
            }));
        }
        RecyclerView list = findViewById(R.id.server_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ServerListAdapter(this, data));
    }
}
