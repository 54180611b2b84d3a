/*
 * Shows a shop's products and services on two ViewPager pages, each a non-scrolling list with a
 * footer row that opens the full ProductListActivity. Tapping a title tab, or swiping to a page,
 * highlights that tab, moves the pager and, after a 200 ms AsyncTask, resizes the pager to the
 * shown page's height; a swipe does this by performing a click on the matching tab. Server replies
 * come in through OnDataFromServerFinish as message 1. dispatchHandler treats a reply as services
 * when its JSON contains "ServiceList" and as products otherwise, updates that tab's count and
 * appends at most two items. shopId and the selected page survive instance-state saves.
 */
package com.galroto.home.shop;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.TopicInfo;
import com.galroto.product.ProductListActivity;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.NoScrollListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class ProductAndServiceFragment extends BaseFragment  implements DataFromServer.OnDataFromServerFinishListener{
	private ViewPager vp;
	private View view1;
	private View view2;
	/**
	 * The two page views, in page order: index 0 is products, index 1 is services.
	 */
	List<View> views ;
	public View view;
	public View layout_showResult;
	public View layout_history;
	private java.util.List<NoScrollListView> mViewList = new ArrayList<NoScrollListView>();
	private View currentSelView;
	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();
	/**
	 * Index 0 holds products and index 1 holds services; receiveAdapter wraps index 0 and
	 * sendAdapter index 1, and mAdapterList keeps them in that order so page i uses adapter i.
	 */
	private List<List<ProductInfo>> messageList = new ArrayList<List<ProductInfo>>();
	private List<ProductSimpleListAdapter> mAdapterList = new ArrayList<ProductSimpleListAdapter>();
	private int [] nCurrentPage = new int[]{0, 0};
	private final String [] status = new String[]{"1","0"};
	private ProductSimpleListAdapter sendAdapter;
	private ProductSimpleListAdapter receiveAdapter;
	public String shopId = "";
	private int nCurrentItem = 0;
	/**
	 * Product total from the last product reply; it stays 0 until one has been handled, and it
	 * feeds the automatic switch to services.
	 */
	private int nProdCount = 0;
    /**
     * True once state has been restored, which blocks the automatic switch to the services tab.
     */
    private boolean bInstance = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_shop_share, container,false);
		
		initHandler();	
		
		InitTextView();
		
		views = new ArrayList<View>();
		view1 = inflater.inflate(R.layout.lv_noscroll, null);
		view2 = inflater.inflate(R.layout.lv_noscroll, null);
		views.add(view1);
		views.add(view2);
		
		mViewList.add((NoScrollListView)view1.findViewById(R.id.lv_cloud_msg));
		mViewList.add((NoScrollListView)view2.findViewById(R.id.lv_cloud_msg));
		
		// The footer sits at position size() in each list, which the item listeners below check
		// for.
		mViewList.get(0).addFooterView(inflater.inflate(R.layout.layout_loadmore, null));
		mViewList.get(1).addFooterView(inflater.inflate(R.layout.layout_loadmore, null));
		
		for (NoScrollListView view : mViewList) {
			view.setDividerHeight(1);			
		}
		
		messageList.add(new ArrayList<ProductInfo>());
		messageList.add(new ArrayList<ProductInfo>());
        
		sendAdapter = new ProductSimpleListAdapter(messageList.get(1), view.getContext());
		receiveAdapter = new ProductSimpleListAdapter(messageList.get(0), view.getContext());
        
		mAdapterList.add(receiveAdapter);
		mAdapterList.add(sendAdapter);

		mViewList.get(0).setAdapter(mAdapterList.get(0));     
		mViewList.get(1).setAdapter(mAdapterList.get(1));  
		
		mViewList.get(0).setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			   // With two products, positions 0 and 1 open product details and position 2, the
			   // footer, opens the full product list.
			   if (arg2 == messageList.get(0).size()) {
					Intent i = new Intent(arg1.getContext(), ProductListActivity.class);
				    i.putExtra("shopID", shopId);
				    i.putExtra("title", "产品");
					startActivity(i);
				} else {
					Common.startProductDeatilActivity(arg1.getContext(), messageList.get(0).get(arg2),shopId);
				}
			}
		});
		mViewList.get(1).setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if (arg2 == messageList.get(1).size()) {
					Intent i = new Intent(arg1.getContext(), ProductListActivity.class);
				    i.putExtra("shopID", shopId);
				    i.putExtra("title", "服务");
					startActivity(i);
				} else {
					Common.startProductDeatilActivity(arg1.getContext(), messageList.get(1).get(arg2),shopId);					
				}
			}
		});
		
		vp = (ViewPager)view.findViewById(R.id.vp_type);
	
        PagerAdapterType adapter = new PagerAdapterType(views);
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {   
        	@Override    
            public void onPageSelected(int position) {    
        		// Keeps tab and page in step; the click then sets the pager to the position it
        		// already shows.
        		listTextView.get(position).performClick();
            }    
            
            @Override    
			public void onPageScrolled(int arg0, float arg1, int arg2) {     
            }    
            
            @Override    
			public void onPageScrollStateChanged(int arg0) {     
            }    
        });

        if (savedInstanceState != null) {
            bInstance = true;
        	shopId = savedInstanceState.getString("shopId");
        	nCurrentItem = savedInstanceState.getInt("nCurrentItem");
        	Log.d("testxx", "shopId="+shopId);
        }
        // Applies the initial selection: tab 0 on a fresh start, or the saved page after a
        // restore.
        listTextView.get(nCurrentItem).performClick();
        
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putString("shopId", shopId);
	    // The pager is null if the view was never created, so no page index is saved then.
	    if (vp != null) {
	    	outState.putInt("nCurrentItem",vp.getCurrentItem());
	    }
	}
	
    public void resetViewPagerHeight(int position){   
        View child = vp.getChildAt(position);   
        if (child != null) {   
            // Measuring with (0, 0) is an unspecified spec, so the child reports its full content
            // height, which then becomes the pager's height; the cast requires the pager's parent
            // to be a LinearLayout.
            child.measure(0, 0);   
            int h = child.getMeasuredHeight();   
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)vp.getLayoutParams();    
            params.height = h;   
            vp.setLayoutParams(params);   
        }   
    }   

	
	private void InitTextView(){
		listTextView.add((TextView)view.findViewById(R.id.tv_product));
		listTextView.add((TextView)view.findViewById(R.id.tv_server));  
		listSplitView.add(view.findViewById(R.id.textView1));
		listSplitView.add(view.findViewById(R.id.textView2));	
		for (int i = 0; i < listTextView.size(); i++) {
			// Each listener keeps its own index, so tab i selects page i.
			listTextView.get(i).setOnClickListener(new TitleClickListener(i));
		}
		
		listTextView.get(0).setText("产品");
		listTextView.get(1).setText("服务");
	}

	/**
	 * title onclick
	 */
	public class TitleClickListener implements View.OnClickListener {
		private int index = 0;
		public TitleClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			// The disabled state marks the selected tab; clicking the tab that is already selected
			// leaves it disabled but still reapplies colors and reschedules the resize.
			if (currentSelView == null) {
				currentSelView = v;
				currentSelView.setEnabled(false);
			} else if (currentSelView != v) {
				currentSelView.setEnabled(true);
				v.setEnabled(false);
				currentSelView = v;
			}
			for (int i = 0; i < listSplitView.size(); i++) {
				if(i == index){
					listSplitView.get(i).setEnabled(true);
					listTextView.get(i).setTextColor(view.getResources().getColor(R.color.orange_text));
				}else{
					listSplitView.get(i).setEnabled(false);
					listTextView.get(i).setTextColor(view.getResources().getColor(R.color.black));
				}
			}
			// Resizes after a delay rather than immediately; see myAsyncTask.
			new myAsyncTask(index).execute();
			vp.setCurrentItem(index);
		}
	}	

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Every reply goes to message 1; which list it fills is decided later from its content.
		Common.sendMessage(getHandler(), strRet, 1);		
	}

	class PagerAdapterType extends PagerAdapter {
		private List<View> views;
	
		public PagerAdapterType(List<View> views) {
			this.views = views;
		}
		
		// 先判断数据源的长度
		@Override
		public int getCount() {
			return views.size();
		}

		// 判断界面显示的是否是相同的View
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its view, so identity comparison is enough.
			return view == object;
		}

		// 将position位置上的view添加到container容器中
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);		
			return view;
		}

		// 消除掉position位置上的view
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = views.get(position);
			// Only detaches the view; the list in views keeps it for the next instantiateItem.
			container.removeView(view);
		}

	}
	
	public int getCurrentItemIndex(){
		// Returns -1 before onCreateView has set up the pager.
		return vp == null ? -1 : vp.getCurrentItem();
	}

	@Override
	public void dispatchHandler(Message msg) {
		Bundle bundle;
		String strJson = "";
		switch (msg.what) {				
		case 1:
			bundle = msg.getData();
			strJson = bundle.getString("ret");
			// Plain substring test: any reply containing "ServiceList" is parsed as services.
			if(strJson.contains("ServiceList")){
				List<ProductInfo> listRet = DataConvert.getServiceInfo(strJson);	
				int nPackCount = Common.parseInt(DataConvert.getJsonStr(strJson, "packCount"));
				listTextView.get(1).setText("服务(" + nPackCount + ")");
				// Only the first two items are shown, and they are appended rather than replacing
				// earlier rows; e.g. five services add two rows, and the tab shows packCount, such
				// as "服务(5)".
				if (listRet.size() >= 2) {
					messageList.get(1).addAll(listRet.subList(0, 2));
				} else {
					messageList.get(1).addAll(listRet);
				}
				mAdapterList.get(1).notifyDataSetChanged();
				// Resizes only if the services page is the one showing.
				if (vp.getCurrentItem() == 1) {
					new myAsyncTask(1).execute();
				}
                
                // Switches to services on a fresh start when the products page is selected,
                // nProdCount is still 0 and at least one service exists.
                if (!bInstance && nCurrentItem == 0 && nProdCount == 0 && nPackCount > 0) {
                	listTextView.get(1).performClick();
                }
			}else{
				List<ProductInfo> listRet = DataConvert.getProductInfo(strJson);	
				nProdCount = Common.parseInt(DataConvert.getJsonStr(strJson, "prodCount"));
				listTextView.get(0).setText("产品(" + nProdCount + ")");
				if (listRet.size() >= 2) {
					messageList.get(0).addAll(listRet.subList(0, 2));
				} else {
					messageList.get(0).addAll(listRet);
				}
				mAdapterList.get(0).notifyDataSetChanged();

				// Resizes only if the products page is the one showing.
				if (vp.getCurrentItem() == 0) {
					new myAsyncTask(0).execute();
				}
			}

			break;
		case 24:
			bundle = msg.getData();
			strJson = bundle.getString("ret");			
			TopicInfo info = new TopicInfo();
			DataConvert.getTopicInfo(info, strJson);
			
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onUserNeedLogout() {
	}
	
	public class myAsyncTask extends AsyncTask<Void, Void, Void> {
		public int nPos = 0;
		public myAsyncTask(int _nPos){
			nPos = _nPos;
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Waits 200 ms on a background thread; onPostExecute then runs on the main thread,
				// where the pager can be measured and resized.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			resetViewPagerHeight(nPos);
		}
	}
	
	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
