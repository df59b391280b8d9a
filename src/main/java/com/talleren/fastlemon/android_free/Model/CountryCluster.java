/*
 * Holds one country entry: its name, icon, whether it is in use, and a Runnable action.
 */
package com.talleren.fastlemon.android_free.Model;

import android.graphics.drawable.Drawable;

public class CountryCluster {
    public String CountryName="";
    public Drawable Icon;
    public boolean onUse;
    public Runnable runnable;
    public CountryCluster(String countryName, Drawable icon, boolean onUse, Runnable runnable)
    {
        CountryName = countryName;
        Icon = icon;
        this.onUse = onUse;
        this.runnable = runnable;
    }
}
