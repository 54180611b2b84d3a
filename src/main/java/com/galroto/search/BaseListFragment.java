/*
 * Abstract base for the search-result list fragments. onCreateView restores the keyword, inflates
 * the shared layout, sets up loading, handler and list, wires the action-bar search box, then asks
 * the subclass to fetch data. Subclasses supply getDataFromServer, initAdapter and onMyItemClick,
 * and the base routes list item clicks to onMyItemClick. strKeyWord is public so the hosting
 * activity can set it before a fetch, and the noResult and restView helpers toggle the refresh
 * layout's empty message.
 */
package com.galroto.search;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galroto.actionbar.BaseFragment;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

public abstract class BaseListFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener
{
	/**
	 * Root view inflated in onCreateView; noResult reads resources through it, so it must not run
	 * before onCreateView.
	 */
	public View view;
	public String strKeyWord;
	public PullableListView mListView;
	public View layout_history;
	public View layout_showResult;
	/**
	 * Divider height in pixels, applied in initView. It must be set before the view is created,
	 * and a subclass's initAdapter may replace it.
	 */
	public int nDividerHeight=2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The keyword is restored only on recreation; on first creation it keeps whatever value
		// was assigned before the fragment was added.
		if(savedInstanceState!=null)
		{
			strKeyWord=savedInstanceState.getString("strKeyWord");
		}
		view=inflater.inflate(R.layout.activity_product_type, container, false);
		initAnimLoading(view);
		// The handler and list must exist before getDataFromServer, because the subclass fetch
		// posts its result through the handler into the adapter.
		initHandler();
		initView(view);
		initSearchEditEvent();
		getDataFromServer();
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("strKeyWord", strKeyWord);
		Log.d("testxx", "BaseListFragment onSaveInstanceState strKeyWord="+strKeyWord);
	}
	
	public abstract void getDataFromServer();
	
	public void initSearchEditEvent()
	{
		// The search box lives in the custom action-bar view, so nothing is wired when the
		// fragment is detached or there is no action bar.
		if(getActivity()!=null && getMyActionBar()!=null)
		{
			EditText editSearch = (EditText) getMyActionBar().getCustomView()
					.findViewById(R.id.auto_edit);
			if (editSearch != null)
			{
				editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange(View v, boolean hasFocus)
					{
						if (hasFocus)
						{
							// Focusing or tapping the box swaps the result panel back to the
							// history panel.
							layout_showResult.setVisibility(View.GONE);
							layout_history.setVisibility(View.VISIBLE);
						}
					}
				});
				editSearch.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						layout_showResult.setVisibility(View.GONE);
						layout_history.setVisibility(View.VISIBLE);
					}
				});
				// The panels are looked up after the listeners are registered; the listeners read
				// these fields only when they fire.
				layout_showResult=getActivity().findViewById(R.id.layout_showResult);
				layout_history=getActivity().findViewById(R.id.layout_history);
			}
		}	
	}
	
	public abstract void initAdapter(View v);
	
	public abstract void onMyItemClick(View v, int position);
	
	public void initView(View v)
	{
		mListView = (PullableListView) v.findViewById(R.id.lv_main);
		// Pull-down is turned off; subclasses turn pull-up on or off per page.
		mListView.bCanPullDown = false;
		mListView.setDividerHeight(nDividerHeight);
		// initAdapter runs after the divider is set, so a subclass can override the height.
		initAdapter(v);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				onMyItemClick(view, position);
			}
		});
		initRefreshLayout(v);
	}
	/**
	 * 没有结果显示
	 * */
	public void noResult()
	{
		if (getRefreshLayout() != null)
		{
			// The search_no_result format string receives the current keyword.
			getRefreshLayout()
					.showNoResult(
							true,
							String.format(view.getResources().getString(
									R.string.search_no_result), strKeyWord));
		}
	}
	
	public void noResult(String strText)
	{
		if (getRefreshLayout() != null)
		{
			getRefreshLayout().showNoResult(true, strText);
		}
	}
	
	public void restView()
	{
		if (getRefreshLayout() != null)
		{
			// Hides any no-result message; a subclass calls this before starting a new search.
			getRefreshLayout().showNoResult(false, "");
		}
	}
}
