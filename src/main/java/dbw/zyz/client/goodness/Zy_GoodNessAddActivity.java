/*
 * Screen for creating an activity: the user enters a title and a description, picks start and end
 * times in wheel-picker dialogs, and the OK button checks the input and posts it to the server. A
 * text watcher on the description keeps a remaining-character counter up to date. Each date button
 * opens a dialog built around a new WheelMain, and confirming it writes the chosen time into a
 * button and a text view. The OK listener later reads those text views, checks their order with
 * compare_date, and sends them in the request URL together with the user id that onCreate read
 * from a local file. After a submit attempt the screen closes, whatever the server answered.
 */
package dbw.zyz.client.goodness;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.ts.TS_Activity;
import dbw.zyz.client.view.time.ScreenInfo;
import dbw.zyz.client.view.time.WheelMain;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//添加活动界面
public class Zy_GoodNessAddActivity extends TS_Activity {

	/**
	 * Message code that saleHandler turns into showing the time dialog.
	 */
	private static final int SHOW_DATAPICK = 0;
	/**
	 * Dialog id that onCreateDialog builds as a TimePickerDialog and onPrepareDialog refills from
	 * the clock.
	 */
	private static final int DATE_DIALOG_ID = 1;

	private ImageButton ib_back;

	private ZhangZhenServer server = new ZhangZhenServerImpl();
	/**
	 * Base URL of the create request; the OK listener appends the query text
	 * "uid=...&starttime=...&endtime=..." directly after it and adds no separator of its own.
	 */
	private String path = BaseConfig.serverUrl+BaseConfig.zy_gnAddURL;
	private String[] postParams = {};

	private String uid = "-1";
	private String biaoti = "";
	private String jianjie = "";

	private String starttime = "";

	private String endtime = "";


	/**
	 * File path passed to fileutil.ReadFile to get the user id.
	 */
	private String userInfo_shenfenzheng = "/userInfo_ID.txt";

	/**
	 * Date and time state shared by three methods: onPrepareDialog fills it from the clock,
	 * timeListener stores the picked hour and minute, and updateDisplay1 formats it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;


	/**
	 * It is static, so every instance of this screen shares it. updateDisplay1 writes to the start
	 * views for 1 and the end views for 2, then resets it to 0.
	 */
	private static int VIEW_FLAG = 0;// 1 start

	private Button btn_start, btn_end, btn_ok;

	private TextView tv_start, tv_end;
	private EditText et_title;//活动标题
	private EditText et_miaoshu;//活动描述

	private TextView tvCount;//显示剩余的字数

	/**
	 * Replaced on each date-button click; the OK button of the dialog that click opens reads its
	 * time from this field.
	 */
	WheelMain wheelMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addyishang);

		// The user id comes from a local file; an empty result is replaced by "-1" below so the
		// request still carries a uid value.
		uid = fileutil.ReadFile(userInfo_shenfenzheng);
		if (uid.equals("")) {
			uid = "-1";
		}
		init();

	}

	private void init() {
		ib_back = (ImageButton) findViewById(R.id.back);
		ib_back.setOnClickListener(new Back_button());

		btn_start = (Button) findViewById(R.id.btn_start);
		btn_end = (Button) findViewById(R.id.btn_end);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);

		// The argument selects the target: 1 fills the start views, 2 the end views.
		btn_start.setOnClickListener(new DateButtonOnClickListener(1));
		btn_end.setOnClickListener(new DateButtonOnClickListener(2));
		// The OK listener gets the two time text views, whose date-and-time text it checks and
		// submits.
		btn_ok.setOnClickListener(new btn_time_ok(tv_start, tv_end));
		et_title= (EditText)findViewById(R.id.et_title);
		et_miaoshu = (EditText)findViewById(R.id.et_miaoshu);
		tvCount = (TextView)findViewById(R.id.tvCount);

		et_listener();
	}

	/**
	 * Rest_Length is recomputed on every change from the whole current text.
	 * For example, 30 characters gives 1000 - 30 = 970.
	 */
	final int MAX_LENGTH = 1000;// 最多输入字数
	int Rest_Length = 1000;// 剩余输入数
	/**
	 * beforeTextChanged prints the count left over from the previous change, onTextChanged
	 * recomputes it from the whole text, and afterTextChanged prints the new value. Typing one
	 * letter after 29 characters therefore shows 971 first and then 970.
	 */
	private void et_listener(){
		et_miaoshu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				Rest_Length = MAX_LENGTH-et_miaoshu.getText().length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
				tvCount.setText("("+Rest_Length+"/"+MAX_LENGTH+")");
				return;
			}

			@Override
			public void afterTextChanged(Editable s) {
				tvCount.setText("("+Rest_Length+"/"+MAX_LENGTH+")");
			}
		});
	}


	// 时间控件
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID yields a dialog. It is a 12-hour TimePickerDialog (the false
		// argument) that starts at mHour and mMinute; any other id returns null.
		Dialog dialog = null;
		switch (id) {
			case DATE_DIALOG_ID:
				dialog = new TimePickerDialog(this, timeListener, mHour, mMinute,
						false);
				break;
		}
		return dialog;
	}

	private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			// Only the hour and minute come from the picker; the date fields keep the values
			// onPrepareDialog took from the clock.
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay1();

		}
	};

	// 将日期显示
	private void updateDisplay1() {
		// Both branches build the same two strings: a full stamp with the 年, 月 and 日 markers
		// followed by "HH:mm:00", and a time-only "HH:mm:00". The month is 0-based, so 1 is added,
		// and values below 10 get a leading zero: mMonth 2 and mDay 9 give "03月09日", and hour 7
		// minute 5 gives "07:05:00". Any VIEW_FLAG other than 1 or 2 changes nothing.
		if (VIEW_FLAG == 1) {
			String str1 = new StringBuilder()
					.append(mYear)
					.append("年")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("月").append((mDay < 10) ? "0" + mDay : mDay)
					.append("日")
					.append((mHour < 10) ? "0" + mHour : mHour).append(":")
					.append((mMinute < 10) ? "0" + mMinute : mMinute).append(":")
					.append("00").toString();

			String str2 = new StringBuilder().append((mHour < 10) ? "0" + mHour : mHour)
					.append(":").append((mMinute < 10) ? "0" + mMinute : mMinute)
					.append(":").append("00").toString();
			btn_start.setText(str1);
			tv_start.setText(str2);

			// Resetting the flag means a later time pick does not write to the start views until
			// the flag is set again.
			VIEW_FLAG = 0;
		} else if (VIEW_FLAG == 2) {
			String str1 = new StringBuilder()
					.append(mYear)
					.append("年")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("月").append((mDay < 10) ? "0" + mDay : mDay)
					.append("日")
					.append((mHour < 10) ? "0" + mHour : mHour).append(":")
					.append((mMinute < 10) ? "0" + mMinute : mMinute).append(":")
					.append("00").toString();

			String str2 = new StringBuilder().append((mHour < 10) ? "0" + mHour : mHour)
					.append(":").append((mMinute < 10) ? "0" + mMinute : mMinute)
					.append(":").append("00").toString();
			btn_end.setText(str1);
			tv_end.setText(str2);
			VIEW_FLAG = 0;
		}

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case DATE_DIALOG_ID:
				// This runs each time the dialog is shown, so the fields are refilled from the
				// current clock and the picker reopens at the current time, not at the last pick.
				// Calendar.HOUR is the 12-hour field, 0 to 11.
				Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				mHour = c.get(Calendar.HOUR);
				mMinute = c.get(Calendar.MINUTE);
				((TimePickerDialog) dialog).updateTime(mHour, mMinute);
				break;
		}

	}

	/**
	 * Compares the leading "yyyy/M/d HH:mm" (date and time of day) of each string. Trailing ":00"
	 * is ignored. Returns 1, -1 or 0, and 0 also on a parse failure.
	 */
	public static int compare_date(String DATE1, String DATE2) {

		DateFormat df = new SimpleDateFormat("yyyy/M/d HH:mm");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {

				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;

	}

	/**
	 * Click handler for the two date buttons; h picks which pair of views receives the confirmed
	 * time.
	 */
	class DateButtonOnClickListener implements View.OnClickListener {
		private int h;

		public DateButtonOnClickListener(int h) {
			this.h = h;
		}

		@Override
		public void onClick(View v) {
			Message msg = new Message();
			if (h == 1) {

				LayoutInflater timepickerinflater = LayoutInflater.from(Zy_GoodNessAddActivity.this);
				View timepickerview = timepickerinflater.inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(Zy_GoodNessAddActivity.this);
				// A new picker view and WheelMain are built on every click, so each dialog opens
				// at the current date and time rather than at the last choice.
				wheelMain = new WheelMain(timepickerview, true, true);
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				// HOUR_OF_DAY gives 0 to 23 here, unlike the 12-hour field used in
				// onPrepareDialog.
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				wheelMain.initDateTimePicker(year, month, day, hour, minute);
				new AlertDialog.Builder(Zy_GoodNessAddActivity.this)
						.setTitle("选择时间")
						.setInverseBackgroundForced(true)
						.setView(timepickerview)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The tv_start text (date and time) is what compare_date checks and
								// what is sent in the request.
								btn_start.setText(wheelMain.getTime());
								tv_start.setText(wheelMain.getTime() + " " + wheelMain.getTime1());
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancel leaves both views as they were, so an earlier choice, or an empty
					// value, stays.
					@Override
					public void onClick(DialogInterface dialog,
										int which) {

					}
				}).show();

			} else if (h == 2) {
				// Same dialog as the start branch, but it writes to btn_end and tv_end.
				LayoutInflater timepickerinflater = LayoutInflater.from(Zy_GoodNessAddActivity.this);
				View timepickerview = timepickerinflater.inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(Zy_GoodNessAddActivity.this);
				wheelMain = new WheelMain(timepickerview, true, true);
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				wheelMain.initDateTimePicker(year, month, day, hour, minute);
				new AlertDialog.Builder(Zy_GoodNessAddActivity.this)
						.setTitle("选择时间")
						.setInverseBackgroundForced(true)
						.setView(timepickerview)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								btn_end.setText(wheelMain.getTime());
								tv_end.setText(wheelMain.getTime() + " " + wheelMain.getTime1());
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {

					}
				}).show();

			}

		}
	}

	class btn_time_ok implements View.OnClickListener {
		private TextView tv_start1, tv_end1;

		/**
		 * Cleared on the first submit. After that, a click that passes every check shows
		 * good_ness_add_tijiao instead of posting.
		 */
		private boolean b = true;// 防止重复提交

		public btn_time_ok(TextView tv_start, TextView tv_end) {
			this.tv_start1 = tv_start;
			this.tv_end1 = tv_end;

		}

		/**
		 * Checks run in a fixed order: title, start time, end time, start before end, start not
		 * equal to end, then description. The first check that fails shows a toast and ends the
		 * click.
		 */
		@Override
		public void onClick(View v) {

			final String str1 = tv_start1.getText().toString();
			final String str2 = tv_end1.getText().toString();
			if(et_title.getText().toString().trim().equals("")){
				Toast.makeText(Zy_GoodNessAddActivity.this,R.string.good_ness_add_title, 1000).show();
			}else if (tv_start1.getText().toString().equals("")) {
				Toast.makeText(Zy_GoodNessAddActivity.this, R.string.good_ness_add_starttime, 1000).show();
			} else if (tv_end1.getText().toString().equals("")) {
				Toast.makeText(Zy_GoodNessAddActivity.this, R.string.good_ness_add_endtime, 1000).show();
			} else if (compare_date(str1, str2) == 1) {
				Toast.makeText(Zy_GoodNessAddActivity.this, "开始时间必须小于结束时间!", 1000)
						.show();

			} else if (compare_date(str1, str2) == 0) {
				Toast.makeText(Zy_GoodNessAddActivity.this, "开始时间不能等于结束时间!", 1000)
						.show();

			}else  if(et_miaoshu.getText().toString().trim().equals("")){
				Toast.makeText(Zy_GoodNessAddActivity.this,R.string.good_ness_add_miaoshu, 1000).show();
			}else {
				if (b) {
					b = !b;
					// The times are appended to the URL query (the space between date and time as
					// %20), while the title and description go to postURL as separate arguments.
					String mes = server.postURL(path+"uid="+uid+"&starttime="+tv_start1.getText().toString().replace(" ", "%20")+"&endtime="+tv_end1.getText().toString().replace(" ", "%20"),et_title.getText().toString(), et_miaoshu.getText().toString());
					// The server answer is matched as whole text, including its surrounding
					// newlines. "\n1\n", "\n2\n" and "\n3\n" each map to a toast, and any other
					// answer shows none.
					if("\n1\n".equals(mes)){
						Toast.makeText(Zy_GoodNessAddActivity.this,R.string.good_ness_add_xiangtong, 1000).show();
					}else if("\n2\n".equals(mes)){
						Toast.makeText(Zy_GoodNessAddActivity.this,R.string.good_ness_add_chenggong, 1000).show();

					}else if("\n3\n".equals(mes)){
						Toast.makeText(Zy_GoodNessAddActivity.this,R.string.good_ness_add_shibai, 1000).show();
					}
					// This runs after every submit, whatever the answer, so the screen closes even
					// when the server reports failure.
					Zy_GoodNessAddActivity.this.finish();
				} else {
					Toast.makeText(Zy_GoodNessAddActivity.this,R.string.good_ness_add_tijiao, 1000).show();
				}
			}
		}

	}

	/**
	 * Turns a SHOW_DATAPICK message into the time dialog through showDialog, which calls
	 * onCreateDialog the first time and onPrepareDialog on every showing.
	 */
	Handler saleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_DATAPICK:

					showDialog(DATE_DIALOG_ID);

					break;


			}
		}
	};

}
