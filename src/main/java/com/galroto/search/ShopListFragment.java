/*
 * Shows shop search results for strKeyWord inside a BaseListFragment. getDataFromServer restarts
 * from the first page, empties the list, resets the view and requests the search. The reply comes
 * back through OnDataFromServerFinish as message 1 and is appended in dispatchHandler. Load-more
 * requests the current page with the same keyword.
 */
package com.galroto.search;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galroto.bean.ShopInfo;
import com.galroto.home.adapter.ShopAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class ShopListFragment extends BaseListFragment{

    private ShopAdapter mAdapter;
    /**
     * Backs the adapter created in initAdapter, so item clicks index into it by position.
     */
    private List<ShopInfo> mListInfo = new ArrayList<ShopInfo>();
    @Override
    public void getDataFromServer() {
        resetCurrentPage();
        mListInfo.clear();
        // The adapter exists only after initAdapter, so it may still be null on the first load.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        restView();
        DataFromServer.searchShop(getHandler(),view.getContext(),getCurrentPage(),strKeyWord,this);
    }

    @Override
    public void dispatchHandler(Message msg) {
        String strRet;
        switch (msg.what) {
            case 1:
                strRet = msg.getData().getString("ret");
                List<ShopInfo> listRet = DataConvert.getShopInfo(strRet);
                // An empty reply counts as "no result" only on the first page (PageStartNo); the
                // method returns before the list or pull-up state is touched.
                if (listRet.size() == 0 && getCurrentPage() == PageStartNo) {
                    this.noResult();
                    return;
                }
                // A reply under 10 rows marks the end: load-more is hidden and pull-up is
                // disabled.
                if (listRet.size() < 10) {
                    getRefreshLayout().hideMore(true);
                    mListView.bCanPullUp = false;
                }
                else {
                    getRefreshLayout().hideMore(false);
                    mListView.bCanPullUp = true;
                }
                // No clearing here, because getDataFromServer already emptied the list before the
                // first page was requested.
                mListInfo.addAll(listRet);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        Common.sendMessage(getHandler(), strRet, 1);
    }

    @Override
    public void onMyItemClick(View v, int position) {
        // Only the shop's ID is passed to the detail screen.
        Common.startShopDeatilActivity(v.getContext(),mListInfo.get(position).getID());

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {
        DataFromServer.searchShop(getHandler(), view.getContext(), getCurrentPage(), strKeyWord, this);
    }

    @Override
    public void initAdapter(View view) {
        mAdapter = new ShopAdapter(mListInfo, false, view.getContext());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
}
