/*
 * Shows four followed lists in a ViewPager, one GuanzhuListFragment per title, with the tab index
 * passed as the fragment's type argument. Title taps move the pager, and page changes mark the
 * selected title. Each fragment loads its list one page at a time from DataFromServer and parses
 * the reply on its handler according to its type. It appends the result to one list that its
 * adapter draws, and opens the detail page for a tapped row.
 */
package com.galroto.me.guanzhu;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.WeiXunInfo;
import com.galroto.circle.WeiXunListAdapter;
import com.galroto.home.adapter.ShopAdapter;
import com.galroto.product.ProductListAdapter;
import com.galroto.search.BaseListFragment;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注：商家、产品、服务、微讯四页，点标题或左右滑动切换
 */
public class MyAllGuanzhuActivity extends BaseActionBarActivity {
	private final int[] tabIds = { R.id.textView_t1, R.id.textView_t2, R.id.textView_t3, R.id.textView_t4 };
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_guanzhu);
		setTitle(R.string.my_collection);
		vp = (ViewPager) findViewById(R.id.vPager);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		for (int i = 0; i < tabIds.length; i++) {
			GuanzhuListFragment fragment = new GuanzhuListFragment();
			Bundle args = new Bundle();
			// The type equals the tab index, so the order of tabIds decides which list each title
			// shows.
			args.putInt("type", i);
			fragment.setArguments(args);
			fragmentList.add(fragment);
			final int index = i;
			findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vp.setCurrentItem(index);
				}
			});
		}
		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selTab(position);
			}
		});
		// The pager does not report its starting page, so the first title is marked by hand.
		selTab(0);
	}

	private void selTab(int index) {
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setSelected(i == index);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public void dispatchBeforeFinish() {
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
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	/**
	 * 一类关注的列表，类别由参数type给出：0商家、1产品、2服务、3微讯，每页10条
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static class GuanzhuListFragment extends BaseListFragment {
		private int nType;
		// One list for the fragment's lifetime; the adapter is built on it, so it is cleared and
		// appended to but never replaced.
		private List mList = new ArrayList();
		private BaseAdapter mAdapter;

		@Override
		public void initAdapter(View v) {
			nType = getArguments().getInt("type");
			// Type 0 gets the shop adapter and type 3 the weixun adapter, while types 1 and 2
			// share the product adapter.
			if (nType == 0) {
				mAdapter = new ShopAdapter(mList, false, v.getContext());
			} else if (nType == 3) {
				mAdapter = new WeiXunListAdapter(mList, v.getContext());
			} else {
				ProductListAdapter adapter = new ProductListAdapter(v.getContext());
				adapter.setData(mList);
				mAdapter = adapter;
			}
			mListView.setAdapter(mAdapter);
		}

		@Override
		public void getDataFromServer() {
			// Starts over from the first page with an empty list, then requests that page the same
			// way loading more does.
			resetCurrentPage();
			mList.clear();
			restView();
			onMyLoadMore();
		}

		@Override
		public void onMyLoadMore() {
			// Each type has its own request at 10 items per page; any type other than 0, 1 or 2
			// asks for weixun.
			switch (nType) {
			case 0:
				DataFromServer.getGuanzhuShop(getHandler(), getActivity(), getCurrentPage(), 10, this);
				break;
			case 1:
				DataFromServer.getGuanzhuProduct(getHandler(), getActivity(), getCurrentPage(), 10, this);
				break;
			case 2:
				DataFromServer.getGuanzhuService(getHandler(), getActivity(), getCurrentPage(), 10, this);
				break;
			default:
				DataFromServer.getGuanzhuWeixun(getHandler(), getActivity(), getCurrentPage(), 10, this);
				break;
			}
		}

		@Override
		public void onMyRefresh() {
			resetCurrentPage();
			mList.clear();
			// The adapter is told at once, so the emptied list shows while the first page loads.
			mAdapter.notifyDataSetChanged();
			onMyLoadMore();
		}

		@Override
		public void OnDataFromServerFinish(int nReqCode, String strRet) {
			if (DataConvert.getSucessFlag(strRet)) {
				// On success the raw reply goes to the handler as message 1, read back under the
				// key ret; on failure the error JSON goes as message 45.
				Common.sendMessage(getHandler(), strRet, 1);
			} else {
				Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
			}
		}

		@Override
		public void dispatchHandler(Message msg) {
			if (msg.what != 1)
				return;
			String strRet = msg.getData().getString("ret");
			// The parser is chosen by type, matching the request sent in onMyLoadMore.
			List listRet = nType == 0 ? DataConvert.getGuanzhuShop(strRet)
					: nType == 1 ? DataConvert.getGuanzhuProduct(strRet)
					: nType == 2 ? DataConvert.getGuanzhuService(strRet) : DataConvert.getGuanzhuWeixun(strRet);
			// An empty first page shows the notice instead of the list; an empty later page goes
			// on below and just ends paging.
			if (listRet.size() == 0 && getCurrentPage() == 1) {
				noResult("您还没有关注");
				return;
			}
			// 不足一页即最后一页
			getRefreshLayout().hideMore(listRet.size() < 10);
			// E.g. 7 items hide the load-more footer and stop pull-up. A full page of 10 keeps
			// both, and an empty next page then ends them.
			mListView.bCanPullUp = listRet.size() >= 10;
			mList.addAll(listRet);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onMyItemClick(View v, int position) {
			// Rows are told apart by class. Anything that is neither a ShopInfo nor a ProductInfo
			// is cast to WeiXunInfo.
			Object item = mList.get(position);
			if (item instanceof ShopInfo) {
				Common.startShopDeatilActivity(v.getContext(), (ShopInfo) item);
			} else if (item instanceof ProductInfo) {
				Common.startProductDeatilActivity(v.getContext(), (ProductInfo) item, "");
			} else {
				Common.startWeixunDeatilActivity(v.getContext(), ((WeiXunInfo) item).getID());
			}
		}

		@Override
		public void onMySaveInstanceState(Bundle outState) {
		}

		@Override
		public void netErrorReLoad() {
		}

		@Override
		public void onUserNeedLogout() {
			// Takes its context from the view field of BaseListFragment.
			Common.gotoHome(view.getContext());
		}
	}
}
