/*
 * Base for a fragment that lists server data in a pullable list whose rows can be swiped to reveal
 * a delete button. onCreateView builds the views, wires the action-bar search box and the swipe
 * menu, then either restores from the saved Bundle through getDataFromInstanceState or fetches
 * fresh data through getDataFromServer. Responses reach dispatchDataFromServer, row clicks reach
 * onMyItemClick and delete taps reach onDelItem; subclasses implement all three.
 */
package com.galroto.me.dianping;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galroto.actionbar.BaseFragment;
import com.galroto.util.Common;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableSwipeMenuListView;
import com.galroto.widget.swipelistview.SwipeMenu;
import com.galroto.widget.swipelistview.SwipeMenuCreator;
import com.galroto.widget.swipelistview.SwipeMenuItem;
import com.galroto.widget.swipelistview.SwipeMenuListView;
import com.wmw.c.R;

public abstract class BaseSwipeMenuListFragment extends BaseFragment implements
		DataFromServer.OnDataFromServerFinishListener {

	public View view;
	public PullableSwipeMenuListView mListView;
	public View layout_showResult;
	public View layout_history;
	public int nDividerHeight=2;

	/**
	 * Read once, in onCreateView. A subclass must set it false before then to get a list without
	 * the delete menu.
	 */
	public boolean mCanDel = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_swippullable_listview,
				container, false);
		initAnimLoading(view);
		initHandler();
		// initView must run before initSwipeMenu, which installs the menu on mListView.
		initView(view);
		initSearchEditEvent();
		initSwipeMenu();
		// A non-null Bundle means the fragment is being recreated, so data comes from saved state
		// instead of a new request.
		if (savedInstanceState != null) {
			getDataFromInstanceState(savedInstanceState);
		} else {
			getDataFromServer();
		}
		return view;
	}

	private void initSwipeMenu() {
		if (mCanDel) {
			// step 1. create a MenuCreator
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(view
							.getContext().getApplicationContext());
					// set item background
					deleteItem.setBackground(R.color.red);
					// set item width
					deleteItem.setWidth(Common.dip2px(menu.getContext(), 75));
					deleteItem.setTitle("删除");
					deleteItem.setTitleSize(16);
					deleteItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(deleteItem);
				}
			};
			// set creator
			mListView.setMenuCreator(creator);
			mListView
					.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
						@Override
						public void onMenuItemClick(int position, SwipeMenu menu,
								int index) {
							// index is the item's place in the swipe menu. Only the delete item at
							// 0 is ever added, so any other value is ignored.
							switch (index) {
							case 0:
								onDelItem(position);
								break;
							}
						}
					});
			

			
		}
	}

	public abstract void onDelItem(int pos);

	/**
	 * Needs an action bar whose custom view holds auto_edit. If either is missing, nothing is
	 * wired and layout_showResult and layout_history stay null.
	 */
	private void initSearchEditEvent() {
		if (getMyActionBar() != null) {
			EditText editSearch = (EditText) getMyActionBar().getCustomView()
					.findViewById(R.id.auto_edit);
			if (editSearch != null) {
				editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						if (arg1) {
							layout_showResult.setVisibility(View.GONE);
							layout_history.setVisibility(View.VISIBLE);
						}
					}
				});
				editSearch.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						layout_showResult.setVisibility(View.GONE);
						layout_history.setVisibility(View.VISIBLE);
					}
				});
				// These are looked up after the listeners are attached. That works because the
				// listeners read the fields only when they fire later.
				layout_showResult = view.findViewById(R.id.layout_showResult);
				layout_history = view.findViewById(R.id.layout_history);
			}
		}
	}

	private void initView(View v) {
		mListView = (PullableSwipeMenuListView) v.findViewById(R.id.lv_main);
		mListView.bCanPullDown = false;
		// nDividerHeight is read here, before initAdapter, so changing the field after
		// onCreateView does not affect this list.
		mListView.setDividerHeight(nDividerHeight);
		initAdapter(v);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onMyItemClick(view, position);
			}
		});
		initRefreshLayout(v);
	}

	public abstract void getDataFromServer();

	public abstract void getDataFromInstanceState(Bundle savedInstanceState);

	public abstract void dispatchDataFromServer(String strRet);

	public abstract void onMyItemClick(View v, int position);

	public abstract void initAdapter(View v);

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		dispatchDataFromServer(strRet);
	}

	public void noResult(String strText) {
		getRefreshLayout().showNoResult(true, strText);
	}

	public void restView() {
	}

	@Override
	public abstract void dispatchHandler(Message msg);
}
