/*
 * A fragment that lists topics, either all topics when nCircle is -1 or the topics of one circle.
 * Each request goes through DataFromServer with this fragment as listener. OnDataFromServerFinish
 * reposts the raw reply as handler message 1. dispatchHandler then parses it, replaces or extends
 * mListShowTopic depending on the page, and sets whether more can be loaded with pull-up. nCircle
 * is written in onMySaveInstanceState and read back in onCreateView, so the same feed comes back
 * after recreation.
 */
package com.galroto.circle;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.TopicInfo;
import com.galroto.circle.adapter.TopicShowAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {

	private List<TopicInfo> mListShowTopic = new ArrayList<TopicInfo>();
	private TopicShowAdapter mWeChatAdapter;
    private int nCircle = -1;
	private PullableListView listView;
	private View mRootView;

    public TopicListFragment() {
    }

    /**
     * A value set here survives recreation only through the "nCircle" saved-state key that
     * onCreateView restores.
     */
    public TopicListFragment(int _nCircle){
        nCircle = _nCircle;

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// It is restored before the first request because nCircle decides which endpoint is
		// called.
		if (savedInstanceState != null)
			nCircle = savedInstanceState.getInt("nCircle");
		mRootView = inflater.inflate(R.layout.viewpager_topic, container, false);
		listView = (PullableListView) mRootView.findViewById(R.id.lv_topic);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Common.startTopicDeatilActivity(view.getContext(), mListShowTopic.get(position));
            }
        });
        // Pull-up loading starts off and is turned on only when a reply returns a full page.
        listView.bCanPullUp = false;
		mWeChatAdapter = new TopicShowAdapter(mListShowTopic, mRootView.getContext());
		listView.setAdapter(mWeChatAdapter);
		initPullToRefreshLayout();
		initHandler();
        if(nCircle == -1)
		    DataFromServer.getTopics(getHandler(), mRootView.getContext(), 0, this);
        else
            DataFromServer.getCircleTopicList(getHandler(), mRootView.getContext(), 0, nCircle, this);
		return mRootView;
	}

    
    private void initPullToRefreshLayout(){
        initRefreshLayout(mRootView);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// The reply reaches the UI through the handler, and dispatchHandler reads it back from the
		// "ret" key of the message data.
		Common.sendMessage(getHandler(), strRet, 1);
	}
	
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// Only a first-page reply clears the list, so a refresh replaces the topics while
			// load-more appends to them.
			if (getCurrentPage() == PageStartNo)
				mListShowTopic.clear();
			String strData = msg.getData().getString("ret");
            List<TopicInfo> retList = DataConvert.getTopicInfoList(strData, false);
			
			// An empty page still calls notifyDataSetChanged so that a list just cleared on the
			// first page redraws as empty.
			if (retList.size() == 0){							
				this.getRefreshLayout().hideMore(true);
                listView.bCanPullUp =false;
                mWeChatAdapter.notifyDataSetChanged();
                break;
			}
			else{
				// A page shorter than 10 is treated as the last one. For example, 7 items hides
				// the load-more footer and disables pull-up, while 10 items keeps both enabled.
				if(retList.size() < 10){
					this.getRefreshLayout().hideMore(true);
                    listView.bCanPullUp =false;
				}
				else {
					this.getRefreshLayout().hideMore(false);
                    listView.bCanPullUp =true;
				}
			}
			
			mListShowTopic.addAll(retList);
			mWeChatAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onMyRefresh() {
        // The endpoint choice matches onCreateView and is keyed on nCircle.
        if(nCircle == -1)
		    DataFromServer.getTopics(getHandler(), mRootView.getContext(), 0, this);
        else
            DataFromServer.getCircleTopicList(getHandler(), mRootView.getContext(), getCurrentPage(), nCircle, this);
	}

	@Override
	public void onMyLoadMore() {
        if(nCircle == -1)
		    DataFromServer.getTopics(getHandler(), mRootView.getContext(), getCurrentPage(), this);
        else
            DataFromServer.getCircleTopicList(getHandler(), mRootView.getContext(), getCurrentPage(), nCircle, this);
	}

	@Override
	public void netErrorReLoad() {
		
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		// onCreateView reads this key back when the fragment is recreated.
		outState.putInt("nCircle", nCircle);
	}
	@Override
	public void onUserNeedLogout() {
	}
}
