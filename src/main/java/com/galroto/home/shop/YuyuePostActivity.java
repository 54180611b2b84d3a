/*
 * Collects a booking for one shop: name, gender, phone (prefilled from AppUserInfo), time and
 * remark. These are posted through Data2Server.doYuyue. The time text is filled by a date picker
 * followed by a time picker. The server callback forwards success as message 1. dispatchHandler
 * then starts YuyueSuccActivity with the entered values and the shop's name and address, and
 * closes this screen. Message 45 carries the error and is not handled here.
 */
package com.galroto.home.shop;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.wmw.c.R;

import java.util.Calendar;

/**
 * 预约商家：填写姓氏、性别、电话、时间和备注，提交成功后打开YuyueSuccActivity
 */
public class YuyuePostActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener {
	private ShopInfo shopInfo;
	private EditText et_name, et_phone, et_remark;
	private RadioButton rb_male;
	private TextView tv_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue_post);
		setTitle(R.string.home_yuyue);
		// The shopInfo extra is required, since its ID, name and position are read later.
		shopInfo = getIntent().getParcelableExtra("shopInfo");
		((TextView) findViewById(R.id.tv_shopName)).setText(shopInfo.getName());
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_remark = (EditText) findViewById(R.id.et_remark);
		rb_male = (RadioButton) findViewById(R.id.rb_male);
		tv_time = (TextView) findViewById(R.id.tv_time);
		et_phone.setText(AppUserInfo.getInstance().getUserPhone());
		tv_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTime();
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gender is sent as "1" when rb_male is checked and "2" otherwise. The time is
				// whatever text tv_time holds at that moment.
				Data2Server.doYuyue(getHandler(), v.getContext(), shopInfo.getID(), et_phone.getText().toString(),
						tv_time.getText().toString(), et_name.getText().toString(), rb_male.isChecked() ? "1" : "2",
						et_remark.getText().toString(), YuyuePostActivity.this);
			}
		});
	}

	// 先选日期再选时间，格式为 yyyy/MM/dd HH:mm
	private void selectTime() {
		// One Calendar is shared by both dialogs. It starts at the current moment, the date picker
		// sets year, month and day, and the time picker then sets hour and minute on the same
		// instance.
		final Calendar cal = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// month is zero-based in both DatePicker and Calendar, so it passes straight
				// through.
				cal.set(year, month, day);
				new TimePickerDialog(YuyuePostActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						// HOUR_OF_DAY matches the 24-hour picker opened with true below.
						cal.set(Calendar.HOUR_OF_DAY, hour);
						cal.set(Calendar.MINUTE, minute);
						tv_time.setText(Common.sYuyueDateFormat.format(cal.getTime()));
					}
				}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// On success the raw reply is sent rather than getResultJson, because dispatchHandler
			// does not read the payload.
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		if (msg.what == 1) {
			Intent i = new Intent(this, YuyueSuccActivity.class);
			i.putExtra("预约时间", tv_time.getText().toString());
			// The name is followed by 先生 or 女士, chosen by the same radio button that sets the
			// gender code.
			i.putExtra("预约人", et_name.getText().toString() + (rb_male.isChecked() ? "先生" : "女士"));
			i.putExtra("预约电话", et_phone.getText().toString());
			i.putExtra("预约门店", shopInfo.getName());
			i.putExtra("门店地址", shopInfo.getPosition());
			startActivity(i);
			// Finishing removes the form from the back stack, so going back from the success
			// screen does not return to it.
			finish();
		}
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
