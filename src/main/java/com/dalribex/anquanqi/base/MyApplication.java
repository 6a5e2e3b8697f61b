/*
 * On process start, stores itself in a static field, initializes ToastUtils and sets Calligraphy's
 * default font, also loading that font as a shared Typeface.
 */
package com.dalribex.anquanqi.base;

import android.app.Application;
import android.graphics.Typeface;

import com.dalribex.anquanqi.R;
import com.dalribex.anquanqi.util.ToastUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {
	
	private static MyApplication mInstance;
	public Typeface typeFace;
	/**
	 * Set by RecordFragment.getToday to a description of today's phase.
	 */
	public String menstruationDescription;

	@Override
	public void onCreate() {
		super.onCreate();
		
		mInstance = this;
		
		// init ToastUtils
		ToastUtils.init(this);
		
		// 设置全局字体
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
		.setDefaultFontPath("fonts/mytypeface.ttf")
		.setFontAttrId(R.attr.fontPath)
		.build());
		
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/mytypeface.ttf");
		
	}
	
	/**
	 * Returns the instance stored by onCreate, or creates and keeps a new one if none is stored
	 * yet.
	 */
	public static MyApplication getInstance(){
		if (mInstance == null) {
			mInstance = new MyApplication();
		}
		return mInstance;
	}
}
