/*
 * Lets the user pick a delivery address and sends it back to the screen that started this one. The
 * list is loaded from the server, and each reply replaces the list in dispatchHandler. When no
 * address is preselected, the first one becomes the selection. Tapping a row returns that address.
 * Back returns the address matching the current ID. The manage option opens MyAddressActivity, and
 * any return from it reloads the list.
 */
package com.galroto.me.address;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galroto.actionbar.AddressMgrActionBarActivity;
import com.galroto.bean.AddressInfo;
import com.galroto.me.reward.ConfirmExchangeActivity;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class SelAddressActivity extends AddressMgrActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{

	private List<AddressInfo> addresslist = new ArrayList<AddressInfo>();
	private SelAddressListAdapter adapter;
	private ListView lv_main;
	private String strCurrentSelID="";
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddress);
		setTitle("收货地址选择");
		setOptionText("管理");
		// The starting intent must carry extras, since getExtras() is used without a null check.
		strCurrentSelID = getIntent().getExtras().getString("strCurrentSelID");
		lv_main = (ListView) findViewById(R.id.lv_main);
		adapter = new SelAddressListAdapter(addresslist,strCurrentSelID, this);
		lv_main.setAdapter(adapter);
		lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Returns the tapped address as the result and closes the screen.
				Intent i = new Intent(arg1.getContext(),ConfirmExchangeActivity.class);
				i.putExtra("ret", addresslist.get(arg2));
				setResult(RESULT_OK, i);
				finish();
			}
		});
		
		DataFromServer.getMyAddressList(getHandler(), this, this);
	}
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		Common.sendMessage(getHandler(),strRet, 1);
	}
	@Override
	public void newAddress() {
		// Passes the current ID so the manage screen refuses to delete the address in use.
		Intent i = new Intent(this,MyAddressActivity.class);
		i.putExtra("strCurrentSelID", strCurrentSelID);
		startActivityForResult(i,0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whatever the result or request code, because addresses may have been added,
		// edited or deleted.
		DataFromServer.getMyAddressList(getHandler(), this, this);
	}
	@Override
	public void onBackPressed() {
		// If the selected address no longer exists (for example after deletion), the result
		// carries null.
		AddressInfo info = null;
		for(AddressInfo i:addresslist){
			if(i.getID().equals(strCurrentSelID)){
				info = i;
				break;
			}
		}
		Intent i = new Intent(this,ConfirmExchangeActivity.class);
		i.putExtra("ret", info);
		setResult(RESULT_OK, i);
		super.onBackPressed();
	}
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			Bundle b = msg.getData();
			String strRet = b.getString("ret");
			List<AddressInfo> infoList = DataConvert.getAddressList(strRet);
			// Clearing first makes each reload replace the list rather than grow it.
			addresslist.clear();
			if(infoList.size()>0){
				// Example: no selection ("") and a reply of [A, B] make A the selection, and the
				// adapter is told so it can show the check mark.
				if(strCurrentSelID.equals("")){
					strCurrentSelID = infoList.get(0).getID();
					adapter.setCurrentSel(strCurrentSelID);
				}
				addresslist.addAll(infoList);
			}
			adapter.notifyDataSetChanged();
			
			break;
		default:
			break;
		}
	}
	@Override
	public void onMyRefresh() {
		
	}
	@Override
	public void onMyLoadMore() {
		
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
