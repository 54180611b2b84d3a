/*
 * Screen for managing the user's addresses. It fetches the list from the server, shows it through
 * AddressListAdapter, and applies the results of the add and edit screens. The list object is
 * shared with the adapter, so changes made here or inside the adapter are shown after
 * notifyDataSetChanged. Request code 0 adds a new address and 1 updates an edited one.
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
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends AddressMgrActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{

	/**
	 * The same instance is handed to the adapter, which removes deleted items from it directly.
	 */
	private List<AddressInfo> addresslist = new ArrayList<AddressInfo>();
	private AddressListAdapter adapter;
	private ListView lv_main;
	private String strCurrentSelID="";
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddress);
		initAnimLoading();
		// The ID is optional here; without it it stays "", and any address can be deleted.
		if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("strCurrentSelID"))
			strCurrentSelID = getIntent().getExtras().getString("strCurrentSelID");
		lv_main = (ListView) findViewById(R.id.lv_main);
		adapter = new AddressListAdapter(addresslist,strCurrentSelID, this);
		lv_main.setAdapter(adapter);
		lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		
		DataFromServer.getMyAddressList(getHandler(), this, this);
	}
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Appends without clearing first, so the list starts empty and is filled from this one
		// load; message 1 then redraws it.
		List<AddressInfo> infoList = DataConvert.getAddressList(strRet);
		if(infoList.size()>0){
			addresslist.addAll(infoList);
		}
		Common.sendMessage(getHandler(),strRet, 1);
	}
	@Override
	public void newAddress() {
		Intent i = new Intent(this,ViewMyAddressActivity.class);
		// Request code 0 marks the result as a new address to append.
		startActivityForResult(i,0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if(data!=null&&requestCode==0){
				AddressInfo info = data.getParcelableExtra("ret");
				addresslist.add(info);
				adapter.notifyDataSetChanged();
			}
			// The edit screen returns a copy, so its fields are written onto the matching entry by
			// ID rather than replacing the object the adapter holds.
			if(data!=null&&requestCode==1){
				AddressInfo info = data.getParcelableExtra("ret");
				for(AddressInfo addr:addresslist){
					if(addr.getID().equals(info.getID())){
						addr.name=info.name;
						addr.address=info.address;
						addr.phone=info.phone;
						addr.youbian=info.youbian;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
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
