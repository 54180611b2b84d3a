/*
 * Read-only list adapter for choosing an address. Each row shows name, phone and address, a
 * "default" label for the default address, and a selection mark on the row whose ID equals
 * strCurrentSel. It holds the caller's list by reference, so the caller changes the data and then
 * calls notifyDataSetChanged.
 */
package com.galroto.me.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroto.bean.AddressInfo;
import com.wmw.c.R;

import java.util.List;

public class SelAddressListAdapter extends BaseAdapter {

	private List<AddressInfo> address_list;
	private Context context;
	/**
	 * ID of the address to mark as selected; compared by equals against each row's ID.
	 */
	private String strCurrentSel="";

	/**
	 * Does not redraw by itself; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setCurrentSel(String _str){
		strCurrentSel=_str;
	}
	
	public SelAddressListAdapter(List<AddressInfo> yuyue_list,String _strCurrentSel, Context context) {
		this.address_list = yuyue_list;
		this.context = context;
		this.strCurrentSel = _strCurrentSel;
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
		// Position doubles as the ID.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder viewHolder;
		AddressInfo addrInfo = address_list.get(position);
		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {
			viewHolder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
			viewHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			viewHolder.textView_phone = (TextView) convertView.findViewById(R.id.textView_phone);
			viewHolder.textView_address = (TextView) convertView.findViewById(R.id.textView_address);
			viewHolder.textView_default = (TextView) convertView.findViewById(R.id.textView_default);
			viewHolder.imageView_sel = convertView.findViewById(R.id.imageView_sel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyHolder) convertView.getTag();
		}
		viewHolder.textView_name.setText(addrInfo.getName());
		viewHolder.textView_phone.setText(addrInfo.getPhone());
		viewHolder.textView_address.setText(addrInfo.getAddress());
		// Both branches set visibility because a recycled row may carry the state of another
		// address; INVISIBLE keeps the layout space.
		if(addrInfo.getIsDefault()){
			viewHolder.textView_default.setVisibility(View.VISIBLE);
		}else{
			viewHolder.textView_default.setVisibility(View.INVISIBLE);
		}
		// At most the rows whose ID equals strCurrentSel show the mark; an empty selection matches
		// only rows with an empty ID.
		if(addrInfo.getID().equals(strCurrentSel)){
			viewHolder.imageView_sel.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imageView_sel.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	private static class MyHolder {
		TextView textView_name, textView_phone, textView_address,textView_default;
		View imageView_sel;
	}

}
