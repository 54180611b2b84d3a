/*
 * Supplies the address detail screen's action bar: initCustomBar inflates its layout, the back
 * button finishes the activity and the set-default button calls the subclass's
 * setDefaultAddress(); setTitle writes into the bar's own title view.
 */
package com.galroto.actionbar;

import android.view.View;
import android.widget.TextView;

import com.wmw.c.R;

public abstract class AddressViewActionBarActivity extends BActionBarActivity {

	@Override
	public void initCustomBar() {

		setCustomerBar(R.layout.actionbar_address_view);

		View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
		btnPrv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressViewActionBarActivity.this.finish();
			}
		});
		
		View address_setDefault = actionBar.getCustomView().findViewById(R.id.address_setDefault);
		address_setDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDefaultAddress();
			}
		});
	}

	/**
	 * A String overload, so a call with a plain CharSequence still reaches Activity.setTitle
	 * instead.
	 */
	public void setTitle(String strTitle) {
		TextView tv_title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
		tv_title.setText(strTitle);
	}

	public abstract void setDefaultAddress();

}
