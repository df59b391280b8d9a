/*
 * Maps each location constant to a name, a second lookup string and a drawable icon. Both lookups
 * search values() linearly for an exact, case-sensitive match. Their fallbacks differ: an unknown
 * name gives Fastest and an unknown code gives Other, so neither returns null.
 */
package com.talleren.fastlemon.android_free.Model;

import com.talleren.fastlemon.android_free.R;

public enum CountryName {
    Australia("Australia", "Australia", R.drawable.country_australia),
    Belgium("Belgium", "Belgium", R.drawable.country_belgium),
    Brazil("Brazil","Brazil", R.drawable.country_brazil),
    Bulgaria("Bulgaria","Bulgaria", R.drawable.country_belgium),
    China("China","China", R.drawable.country_china),
    Finland("Finland","Finland", R.drawable.country_other),
    Germany("Germany","Germany", R.drawable.country_german),
    HongKong("HongKong","HongKong", R.drawable.country_hk),
    Ireland("Ireland","Ireland", R.drawable.country_ireland),
    Israel("Israel","Israel", R.drawable.country_israel),
    Japan("Japan","Japan", R.drawable.country_japan),
    Latvia("Latvia","Latvia", R.drawable.country_latvia),
    Moldova("Moldova","Moldova", R.drawable.country_moldova),
    Netherlands("Netherlands","Netherlands", R.drawable.country_other),
    Norway("Norway","Norway", R.drawable.country_other),
    Singapore("Singapore","Singapore", R.drawable.country_singapore),
    UK("the UK","the UK", R.drawable.country_england),
    USA("the USA","the USA",R.drawable.country_usa),
    Other("Other","Other Location", R.drawable.country_fastest),
    Fastest("the Fastest","Optimal Location", R.drawable.country_fastest);
    private final String countryName;
    private final String countryNameEZ;
    private final int countryIcon;

    CountryName(String countryName,String countryNameEZ,int countryIcon) {
        this.countryName = countryName;
        this.countryNameEZ = countryNameEZ;
        this.countryIcon = countryIcon;
    }
    /**
     * Returns the first constructor string, which GetByName compares against; it differs from the
     * constant name for UK, USA and Fastest.
     */
    public String toString() {
        return countryName;
    }

    public String CountryCode(){
        return countryNameEZ;
    }
    public int countryIcon() {
        return countryIcon;
    }
    /**
     * A null or unmatched name falls through to Fastest; for example "UK" returns Fastest, because
     * the stored name is "the UK".
     */
    public static CountryName GetByName(String name){
        for(CountryName c:CountryName.values())
        {
            if(c.toString().equals(name))
                return c;
        }
        return CountryName.Fastest;
    }
    /**
     * Compares the second string, so "Optimal Location" returns Fastest, while any unmatched or
     * null code returns Other.
     */
    public static CountryName GetByCode(String code){
        for(CountryName c:CountryName.values())
        {
            if(c.CountryCode().equals(code))
                return c;
        }
        return CountryName.Other;
    }
}
