/*
 * Shows a calendar for the current month and the two after it, colouring each day by a cycle phase
 * worked out from three preferences: "time" (start of a period), "num" (period length, default 5)
 * and "re" (cycle length, default 28). initData fills one DateModel list per month, using
 * getSpcount for leading blanks and month titles, getDaysOfCurMonth for the day count and
 * getDaysState for each day's phase. The prev and next buttons move currentIndex between 0 and 2
 * and swap the grid's adapter and title. getToday runs the same rules for today and sets the
 * shared description in MyApplication and the mProverbs list.
 */
package com.dalribex.anquanqi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.anquanqi.R;
import com.dalribex.anquanqi.activity.SelectorActivity;
import com.dalribex.anquanqi.base.MyApplication;
import com.dalribex.anquanqi.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import model.DateModel;
import model.MyGridView;

public class RecordFragment extends Fragment {
	private Context mContext;
	private MyGridView gridView;
	
	private ImageView c_button;
	
	private CenterGridViewAdapter cgva,cgva2,cgva3;
	
	private ArrayList<DateModel> listData,listData2,listData3;
	
	/** 显示的日期 */
	private String dateString = "";
	private String dateString2 = "";
	private String dateString3 = "";
	/** 距离下次经期的天数 */
	private String nextDay = "";
	
	/** 当前显示的年月 */
	private TextView tvDateTitle;
	private RelativeLayout relaBtn;
	
	private TextView tvDateNext;
	
	/**
	 * Which month the grid shows, 0 to 2, kept in step with the adapter set by onClick.
	 */
	private int currentIndex;
	
	private boolean isShow;
	private boolean isfangxiang;
	
	/**
	 * Phrases split on "|" from one of two string resources, chosen by today's phase in getToday.
	 */
	private String[] mProverbs;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_record, container, false);
		
		// initData must run first. getSpcount fills the date strings that initView displays, and
		// initView's getToday sets mProverbs, which is read just below.
		initData();
		initView(root);

		TextView textView = root.findViewById(R.id.text_miyu);
		// mProverbs stays null when today is in the normal phase, and then the text is left as is.
		// The random pick covers every entry except the last two.
		if(mProverbs != null && mProverbs.length > 2){
			Random rd = new Random();
			textView.setText(mProverbs[rd.nextInt(mProverbs.length - 2)]);
		}
		
		return root;
	}
	
	//初始化数据
	public void initData(){
		//初始化本月
		listData = new ArrayList<DateModel>();
		cgva = new CenterGridViewAdapter(getActivity(), listData);
		//初始化下月
		listData2 = new ArrayList<DateModel>();
		cgva2 = new CenterGridViewAdapter(getActivity(), listData2);
		//初始化下下月
		listData3 = new ArrayList<DateModel>();
		cgva3 = new CenterGridViewAdapter(getActivity(), listData3);
		
		//得到本月前面空出来的位置
		for (int i = 0; i < getSpcount(0); i++) {
			listData.add(new DateModel(" ", -1));
		}
		//得到本月数据
		for (int i = 0; i < getDaysOfCurMonth(0); i++) {
			if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == (i+1)) {
				listData.add(new DateModel("今", getDaysState(0, i+1)));
			}else {
				listData.add(new DateModel((i+1)+"", getDaysState(0, i+1)));
			}
		}
		
		//下个月
		for (int i = 0; i < getSpcount(1); i++) {
			listData2.add(new DateModel(" ", -1));
		}
		for (int i = 0; i < getDaysOfCurMonth(1); i++) {
			listData2.add(new DateModel((i+1)+"", getDaysState(1, i+1)));
		}
		
		//下下个月
		for (int i = 0; i < getSpcount(2); i++) {
			// Blank cells here get an empty label rather than a space; both use state -1 and so
			// get the white background.
			listData3.add(new DateModel("", -1));
		}
		for (int i = 0; i < getDaysOfCurMonth(2); i++) {
			listData3.add(new DateModel((i+1)+"", getDaysState(2, i+1)));
		}
		
	}
	
	public void initView(View view){
		gridView = view.findViewById(R.id.fragment_center_gridview);
		
		c_button = view.findViewById(R.id.c_button);
		
		gridView.setAdapter(cgva);
		
		tvDateTitle = view.findViewById(R.id.tv_date);
		tvDateTitle.setText(dateString);
		view.findViewById(R.id.center_center_btn_next).setOnClickListener(onClick);
		view.findViewById(R.id.center_center_btn_pre).setOnClickListener(onClick);

		c_button.setOnClickListener(onClick);
		
		getToday();
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.center_center_btn_pre:
				// The index stops at 0, so after this step it is 0 or 1 and one of the two cases
				// below always runs.
				if (currentIndex > 0) {
					currentIndex--;
				}
				
				switch (currentIndex) {
				case 0:
					gridView.setAdapter(cgva);
					tvDateTitle.setText(dateString);
					break;
				case 1:
					gridView.setAdapter(cgva2);
					tvDateTitle.setText(dateString2);
					break;
				default:
					
					break;
				}
				break;
			case R.id.center_center_btn_next:
				if (currentIndex < 2) {
					currentIndex++;
				}
				
				switch (currentIndex) {
				case 1:
					gridView.setAdapter(cgva2);
					tvDateTitle.setText(dateString2);
					break;
				case 2:
					gridView.setAdapter(cgva3);
					tvDateTitle.setText(dateString3);
					break;
				default:
					
					break;
				}
				
				break;
			case R.id.c_button:
				Intent intent = new Intent(getActivity(),SelectorActivity.class);
				intent.putExtra("abc","abc");
				startActivity(intent);
				break;
			default:
				
				break;
			}
		}
	};
	
	/**
	 * @Title: getSpcount
	 * @Description: 得到本月前面空出来的位置数
	 * @param: @param nextnum 0：本月，1:下个月，2：下下个月
	 * @param: @return
	 * @return: int 返回类型
	 */
	public int getSpcount(int nextnum){
		Calendar c = Calendar.getInstance();
		int curyear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + nextnum;
		// Calendar is lenient, so a month index past 11 rolls into the next year for the title
		// and the weekday lookup.
		c.set(curyear, curMonth, 1);
		curyear = c.get(Calendar.YEAR);
		curMonth = c.get(Calendar.MONTH);
		
		if (nextnum == 0) {
			dateString = curyear + "年" + (curMonth+1) + "月";
		} else if (nextnum == 1) {
			dateString2 = curyear + "年" + (curMonth+1) + "月";
		} else {
			dateString3 = curyear + "年" + (curMonth+1) + "月";
		}
		
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so this gives 0 to 6 blanks before the first; a
		// first falling on Wednesday gives 4 - 1 = 3.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}
	
	/**
	 * @Title: getDaysOfCurMonth
	 * @Description: 得到某月的天数
	 * @param: @param nextnum 0：本月，1:下个月，2：下下个月
	 * @param: @return
	 * @return: int 返回类型
	 */
	public int getDaysOfCurMonth(int nextnum){
		Calendar c = Calendar.getInstance();
		int curyear = c.get(Calendar.YEAR);
		// The month here is 1-based and wraps past December into the next year, so with November
		// now and nextnum 2 the value 13 becomes January of the following year.
		int curMonth = c.get(Calendar.MONTH) + 1 + nextnum;
		if (curMonth > 12) {
			curMonth = curMonth - 12;
			curyear = curyear + 1;
		}
		int[] mArray = new int[]{ 31,28,31,30,31,30,31,31,30,31,30,31 };
        // Years divisible by 400, or by 4 but not by 100, get 29 days in February.
        if(curyear%400==0||(curyear%100!=0&&curyear%4==0)){
            mArray[1] = 29;
        }
        
        return curMonth == 12 ? mArray[0] : mArray[curMonth-1];
	}
	
	/** 
     * @Description: 计算两个日期差
     * @param smdate
     * @param bdate
     * @return bdate-smdate的天数，smdate在bdate之后不足9天时返回-1
     */  
    public int daysBetween(Date smdate,Date bdate) {  
    	Calendar cal = Calendar.getInstance();   
        cal.setTime(smdate);  
        long time1 = cal.getTimeInMillis();               
        cal.setTime(bdate);  
        long time2 = cal.getTimeInMillis();       
        int betweenDays;
        // Whole days come from integer division of the millisecond gap, so partial days are
        // dropped toward zero. A smdate twelve days after bdate gives -12, three days after gives
        // -1, and any later bdate gives 0 or more.
        if(time1 > time2 && (time1-time2)/(1000 * 3600 * 24)<9){
        	betweenDays = -1;
        }else{
        	long between_days=(time2-time1)/(1000*3600*24);
            betweenDays=Integer.parseInt(String.valueOf(between_days));
        }
        
        return betweenDays;
    }
    
    /**
     * @Description: 获取某一天的状态
     * @param: @param nextnum 0：本月，1:下个月，2：下下个月
     * @param: @param day 第几天
     * @param: @return 返回状态 0:例假期， 1：普通期、2：安全期、3：排卵期
     * @return: int
     */
    public int getDaysState(int nextnum, int day){
    	int state;
    	
    	Calendar c = Calendar.getInstance();
		int curyear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + nextnum;
		if (curMonth > 11) {
			curyear = curyear + 1;
			curMonth = curMonth - 12;
		}
		c.set(curyear, curMonth, day);
		Date date = c.getTime();
		
		long firstTime = PreferencesUtils.getLong(mContext, "time", System.currentTimeMillis());
		int num = PreferencesUtils.getInt(mContext, "num", 5);
		int re = PreferencesUtils.getInt(mContext, "re", 28);
		Date firstDate = new Date(firstTime);
		
		// A start up to 8 days after this date gives -1 and thus safe. With no stored "time" the
		// start is read as now, after c was built, so today itself lands here whenever the clock
		// has moved on between the two reads.
		if(daysBetween(firstDate, date) == -1){
			state = 2;
		}else{
			// A date 9 or more days before the start gives a negative count, since Java's % keeps
			// the sign, and with the defaults that falls through to normal.
			int count = daysBetween(firstDate, date)%re;
			// Checks run in order and the first match wins. With the defaults num 5 and re 28,
			// count 0 to 4 is period (0) when the date is after the start, 5 to 8 is safe, 9 to 13
			// normal, 14 ovulation (3), 15 to 18 normal and 19 to 27 safe.
			if(count + 9 >= re){
				//进入安全期
				state = 2;
			}else if(count >= num && count < num + 4){
				//进入安全期
				state = 2;
			}else if(count + 14 == re){
				//确定今天是排卵日+或者排卵期
				state = 3;
			}else if(count >= 0 && count < num && c.getTimeInMillis() > firstTime){
				//确定今天是经期
				if(count == 0 && nextnum < 2){
					// On a period's first day in the current or next month, nextDay takes the
					// whole days from now to that date; later matches overwrite earlier ones, so
					// the last one built wins.
					nextDay = daysBetween(new Date(), date) + "天";
				}
				
				state = 0;
			}else{
				//普通期
				state = 1;
			}
		}
		
		return state;
    }
    
	/**
	 * Unlike getDaysState, each check below is a separate if, so later matches overwrite earlier
	 * ones and the period check, being last, takes priority.
	 */
	public void getToday(){
		Calendar c = Calendar.getInstance();
		Date date = c.getTime();
		
		long firstTime = PreferencesUtils.getLong(mContext, "time", System.currentTimeMillis());
		int num = PreferencesUtils.getInt(mContext, "num", 5);
		int re = PreferencesUtils.getInt(mContext, "re", 28);
		Date firstDate = new Date(firstTime);
		
		if(daysBetween(firstDate, date) == -1){
			//set 一个字符串放到随机取数组 proverb
			MyApplication.getInstance().menstruationDescription = "现处于安全期";
			mProverbs = getString(R.string.anquanqitext).split("\\|");	
		}
		
		// This still runs after the -1 case: -1 % re is -1, which with the defaults matches none
		// of the checks below, so the safe-phase values set above remain.
		int count = daysBetween(firstDate, date)%re;
		if(count + 9 >= re){
			//进入安全期
			//set 安全期 尾部播报的字符串
			MyApplication.getInstance().menstruationDescription = "现处于安全期";
			mProverbs = getString(R.string.anquanqitext).split("\\|");
		}
		if(count >= num && count < num + 4){
			//进入安全期
			//set 安全期 尾部播报的字符串
			MyApplication.getInstance().menstruationDescription = "现处于安全期";
			mProverbs = getString(R.string.anquanqitext).split("\\|");
		}
		if(count + 14 == re){
			//确定今天是排卵日+或者排卵期
			//set 排卵期的 尾部播报字符串
			MyApplication.getInstance().menstruationDescription = "现处于排卵期";
			mProverbs = getString(R.string.anquanqitext).split("\\|");
		}
		if(count >= 0 && count < num && c.getTimeInMillis() > firstTime){
			//确定今天是经期
			//set 经期的 尾部播报字符串
			MyApplication.getInstance().menstruationDescription = "现处于月经期";
			mProverbs = getString(R.string.yuejingqitext).split("\\|");
		}
		
	}
}
