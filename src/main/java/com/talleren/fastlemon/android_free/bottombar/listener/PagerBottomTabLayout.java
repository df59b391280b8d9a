/*
 * Declares no fields or methods, so it carries no state or behavior.
 */
package com.talleren.fastlemon.android_free.bottombar.listener;

public class PagerBottomTabLayout {
}
