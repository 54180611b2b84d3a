/*
 * Shows the shops where one coupon can be used, loading results from the server page by page into
 * a pull-to-refresh list. onCreate reads the couponId extra, builds the list and starts the first
 * request. Refresh and load-more both send the same request for the base class's current page. A
 * successful response is posted to the handler as message 1, where dispatchHandler parses it,
 * clears the list on page 1 and appends the new rows.
 */
package com.galroto.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ShopInfo;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class YHQSuitableShop extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

    /**
     * Shared by reference with the adapter; dispatchHandler changes it and then notifies the
     * adapter.
     */
    private List<ShopInfo> mList = new ArrayList<ShopInfo>();
    private YHQSuitShopAdapter mAdapter;

    private PullableListView lv_main;
    String couponId = "";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.useable_shop);
        setContentView(R.layout.activity_coupon_suit_shop);
        // Read before onMyRefresh so that the first request carries the coupon id.
        couponId = getIntent().getStringExtra("couponId");
        initAnimLoading();
        initRefreshLayout();
        // Runs before onMyRefresh so that the adapter exists when the first response arrives.
        initView();
        onMyRefresh();
    }

    private void initView() {
        lv_main = (PullableListView) findViewById(R.id.lv_main);
        mAdapter = new YHQSuitShopAdapter(mList, this);
        lv_main.setAdapter(mAdapter);
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopInfo shopInfo = mList.get(position);
                Common.startShopDeatilActivity(view.getContext(), shopInfo);
            }
        });
    }

    @Override
    public void dispatchBeforeFinish() {
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String strData = msg.getData().getString("ret");
                List<ShopInfo> list = DataConvert.getYHQSuitShopList(strData);
                // Page 1 is a fresh load: the empty-result message is toggled and earlier rows are
                // dropped, so a refresh does not duplicate them.
                if (getCurrentPage() == 1) {
                    if (list.size() == 0) {
                        getRefreshLayout().showNoResult(true, "该优惠券没有可用商家");
                    } else {
                        getRefreshLayout().showNoResult(false, "");
                    }
                    mList.clear();
                }
                // 判断还有无更多资料
                if (list.size() < 10) {
                    getRefreshLayout().hideMore(true);
                } else {
                    getRefreshLayout().hideMore(false);
                }
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void netErrorReLoad() {
    }

    @Override
    public void onMyRefresh() {
        DataFromServer.getYHQSuitShop(getHandler(), this, couponId, getCurrentPage(), this);
    }

    @Override
    public void onMyLoadMore() {
        DataFromServer.getYHQSuitShop(getHandler(), this, couponId, getCurrentPage(), this);
    }

    @Override
    public void onMySaveInstanceState(Bundle bundle) {
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Only successful responses reach the handler; a failed response is dropped here without
        // posting a message.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        }
    }

    @Override
    public void onUserNeedLogout() {
    }

}
