/*
 * Starts a request for the saved addresses while it shows the product. address stays null until
 * that reply or a pick from SelAddressActivity fills it, and the exchange button refuses to send
 * without it. The listener callbacks only post handler messages: 1 for the address list, and
 * RetStatus.EXCHANGE_SUCC or RetStatus.ERROR for the exchange. dispatchHandler acts on the first
 * two.
 */
package com.galroto.me.reward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.AddressInfo;
import com.galroto.bean.ProductInfo;
import com.galroto.me.address.SelAddressActivity;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.List;

/**
 * 确认兑换：用积分兑换Intent中"product"给出的礼品一件，寄到所选的收货地址（先取默认地址），成功后进入兑换成功页。
 */
public class ConfirmExchangeActivity extends BaseActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
	private final int REQ_SEL_ADDRESS = 1;
	/**
	 * The intent must carry a product extra, because onCreate reads it straight away.
	 */
	private ProductInfo product;
	/**
	 * Null until the address list arrives or the user picks one; showAddress and the exchange
	 * button both check for null.
	 */
	private AddressInfo address;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_exchange);
		setTitle(R.string.confirm_exchange);
		getCommonViewOpt().initLoadingDlg(this);
		product = getIntent().getParcelableExtra("product");
		ImageLoader.getInstance().displayImage(product.getIconUrl(), (ImageView) findViewById(R.id.img_product),
				DisplayImageOptionsMgr.getDefaultOptions());
		((TextView) findViewById(R.id.tv_productName)).setText(product.getName());
		((TextView) findViewById(R.id.tv_point)).setText(product.strPointNum + "积分");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// Starts out with the pick-an-address prompt and empty phone and address until the list
		// reply or a selection arrives.
		showAddress();
		findViewById(R.id.layout_address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), SelAddressActivity.class);
				// Passes the current address id, or an empty string when none is chosen yet.
				i.putExtra("strCurrentSelID", address == null ? "" : address.getID());
				startActivityForResult(i, REQ_SEL_ADDRESS);
			}
		});
		findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (address == null) {
					ToastUtil.showLongToast(v.getContext(), "请选择收货地址");
				} else {
					getCommonViewOpt().showLoadingDlg();
					// The quantity is always 1, and the reply reaches OnRunFinish.
					Data2Server.doExchange(getHandler(), v.getContext(), address.getID(), product.getId(), 1,
							ConfirmExchangeActivity.this);
				}
			}
		});
		// Sent after the click handlers are set; its reply arrives in OnDataFromServerFinish.
		DataFromServer.getMyAddressList(getHandler(), this, this);
	}

	private void showAddress() {
		tv_name.setText(address == null ? "请选择收货地址" : address.getName());
		tv_phone.setText(address == null ? "" : address.getPhone());
		tv_address.setText(address == null ? "" : address.getAddress());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick keeps the current address.
		if (requestCode == REQ_SEL_ADDRESS && resultCode == RESULT_OK && data != null) {
			address = data.getParcelableExtra("ret");
			showAddress();
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Forwarded as message 1 without checking the success flag, so dispatchHandler parses
		// whatever came back.
		Common.sendMessage(getHandler(), strRet, 1);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			getHandler().sendEmptyMessage(RetStatus.EXCHANGE_SUCC);
		} else {
			// The error JSON goes to the handler under RetStatus.ERROR; dispatchHandler here has
			// no case for it.
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), RetStatus.ERROR);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// 还没选地址时取默认地址，没有默认地址取第一个
			List<AddressInfo> list = DataConvert.getAddressList(msg.getData().getString("ret"));
			// A choice the user made before the reply arrived is kept. Otherwise the loop leaves
			// the last default in the list, or the first entry if none is default: for [A,
			// B(default), C] it picks B, and with no default it picks A.
			if (address == null && list.size() > 0) {
				address = list.get(0);
				for (AddressInfo info : list) {
					if (info.getIsDefault()) {
						address = info;
					}
				}
				showAddress();
			}
			break;
		case RetStatus.EXCHANGE_SUCC:
			startActivity(new Intent(this, ExchangeSuccActivity.class));
			// Finishing here means Back from the success page does not return to this form.
			finish();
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
}
