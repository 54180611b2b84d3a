/*
 * Lists topics that match a search keyword, titled from the intent. onCreate reads the title and
 * keyword, starts the first search request, and then sets up a list with pull-down disabled. Each
 * reply comes back through OnDataFromServerFinish as message 1. dispatchHandler appends results
 * and handles empty pages: an empty first page shows a toast and closes the screen, and an empty
 * later page stops load-more.
 */
package com.galroto.search;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galroto.actionbar.ProducttypeActionBarActivity;
import com.galroto.bean.TopicInfo;
import com.galroto.circle.adapter.TopicShowAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.ToastUtil;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends ProducttypeActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

    private PullableListView mListView;
    private TopicShowAdapter mTopicListAdapter;
    /**
     * Same list instance is handed to TopicShowAdapter, so appending here and calling
     * notifyDataSetChanged updates the view.
     */
    private List<TopicInfo> mListTopicInfo = new ArrayList<TopicInfo>();

    /**
     * Read from the intent extra "keyWord"; it is reused by every load-more request.
     */
    private String strKeyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras no title is set and no request is sent, so the list stays empty.
        if (getIntent().getExtras() != null) {
            setTitle(getIntent().getExtras().getString("title"));
            strKeyWord = getIntent().getExtras().getString("keyWord");
            // The request starts before the layout is set, but dispatchHandler uses mListView and
            // the adapter, so both must be in place by the time the reply is handled.
            DataFromServer.searchTopics(getHandler(), this, getCurrentPage(), strKeyWord, this);
        }
        setContentView(R.layout.activity_product_type);
        mListView = (PullableListView) findViewById(R.id.lv_main);
        // Only paging up is supported; onMyRefresh does nothing.
        mListView.bCanPullDown = false;
        mTopicListAdapter = new TopicShowAdapter(mListTopicInfo, this);
        mListView.setAdapter(mTopicListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Common.startTopicDeatilActivity(view.getContext(),mListTopicInfo.get(i));
            }
        });
        initRefreshLayout();
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        Common.sendMessage(getHandler(), strRet, 1);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String strRet = msg.getData().getString("ret");
                List<TopicInfo> listRet = DataConvert.getTopicInfoList(strRet,false);
                // Unlike the shop lists, there is no 10-row check: pull-up stays enabled until a
                // page comes back empty.
                if (listRet.size() == 0) {
                    if (getCurrentPage() == 1) {
                        // An empty first page means the search found nothing, so the user is told
                        // and the screen closes.
                        ToastUtil.showLongToast(this, "无搜索结果");
                        finish();
                    } else {
                        mListView.bCanPullUp = false;
                    }
                } else {
                    mListTopicInfo.addAll(listRet);
                    mTopicListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {
        DataFromServer.searchTopics(getHandler(), this, getCurrentPage(), strKeyWord, this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onUserNeedLogout() {

    }
}
