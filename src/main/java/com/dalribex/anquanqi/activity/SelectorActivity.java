/*
 * Collects the last period date, period length and cycle length through three picker dialogs, then
 * checks them and saves them as time, num and re before opening MainActivity. A single click
 * listener serves every view: the three fields open pickers, the password row opens
 * SetPwdActivity, and any other id runs the check-and-save step. Picked values are held in etLast,
 * etNumber and etCycle until saved. When launched with an "abc" extra, the screen opens in edit
 * mode, prefilled from stored values. On each resume it marks the password row if a password is
 * stored.
 */
package com.dalribex.anquanqi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.anquanqi.R;
import com.dalribex.anquanqi.base.MyBaseActivity;
import com.dalribex.anquanqi.picker.DatePicker;
import com.dalribex.anquanqi.picker.NumberPicker;
import com.dalribex.anquanqi.picker.OptionPicker;
import com.dalribex.anquanqi.util.LogUtils;
import com.dalribex.anquanqi.util.PreferencesUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectorActivity extends MyBaseActivity {
    private Activity mContext;
    /**
     * Captured once in onCreate. The date picker uses it for its year range and its initial
     * selection.
     */
    private Calendar now;
    private TextView tv_last_yima_date;
    private TextView tv_last_yima_day;
    private TextView tv_last_yima_period;
    private TextView tv_password;

    private Button btn_start;
    private TextView tvTitle;

    /**
     * The picked date in epoch milliseconds. A value of 0 means no valid date has been picked,
     * which blocks saving.
     */
    private long etLast = 0;
    /**
     * The picked period length and cycle length as picker option text. Null or empty blocks
     * saving, and the text is parsed with Integer.parseInt when saved.
     */
    private String etNumber;
    private String etCycle;


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.tv_last_yima_date) {
                DatePicker picker = new DatePicker(mContext);
                // Only the current year and the previous one can be chosen; future days are
                // rejected in the callback below.
                picker.setRange(now.get(Calendar.YEAR) - 1, now.get(Calendar.YEAR));
                picker.setOffset(1);
                picker.setTitleText("请选择日期");
                picker.setTitleTextColor(Color.BLACK);
                picker.setTextSize(20);
                picker.setTextColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
                picker.setLineColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
                picker.setTopLineColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent));
                picker.setTopBackgroundColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent));
                picker.setSubmitTextColor(Color.BLACK);
                picker.setCancelTextColor(Color.BLACK);
                picker.setSelectedItem(now.get(Calendar.YEAR), (now.get(Calendar.MONTH) + 1), now.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The picked parts are parsed as local midnight. For example, picking
                        // today at 10:00 gives an elapsed time of about ten hours and is accepted,
                        // while picking tomorrow gives a negative value and clears the choice.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd"); //输入日期格式
                        String dateStr = year + "-" + month + "-" + day;
                        Date selectDate;
                        try {
                            selectDate = simpleDateFormat.parse(dateStr);
                            long elapsed = System.currentTimeMillis() - selectDate.getTime();

                            if (elapsed > 0) {
                                tv_last_yima_date.setText(year + "年" + month + "月" + day + "日");
                                // The display text is saved immediately, before the form is
                                // submitted, and edit mode reads it back as dateStr.
                                PreferencesUtils.putString(SelectorActivity.this, "dateStr", year + "年" + month + "月" + day + "日");
                                tv_last_yima_date.setTextColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
                                etLast = selectDate.getTime();
                            } else {
                                etLast = 0;
                                tv_last_yima_date.setText("");
                                tv_last_yima_date.setHint("哪天来的");
                                Toast.makeText(SelectorActivity.this, "日期不合法，请重新选择！", Toast.LENGTH_SHORT).show();
                            }

                        } catch (ParseException e) {
                            LogUtils.error(e.getMessage(),e);
                        }
                    }
                });
                picker.setAnimationStyle(R.style.Animation_Popup);
                picker.show();

            } else if (v.getId() == R.id.tv_last_yima_day) {
                NumberPicker picker = new NumberPicker(mContext);
                picker.setOffset(1);
                // Period length ranges from 2 to 20 days, with 5 preselected.
                picker.setRange(2, 20);
                picker.setTitleText("请选择经期");
                picker.setTitleTextColor(Color.BLACK);
                picker.setTextSize(20);
                picker.setTextColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
                picker.setLineColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
                picker.setTopLineColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent));
                picker.setTopBackgroundColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent));
                picker.setSubmitTextColor(Color.BLACK);
                picker.setCancelTextColor(Color.BLACK);
                picker.setSelectedItem(5);
                picker.setLabel("天");
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option) {
                        tv_last_yima_day.setText(option + "天");
                        tv_last_yima_day.setTextColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
                        etNumber = option;
                    }
                });
                picker.show();
            } else if (v.getId() == R.id.tv_last_yima_period) {
                NumberPicker picker = new NumberPicker(mContext);
                picker.setOffset(1);
                // Cycle length ranges from 20 to 40 days, with 28 preselected. The lower bound
                // keeps re at least 20 for MainActivity's phase checks.
                picker.setRange(20, 40);
                picker.setSelectedItem(28);
                picker.setTitleText("请选择周期");
                picker.setTitleTextColor(Color.BLACK);
                picker.setTextSize(20);
                picker.setTextColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
                picker.setLineColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
                picker.setTopLineColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent));
                picker.setTopBackgroundColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent));
                picker.setSubmitTextColor(Color.BLACK);
                picker.setCancelTextColor(Color.BLACK);
                picker.setLabel("天");
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option) {
                        tv_last_yima_period.setText(option + "天");
                        tv_last_yima_period.setTextColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
                        etCycle = option;
                    }
                });
                picker.show();
            } else if (v.getId() == R.id.tv_password) {
                // Opened without the abc extra. When the user comes back, onResume refreshes the
                // password row.
                Intent intent = new Intent(mContext, SetPwdActivity.class);
                startActivity(intent);

            } else if (0 == etLast) {
                Toast.makeText(SelectorActivity.this, "请选择最近一次姨妈来时间", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(etNumber)) {
                Toast.makeText(SelectorActivity.this, "请选择月经天数", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(etCycle)) {
                Toast.makeText(SelectorActivity.this, "请选择月经周期", Toast.LENGTH_SHORT).show();
            } else {
                // All three keys are written together. Once all three are nonzero, LogoActivity
                // skips this screen on later launches.
                PreferencesUtils.putLong(SelectorActivity.this, "time", etLast);
                PreferencesUtils.putInt(SelectorActivity.this, "num", Integer.parseInt(etNumber));
                PreferencesUtils.putInt(SelectorActivity.this, "re", Integer.parseInt(etCycle));
                startActivity(new Intent(mContext, MainActivity.class));

                // Finishing means back navigation from MainActivity does not return to this form.
                SelectorActivity.this.finish();

                Toast.makeText(SelectorActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selector);
        // The activity itself, used to build the pickers and the SetPwdActivity and MainActivity
        // intents.
        this.mContext = this;

        now = Calendar.getInstance();

        initializeView();
    }

    private void initializeView() {
        tv_last_yima_date = findViewById(R.id.tv_last_yima_date);
        tv_last_yima_date.setOnClickListener(mOnClickListener);
        tv_last_yima_day = findViewById(R.id.tv_last_yima_day);
        tv_last_yima_day.setOnClickListener(mOnClickListener);
        tv_last_yima_period = findViewById(R.id.tv_last_yima_period);
        tv_last_yima_period.setOnClickListener(mOnClickListener);
        tv_password = findViewById(R.id.tv_password);
        tv_password.setOnClickListener(mOnClickListener);
        btn_start = findViewById(R.id.btn_start);
        btn_start.setOnClickListener(mOnClickListener);

        tvTitle = findViewById(R.id.tv_title2);
        Intent intentAbc = getIntent();
        // In edit mode the stored values are shown and used to seed etLast, etNumber and etCycle,
        // so pressing the button without changes saves them again.
        if (intentAbc.hasExtra("abc")) {
            tvTitle.setText("修改您的信息");
            btn_start.setText("确定");
            String dateStr = PreferencesUtils.getString(SelectorActivity.this,"dateStr","那天来的");
            tv_last_yima_date.setTextColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
            tv_last_yima_date.setText(dateStr);
            int num = PreferencesUtils.getInt(SelectorActivity.this, "num",0);
            int re = PreferencesUtils.getInt(SelectorActivity.this, "re",0);

            // The lengths appear here as bare numbers, while the picker callbacks add the day-unit
            // suffix.
            tv_last_yima_day.setText(String.valueOf(num));
            tv_last_yima_day.setTextColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
            tv_last_yima_period.setText(String.valueOf(re));
            tv_last_yima_period.setTextColor(ContextCompat.getColor(SelectorActivity.this, R.color.colorAccent2));
            etLast =  PreferencesUtils.getLong(this, "time", 0);
            etNumber = String.valueOf(PreferencesUtils.getInt(this, "num", 0));
            etCycle = String.valueOf(PreferencesUtils.getInt(this, "re", 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String password = PreferencesUtils.getString(this, "password", "");
        // Only sets the marker; if no password is stored, the row's text is left as it is.
        if (!TextUtils.isEmpty(password)) {
            tv_password.setText("(已设置)");
            tv_password.setTextColor(ContextCompat.getColor(this, R.color.colorAccent2));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy, as LogoActivity and MainActivity also do.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
