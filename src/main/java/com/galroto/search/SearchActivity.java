/*
 * Search screen with four tabs, each a tab label plus a splitter view, above a ViewPager of
 * history pages and four frames for result fragments. The "view" intent extra picks the starting
 * tab, and swiping the pager clicks the matching tab. doSearch trims the keyword, shows or creates
 * the current tab's result fragment through switchContent, swaps the history panel for the result
 * panel, and records the keyword in that tab's SharedPreferences history. Saved state keeps the
 * pager index and whether results were showing.
 */
package com.galroto.search;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.home.shop.MapHelper;
import com.galroto.util.Common;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActionBarActivity implements MapHelper.OnLocationFinishListener
{
	private ViewPager mPager;// 页卡内容View
	EditText mAutoEdit;
	/**
	 * Result fragment currently shown; switchContent hides it when another tab's fragment takes
	 * over.
	 */
	private BaseListFragment fragmentCurrent;
	/**
	 * Tab labels; the list index is the tab index, fixed by the order in InitTextView.
	 */
	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();
	private View currentSelView;
	/**
	 * SEARCH_HISTORY1 to SEARCH_HISTORY4 each name both the preference file and the key for one
	 * tab. SEARCH_HISTORY is overwritten in saveSearchHistory with the current tab's name.
	 */
	public static String SEARCH_HISTORY1 = "1";
	public static String SEARCH_HISTORY2 = "2";
	public static String SEARCH_HISTORY3 = "3";
	public static String SEARCH_HISTORY4 = "4";
	public static String SEARCH_HISTORY = "0";
	SharedPreferences sp;
	public View mSearchButtoon;
	/**
	 * Cap on the number of stored history entries per tab.
	 */
	private final int MAX_HISTORY_NUM = 10;

	public ListView mAutoListView ;
	private ArrayList<SearchResultFragment> fragmentList;
	private View layout_history;
	private View layout_showResult;
	private View img_del;
	/**
	 * Raw "view" intent extra, used as the starting tab index and read again in newFragment.
	 */
	String value;
	private boolean bShowResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCustomerBar(R.layout.actionbar_circle_search_title);
		setContentView(R.layout.search_main);
		View linearLayout1 = findViewById(R.id.linearLayout1);
		linearLayout1.setVisibility(View.GONE);
		layout_history = findViewById(R.id.layout_history);
		layout_showResult = findViewById(R.id.layout_showResult);
		// The tabs must exist before the pager, because the pager's page listener clicks a tab.
		InitTextView();
		InitViewPager();
		value = getIntent().getStringExtra("view");
		mPager.setCurrentItem(0);
		// Clicking the chosen tab marks it selected and moves the pager to it.
		listTextView.get(Common.parseInt(value)).performClick();
		if (value.equals("3"))
		{
			mPager.setCurrentItem(3);
		} else if (value.equals("1"))
		{
			mPager.setCurrentItem(1);
		}
		// A restored index overrides the tab chosen from the intent.
		if(savedInstanceState!=null)
		{
			bShowResult=savedInstanceState.getBoolean("bShowResult");
			int nCurrentIndex=savedInstanceState.getInt("nCurrentIndex");
			mPager.setCurrentItem(nCurrentIndex);
		}
		init();
		// initSearchEditEvent also calls initView, so the delete icon is wired here.
		initSearchEditEvent();
		// After recreation, the result panel is shown again if it was visible when state was
		// saved.
		if (bShowResult)
		{
			layout_showResult.setVisibility(View.VISIBLE);
			layout_history.setVisibility(View.GONE);
		}
	}

	private void initView()
	{
		img_del = findViewById(R.id.img_del);
		img_del.setVisibility(View.GONE);
		// Clearing the text also returns to the history panel.
		img_del.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				img_del.setVisibility(View.GONE);
				mAutoEdit.setText("");
				layout_showResult.setVisibility(View.GONE);
				layout_history.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("nCurrentIndex", mPager.getCurrentItem());
		// The flag is recomputed from the panel's real visibility at save time rather than trusted
		// from earlier.
		if (layout_showResult.getVisibility() == View.VISIBLE)
		{
			bShowResult = true;
		} else
		{
			bShowResult = false;
		}

		outState.putBoolean("bShowResult", bShowResult);
		Log.d("testxx", "saveInstance bShowResult="+String.valueOf(bShowResult));
	}

	private TextWatcher mTextWatcher = new TextWatcher()
	{
		@Override
		public void afterTextChanged(Editable s)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			// Untrimmed text is checked, so a space alone still shows the delete icon.
			if (mAutoEdit.getText().toString().equals(""))
			{
				img_del.setVisibility(View.GONE);
			} else
			{
				img_del.setVisibility(View.VISIBLE);
			}
		}
	};

	private void initSearchEditEvent()
	{
		mAutoEdit = (EditText) findViewById(R.id.auto_edit);
		mAutoEdit.setHint(R.string.search_content_hint);
		mAutoEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event)
					{
						boolean b = false;
						// Enter without a specific action (UNSPECIFIED) and the search action both
						// run the search, and returning true consumes the event.
						if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
								|| actionId == EditorInfo.IME_ACTION_SEARCH)
						{
							doSearch();
							b = true;
						}
						return b;
					}
				});
		// img_del is looked up before the watcher is added, because the watcher toggles it.
		initView();
		mAutoEdit.addTextChangedListener(mTextWatcher);
	}

	private void init()
	{
		mSearchButtoon = findViewById(R.id.search_button);
		View btn_finish = findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new View.OnClickListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				SearchActivity.this.finish();
			}
		});
		mSearchButtoon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doSearch();
			}
		});
	}

	public void doSearch()
	{
		// Whitespace-only input is treated as empty, and the hint is shown as a toast instead.
		String text = mAutoEdit.getText().toString().trim();
		if (text.length() < 1)
		{
			ToastUtil.showLongToast(this, mAutoEdit.getHint());
		} else
		{
			Common.hideInput(this);
			switchContent(mPager.getCurrentItem(),text);
			layout_showResult.setVisibility(View.VISIBLE);
			layout_history.setVisibility(View.GONE);
		}
		// Runs on both branches, but saveSearchHistory itself skips empty text.
		saveSearchHistory();
	}

	/**
	 * Container ids for result fragments, indexed by tab.
	 */
	int[] resFragment = { R.id.activity_result01_framelayout,
			R.id.activity_result02_framelayout, R.id.activity_result03_framelayout,
			R.id.activity_result04_framelayout };

	public void switchContent(int nIndex, String strKeyWord)
	{
		FragmentManager mFragmentMan = getSupportFragmentManager();
		// The name bAdd as used here: true means the fragment was already in its container. For
		// example, on a first search in tab 1 the lookup finds nothing, so a new fragment is added
		// with the keyword already set and fetches from its own onCreateView. On a second search
		// in tab 1 the fragment is found and getDataFromServer is called directly.
		BaseListFragment frag = (BaseListFragment) mFragmentMan
				.findFragmentById(resFragment[nIndex]);
		boolean bAdd = true;
		if (frag == null)
		{
			frag = (BaseListFragment) newFragment(nIndex);
			bAdd = false;
		}
		if (fragmentCurrent == null)
		{
			fragmentCurrent = frag;
		} else if (fragmentCurrent != frag)
		{
			FragmentTransaction transaction = mFragmentMan.beginTransaction();
			// The old fragment is hidden before the new one is shown, so only one result list is
			// visible.
			transaction.hide(fragmentCurrent).show(frag).commit();
			fragmentCurrent = frag;
		}
		// The keyword is set before the add is committed. Since commit runs later, onCreateView
		// sees it.
		fragmentCurrent.strKeyWord = strKeyWord;
		if (bAdd)
		{
			fragmentCurrent.getDataFromServer();
		} else
		{
			mFragmentMan
					.beginTransaction()
					.add(resFragment[nIndex],
							frag).show(frag).commit();
		}
	}

	private Fragment newFragment(int nIndex)
	{
		Fragment frag = null;
		// Tabs 1 and 2 both get a ProductListFragment, and any index outside 0–3 returns null.
		switch (nIndex)
		{
		case 0:
			frag = new TotalResultListFragment();
			if (value.equals("3"))
			{
				((TotalResultListFragment) frag).bOnlyShowWeixun = true;
			}
			break;
		case 1:
			frag = new ProductListFragment();
			break;
		case 2:
			frag = new ProductListFragment();
			break;
		case 3:
			frag = new TopicListFragment();
			((BaseListFragment) frag).nDividerHeight = Common
					.dip2px(this, 7);
			break;
		}
		return frag;
	}

	private void saveSearchHistory()
	{
		String text = mAutoEdit.getText().toString().trim();

		if (text.length() >= 1)
		{
			// The current tab selects which file and key hold the history.
			int nIndex = mPager.getCurrentItem();
			switch (nIndex)
			{
			case 0:
				SEARCH_HISTORY = SEARCH_HISTORY1;
				break;
			case 1:
				SEARCH_HISTORY = SEARCH_HISTORY2;
				break;
			case 2:
				SEARCH_HISTORY = SEARCH_HISTORY3;
				break;
			case 3:
				SEARCH_HISTORY = SEARCH_HISTORY4;
				break;
			}
			SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY,
					MODE_PRIVATE);
			// The history is stored as one comma-joined string with a trailing comma.
			String[] tmpHistory = sp.getString(SEARCH_HISTORY, "").split(",");
			ArrayList<String> history = new ArrayList<String>(
					Arrays.asList(tmpHistory));

			// An existing identical keyword is moved to the front instead of being stored twice.
			int nDuplicate = history.indexOf(text);// 	  相同历史记录放到首位，不重复保存
			// A new keyword with 10 entries already stored drops the oldest (last) one, so the
			// count stays at 10 after the insert.
			if (history.size() == MAX_HISTORY_NUM && nDuplicate == -1)
			{
				history.remove(history.size() - 1);
			}
			if (nDuplicate >= 0)
			{
				history.remove(nDuplicate);
			}
			history.add(0, text);
			if (history.size() > 0)
			{
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < history.size(); i++)
				{
					// Each entry is followed by a comma, e.g. ["tea", "cake"] becomes "tea,cake,".
					sb.append(history.get(i) + ",");
				}
				sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
			} else
			{
				sp.edit().putString(SEARCH_HISTORY, text + ",")
						.commit();
			}
			// Refreshes that tab's history page so the new entry appears.
			fragmentList.get(nIndex).updateData();
		}
	}

	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter
	{
		private List<SearchResultFragment> mListViews;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<SearchResultFragment> fragmentList)
		{
			super(fm);
			mListViews = fragmentList;
		}

		public Fragment getItem(int position)
		{
			return mListViews.get(position);
		}

		public int getCount()
		{
			return mListViews.size();
		}
	}

	private void InitViewPager()
	{
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentList = new ArrayList<SearchResultFragment>();
		// Only one history page is created, bound to the first tab's history.
		SearchResultFragment firstFragment = new SearchResultFragment(SEARCH_HISTORY1);
		fragmentList.add(firstFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		public void onPageScrollStateChanged(int state)
		{
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{
		}

		public void onPageSelected(int position)
		{
			// A swipe clicks the matching tab, whose listener sets the same pager item again.
			listTextView.get(position).performClick();
		}
	}

	private void InitTextView()
	{
		// The order here defines the tab indexes: text3 is tab 0, text1 tab 1, text2 tab 2, text4
		// tab 3.
		listTextView.add((TextView) findViewById(R.id.text3));
		listTextView.add((TextView) findViewById(R.id.text1));
		listTextView.add((TextView) findViewById(R.id.text2));
		listTextView.add((TextView) findViewById(R.id.text4));

		listSplitView.add(findViewById(R.id.textView1));
		listSplitView.add(findViewById(R.id.textView2));
		listSplitView.add(findViewById(R.id.textView3));
		listSplitView.add(findViewById(R.id.textView4));

		for (int i = 0; i < listTextView.size(); i++)
		{
			listTextView.get(i).setOnClickListener(new MyOnClickListener(i));
		}
	}

	private class MyOnClickListener implements View.OnClickListener
	{
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		public void onClick(View v)
		{
			// The selected tab is shown as disabled; the previously selected one is re-enabled.
			// Only the splitter at this tab's index is enabled before the pager moves.
			if (currentSelView == null)
			{
				currentSelView = v;
				v.setEnabled(false);
			} else if (currentSelView != v)
			{
				currentSelView.setEnabled(true);
				v.setEnabled(false);
				currentSelView = v;
			}
			for (int i = 0; i < listSplitView.size(); i++)
			{
				if (i == index)
				{
					listSplitView.get(i).setEnabled(true);
				} else
				{
					listSplitView.get(i).setEnabled(false);
				}
			}
			mPager.setCurrentItem(index);
		}

	}

	@Override
	public void dispatchHandler(Message msg)
	{
	}

	@Override
	public void dispatchBeforeFinish()
	{
	}

	@Override
	public void netErrorReLoad()
	{
	}

	@Override
	public void onMyRefresh()
	{
	}

	@Override
	public void onMyLoadMore()
	{
	}

	@Override
	public void onMySaveInstanceState(Bundle outState)
	{
	}

	@Override
	public void onUserNeedLogout()
	{	
	}

	@Override
	public void OnLocationFinish(String strAddress, String strCity, LatLng latLng)
	{
		// Stores the located coordinates on the shared user info.
		AppUserInfo.getInstance().setLatLng(latLng);
	}
}
