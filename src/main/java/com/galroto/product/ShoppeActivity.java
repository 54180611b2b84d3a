/*
 * Lists products through ProductListAdapter and opens a product's detail screen when a row is
 * tapped. The title depends on the "isShoppe" extra. Any child activity that finishes with
 * RESULT_OK makes this screen finish with RESULT_OK as well.
 */
package com.galroto.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galroto.actionbar.ShoppeActionBarActivity;
import com.galroto.bean.ProductInfo;
import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.List;

public class ShoppeActivity extends ShoppeActionBarActivity {

	private boolean bShoppe;
	private ListView mListView;
	private List<ProductInfo> mListProductInfo;
	private ProductListAdapter mProductListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bShoppe = isShoppe();
		if (bShoppe) 
			setTitle(R.string.product_shoppe);
		else 
			setTitle(R.string.product_single);
		
		setContentView(R.layout.activity_product_shoppe);

		mListView = (ListView) findViewById(R.id.lv_main);
		updateListView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes mListProductInfo directly, so it must follow the
				// adapter's order.
				Common.startProductDeatilActivity(view.getContext(),
						mListProductInfo.get(position), "");
			}
		});
	}

	/**
	 * Defaults to true only when the intent has no extras at all. With extras but no "isShoppe"
	 * key, Bundle.getBoolean returns false.
	 */
	private boolean isShoppe() {
		boolean bRet = true;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			bRet = bundle.getBoolean("isShoppe");
		return bRet;
	}

	private void updateListView() {
		mProductListAdapter = new ProductListAdapter(this);
		mProductListAdapter.setData(mListProductInfo);
		mListView.setAdapter(mProductListAdapter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so a RESULT_OK from any started activity is
		// passed up and closes this screen.
		switch (resultCode) {
		case RESULT_OK:
			Intent resultIntent = new Intent(this, Fragment_product.class); 
			setResult(RESULT_OK, resultIntent);
			finish();
			break;
		}
	}

}
