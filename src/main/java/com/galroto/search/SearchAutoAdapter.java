/*
 * List adapter over the search-history keywords stored in a SharedPreferences file. The history
 * name given is used as both the file name and the key. initSearchHistory reloads the comma-joined
 * string, skips empty pieces and refreshes the list; clear wipes the whole file and the in-memory
 * list. Rows use a view holder so recycled views are not searched again.
 */
package com.galroto.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wmw.c.R;

import java.util.ArrayList;

/** 
 * 自动填充Adapter 
 */
public class SearchAutoAdapter extends BaseAdapter
{
	private ArrayList<SearchAutoData> mOriginalValues = new ArrayList<SearchAutoData>();
	private Context mContext;
	String SEARCH_HISTORY;
	public SearchAutoAdapter(Context context, int maxMatch,
			String searchHistory)
	{
		mContext = context;
		SEARCH_HISTORY=searchHistory;
		// Loads the history immediately, so the list is populated as soon as it is built.
		initSearchHistory(SEARCH_HISTORY);
	}
	@Override
	public int getCount()
	{
		return mOriginalValues == null ? 0 : mOriginalValues.size();
	}
	@Override
	public Object getItem(int position)
	{
		return mOriginalValues == null ? 0 : mOriginalValues.get(position - 1);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AutoHolder holder = null;
		// Inflates and looks up the text view once per new row, and reuses both through the tag on
		// recycled rows.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.auto_seach_list_item, parent, false);
			holder = new AutoHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.auto_content);
			convertView.setTag(holder);
		} else
		{
			holder = (AutoHolder) convertView.getTag();
		}
		// Rows index the list directly by position.
		SearchAutoData data = mOriginalValues.get(position);
		holder.content.setText(data.getContent());
		return convertView;
	}

	private class AutoHolder
	{
		TextView content;
	}
	
	public void initSearchHistory(String searchHistory)
	{
		// Switching the history name here also redirects later clear calls to the new file.
		SEARCH_HISTORY=searchHistory;
		SharedPreferences sp=mContext.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
		String[] hisArrays= sp.getString(SEARCH_HISTORY, "").split(",");
		mOriginalValues.clear();
		for(int i=0;i<hisArrays.length;i++){
		    // Skips empty pieces, so an empty or missing string yields no rows.
		    if(!hisArrays[i].equals(""))
		    {
			SearchAutoData data = new SearchAutoData().setContent(hisArrays[i]);
			mOriginalValues.add(data);
		    }
		}
		notifyDataSetChanged();
	}
	
	public void clear()
	{
		SharedPreferences sp=mContext.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		// Clears every key in this preference file, not only the history key.
		editor.clear();
		editor.commit();
		 sp.edit().clear().commit();
		mOriginalValues.clear();
		notifyDataSetChanged();
	}
}
