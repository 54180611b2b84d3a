/*
 * Lists shops, either all shops or those matching a keyword passed in the launching intent.
 * getDataFromServer picks the request, and OnDataFromServerFinish forwards the raw reply to the
 * handler as message 1. dispatchHandler then parses that reply and updates the list. Rows go into
 * mListProductInfo, the same list the adapter draws from, so each change is followed by
 * notifyDataSetChanged. Refresh and load-more both resend the request for the page reported by
 * getCurrentPage.
 */
package com.galroto.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galroto.actionbar.ProducttypeActionBarActivity;
import com.galroto.bean.ShopInfo;
import com.galroto.home.adapter.ShopAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends ProducttypeActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

    private PullableListView mListView;
    private ShopAdapter mProductListAdapter;
    /**
     * Shared with ShopAdapter and read by the click listener, so positions in the list view index
     * straight into it.
     */
    private List<ShopInfo> mListProductInfo = new ArrayList<ShopInfo>();

    private String shopID = "";
    /**
     * Filled from the intent extra "keyWorld"; when it stays empty the activity requests all shops
     * instead of a search.
     */
    private String strKeyWorld = "";
    private String strTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_type);

        initAnimLoading();

        mListView = (PullableListView) findViewById(R.id.lv_main);
        setTitle("商家");
        initRefreshLayout();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("keyWorld")) {
            strKeyWorld = bundle.getString("keyWorld");
        }
        mProductListAdapter = new ShopAdapter(mListProductInfo, false, this);
        mListView.setAdapter(mProductListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No header views are added, so the click position maps directly to a list index.
                Common.startShopDeatilActivity(view.getContext(), mListProductInfo.get(i));
            }
        });
        getDataFromServer();
    }

    private void getDataFromServer() {
        // An empty keyword means no search, so the unfiltered shop list is requested; the two
        // empty strings are passed as they stand.
        if (strKeyWorld.equals(""))
            DataFromServer.getAllShopInfos(getHandler(), this, getCurrentPage(), "", "", this);
        else {
            DataFromServer.getSearchShopInfoList(getHandler(), this, strKeyWorld, getCurrentPage(), this);
        }
    }

    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Hands the reply to the handler so it is processed in dispatchHandler rather than in this
        // callback.
        Common.sendMessage(getHandler(), strRet, 1);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                // Clearing happens only when page 1's reply arrives, so a refresh replaces the old
                // rows and later pages append to them.
                if (getCurrentPage() == 1)
                    mListProductInfo.clear();
                String strJson = msg.getData().getString("ret");
                List<ShopInfo> listRet = DataConvert.getShopInfo(strJson);
                // The "no content" view is shown only for an empty first page; a later empty page
                // leaves existing rows and goes on to the size check.
                if (listRet.size() == 0 && getCurrentPage() == 1) {
                    getRefreshLayout().showNoResult(true, "暂无内容");
                } else if (getCurrentPage() == 1) {
                    getRefreshLayout().showNoResult(false, "");
                }

                // Fewer than 10 rows is treated as the last page. For example, 7 rows hide the
                // load-more footer and stop pull-up, while 10 rows keep both active.
                if (listRet.size() < 10) {
                    getRefreshLayout().hideMore(true);
                    mListView.bCanPullUp = false;
                }
                else {
                    getRefreshLayout().hideMore(false);
                    mListView.bCanPullUp = true;
                }
                mListProductInfo.addAll(listRet);
                mProductListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMyRefresh() {
        getDataFromServer();
    }

    @Override
    public void onMyLoadMore() {
        getDataFromServer();
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onUserNeedLogout() {

    }
}
