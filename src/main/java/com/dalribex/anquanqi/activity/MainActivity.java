/*
 * Hosts a four-tab screen in which each tab button swaps a fragment into fragment_container, with
 * the record fragment shown first. On creation it works out a cycle-phase text from the saved last
 * period date, period length and cycle length, and stores it in MyApplication's
 * menstruationDescription. It also sets up a banner ad. On every resume it runs the UpdateUtils
 * update. A second back press within two seconds closes the activity.
 */
package com.dalribex.anquanqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.administration.library.UpdateUtils;
import com.dalribex.anquanqi.R;
import com.dalribex.anquanqi.base.MyApplication;
import com.dalribex.anquanqi.base.MyBaseActivity;
import com.dalribex.anquanqi.fragment.HealthFragment;
import com.dalribex.anquanqi.fragment.HomeFragment;
import com.dalribex.anquanqi.fragment.PersonalFragment;
import com.dalribex.anquanqi.fragment.RecordFragment;
import com.dalribex.anquanqi.util.PreferencesUtils;

import java.util.Calendar;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import dalribex.librarybaiduad.AdUtil;

public class MainActivity extends MyBaseActivity {
    private Button btn_home;
    private Button btn_record;
    private Button btn_health;
    private Button btn_personal;

    private HomeFragment mHomeFragment;
    private RecordFragment mRecordFragment;
    private HealthFragment mHealthFragment;
    private PersonalFragment mPersonalFragment;

    /**
     * Shared by all four tab buttons. Each fragment is created on first use and the same instance
     * is reused afterwards, and replace removes whatever fragment the container held.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            switch (v.getId()) {
                case R.id.btn_home:
                    if (mHomeFragment == null) {
                        mHomeFragment = new HomeFragment();
                    }
                    transaction.replace(R.id.fragment_container, mHomeFragment);
                    break;
                case R.id.btn_record:
                    if (mRecordFragment == null) {
                        mRecordFragment = new RecordFragment();
                    }
                    transaction.replace(R.id.fragment_container, mRecordFragment);
                    break;
                case R.id.btn_health:
                    if (mHealthFragment == null) {
                        mHealthFragment = new HealthFragment();
                    }
                    transaction.replace(R.id.fragment_container, mHealthFragment);
                    break;
                case R.id.btn_personal:
                    if (mPersonalFragment == null) {
                        mPersonalFragment = new PersonalFragment();
                    }
                    transaction.replace(R.id.fragment_container, mPersonalFragment);
                    break;
            }
            transaction.commit();
        }
    };
    public void onResume() {
        super.onResume();
        UpdateUtils.getInstance(this).update();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        initView();

        setDefaultFragment();

        getToday();

        AdUtil.initBanner(this, R.id.linearId, "YOUR_AD_PLACE_ID");



    }

    //每次启动判断
    public void getToday() {
        // 获取当前日期

        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        long yimaLastTime = PreferencesUtils.getLong(this,"time",System.currentTimeMillis());

        int num = PreferencesUtils.getInt(this, "num",5);
        int re =  PreferencesUtils.getInt(this, "re",28);

//首次上次月经日期
        Date firstDate = new Date(yimaLastTime);


        // A stored date 1 to 8 days ahead gives -1. Then count is -1, and none of the later checks
        // can overwrite "safe", because re is at least 20 from the picker.
        if(daysBetween(firstDate,date)== -1){
            MyApplication.getInstance().menstruationDescription = "现处于安全期";
        }
        // 当前处于周期中的第几天
        int count = daysBetween(firstDate,date) % re;
        // The checks run in sequence and each later match overwrites the text, so the period
        // check, which runs last, wins. If none match, the field keeps its earlier value. With num
        // 5 and re 28: count 20 gives 29 >= 28, so safe; count 14 gives 14 + 14 = 28, so
        // ovulation; count 2 matches only the period check.
        if(count+9>=re){
            MyApplication.getInstance().menstruationDescription = "现处于安全期";
        }
        // Covers the four days right after the period, for example counts 5 to 8 when num is 5.
        if( count >= num  &&  count < num+4){
            MyApplication.getInstance().menstruationDescription = "现处于安全期";
        }
        // Matches exactly one day, 14 days before the cycle ends.
        if(  count + 14 == re  ){
            MyApplication.getInstance().menstruationDescription = "现处于排卵期";
        }
        // Besides the count falling within the first num days of the cycle, the stored time must
        // be earlier than the current time.
        if( count >= 0 && count < num  && c.getTimeInMillis() > yimaLastTime ){
            MyApplication.getInstance().menstruationDescription = "现处于月经期";
        }

    }

    /**
     * 计算两个日期相差的天数，smdate 晚于 bdate 不足9天时返回 -1
     */
    public int daysBetween(Date smdate,Date bdate) {
        // Counts whole days from smdate to bdate by truncating the millisecond difference, so 36
        // hours gives 1. If smdate is 9 or more days later, the result is negative, for example
        // -9.
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        long between_days;
        if(time1 > time2 && (time1-time2)/(1000*3600*24) <9){
            return -1;
        }
        between_days = (time2 - time1) / (1000 * 3600 * 24);

        // Converts the long day count to int by way of its decimal text.
        return Integer.parseInt(String.valueOf(between_days));


    }

    protected void initView() {
        btn_home = findViewById(R.id.btn_home);
        btn_record = findViewById(R.id.btn_record);
        btn_health = findViewById(R.id.btn_health);
        btn_personal = findViewById(R.id.btn_personal);

        btn_home.setOnClickListener(mOnClickListener);
        btn_record.setOnClickListener(mOnClickListener);
        btn_health.setOnClickListener(mOnClickListener);
        btn_personal.setOnClickListener(mOnClickListener);


    }

    /**
     * Time of the last back press that showed the hint. Starting at 0 makes the first press always
     * show it.
     */
    private  long  exitTime=0;
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN) {
            // Example: presses at 10.0 s and 11.5 s are within 2000 ms, so the second one finishes
            // the activity. A second press at 12.5 s would only show the hint again and reset the
            // time.
            if((System.currentTimeMillis()-exitTime)>2000){
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime=System.currentTimeMillis();
            }else {
                finish();
            }
            // Returning true consumes the back key in both cases, so the default back handling
            // never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置默认显示的Fragment : 记录
     */
    private void setDefaultFragment() {
        // Always builds a new RecordFragment and replaces any earlier mRecordFragment, so the
        // record tab later reuses this instance.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        {
            mRecordFragment = new RecordFragment();
        }
        transaction.replace(R.id.fragment_container, mRecordFragment);
        transaction.commit();

    }
}
