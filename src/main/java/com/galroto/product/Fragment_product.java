/*
 * Product tab with two entries, tv_shoppe and tv_single, that both open ShoppeActivity; the
 * clicked view decides the isShoppe extra. The other BaseFragment callbacks do nothing.
 */
package com.galroto.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galroto.actionbar.BaseFragment;
import com.wmw.c.R;

/**
 * 产品页：进入专柜或单品列表
 */
public class Fragment_product extends BaseFragment implements View.OnClickListener {

	/**
	 * The framework uses the no-argument constructor to recreate the fragment.
	 */
	public Fragment_product() {
		super();
	}

	public Fragment_product(int nTitleResid) {
		super(nTitleResid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_product, container, false);
		contentView.findViewById(R.id.tv_shoppe).setOnClickListener(this);
		contentView.findViewById(R.id.tv_single).setOnClickListener(this);
		return contentView;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(v.getContext(), ShoppeActivity.class);
		// isShoppe is true only for tv_shoppe, so a click on tv_single sends false.
		i.putExtra("isShoppe", v.getId() == R.id.tv_shoppe);
		// ShoppeActivity is started for a result with request code 1.
		startActivityForResult(i, 1);
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public void onUserNeedLogout() {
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
	public void onMySaveInstanceState(Bundle outState) {
	}
}
