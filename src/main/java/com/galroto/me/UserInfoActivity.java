/*
 * Shows the current user's profile from the AppUserInfo singleton and lets the user change it. The
 * rows open other pages (nickname, phone, address), the picture picker (avatar), an action sheet
 * (gender) or a three-wheel date dialog (birthday). Changes are sent through Data2Server with this
 * activity as the finish listener. OnRunFinish stores the parsed result and posts a message, and
 * dispatchHandler then saves the user info and redraws the rows on the handler's thread.
 */
package com.galroto.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.me.address.MyAddressActivity;
import com.galroto.me.datepicker.OnWheelChangedListener;
import com.galroto.me.datepicker.WheelView;
import com.galroto.me.datepicker.WheelViewAdapter;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.ActionSheetDialog;
import com.galroto.widget.CircleImageView;
import com.wmw.c.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 个人资料：头像、昵称、手机号、性别、生日和收货地址。昵称和手机号在各自的页面修改，回到本页时重新显示。
 */
public class UserInfoActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener, View.OnClickListener {
	/**
	 * The year wheel starts at this year, and a wheel index is the year minus MIN_YEAR, so 1990 is
	 * index 90.
	 */
	private static final int MIN_YEAR = 1900;
	private final int REQ_BIRTHDAY = 1;
	/**
	 * REQ_GENDER and REQ_MOD_IMG are passed to Data2Server and come back in OnRunFinish to tell
	 * which change finished.
	 */
	private final int REQ_GENDER = 2;
	private final int REQ_MOD_IMG = 3;
	/**
	 * Request code for the picture picker, matched again in onActivityResult.
	 */
	private final int SELECT_PICTURE = 12;
	/**
	 * Handler message ids; MOD_IMG_SUCC clears the image caches and then does the MOD_SUCC work
	 * too.
	 */
	private final int MOD_SUCC = 1;
	private final int MOD_IMG_SUCC = 3;

	private CircleImageView iv_photo;
	private TextView tv_nickname;
	private TextView tv_phone;
	private TextView tv_gender;
	private TextView tv_birthday;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		setTitle(R.string.my_data);
		getCommonViewOpt().initLoadingDlg(this);
		iv_photo = (CircleImageView) findViewById(R.id.iv_photo);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		// Every clickable row shares this activity as its listener, and onClick tells them apart
		// by view id.
		for (int id : new int[] { R.id.layout_head, R.id.layout_nickname, R.id.layout_phone, R.id.layout_gender,
				R.id.layout_birthday, R.id.layout_address }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUserInfo();
	}

	/**
	 * Fills every row from the AppUserInfo singleton; no profile values are kept in this activity,
	 * so calling this again is the whole refresh.
	 */
	private void showUserInfo() {
		AppUserInfo user = AppUserInfo.getInstance();
		ImageLoader.getInstance().displayImage(user.getImgUrl(), iv_photo, DisplayImageOptionsMgr.getDisplayHeadOptions());
		tv_nickname.setText(user.getUserName());
		tv_phone.setText(user.getUserPhone());
		tv_gender.setText(user.getGender());
		tv_birthday.setText(user.getBirthday());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_head:
			// The picked image comes back in onActivityResult under SELECT_PICTURE.
			Common.selectPicFromLocal(this, SELECT_PICTURE);
			break;
		case R.id.layout_nickname:
			startActivity(new Intent(this, SetNicknameActivity.class));
			break;
		case R.id.layout_phone:
			startActivity(new Intent(this, ModifyphoneActivity.class));
			break;
		case R.id.layout_gender:
			showGenderDlg();
			break;
		case R.id.layout_birthday:
			showBirthdayDlg();
			break;
		case R.id.layout_address:
			startActivity(new Intent(this, MyAddressActivity.class));
			break;
		}
	}

	private void showGenderDlg() {
		ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				getCommonViewOpt().showLoadingDlg();
				// The listener learns the tapped entry only through which: 1 sends "男" and any
				// other value sends "女". The reply reaches OnRunFinish under REQ_GENDER.
				Data2Server.setGender(REQ_GENDER, getHandler(), UserInfoActivity.this, which == 1 ? "男" : "女",
						UserInfoActivity.this);
			}
		};
		ActionSheetDialog dlg = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, listener)
				.addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, listener);
		dlg.setSheetItems();
		dlg.show();
	}

	/**
	 * 年月日三个滚轮，初始为已有生日（yyyy-MM-dd），没有时为1990-01-01
	 */
	private void showBirthdayDlg() {
		// The layout is inflated again for each dialog, so the wheel fields always point at the
		// wheels of the dialog now showing.
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_birthday, null);
		wv_year = (WheelView) layout.findViewById(R.id.wv_year);
		wv_month = (WheelView) layout.findViewById(R.id.wv_month);
		wv_day = (WheelView) layout.findViewById(R.id.wv_day);
		// Defaults, used when the stored birthday does not split into exactly three parts on '-'.
		int[] date = { 1990, 1, 1 };
		String[] parts = AppUserInfo.getInstance().getBirthday().split("-");
		if (parts.length == 3) {
			for (int i = 0; i < 3; i++) {
				date[i] = Common.parseInt(parts[i]);
			}
		}
		wv_year.setViewAdapter(new NumberAdapter(MIN_YEAR, Calendar.getInstance().get(Calendar.YEAR)));
		// setCurrentItem ignores indexes outside the wheel, so an unparsable or out-of-range part
		// leaves that fresh wheel on its first item.
		wv_year.setCurrentItem(date[0] - MIN_YEAR);
		wv_month.setViewAdapter(new NumberAdapter(1, 12));
		// Wheel indexes are zero-based, so month 1 is index 0; this also matches Calendar's month
		// numbering used in updateDays.
		wv_month.setCurrentItem(date[1] - 1);
		// The day wheel is sized from the year and month already set, and the day is chosen after
		// that, so a stored 31 in a 28-day month is out of range and the day wheel stays on 1.
		updateDays();
		wv_day.setCurrentItem(date[2] - 1);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// The listeners are added after the starting positions are set, so those calls do not
		// trigger updateDays. The day wheel is not watched because it does not change the month
		// length.
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
		new AlertDialog.Builder(this).setView(layout).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Turns wheel indexes back into a date: year index 90, month index 0 and
						// day index 4 give 1990-01-05.
						String strBirthday = String.format(Locale.CHINA, "%d-%02d-%02d", MIN_YEAR + wv_year.getCurrentItem(),
								wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
						getCommonViewOpt().showLoadingDlg();
						Data2Server.setBirthday(getHandler(), UserInfoActivity.this, strBirthday, UserInfoActivity.this);
					}
				}).show();
	}

	/**
	 * 日滚轮按所选年月的天数重建，原来的日超出时取该月最后一天
	 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// The month index is passed as is because Calendar months are also zero-based. Setting day
		// 1 keeps the date valid whatever today's day is.
		c.set(MIN_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		// Length of the chosen month, e.g. 28 for February 1991 and 29 for February 1992.
		int nDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The day is clamped before the adapter is swapped, because setCurrentItem checks the old
		// day count, which still covers the new last day. E.g. day 31 (index 30) moving to a
		// 30-day month becomes index 29.
		if (wv_day.getCurrentItem() >= nDays) {
			wv_day.setCurrentItem(nDays - 1);
		}
		wv_day.setViewAdapter(new NumberAdapter(1, nDays));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries a URI goes on; cancelling leaves the avatar as it
		// was.
		if (requestCode == SELECT_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			getCommonViewOpt().showLoadingDlg();
			// Common.savePic turns the picked URI into a file path, and that path is what
			// modUserImage is given.
			String strFilePath = Common.savePic(this, data.getData());
			Data2Server.modUserImage(REQ_MOD_IMG, getHandler(), this, strFilePath, this);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			if (nReqCode == REQ_MOD_IMG) {
				// The new avatar URL is read from the icon field of the result JSON and stored in
				// the singleton before the message is posted, so the handler sees it.
				AppUserInfo.getInstance().setImgUrl(DataConvert.getJsonStr(DataConvert.getResultJson(strRet), "icon"));
				getHandler().sendEmptyMessage(MOD_IMG_SUCC);
				return;
			}
			if (nReqCode == REQ_GENDER) {
				DataConvert.getGender(strRet);
			} else {
				// Any other successful request code is taken as the birthday change, since
				// setBirthday is sent without one.
				DataConvert.getBirthday(strRet);
			}
			getHandler().sendEmptyMessage(MOD_SUCC);
		} else {
			// A failure forwards the error JSON to the handler as message 45; dispatchHandler here
			// has no case for it.
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case MOD_IMG_SUCC:
			// 头像地址可能不变，先清掉缓存再显示
			String strImgUrl = AppUserInfo.getInstance().getImgUrl();
			MemoryCacheUtils.removeFromCache(strImgUrl, ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(strImgUrl, ImageLoader.getInstance().getDiskCache());
		// There is no break above: after clearing the caches, MOD_IMG_SUCC runs the MOD_SUCC steps
		// as well.
		case MOD_SUCC:
			// Saves the updated singleton before redrawing from it.
			AppUserInfo.getInstance().saveUserInfo(this, true);
			showUserInfo();
			break;
		}
	}

	@Override
	public void dispatchBeforeFinish() {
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
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	/**
	 * 从nMin到nMax的整数滚轮项
	 */
	private static class NumberAdapter implements WheelViewAdapter {
		private int nMin;
		private int nCount;

		/**
		 * nMax is inclusive, so the count is nMax - nMin + 1; e.g. 1 to 12 gives 12 items.
		 */
		NumberAdapter(int _nMin, int nMax) {
			nMin = _nMin;
			nCount = nMax - _nMin + 1;
		}

		@Override
		public int getItemsCount() {
			return nCount;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// Creates a new TextView on every call; convertView is not reused.
			TextView tv = new TextView(parent.getContext());
			int p = Common.dip2px(parent.getContext(), 8);
			tv.setPadding(0, p, 0, p);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			// Index 0 shows nMin, so index i shows nMin + i.
			tv.setText(String.valueOf(nMin + index));
			return tv;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			// There is no blank item, so WheelView fills positions past either end with an
			// invisible copy of item 0.
			return null;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
