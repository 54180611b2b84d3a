/*
 * Shows the user's YuyueInfo entries in a pull-to-refresh list, ten per page, and opens a shop's
 * detail page when an entry is tapped. Refresh and load-more both request the page returned by
 * getCurrentPage. The reply is posted as message 1, and dispatchHandler appends it to mlist, the
 * list the adapter shares. Page 1 clears the list first and shows a no-result notice when nothing
 * came back, and a page shorter than pageSize turns off pulling up for more.
 */
package com.galroto.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.YuyueInfo;
import com.galroto.me.yuyue.MeYuyueAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyYuyueActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

    private MeYuyueAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<YuyueInfo> mlist = new ArrayList<>(); // 数据源
    private PullableListView lv_yuyue;
    /**
     * Sent to the server as the page size, and also used to decide whether another page may exist.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yuyue);
        
        initAnimLoading();
        setTitle(R.string.my_yuyue);
        
        initRefreshLayout();
        init(); // 初始化各控件
        // Loads the first page straight away; init must run before this because the reply updates
        // the list view.
        onMyRefresh();
    }

    public void init() {
        lv_yuyue = (PullableListView) findViewById(R.id.lv_main);

        adapter = new MeYuyueAdapter(mlist, this);
        lv_yuyue.setAdapter(adapter);

        lv_yuyue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes mlist directly, which works because the adapter was built on
                // the same list.
                Common.startShopDeatilActivity(view.getContext(),  mlist
                        .get(position).getShopId());
            }
        });
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void dispatchBeforeFinish() {
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
        case 1:
            String strData = msg.getData().getString("ret");

            List<YuyueInfo> list = DataConvert.getYuyueList(strData);
            // Example with pageSize 10: a first page of 10 items keeps pull-up on, and a next page
            // of 4 is appended and turns it off. An empty first page also turns pull-up off and
            // shows the notice.
            if (getCurrentPage() == 1) {
                mlist.clear();

                if (list.size() == 0) {
                    getRefreshLayout().showNoResult(true, "暂无预约信息");
                } else {
                    getRefreshLayout().showNoResult(false, "");
                }
            }
            if (list.size() < pageSize) {
                getRefreshLayout().hideMore(true);
                lv_yuyue.bCanPullUp = false;
            } else {
                getRefreshLayout().hideMore(false);
                lv_yuyue.bCanPullUp = true;
            }

            mlist.addAll(list);
            adapter.notifyDataSetChanged();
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
        DataFromServer.getMyYuyueList(getHandler(), this, getCurrentPage(), pageSize, this);
    }

    @Override
    public void onMyLoadMore() {
        DataFromServer.getMyYuyueList(getHandler(), this, getCurrentPage(), pageSize, this);
    }
    
    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }
}
