/*
 * Lets the user pick a playback mode and a begin/end time window for one vehicle, then opens
 * TrackActivity with those choices. The vehicle id and name come from the launching intent's "id"
 * and "name" extras. The mode buttons set playBackType. The two date buttons hold the window as
 * their own text in "yyyy-MM-dd HH:mm" form; the quick-pick buttons and the picker dialogs
 * overwrite that text, and the playback button reads it back. Two check boxes write flags into the
 * current user's UserSetting row through UserSettingDB on every toggle, and switchBtnBackground
 * keeps one member of each button group shown as selected.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.layout.TrackActivity;
import cn.lantaria.model.UserSetting;
import cn.zhejiang116.monitor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EXGuiJiActivity extends Activity {
	private Button backBtn;
	private Button huifangBtn;
	private Button mode_leftBtn;
	private Button mode_centerBtn;
	private Button mode_rightBtn;
	private Button date_leftBtn;
	private Button date_rightBtn;
	private Button date_beginBtn;
	private Button date_endBtn;

	private String name;
	private int vid;

	/**
	 * Playback mode sent to TrackActivity: 0 for the center button (the default, matching its
	 * initial selected state), 1 for the left and 2 for the right.
	 */
	private int playBackType = 0;

	private TextView tv_title;

	private CheckBox vhcalltrack;
	private CheckBox gpstimetrack;

	/**
	 * Settings row looked up by EXData.uid and EXData.kind; both check box listeners change and
	 * save this same object.
	 */
	private UserSetting userSetting;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ex_activity_gui_ji);

		tv_title=(TextView) findViewById(R.id.tv_title);
		Intent intent = getIntent();
		// Falls back to 0 when the caller passes no "id" extra.
		vid = intent.getIntExtra("id", 0);
		name = intent.getStringExtra("name");
		
		// Appends the vehicle name to the layout's title text, so title T and name N give "T(N)".
		tv_title.setText(tv_title.getText() + "(" + name + ")");

		userSetting = UserSettingDB.getInstance(getApplicationContext())
				.findUserSettingByUVId(EXData.uid, EXData.kind);

		vhcalltrack = (CheckBox) findViewById(R.id.vhcalltrack);
		gpstimetrack = (CheckBox) findViewById(R.id.gpstimetrack);
		// Only a stored flag of exactly 1 checks the box; any other value is set to 0 and written
		// back under the "vhcalltrack" column, so the saved row matches the unchecked box.
		if ((userSetting != null) && (userSetting.getVhcalltrack() != null)
				&& (userSetting.getVhcalltrack() == 1)) {
			userSetting.setVhcalltrack(1);
			vhcalltrack.setChecked(true);
		} else {
			userSetting.setVhcalltrack(0);
			UserSettingDB.getInstance(getApplicationContext())
					.updateUserSetting(userSetting, "vhcalltrack");
			vhcalltrack.setChecked(false);
		}
		vhcalltrack
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton check,
							boolean isChecked) {
						check.setChecked(isChecked);
						if (isChecked) {
							userSetting.setVhcalltrack(1);
						} else {
							userSetting.setVhcalltrack(0);
						}
						// Each toggle is saved at once, naming only the vhcalltrack column to
						// update.
						UserSettingDB
								.getInstance(getApplicationContext())
								.updateUserSetting(userSetting, "vhcalltrack");
					}
				});
		gpstimetrack
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton check,
							boolean isChecked) {
						check.setChecked(isChecked);
						// Checking this box stores 0 and unchecking stores 1 for gpstimetrack, and
						// only that column is then saved.
						if (isChecked) {
							userSetting.setGpstimetrack(0);
						} else {
							userSetting.setGpstimetrack(1);
						}
						UserSettingDB
								.getInstance(getApplicationContext())
								.updateUserSetting(userSetting, "gpstimetrack");
					}
				});
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		huifangBtn = (Button) findViewById(R.id.huifangBtn);
		huifangBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The window is sent with seconds added: begin text "yyyy-MM-dd 00:00" becomes
				// "yyyy-MM-dd 00:00:00" and end text "yyyy-MM-dd 23:59" becomes "yyyy-MM-dd
				// 23:59:59", so the last minute is included whole.
				Intent intent = new Intent(EXGuiJiActivity.this,
						TrackActivity.class);
				intent.putExtra("vhcId", vid);
				intent.putExtra("vhcName", name);
				intent.putExtra("bTime",
						date_beginBtn.getText().toString() + ":00");
				intent.putExtra("eTime",
						date_endBtn.getText().toString() + ":59");
				intent.putExtra("playBackType", playBackType);
				startActivity(intent);
			}
		});

		mode_leftBtn = (Button) findViewById(R.id.mode_leftBtn);
		mode_leftBtn.setSelected(false);
		mode_leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The left mode maps to playBackType 1; the button highlight and the value are set
				// together here, since switchBtnBackground only changes looks.
				switchBtnBackground(1);
				playBackType = 1;

			}
		});

		mode_centerBtn = (Button) findViewById(R.id.mode_centerBtn);
		mode_centerBtn.setSelected(true);
		mode_centerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switchBtnBackground(2);
				playBackType = 0;

			}
		});

		mode_rightBtn = (Button) findViewById(R.id.mode_rightBtn);
		mode_rightBtn.setSelected(false);
		mode_rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switchBtnBackground(3);
				playBackType = 2;

			}
		});

		date_leftBtn = (Button) findViewById(R.id.date_leftBtn);
		date_leftBtn.setSelected(true);
		date_leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The today quick pick fills the whole current day, from 00:00 to 23:59, using the
				// default time zone of SimpleDateFormat.
				switchBtnBackground(4);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				String strDate = sdf.format(date);
				date_beginBtn.setText(strDate + " 00:00");
				date_endBtn.setText(strDate + " 23:59");
			}
		});

		date_rightBtn = (Button) findViewById(R.id.date_rightBtn);
		date_rightBtn.setSelected(false);
		date_rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switchBtnBackground(5);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				// Steps back 86,400,000 ms (24 * 3600 * 1000, which still fits in an int) before
				// formatting, giving the date one day earlier.
				date.setTime(date.getTime() - 24 * 3600 * 1000);
				String strDate = sdf.format(date);
				date_beginBtn.setText(strDate + " 00:00");
				date_endBtn.setText(strDate + " 23:59");
			}
		});

		// Both date buttons start on today's full day, which matches date_leftBtn being selected
		// at start. They are assigned after the quick-pick listeners above that use them; this
		// works because those listeners only run on a later click.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		date_beginBtn = (Button) findViewById(R.id.date_beginBtn);
		date_beginBtn.setText(sdf.format(date) + " 00:00");
		date_beginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder;

				Context context = EXGuiJiActivity.this;
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// 获取布局文件的视图
				View layout = inflater
						.inflate(R.layout.date_time_dialog, null);
				// 获取日期和时间控件
				final DatePicker datePicker = (DatePicker) layout
						.findViewById(R.id.date_picker);
				final TimePicker timePicker = (TimePicker) layout
						.findViewById(R.id.time_picker);
				builder = new AlertDialog.Builder(EXGuiJiActivity.this);// 创建对话框
				builder.setView(layout); // 设置对话框的布局

				// Calendar and DatePicker both count months from 0, so the month passes across
				// unchanged; only the confirm handler adds 1.
				Calendar cal = Calendar.getInstance();
				// Seeds the pickers from the button's current text, adding seconds so it fits the
				// "yyyy-MM-dd HH:mm:ss" pattern. If parsing fails, the calendar keeps the current
				// time.
				String delayTime = date_beginBtn.getText().toString() + ":00";
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					cal.setTime(df.parse(delayTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// 初始化控件
				datePicker.init(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
						null);

				// The 24-hour view makes the hour read back run from 0 to 23, matching the HH
				// field of the button text.
				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

				// set 按钮 确定 设置
				builder.setPositiveButton(getResources().getString(
						R.string.queding),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Rebuilds "yyyy-MM-dd HH:mm": the month gets +1 because
								// DatePicker months start at 0, and hours or minutes under 10 get
								// a leading zero. For example, 9:05 becomes "09:05", while 14:30
								// stays "14:30".
								StringBuffer sb = new StringBuffer();
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								sb.append(" ");
								sb.append(timePicker.getCurrentHour() >= 10 ? timePicker
										.getCurrentHour() : "0"
										+ timePicker.getCurrentHour()).append(
										":");
								sb.append(timePicker.getCurrentMinute() >= 10 ? timePicker
										.getCurrentMinute() : "0"
										+ timePicker.getCurrentMinute());
								// 显示到按钮上
								date_beginBtn.setText(sb);
							}
						});

				// Only a confirm button is set, so closing the dialog any other way leaves the
				// button text as it was.
				Dialog dialog = builder.create(); // 创建对话框
				dialog.show(); // 显示对话框
			}
		});

		date_endBtn = (Button) findViewById(R.id.date_endBtn);
		date_endBtn.setText(sdf.format(date) + " 23:59");
		date_endBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder;

				Context context = EXGuiJiActivity.this;
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// 获取布局文件的视图
				View layout = inflater
						.inflate(R.layout.date_time_dialog, null);
				// 获取日期和时间控件
				final DatePicker datePicker = (DatePicker) layout
						.findViewById(R.id.date_picker);
				final TimePicker timePicker = (TimePicker) layout
						.findViewById(R.id.time_picker);
				builder = new AlertDialog.Builder(EXGuiJiActivity.this);// 创建对话框
				builder.setView(layout); // 设置对话框的布局

				Calendar cal = Calendar.getInstance();
				// Same as the begin picker but with ":59" appended; only the hour and minute reach
				// the pickers, so the added seconds are dropped here.
				String delayTime = date_endBtn.getText().toString() + ":59";
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					cal.setTime(df.parse(delayTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// 初始化控件
				datePicker.init(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
						null);

				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

				// set 按钮 确定 设置
				builder.setPositiveButton(getResources().getString(
						R.string.queding),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Same formatting as the begin dialog; the ":59" seconds are added
								// again only when the playback intent is built.
								StringBuffer sb = new StringBuffer();
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								sb.append(" ");
								sb.append(timePicker.getCurrentHour() >= 10 ? timePicker
										.getCurrentHour() : "0"
										+ timePicker.getCurrentHour()).append(
										":");
								sb.append(timePicker.getCurrentMinute() >= 10 ? timePicker
										.getCurrentMinute() : "0"
										+ timePicker.getCurrentMinute());
								// 显示到按钮上
								date_endBtn.setText(sb);
							}
						});

				Dialog dialog = builder.create(); // 创建对话框
				dialog.show(); // 显示对话框
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so this activity puts nothing into the options
		// menu.
		return true;
	}

	/**
	 * Indices 1 to 3 select one of the three mode buttons, and 4 and 5 one of the two date
	 * buttons. Each branch also recolours the text, white for the selected button and
	 * ex_login_ziti for the others in its group; any other index changes nothing. Callers set
	 * playBackType or the date text themselves.
	 */
	public void switchBtnBackground(int index) {
		Resources resources = getResources();
		int ex_selected = resources.getColor(R.color.white);
		int ex_unselect = resources.getColor(R.color.ex_login_ziti);
		if (index == 1) {
			mode_leftBtn.setSelected(true);
			mode_centerBtn.setSelected(false);
			mode_rightBtn.setSelected(false);

			mode_leftBtn.setTextColor(ex_selected);
			mode_centerBtn.setTextColor(ex_unselect);
			mode_rightBtn.setTextColor(ex_unselect);
		} else if (index == 2) {
			mode_leftBtn.setSelected(false);
			mode_centerBtn.setSelected(true);
			mode_rightBtn.setSelected(false);

			mode_leftBtn.setTextColor(ex_unselect);
			mode_centerBtn.setTextColor(ex_selected);
			mode_rightBtn.setTextColor(ex_unselect);
		} else if (index == 3) {
			mode_leftBtn.setSelected(false);
			mode_centerBtn.setSelected(false);
			mode_rightBtn.setSelected(true);

			mode_leftBtn.setTextColor(ex_unselect);
			mode_centerBtn.setTextColor(ex_unselect);
			mode_rightBtn.setTextColor(ex_selected);
		} else if (index == 4) {
			date_leftBtn.setSelected(true);
			date_rightBtn.setSelected(false);

			date_leftBtn.setTextColor(ex_selected);
			date_rightBtn.setTextColor(ex_unselect);
		} else if (index == 5) {
			date_leftBtn.setSelected(false);
			date_rightBtn.setSelected(true);

			date_leftBtn.setTextColor(ex_unselect);
			date_rightBtn.setTextColor(ex_selected);
		}
	}
}
