/*
 * Shows the splash layout, then after 900 ms routes the user by saved preferences: to
 * SelectorActivity when the cycle data is incomplete, to MainActivity when it is complete and no
 * password is stored, and otherwise to SetPwdActivity with an "abc" extra. Its base context is
 * wrapped with Calligraphy.
 */
package com.dalribex.anquanqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalribex.anquanqi.R;
import com.dalribex.anquanqi.base.MyBaseActivity;
import com.dalribex.anquanqi.util.PreferencesUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LogoActivity extends MyBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);

        setHandler();
    }

    private void setHandler() {
        // The Handler is created on the main thread during onCreate, so the Runnable also runs
        // there once the 900 ms delay has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();

                long time = PreferencesUtils.getLong(LogoActivity.this, "time",0);
                int num = PreferencesUtils.getInt(LogoActivity.this, "num",0);
                int re = PreferencesUtils.getInt(LogoActivity.this, "re",0);
                // A zero for any of the three keys means setup was never finished, and zero is
                // also their default when unset. SelectorActivity writes all three keys together.
                if (time == 0 || num == 0 || re == 0) {
                    intent.setClass(LogoActivity.this, SelectorActivity.class);
                    startActivity(intent);
                    // Each branch calls finish, so pressing back from the next screen does not
                    // return to the splash.
                    finish();
                } else {
                    String password = PreferencesUtils.getString(LogoActivity.this, "password", "");
                    if (TextUtils.isEmpty(password)) {
                        intent.setClass(LogoActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        intent.setClass(LogoActivity.this, SetPwdActivity.class);
                        intent.putExtra("abc", "abc");
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, 900);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
