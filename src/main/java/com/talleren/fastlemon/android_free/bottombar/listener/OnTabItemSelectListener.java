package com.talleren.fastlemon.android_free.bottombar.listener;

public interface OnTabItemSelectListener {

    /**
     * Called when a tab is selected.
     *
     * @param index the selected tab index
     */
    void onSelected(int index, Object old);

    /**
     * Called when the selected tab is clicked again.
     *
     * @param index the tab index
     */
    void onRepeatClick(int index, Object old);
}
