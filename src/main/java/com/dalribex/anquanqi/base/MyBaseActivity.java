package com.dalribex.anquanqi.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities. It is a FragmentActivity, so MainActivity can swap its tabs with
 * getSupportFragmentManager.
 */
public class MyBaseActivity extends FragmentActivity {
}
