/*
 * Shows the user's saved addresses as rows with delete, edit and set-default buttons, and keeps
 * the list in step with the server's answers. Every button in a row carries that row's AddressInfo
 * as its tag. A click copies the tag into addrInfoOpt, the one shared "current operation" field
 * that the confirm dialog, OnRunFinish and the handler all read afterwards. Delete ("3") and
 * set-default ("5") go out through Data2Server.doAddress. OnRunFinish turns the reply into message
 * 21 or 22 for mHandler, whose handleMessage changes the list and redraws it. Edit opens
 * ViewMyAddressActivity with request code 1, and the hosting activity takes the result.
 */
package com.galroto.me.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroto.bean.AddressInfo;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.MyHandler;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.List;

public class AddressListAdapter extends BaseAdapter implements Data2Server.OnRunFinishListener{

	/**
	 * Held by reference, not copied, so removing an item here also removes it from the list the
	 * caller passed in.
	 */
	private List<AddressInfo> address_list;
	private Context context;
	private MyHandler mHandler;
	/**
	 * Only one pending operation is tracked: a second click before the server answers replaces
	 * this value, and the earlier answer is then matched against the newer address.
	 */
	private AddressInfo addrInfoOpt;
	/**
	 * ID of the address currently in use elsewhere; that address may not be deleted.
	 */
	private String strCurrentSelID;

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The tag is refreshed on every bind in getView, so it is always the address now shown
			// in that row.
			addrInfoOpt = (AddressInfo) v.getTag();
			switch (id) {
			case R.id.layout_del:
				// An empty current ID means nothing is selected, so an address is blocked only
				// when a real ID matches it.
				if(addrInfoOpt.getID().equals(strCurrentSelID)&&!strCurrentSelID.equals("")){
					ToastUtil.showLongToast(v.getContext(), "该地址正在被使用，不能删除");
				}else{
					// Deletion is only requested after the user presses OK in the confirmation
					// dialog.
					comfirmCancelDel();
				}
				break;
			case R.id.layout_edit:
				Intent i = new Intent(v.getContext(), ViewMyAddressActivity.class);
				// The context is cast to Activity, so the adapter must be built with an Activity;
				// request code 1 tells the host's onActivityResult to update an existing entry.
				i.putExtra("addressInfo", addrInfoOpt);
				((Activity) context).startActivityForResult(i, 1);
				break;
			case R.id.layout_default:
				// Request type "5" makes this address the default; the reply comes back through
				// OnRunFinish.
				Data2Server.doAddress(mHandler, v.getContext(), "5", addrInfoOpt, AddressListAdapter.this);
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * The context must be an Activity, because both the edit click and initHandler cast it.
	 */
	public AddressListAdapter(List<AddressInfo> yuyue_list,String _strCurrentSelID, Context context) {
		this.address_list = yuyue_list;
		this.context = context;
		this.strCurrentSelID = _strCurrentSelID;
		initHandler();
	}

	@Override
	public int getCount() {
		return address_list.size();
	}

	@Override
	public Object getItem(int position) {
		return address_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row position serves as the ID, so IDs are not stable across removals.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder viewHolder;
		AddressInfo addrInfo = address_list.get(position);
		// Views are inflated and click listeners attached only for new rows; recycled rows reuse
		// the holder stored in the view's tag.
		if (convertView == null) {
			viewHolder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address_mgr, null);
			viewHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			viewHolder.textView_phone = (TextView) convertView.findViewById(R.id.textView_phone);
			viewHolder.textView_address = (TextView) convertView.findViewById(R.id.textView_address);
			viewHolder.textView_default = (TextView) convertView.findViewById(R.id.textView_default);
			viewHolder.layout_del = convertView.findViewById(R.id.layout_del);
			viewHolder.layout_edit = convertView.findViewById(R.id.layout_edit);
			viewHolder.layout_default = convertView.findViewById(R.id.layout_default);
			viewHolder.img_addrDefault = convertView.findViewById(R.id.img_addrDefault);
			viewHolder.layout_del.setOnClickListener(mClickListener);
			viewHolder.layout_edit.setOnClickListener(mClickListener);
			viewHolder.layout_default.setOnClickListener(mClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyHolder) convertView.getTag();
		}
		// Tags must be reset on each bind because a recycled row may now show a different address.
		viewHolder.layout_del.setTag(addrInfo);
		viewHolder.layout_edit.setTag(addrInfo);
		viewHolder.layout_default.setTag(addrInfo);
		viewHolder.textView_name.setText(addrInfo.getName());
		viewHolder.textView_phone.setText(addrInfo.getPhone());
		viewHolder.textView_address.setText(addrInfo.getAddress());
		// The icon is enabled only for addresses that are not the default, so its drawable can
		// show the two states differently.
		viewHolder.img_addrDefault.setEnabled(!addrInfo.getIsDefault());
		return convertView;
	}

	private void initHandler() {
		// Messages are ignored once mActivity.get() yields null, so no list change happens after
		// the activity is gone.
		mHandler = new MyHandler((Activity) context) {
			@Override
			public void handleMessage(Message msg) {
				System.out.println(msg);
				if (mActivity.get() != null) {
					switch (msg.what) {
					// Removal goes through the list's remove(Object), which uses equals, of the
					// address whose deletion the server confirmed.
					case 21:
						address_list.remove(addrInfoOpt);
						notifyDataSetChanged();
						break;
					// Clearing every flag before setting the chosen one leaves exactly one default
					// in the list.
					case 22:
						for(AddressInfo adr:address_list){
							adr.bDefault = false;
						}
						addrInfoOpt.bDefault=true;
						notifyDataSetChanged();
						break;
					// Only redraws, with no change to the data.
					case 20:
						notifyDataSetChanged();
						break;
					default:
						break;
					}
				}
			}
		};
	}

	private static class MyHolder {
		TextView textView_name, textView_phone, textView_address,
				textView_default;
		View layout_del;
		View layout_edit;
		View img_addrDefault;
		View layout_default;
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Delete (3) and set default (5) share one request code: a deleted address is no longer in
		// the list that the answer carries.
		if (!DataConvert.getSucessFlag(strRet))
			return;
		// Example: the reply lists IDs A and B. If addrInfoOpt has ID B, this sends 22 (default
		// set). If it has ID C, which was just deleted, C is absent and 21 (remove) is sent. A
		// failed reply sends nothing, so the list stays unchanged.
		int what = 21;
		for (AddressInfo info : DataConvert.getAddressList(strRet))
			if (info.getID().equals(addrInfoOpt.getID()))
				what = 22;
		mHandler.sendEmptyMessage(what);
	}

	/**
	 * Built on the first delete and reused for later ones; its buttons share the listener below.
	 */
	AlertDialog alertDialogExit;
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Either button closes the dialog; only OK sends the delete request, type "3", for
			// addrInfoOpt.
			alertDialogExit.dismiss();
			switch (v.getId()) {
			case R.id.textView_ok:
				Data2Server.doAddress(mHandler, v.getContext(), "3", addrInfoOpt, AddressListAdapter.this);
				break;
			}
		}
	};

	private void comfirmCancelDel() {
		if (alertDialogExit == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_exit_publish, null);
			builder.setView(layout);
			TextView textView_tip = (TextView) layout.findViewById(R.id.textView_tip);
			textView_tip.setText("确定删除地址吗？");
			layout.findViewById(R.id.textView_cancel).setOnClickListener(listener);
			layout.findViewById(R.id.textView_ok).setOnClickListener(listener);
			alertDialogExit = builder.create();
		}
		alertDialogExit.show();
	}
}
