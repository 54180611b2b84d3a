/*
 * Lets the user search cities by typing text, matched against the shared city list, and returns
 * the chosen city name to the activity that opened it. initCustomBar sets the layouts and then
 * calls init before initHistory, because initHistory hides the result list that init looks up. A
 * text watcher switches between the result list and the history panel depending on whether the box
 * is empty. doSearch fills the results and records the query. Past queries are kept newest first
 * both in mCityHistory and as one comma-joined preference string, which is rewritten after every
 * search.
 */
package com.galroto.city;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.MainActivity;
import com.galroto.actionbar.BActionBarActivity;
import com.galroto.bean.CityInfo;
import com.galroto.util.PreferenceHelper;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.ArrayList;

public class CitySearchActivity extends BActionBarActivity {

	private EditText enter_city_name;//输入城市查询
	private View mSearchButton;
	private View img_del;

	/**
	 * Backs the result list and is replaced wholesale by each search, so a row's position indexes
	 * it directly.
	 */
	private ArrayList<CityInfo> mCityNames = new ArrayList<CityInfo>();
	/**
	 * Only the city-name field of these entries is filled. The list mirrors the saved preference
	 * string.
	 */
	private ArrayList<CityInfo> mCityHistory = new ArrayList<CityInfo>();
	private ListView mCityListView;
	private ListView mCityHistoryListView;
	private CityListAdapter adapter;
	private CityListAdapter historyAdapter;
	/**
	 * Panel holding the history list. Its visibility is always the opposite of mCityListView's.
	 */
	private View layout_history;


	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void initCustomBar() {
		setCustomerBar(R.layout.actionbar_circle_search_title);
		setContentView(R.layout.activity_city_search);

		init();
		initHistory();
	}

	private void initHistory() {
		layout_history = findViewById(R.id.layout_history);
		mCityHistoryListView = (ListView) findViewById(R.id.lv_history);
		mCityHistoryListView.setDividerHeight(0);
		// The footer sits after the last history row, so its click position equals
		// mCityHistory.size(). The click handler below relies on this.
		mCityHistoryListView.addFooterView(getLayoutInflater().inflate(R.layout.clear_searchrecord, null));
		historyAdapter = new CityListAdapter(this, mCityHistory, false);
		mCityHistoryListView.setAdapter(historyAdapter);
		mCityHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// With three entries, positions 0 to 2 are queries and position 3 is the footer,
				// which clears both the list and the stored string.
				if(pos == mCityHistory.size()){
					mCityHistory.clear();
					historyAdapter.notifyDataSetChanged();
					PreferenceHelper.setCitySearchHistory(CitySearchActivity.this, "");
				}else{
					// Rerunning a stored query puts it back in the box and searches again. It is
					// already in the history, so saveHistory neither adds it again nor moves it.
					String str = mCityHistory.get(pos).getcityName();
					enter_city_name.setText(str);
					doSearch();
				}
			}
		});
		String strHistory = PreferenceHelper.getCitySearchHistory(this, "");
		// The saved string ends with a comma, and split drops trailing empty strings, so "a,b,"
		// yields two entries. An empty string splits to one blank element, which is why the
		// isEmpty check is needed.
		String [] strArr = strHistory.split(",");
		if (!strHistory.isEmpty() && strArr.length > 0) {
			mCityHistory.clear();
			for(int i = 0; i < strArr.length; i++){
				mCityHistory.add(new CityInfo("", "", strArr[i], "", ""));
			}
			historyAdapter.notifyDataSetChanged();
		}
		// The screen opens in history mode until text is typed.
		mCityListView.setVisibility(View.GONE);
		layout_history.setVisibility(View.VISIBLE);
	}

	private void init(){
		img_del = findViewById(R.id.img_del);
		img_del.setVisibility(View.GONE);
		img_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_del.setVisibility(View.GONE);
				// Clearing the text also fires mTextWatcher, which applies the same visibility.
				enter_city_name.setText("");
				mCityListView.setVisibility(View.GONE);
				layout_history.setVisibility(View.VISIBLE);
			}
		});
		mCityListView = (ListView) findViewById(R.id.lv_city);
		mCityListView.setDividerHeight(0);
		adapter = new CityListAdapter(this, mCityNames, false);
		mCityListView.setAdapter(adapter);
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				CityInfo cityModel  = mCityNames.get(pos);
				String cityName = cityModel.getcityName();
				// The name goes back through the launching intent under the extra "cityName".
				setResult(RESULT_OK, getIntent().putExtra("cityName", cityName));
				finish();
			}
		});

		enter_city_name = (EditText) findViewById(R.id.auto_edit);
		enter_city_name.setHint("城市名、拼音首字母");
		enter_city_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// IME_NULL covers the Enter key, so search, unspecified actions and Enter all run
				// the search and report the event as handled.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
						|| (actionId == EditorInfo.IME_NULL)) {
					doSearch();
					handled = true;
				}
				return handled;
			}
		});

		enter_city_name.addTextChangedListener(mTextWatcher);

		mSearchButton = findViewById(R.id.search_button);

		View btn_finish = findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				finish();
			}
		});
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
	}

	private void doSearch(){
		String content = enter_city_name.getText().toString().trim();
		// Text that is blank after trimming only shows the hint as a toast. The results and the
		// history stay untouched.
		if(content.length() < 1){
			ToastUtil.showLongToast(this, enter_city_name.getHint());
		}else{
			mCityListView.setVisibility(View.VISIBLE);
			layout_history.setVisibility(View.GONE);
			mCityNames.clear();
			mCityNames.addAll(getSelectCityNames(content));
			adapter.notifyDataSetChanged();
			saveHistory(content);
		}
	}

	private void saveHistory(String strContent){
		// When exactly ten entries are held, the last (oldest) one is dropped first to make room
		// for the new one.
		if(mCityHistory.size() == 10){
			mCityHistory.remove(mCityHistory.size() -1);
		}
		boolean bAdd = true;
		// Matching is exact and case-sensitive, so a repeated query is neither added again nor
		// moved to the front.
		for(int i = 0; i < mCityHistory.size(); i++){
			if(mCityHistory.get(i).getcityName().equals(strContent)){
				bAdd = false;
				break;
			}
		}
		if(bAdd){
			mCityHistory.add(0, new CityInfo("", "", strContent, "", ""));
		}
		// The list is serialized with a trailing comma after each name, e.g. entries a and b
		// become "a,b,".
		String strSave = "";
		for(int i = 0; i < mCityHistory.size(); i++){
			strSave += mCityHistory.get(i).getcityName() + ",";
		}
		PreferenceHelper.setCitySearchHistory(CitySearchActivity.this, strSave);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the result list and the delete icon as soon as any text is typed, before any search
	 * runs, so the previous results stay visible while typing.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(enter_city_name.getText().toString().equals("")){
				img_del.setVisibility(View.GONE);
				mCityListView.setVisibility(View.GONE);
				layout_history.setVisibility(View.VISIBLE);
			}else{
				img_del.setVisibility(View.VISIBLE);
				mCityListView.setVisibility(View.VISIBLE);
				layout_history.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Keeps, in the order of MainActivity.g_cityList, each city whose getJianPing, getQuanPing or
	 * name contains con as a case-sensitive substring.
	 */
	private ArrayList<CityInfo> getSelectCityNames(String con){
		ArrayList<CityInfo> names = new ArrayList<CityInfo>();
		for(CityInfo info : MainActivity.g_cityList){
			if(info.getJianPing().contains(con) || info.getQuanPing().contains(con) || info.getcityName().contains(con)){
				names.add(info);
			}
		}
		return names;
	}


}
