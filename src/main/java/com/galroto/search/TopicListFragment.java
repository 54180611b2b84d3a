package com.galroto.search;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galroto.bean.WeiXunInfo;
import com.galroto.circle.WeiXunListAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows search results for strKeyWord as WeiXunInfo rows inside a BaseListFragment.
 * getDataFromServer restarts from the first page, empties the list, resets the view and sends
 * searchWeixun. The reply arrives through OnDataFromServerFinish as message 1 and is parsed and
 * appended in dispatchHandler. Load-more repeats the search for the current page.
 */
public class TopicListFragment extends BaseListFragment{

    private WeiXunListAdapter mTopicListAdapter;
    /**
     * Shared with WeiXunListAdapter, which draws these rows.
     */
    private List<WeiXunInfo> mListInfo = new ArrayList<WeiXunInfo>();
    @Override
    public void getDataFromServer() {
        resetCurrentPage();
        mListInfo.clear();
        // initAdapter may not have run yet, so the adapter can still be null here.
        if (mTopicListAdapter != null) {
            mTopicListAdapter.notifyDataSetChanged();
        }
        restView();
        DataFromServer.searchWeixun(getHandler(),view.getContext(),getCurrentPage(),strKeyWord,this);
    }

    @Override
    public void dispatchHandler(Message msg) {
        String strRet;
        switch (msg.what) {
            case 1:
                strRet = msg.getData().getString("ret");
                List<WeiXunInfo> listRet = DataConvert.getZiXunInfoList(strRet);
                // An empty reply on page 1 shows the no-result state and returns; an empty later
                // page goes on to the size check, which stops pull-up.
                if (listRet.size() == 0 && getCurrentPage() == 1) {
                    this.noResult();
                    return;
                }
                // Under 10 rows hides load-more and disables pull-up. For example, a page of 4
                // ends paging, while a page of 10 leaves it on.
                if (listRet.size() < 10) {
                    getRefreshLayout().hideMore(true);
                    mListView.bCanPullUp = false;
                }
                else {
                    getRefreshLayout().hideMore(false);
                    mListView.bCanPullUp = true;
                }
                // Appends only, because earlier rows were cleared in getDataFromServer before page
                // 1 was requested.
                mListInfo.addAll(listRet);
                mTopicListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        Common.sendMessage(getHandler(), strRet, 1);
    }

    @Override
    public void onMyItemClick(View v, int position) {
        // Opens the detail screen with just the tapped entry's ID.
        Common.startWeixunDeatilActivity(v.getContext(),mListInfo.get(position).getID());

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {
        DataFromServer.searchWeixun(getHandler(), view.getContext(), getCurrentPage(), strKeyWord, this);
    }

    @Override
    public void initAdapter(View view) {
        mTopicListAdapter = new WeiXunListAdapter(mListInfo,view.getContext());
        mListView.setAdapter(mTopicListAdapter);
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
