/*
 * Base for a fragment that shows server data in a pullable grid and passes row clicks to
 * subclasses. onCreateView inflates the grid layout, sets up the loading animation, handler and
 * views, then calls getDataFromServer. The server callback hands the raw response to
 * dispatchDataFromServer, so subclasses implement both the request and the handling of its reply.
 */
package com.galroto.me.dianping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseFragment;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableGridView;
import com.wmw.c.R;

public abstract class BaseGridViewFragment extends BaseFragment implements
		DataFromServer.OnDataFromServerFinishListener {

	public View view;
	public PullableGridView mListView;
	
	public int nDividerHeight=2;
	
	public View layout_showResult;
	public View layout_history;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_pullable_gridview, container,
				false);
		initAnimLoading(view);
		initHandler();
		initView(view);
		// Runs last, so the handler, grid and adapter already exist when a subclass starts its
		// request.
		getDataFromServer();
		return view;
	}

	public void initView(View v) {
		mListView = (PullableGridView) v.findViewById(R.id.lv_main);
		mListView.bCanPullDown = false;
		// Called after mListView is assigned, so a subclass can attach its adapter to the grid
		// here.
		initAdapter(v);
		initRefreshLayout(v);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onMyItemClick(view,position);
			}
		});
	}



	public abstract void getDataFromServer();

	public abstract void dispatchDataFromServer(String strRet);

	public abstract void onMyItemClick(View v, int position);

	public abstract void initAdapter(View v);

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		dispatchDataFromServer(strRet);
	}

	public void noResult(String strText) {
		if (getRefreshLayout() != null) {
			getRefreshLayout().showNoResult(true, strText);
		}
	}

	/**
	 * Hides the refresh layout and clears any no-result message. Does nothing when there is no
	 * refresh layout.
	 */
	public void restView() {
		if (getRefreshLayout() != null) {
			getRefreshLayout().setVisibility(View.INVISIBLE);
			getRefreshLayout().showNoResult(false, "");
		}
	}
}
