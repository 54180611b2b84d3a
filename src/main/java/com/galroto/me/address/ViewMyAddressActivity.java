/*
 * Lets the user create a new delivery address or edit an existing one, submits it to the server
 * and hands the saved address back to the caller. onCreate reads the launch extras to choose the
 * mode. It then wires the fields, the save button and the clear icon, and only after that creates
 * an empty AddressInfo for the add case. A save click validates the fields, copies them into the
 * shared info object and sends it through Data2Server.doAddress. OnRunFinish turns the reply into
 * a handler message, and dispatchHandler returns info as the "ret" extra with RESULT_OK and
 * finishes.
 */
package com.galroto.me.address;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galroto.actionbar.AddressViewActionBarActivity;
import com.galroto.bean.AddressInfo;
import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

public class ViewMyAddressActivity extends AddressViewActionBarActivity implements
		Data2Server.OnRunFinishListener {
	private EditText editText_name;
	private EditText editText_phone;
	private EditText editText_youbian;
	private EditText editText_diqu;
	private EditText editText_street;
	private EditText editText_addr_detail;
	private Button btn_save;
	private ImageView imageView_clearAddr;

	private AddressInfo info;
	/**
	 * Request type passed to Data2Server.doAddress. It is "1" while adding and switches to "2" in
	 * getAddressInfo when an existing address arrives; OnRunFinish also reads it to choose message
	 * 20 (add) or 19 (edit).
	 */
	private String strModType = "1";
	/**
	 * Set only in add mode, when the extras hold an "addAndUse" key; in this class it changes
	 * nothing but the save button text.
	 */
	private boolean bAddAndUse = false; // 保存并使用

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_view);

		// getAddressInfo must run first, because initEvent and initCleanDetailAddr both test info
		// == null to tell adding from editing.
		getAddressInfo();
		initEvent();
		initCleanDetailAddr(); // 清空详细地址
		if (bAddAndUse)
			btn_save.setText("保存并使用");
		else
			btn_save.setText("保存");

		// The empty object is created last so the setup steps above still see null in add mode;
		// the save handler later writes the field values into it.
		if (info == null) // 新增加
			info = new AddressInfo();
	}

	/**
	 * Edit mode is chosen when the extras hold an "addressInfo" parcelable. Otherwise only the
	 * presence of the "addAndUse" key counts, not its value.
	 */
	private void getAddressInfo() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			info = bundle.getParcelable("addressInfo");
		}

		if (info != null) {
			setTitle("编辑收货地址");
			strModType = "2";
		} else {
			if (bundle != null) {
				if (bundle.containsKey("addAndUse")) {
					bAddAndUse = true;
				}
			}
		}
	}

	/**
	 * Must follow initEvent, which assigns the edit texts and btn_save used by the clear icon and
	 * mTextWatcher. Because the watcher is attached after the fields were filled, prefilled edit
	 * data does not trigger it.
	 */
	private void initCleanDetailAddr() {
		imageView_clearAddr = (ImageView) findViewById(R.id.imageView_clearAddr);
		if (info != null) {
			imageView_clearAddr.setVisibility(View.VISIBLE);
		} else {
			imageView_clearAddr.setVisibility(View.INVISIBLE);
		}
		imageView_clearAddr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText_addr_detail.setText("");
				imageView_clearAddr.setVisibility(View.INVISIBLE);
			}
		});

		editText_addr_detail.addTextChangedListener(mTextWatcher);
		editText_name.addTextChangedListener(mTextWatcher);
		editText_phone.addTextChangedListener(mTextWatcher);
		editText_youbian.addTextChangedListener(mTextWatcher);
	}

	/**
	 * Runs on every change to the name, phone, postcode or detail field; region and street are not
	 * watched. Save is enabled only when all four are non-empty after trimming. For example, a
	 * name of " " trims to empty and disables the button even when the other fields are filled.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			{
				if (editText_addr_detail.getText().toString().trim()
						.equals("")) {
					imageView_clearAddr.setVisibility(View.INVISIBLE);
				} else {
					imageView_clearAddr.setVisibility(View.VISIBLE);
				}
				String strName = editText_name.getText().toString().trim();
				String strPhone = editText_phone.getText().toString().trim();
				String strYoubian = editText_youbian.getText().toString()
						.trim();
				String strAddrDetail = editText_addr_detail.getText()
						.toString().trim();
				if (strName.equals("")
						|| (strPhone.equals("") || strYoubian.equals("") || strAddrDetail
								.equals(""))) {
					btn_save.setEnabled(false);
				} else {
					btn_save.setEnabled(true);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void initEvent() {
		btn_save = (Button) findViewById(R.id.btn_save);
		// In add mode the button starts disabled until mTextWatcher sees all four required fields
		// filled; in edit mode it starts enabled.
		if (info == null)
			btn_save.setEnabled(false);

		editText_name = (EditText) findViewById(R.id.editText_name);
		editText_phone = (EditText) findViewById(R.id.editText_phone);
		editText_youbian = (EditText) findViewById(R.id.editText_youbian);
		editText_diqu = (EditText) findViewById(R.id.editText_diqu);
		editText_street = (EditText) findViewById(R.id.editText_street);
		editText_addr_detail = (EditText) findViewById(R.id.editText_addr_detail);

		if (info != null) {
			editText_name.setText(info.getName());
			editText_phone.setText(info.getPhone());
			editText_youbian.setText(info.getYoubian());
			editText_diqu.setText(info.getQuyu());
			editText_street.setText(info.getStreet());
			editText_addr_detail.setText(info.getAddress());
		}

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strName = editText_name.getText().toString().trim();
				String strPhone = editText_phone.getText().toString().trim();
				String strYoubian = editText_youbian.getText().toString()
						.trim();
				String strDiqu = editText_diqu.getText().toString().trim();
				String strStreet = editText_street.getText().toString().trim();
				String strAddrDetail = editText_addr_detail.getText()
						.toString().trim();

				// Checks run in order and stop at the first failure: name, then
				// Checker.checkPhone, then postcode, then detail address. When checkPhone returns
				// false, this handler does nothing further.
				if (strName.equals("")) {
					ToastUtil.showLongToast(v.getContext(), "收货人不能为空");
				} else if (Checker.checkPhone(strPhone, v.getContext())) {
					// Only the trimmed length is compared. "10001" (5 characters) shows the toast,
					// while any 6-character text passes this step.
					if (strYoubian.length() != 6) {
						ToastUtil.showLongToast(v.getContext(), "邮政编码必须为6位数字");
					} else if (strAddrDetail.equals("")) {
						ToastUtil.showLongToast(v.getContext(), "详细地址不能为空");
					} else {
						// Region and street are copied without any check, so they may be empty.
						info.name = strName;
						info.phone = strPhone;
						info.youbian = strYoubian;
						info.quyu = strDiqu;
						info.street = strStreet;
						info.address = strAddrDetail;

						// strModType decides between add and update; the reply comes back to this
						// activity through OnRunFinish.
						Data2Server.doAddress(getHandler(), v.getContext(),
								strModType, info, ViewMyAddressActivity.this);
					}
				}
			}
		});
	}

	@Override
	public void setDefaultAddress() {
		// Sends request type "5" for the current info. bDefault is set right after the call is
		// issued, before any reply arrives.
		Data2Server.doAddress(getHandler(), ViewMyAddressActivity.this, "5",
				info, ViewMyAddressActivity.this);
		info.bDefault = true;
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// The saved address keeps the server's id, so the list can edit or delete it later.
		if (DataConvert.getSucessFlag(strRet)) {
			info.setID(DataConvert.getJsonStr(strRet, "addressId"));
			// Message 20 follows an add and 19 an edit. A failure is sent as message 45 with the
			// error JSON, which falls to the default branch of this class's dispatchHandler.
			getHandler().sendEmptyMessage(strModType.equals("1") ? 20 : 19);
		} else
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		// Both result cases put the updated info, including the server id, under "ret" on the
		// launching intent and then finish.
		case 19:
			Bundle bundle = new Bundle();
			bundle.putParcelable("ret", info);
			setResult(RESULT_OK, getIntent().putExtras(bundle));
			finish();
			break;
		case 20: {
			Bundle bundle_add = new Bundle();
			bundle_add.putParcelable("ret", info);
			setResult(RESULT_OK, getIntent().putExtras(bundle_add));
			finish();
		}
			break;
		// Message 21 closes the screen without setting a result.
		case 21:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
