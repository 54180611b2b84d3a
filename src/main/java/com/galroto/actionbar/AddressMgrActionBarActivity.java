/*
 * Supplies the address-list screen's action bar: initCustomBar inflates the address management
 * layout, wires its back button to finish the activity and its new-address button to the
 * subclass's newAddress(), and the setters write into that bar's title and option text views.
 */
package com.galroto.actionbar;

import android.view.View;
import android.widget.TextView;

import com.wmw.c.R;

public abstract class AddressMgrActionBarActivity extends BActionBarActivity {

	@Override
	public void initCustomBar() {

		setCustomerBar(R.layout.actionbar_address_mgr);
		
		View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
		btnPrv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressMgrActionBarActivity.this.finish();
			}
		});
		
		
		View address_new = actionBar.getCustomView().findViewById(R.id.address_new);
		address_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newAddress();
				
			}
		});
		
	}
	

	/**
	 * Works only once onCreate has run initCustomBar, since the view is looked up in the installed
	 * bar.
	 */
	public void setTitle(String strTitle){
		TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
		title.setText(strTitle);
	}
	
	public void setOptionText(String strText){
		TextView tv_option = (TextView) actionBar.getCustomView().findViewById(R.id.tv_option);
		tv_option.setText(strText);
	}
	
	public abstract void newAddress();
}
