/*
 * Numeric password screen that runs in one of three modes, picked once in onCreate. With the "abc"
 * extra it unlocks: the code typed into the first NumberCodeView is compared with the "password"
 * preference, and a match opens MainActivity. Without that extra and with no stored password, the
 * code is entered twice across the two views and saved only when both entries match. With a stored
 * password, the old code is checked first and the second view then saves its input as the new one.
 * Steps are switched by toggling the two views' visibility and the title text.
 */
package com.dalribex.anquanqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.anquanqi.R;
import com.dalribex.anquanqi.base.MyBaseActivity;
import com.dalribex.anquanqi.util.PreferencesUtils;
import com.dalribex.anquanqi.widget.NumberCodeView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SetPwdActivity extends MyBaseActivity {
	
	private TextView tvTitle;
	
	private NumberCodeView mNumberCodeView1;
	private NumberCodeView mNumberCodeView2;
	
	private ImageView image_back;
	
	/**
	 * Stored password, read once in onCreate; its empty default is what selects setup mode.
	 */
	private String password;
	
	/**
	 * First entry in setup mode, kept so the second view's callback can compare against it.
	 */
	private String pwdStr1;
	private String pwdStr2;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpwd);
		
		tvTitle = findViewById(R.id.t1);
		image_back = findViewById(R.id.image_back);
		
		image_back.setOnClickListener(new View.OnClickListener(){
			
            @Override
            public void onClick(View v) {
            	finish();
            }
		});
		
		password = PreferencesUtils.getString(SetPwdActivity.this, "password", "");
		
		// In unlock mode mNumberCodeView2 is never looked up and stays null.
		if(getIntent().hasExtra("abc")) {
			//已经有密码，用于输入密码进入程序
			tvTitle.setText("输入密码");
			mNumberCodeView1 = findViewById(R.id.numberCodeView1);
			mNumberCodeView1.setNumberCodeCallback(new NumberCodeView.OnInputNumberCodeCallback() {
				@Override
				public void onResult(String code) {
					// The whole code string must equal the stored one; on failure the view is
					// reset with restoreViews and the screen stays open.
					if (password.equals(code)) {
						Intent intent = new Intent();
						intent.setClass(SetPwdActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(SetPwdActivity.this, "密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
						mNumberCodeView1.restoreViews();
					}
				}
			});
		} else {
			if(TextUtils.isEmpty(password)){
				//没有密码
				mNumberCodeView1 = findViewById(R.id.numberCodeView1);
				mNumberCodeView1.setNumberCodeCallback(new NumberCodeView.OnInputNumberCodeCallback() {
					@Override
					public void onResult(String code) {
						tvTitle.setText("重复您的密码");
						pwdStr1 = code;
						mNumberCodeView1.setVisibility(View.GONE);
						mNumberCodeView2.setVisibility(View.VISIBLE);
					}
				});
				
				mNumberCodeView2 = findViewById(R.id.numberCodeView2);
				mNumberCodeView2.setNumberCodeCallback(new NumberCodeView.OnInputNumberCodeCallback() {
					@Override
					public void onResult(String code) {
						pwdStr2 = code;
						
						if(pwdStr1.equals(pwdStr2)){
							Toast.makeText(SetPwdActivity.this, "密码设置成功！请牢记您的密码", Toast.LENGTH_SHORT).show();
							PreferencesUtils.putString(SetPwdActivity.this, "password",
									code);
							finish();
						}else{
							Toast.makeText(SetPwdActivity.this, "两次密码输入不一致，请重新输入！", Toast.LENGTH_SHORT).show();
							mNumberCodeView2.restoreViews();
							// On mismatch both views are restored and the first is shown again, so
							// the user repeats both entries rather than only the second.
							mNumberCodeView1.restoreViews();
							
							mNumberCodeView2.setVisibility(View.GONE);
							mNumberCodeView1.setVisibility(View.VISIBLE);
							
							tvTitle.setText("设置您的密码");
						}
					}
				});
			}else{
				//直接修改密码
				tvTitle.setText("密码修改-输入您的原始密码");
				mNumberCodeView1 = findViewById(R.id.numberCodeView1);
				mNumberCodeView1.setNumberCodeCallback(new NumberCodeView.OnInputNumberCodeCallback() {
					@Override
					public void onResult(String code) {
						// Only a match reveals the second view, where the new code is entered.
						if (password.equals(code)) {
							mNumberCodeView1.setVisibility(View.GONE);
							mNumberCodeView2.setVisibility(View.VISIBLE);
							
							tvTitle.setText("密码修改-输入您的新密码");
						}else{
							Toast.makeText(SetPwdActivity.this, "原始密码输入不正确，请重新输入！", Toast.LENGTH_SHORT).show();
							mNumberCodeView1.restoreViews();
						}
					}
				});
				
				mNumberCodeView2 = findViewById(R.id.numberCodeView2);
				mNumberCodeView2.setNumberCodeCallback(new NumberCodeView.OnInputNumberCodeCallback() {
					@Override
					public void onResult(String code) {
						// The new code is saved straight away, with no repeat entry as in setup
						// mode.
						Toast.makeText(SetPwdActivity.this, "新密码设置成功！请牢记您的密码", Toast.LENGTH_SHORT).show();
						PreferencesUtils.putString(SetPwdActivity.this, "password",
								code);
						finish();
					}
				});
			}
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the font configured in MyApplication to
        // this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
	
}
