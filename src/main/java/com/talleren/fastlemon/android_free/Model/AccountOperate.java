/*
 * Holds one row of the account list. A row is either a normal entry with a title, icon, flags and
 * a command, or a bare divider. itemType stores the AccountTableAdapter.ItemType ordinal that
 * tells the two apart.
 */
package com.talleren.fastlemon.android_free.Model;

import com.talleren.fastlemon.android_free.Adapter.AccountTableAdapter;

public class AccountOperate {

    public String title;
    public int iconId;
    public boolean hasCheckIn;
    public String version;
    public boolean hasNew;

    public Runnable command;

    public AccountOperate(String title, int iconId, boolean hasCheckIn, boolean hasNew ,Runnable command)
    {
        this.title = title;
        this.iconId = iconId;
        this.hasCheckIn = hasCheckIn;
        this.hasNew = hasNew;
        this.command = command;
        itemType = AccountTableAdapter.ItemType.ItemTypeNormal.ordinal();
    }
    /**
     * The Boolean argument is ignored; it only selects this divider constructor, which leaves
     * title, command and the flags at their defaults.
     */
    public AccountOperate(Boolean b){
        itemType = AccountTableAdapter.ItemType.ItemTypeDivider.ordinal();
    }
    // ordinal of AccountTableAdapter.ItemType
    public int itemType;
    /**
     * Replaces the type set by the constructor and returns this, so it can be chained after new.
     */
    public AccountOperate ItemType(int x){
        itemType = x;
        return this;
    }


    public void SetVersionText(String version) {
        this.version = version;
    }
}
