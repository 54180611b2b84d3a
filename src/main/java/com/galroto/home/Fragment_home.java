/*
 * Builds the home screen: a pull-to-refresh list of PinPaiGuan items whose header holds an ad
 * slideshow, a coupon strip, a recommendation block, a user card with skin score and check-in,
 * weather rows, and shortcut buttons. updateCityName sets the city and calls getDataFromServer,
 * which starts several server requests. OnDataFromServerFinish and OnRunFinish turn each request
 * code and its success flag into a message code and post the result, and dispatchHandler switches
 * on that code to update the views. The lists that back the adapters, the static city name,
 * bInitCity, isWeatherReq and strUserIDShow are shared across these steps. onCreateView must run
 * before anything else, because it assigns every view field the later methods use.
 */
package com.galroto.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.MainActivity;
import com.galroto.RongCloudEvent;
import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.ADInfo;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.Coupons;
import com.galroto.bean.PinPaiGuanInfo;
import com.galroto.bean.PinPaiGuanListInfo;
import com.galroto.bean.TuijianInfo;
import com.galroto.city.CityList;
import com.galroto.cloud.guidepages.View8DActivity;
import com.galroto.home.adapter.PinPaiGuanAdapter;
import com.galroto.home.adapter.TuijianAdapter;
import com.galroto.home.doctor.ConversationActivity;
import com.galroto.home.msgNotify.MessageListActivity;
import com.galroto.home.shop.ShopActivity;
import com.galroto.home.weixuan.WeixuanListActivity;
import com.galroto.regist.Checker;
import com.galroto.search.SearchActivity;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.PreferenceHelper;
import com.galroto.util.ToastUtil;
import com.galroto.widget.CircleImageView;
import com.galroto.widget.NoScrollListView;
import com.galroto.widget.PanelView;
import com.galroto.widget.SlideShowView;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


/**
 * Implements both result listeners: DataFromServer replies for all the fetches and the Data2Server
 * reply for the check-in post.
 */
public class Fragment_home extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
    /**
     * Request codes passed to DataFromServer and handed back in OnDataFromServerFinish. They
     * differ from the message codes dispatchHandler switches on; for example, a successful
     * REQ_GET_AD (2) is posted as message 23.
     */
    private final int REQ_GET_YHQ = 1;
    private final int REQ_GET_AD = 2;
    private final int REQ_GET_PIN_PAI_GUAN = 3;
    private final int REQ_GET_SKIN = 4;
    private final int REQ_GET_CHECKIN = 5;
    private final int REQ_GET_USERINFO = 6;
    private final int REQ_GET_WEATHER = 7;
    private final int REQ_GET_MSG = 8;
    private final int REQ_GET_IM_TOKEN = 9;

    private View contentView = null;

    private View layout_tuijianYHQ;
    private TextView tv_numYHQ;
    private PullableListView mListView;

    private PinPaiGuanAdapter mWeChatAdapter;
    /**
     * Backs mWeChatAdapter, the main list body. A page-1 reply clears it, and later pages append
     * to it.
     */
    private List<PinPaiGuanInfo> mListShowTopic = new ArrayList<PinPaiGuanInfo>();

    private TuijianAdapter mTuijianAdapter;
    /**
     * mListShowTuijian is what mTuijianAdapter displays. The rotating runnable refills it with one
     * entry at a time, taken from mListAllTuijian.
     */
    private List<TuijianInfo> mListShowTuijian = new ArrayList<TuijianInfo>();
    private List<TuijianInfo> mListAllTuijian = new ArrayList<TuijianInfo>();
    private List<Coupons> mListTuijianYHQ = new ArrayList<Coupons>();
    private List<ADInfo> mListAD = new ArrayList<ADInfo>();
    private SlideShowView product_iconView;
    private View contentHeadView;
    private NoScrollListView tuijianView;
    private TextView tv_location;

    private View layout_tuijian, layout_pinpaiguan_head;
    private ImageView img_Msg;

    private TextView tv_cityArea;
    private View layout_has_skindata;
    private View layout_no_skindata;
    private TextView tv_pecent;
    private TextView skin_protect2;
    private PanelView pv_percent;
    private View layout_userSkin;
    private CircleImageView img_head;
    private TextView tv_userName;
    private TextView tv_skin_state;
    private ImageView img_state;
    private TextView skin_protect;
    private TextView tv_weather;
    private TextView tv_skinTest_time;
    private TextView tv_weather2;
    private View layout_weather;
    private View layout_weather2;
    private View layout_msg;
    private TextView tv_score;
    private TextView tv_checkin_num;
    private View tv_getShop;
    private TextView textView_cityName;
    /**
     * Static, so the value outlives this instance. onCreateView labels the city button with it,
     * and updateCityName compares new values against it.
     */
    public static String strCityName = "";
    private View viewTitleBar;

    private View btn_quanlian;
    private View btn_wei_xuan;
    private View btn_wei_dian;
    /**
     * ID of the user whose card data was last requested. setUserText compares it with the current
     * ID so that an account switch triggers a reload.
     */
    private String strUserIDShow = "";
    /**
     * Set to true only when a weather reply carries both a description and advice. setUserText
     * uses it to decide whether either weather row may become visible.
     */
    private boolean isWeatherReq = false;
    public Fragment_home() {
    }

    /**
     * Passes a title resource id through to BaseFragment.
     */
    public Fragment_home(int nTitleResid) {
        super(nTitleResid);
    }

    /**
     * Step order matters here: initRefreshLayout assigns viewTitleBar before it is given to
     * mListView, and getheadView fills the header fields before initImageView and the visibility
     * calls below read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the caller attaches the returned view.
        contentView = inflater.inflate(R.layout.fragment_home, null);

        initAnimLoading(contentView);
        getCommonViewOpt().initLoadingDlg(contentView.getContext());
        layout_msg = contentView.findViewById(R.id.layout_msg);
        // Opens the message list only when Checker.checkLogin passes. Request code 2 is not acted
        // on in onActivityResult, which reacts only to code 1.
        layout_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Checker.checkLogin(arg0.getContext())) {
                    Intent i = new Intent(arg0.getContext(), MessageListActivity.class);
                    startActivityForResult(i, 2);
                }
            }
        });

        img_Msg = (ImageView) contentView.findViewById(R.id.img_Msg);

        initRefreshLayout();
        mListView = (PullableListView) contentView.findViewById(R.id.lv_main);
        // The header is added as non-selectable, so taps on it are not reported as list item
        // clicks. It is added before setAdapter is called.
        mListView.addHeaderView(getheadView(inflater), null, false);
        mListView.setDividerHeight(0);
        // Pull-up stays off until a brand list reply returns at least 10 items.
        mListView.bCanPullUp = false;
        mListView.viewTitlebar = viewTitleBar;
        initImageView();

        mWeChatAdapter = new PinPaiGuanAdapter(mListShowTopic, contentView.getContext());
        mListView.setAdapter(mWeChatAdapter);

        // initHandler runs before getHandler() is handed to RongCloudEvent as the new-message
        // target. Message 64 in dispatchHandler switches the icon to its new-message image.
        initHandler();
        RongCloudEvent.getInstance().setNewMsgHandler(getHandler());

        textView_cityName = (TextView) (TextView) contentView.findViewById(R.id.btn_prv);
        // Shortened by formatCityName; see the example there.
        textView_cityName.setText(formatCityName(strCityName));
        LinearLayout layout_city = (LinearLayout) (LinearLayout) contentView.findViewById(R.id.layout_city);
        layout_city.setOnClickListener(openCityListActivity);

        LinearLayout layout_search = (LinearLayout) (LinearLayout) contentView.findViewById(R.id.layout_search);
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SearchActivity.class);
                intent.putExtra("view", "0");
                startActivity(intent);
            }
        });

        // The user card and recommendation block start hidden. Replies for check-in status, user
        // info and skin state make the card visible.
        layout_userSkin.setVisibility(View.GONE);
        layout_tuijian.setVisibility(View.GONE);
        product_iconView = (SlideShowView) contentHeadView.findViewById(R.id.slideshowView);
        getRefreshLayout().setTouchFilter(product_iconView);
        // Resets paging before any load, so the first brand list request starts from the first
        // page.
        resetCurrentPage();
        // Recorded at creation, so setUserText in onResume reloads skin and check-in data only
        // when the card is hidden or a different user has logged in.
        strUserIDShow = AppUserInfo.getInstance().getID();
        initSearchEvent();

        return contentView;
    }

    /**
     * The search field opens SearchActivity with extra "view" set to "0", exactly like the search
     * layout wired in onCreateView.
     */
    private void initSearchEvent() {
        View vSearch = contentView.findViewById(R.id.edit_search);
        vSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(contentView.getContext(),
                        SearchActivity.class);
                intent.putExtra("view", "0");
                startActivity(intent);
            }
        });
    }

    /**
     * Setting a click listener, even an empty one, makes the title bar clickable, so touches on it
     * are consumed there and do not pass to the list beneath.
     */
    private void initRefreshLayout() {
        viewTitleBar = contentView.findViewById(R.id.layout_titlebar);
        viewTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        // The base-class setup must run first; getRefreshLayout() is only used afterwards.
        initRefreshLayout(contentView);
        getRefreshLayout().viewTitlebar = viewTitleBar;
    }

    /**
     * Called only from message 23, after mListAD has been replaced with a non-empty list. It also
     * makes the slideshow visible again if an earlier empty reply had hidden it.
     */
    private void setAD() {
        if (product_iconView != null) {
            product_iconView.setVisibility(View.VISIBLE);
            //提前暂停播放
            product_iconView.stopPlay();
            product_iconView.setADInfoList(mListAD);
            //重新开始播放
            product_iconView.startPlay();
        }
    }

    /**
     * Inflates the header and wires the coupon strip, recommendation list and user card. The brand
     * section title stays hidden until a brand list reply has items.
     */
    private View getheadView(LayoutInflater inflater) {
        contentHeadView = inflater.inflate(R.layout.fragment_home_head, null);
        layout_pinpaiguan_head = contentHeadView.findViewById(R.id.layout_pinpaiguan_head);
        layout_pinpaiguan_head.setVisibility(View.GONE);
        initYouhuiquanView();
        initTuijian();

        initUserSkinState();
        return contentHeadView;
    }

	/**
	 * Does nothing when the header is absent; getheadView always inflates it before calling this.
	 */
	private void initUserSkinState(){
        if(contentHeadView != null) {
            layout_has_skindata = contentHeadView.findViewById(R.id.layout_has_score);
            layout_no_skindata = contentHeadView.findViewById(R.id.layout_no_score);
            tv_pecent = (TextView) contentHeadView.findViewById(R.id.tv_percent);
            tv_cityArea = (TextView) contentHeadView.findViewById(R.id.tv_cityArea);
            layout_weather = contentHeadView.findViewById(R.id.layout_weather);
            layout_weather2 = contentHeadView.findViewById(R.id.layout_weather2);
            skin_protect2 = (TextView) contentHeadView.findViewById(R.id.skin_protect2);
            tv_weather2 = (TextView) contentHeadView.findViewById(R.id.tv_weather2);
            layout_userSkin = contentHeadView.findViewById(R.id.layout_userSkin);
            img_head = (CircleImageView) contentHeadView.findViewById(R.id.img_head);
            tv_userName = (TextView) contentHeadView.findViewById(R.id.tv_userName);
            tv_skin_state = (TextView) contentHeadView.findViewById(R.id.tv_skin_state);
            img_state = (ImageView) contentHeadView.findViewById(R.id.img_state);
            tv_checkin_num = (TextView) contentHeadView.findViewById(R.id.tv_checkin_num);
            tv_score = (TextView) contentHeadView.findViewById(R.id.tv_score);
            skin_protect = (TextView) contentHeadView.findViewById(R.id.skin_protect);
            tv_weather = (TextView) contentHeadView.findViewById(R.id.tv_weather);
            tv_getShop = contentHeadView.findViewById(R.id.tv_getShop);
            // The label is the city name plus "薇粉". updateCityName rewrites it the same way when
            // the city changes.
            tv_cityArea.setText(strCityName + "薇粉");
			// The button is disabled at once so repeated taps send only one check-in. On success,
			// OnRunFinish posts 56, which keeps it disabled. On failure it posts 45, whose default
			// case re-enables it unless the user is already checked in.
			tv_checkin_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                        tv_checkin_num.setEnabled(false);
                        Data2Server.userCheckin(getCommonViewOpt(),
                                getHandler(), arg0.getContext(), Fragment_home.this);
                }
            });
            tv_getShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent(arg0.getContext(), ShopActivity.class);
                    startActivity(i);
                }
            });
            // Both weather rows stay hidden until a weather reply arrives.
            layout_weather.setVisibility(View.GONE);
            layout_weather2.setVisibility(View.GONE);
            pv_percent = (PanelView) contentHeadView.findViewById(R.id.pv_percent);
            // Opens View8DActivity only after Checker.checkLogin passes.
            layout_userSkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Checker.checkLogin(v.getContext())) {
                        Intent i = new Intent(v.getContext(), View8DActivity.class);
                        v.getContext().startActivity(i);
                    }
                }
            });
        }
    }

    /**
     * Runs from onResume. When logged out, it hides the card, resets the message icon and shows
     * the logged-out weather row only if weather has arrived. When logged in, it shows the other
     * weather row under the same condition and reloads the card data if needed.
     */
    private void setUserText() {
        if (!AppUserInfo.getInstance().getLogin()) {
            layout_userSkin.setVisibility(View.GONE);
            img_Msg.setImageResource(R.mipmap.home_msg);
            layout_weather.setVisibility(View.GONE);
            if (!isWeatherReq)
            {
                layout_weather2.setVisibility(View.GONE);
            }
            else
            {
                layout_weather2.setVisibility(View.VISIBLE);
            }
        } else {
            layout_weather2.setVisibility(View.GONE);
            if (!isWeatherReq)
            {
                layout_weather.setVisibility(View.GONE);
            }
            else
            {
                layout_weather.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().displayImage(
                    AppUserInfo.getInstance().getImgUrl(), img_head);
            tv_userName.setText(AppUserInfo.getInstance().getUserName());
            // Reloads when the card was never shown or the user ID changed. For example, after
            // logging in as a second account, strUserIDShow still holds the first ID, so both
            // requests go out and the ID is updated.
            if (layout_userSkin.getVisibility() == View.GONE
             || !strUserIDShow.equals(AppUserInfo.getInstance().getID())) {
                strUserIDShow = AppUserInfo.getInstance().getID();
                // The skin request is skipped while bInitCity is still true, because the first
                // updateCityName clears the flag and getDataFromServer then issues that request
                // itself. At startup, before a city is known, only the check-in status is
                // requested here.
                if (!bInitCity)
                    DataFromServer.getSkinSimple(getCommonViewOpt(), REQ_GET_SKIN, getHandler(), contentView.getContext(), this);
                DataFromServer.getCheckinStatus(getCommonViewOpt(), REQ_GET_CHECKIN, getHandler(), contentView.getContext(), this);
            }
        }
    }

    private String strAnalysisId = "";

    /**
     * Expects the unwrapped result JSON (message 54 unwraps it first). An empty lastAnalysisTime
     * selects the no-data layout with the panel at 0. Otherwise the score line is built from the
     * converted date, the score and the fixed Chinese text.
     */
    private void setUserSkinState(String strJson) {
        if (!AppUserInfo.getInstance().getLogin()) {
            layout_userSkin.setVisibility(View.GONE);
        } else {
            layout_userSkin.setVisibility(View.VISIBLE);
            // 已登录，显示皮肤状态
            ImageLoader.getInstance().displayImage(
                    AppUserInfo.getInstance().getImgUrl(), img_head);
            tv_userName.setText(AppUserInfo.getInstance().getUserName());
            String strState = DataConvert.getJsonStr(strJson, "scoreStatus");
            tv_skin_state.setVisibility(View.GONE);
            img_state.setVisibility(View.GONE);
            strAnalysisId = DataConvert.getJsonStr(strJson, "analysisId");
            String lastAnalysisTime = DataConvert.getJsonStr(strJson, "lastAnalysisTime");
            if (lastAnalysisTime.isEmpty()) {
                tv_score.setText("面部皮肤暂无数据");
                layout_has_skindata.setVisibility(View.GONE);
                layout_no_skindata.setVisibility(View.VISIBLE);
                pv_percent.setPercent(0);
            } else {
                layout_has_skindata.setVisibility(View.VISIBLE);
                layout_no_skindata.setVisibility(View.GONE);
                if (strState.equals("-1")) {
                } else if (strState.equals("0")) {
                } else if (strState.equals("1")) {
                }
                tv_score.setText(Common.convertForMonthofdate(lastAnalysisTime) + "面部皮肤得" + DataConvert.getJsonStr(strJson, "lastAnalysisScore") + "分");
                // descLabel2 must be a number string. For example, "85" sets the panel to 85.0 and
                // shows "85%".
                String percent = DataConvert.getJsonStr(strJson, "descLabel2");
                pv_percent.setPercent(Float.parseFloat(percent));
                tv_pecent.setText(percent +"%");
            }
        }
    }

    /**
     * Chooses the weather row by login state: layout_weather2 when logged out, layout_weather when
     * logged in. Only the weather reply calls it, after both rows have been filled.
     */
    private void showWeather()
    {
        if (!AppUserInfo.getInstance().getLogin()) {
            layout_weather2.setVisibility(View.VISIBLE);
            layout_weather.setVisibility(View.GONE);
        } else {
            layout_weather.setVisibility(View.VISIBLE);
            layout_weather2.setVisibility(View.GONE);
        }
    }

    /**
     * The coupon strip stays hidden until message 47 brings a non-empty list. The "all" row opens
     * HomeYHQListActivity.
     */
    private void initYouhuiquanView() {
        if (contentHeadView != null) {
            layout_tuijianYHQ = contentHeadView.findViewById(R.id.layout_YHQ);
            layout_tuijianYHQ.setVisibility(View.GONE);
            tv_numYHQ = (TextView) layout_tuijianYHQ.findViewById(R.id.tv_num);

            LinearLayout layout_youhuiquan_all = (LinearLayout) contentHeadView.findViewById(R.id.layout_youhuiquan_all);
            layout_youhuiquan_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent(arg0.getContext(), HomeYHQListActivity.class);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Rebuilds the coupon child views from mListTuijianYHQ on every call, removing the old ones
     * first so that repeated refreshes do not stack duplicates. strTotalNum is the allCount value
     * from the reply, not the size of the list.
     */
    private void updateView4YHQ(String strTotalNum) {
        tv_numYHQ.setText(strTotalNum);
        LinearLayout groupView = (LinearLayout) contentHeadView
                .findViewById(R.id.middle_layout);
        // 移除所有子控件
        groupView.removeAllViews();
        for (int i = 0; i < mListTuijianYHQ.size(); i++) {
            View childView = LayoutInflater.from(contentView.getContext()).inflate(
                    R.layout.home_youhuiquan_item, null);
            TextView tv_price = (TextView) childView
                    .findViewById(R.id.tv_price);
            TextView tv_title = (TextView) childView
                    .findViewById(R.id.tv_title);
            TextView tv_beizhu = (TextView) childView
                    .findViewById(R.id.tv_beizhu);
            TextView tv_validDate = (TextView) childView
                    .findViewById(R.id.tv_validDate);
            TextView tv_type = (TextView) childView
                    .findViewById(R.id.tv_type);
            TextView tv_sponser = (TextView) childView
                    .findViewById(R.id.tv_sponser);
            TextView tv_yuan = (TextView) childView
                    .findViewById(R.id.tv_yuan);

            View layout_main = (View) childView
                    .findViewById(R.id.layout_main);
            // The type "礼品" gets the orange background with red text colours; any other type gets
            // pink with a single pink text colour.
            if (mListTuijianYHQ.get(i).getType().equals("礼品")) {
                layout_main.setBackgroundResource(R.mipmap.bg_coupon_orange);
                tv_price.setTextColor(contentView.getResources().getColor(R.color.c_c80101));
                tv_yuan.setTextColor(contentView.getResources().getColor(R.color.c_c80101));
                tv_sponser.setTextColor(contentView.getResources().getColor(R.color.c_c60000));
                tv_validDate.setTextColor(contentView.getResources().getColor(R.color.c_c60000));
            } else {
                layout_main.setBackgroundResource(R.mipmap.bg_coupon_pink);
                tv_price.setTextColor(contentView.getResources().getColor(R.color.c_db0062));
                tv_yuan.setTextColor(contentView.getResources().getColor(R.color.c_db0062));
                tv_sponser.setTextColor(contentView.getResources().getColor(R.color.c_db0062));
                tv_validDate.setTextColor(contentView.getResources().getColor(R.color.c_db0062));
            }

            tv_type.setText(mListTuijianYHQ.get(i).getType());
            tv_price.setText(mListTuijianYHQ.get(i).getPrice());
            tv_title.setText(mListTuijianYHQ.get(i).getTitle());
            tv_beizhu.setText(mListTuijianYHQ.get(i).getBeizhu());
            tv_sponser.setText(mListTuijianYHQ.get(i).getSponsor() + "发起 ");
            tv_sponser.setVisibility(View.VISIBLE);
            // An empty sponsor uses INVISIBLE rather than GONE, so the row keeps its space and the
            // coupon layout does not shift.
            if (mListTuijianYHQ.get(i).getSponsor().isEmpty())
                tv_sponser.setVisibility(View.INVISIBLE);
            // Start A and end B are shown as "A至 B".
            tv_validDate.setText(String.format("%s至 %s", mListTuijianYHQ.get(i).getValidDateStart()
                    , mListTuijianYHQ.get(i).getValidDateEnd()));
            // The coupon is stored as the view's tag, so the click listener reads the coupon from
            // whichever view was tapped.
            childView.setTag(mListTuijianYHQ.get(i));
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Coupons info = (Coupons) arg0.getTag();
                    Common.startUntakeYHQDetailActivity(arg0.getContext(), info, "home");
                }
            });
            groupView.addView(childView);
        }
    }

    /**
     * Must run after contentHeadView is inflated. This list has no header, so the click position
     * indexes mListShowTuijian directly.
     */
    private void initTuijian() {
        layout_tuijian = contentHeadView.findViewById(R.id.layout_tuijian);
        tuijianView = (NoScrollListView) contentHeadView
                .findViewById(R.id.noScrollListView1);
        mTuijianAdapter = new TuijianAdapter(mListShowTuijian, contentHeadView.getContext());
        tuijianView.setAdapter(mTuijianAdapter);
        tuijianView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Common.startShopDeatilActivity(arg1.getContext(), mListShowTuijian.get(arg2)
                        .getID());
            }
        });
    }

    /**
     * Delay in milliseconds between rotations.
     */
    private int TIME = 5000; // 5秒
    private int nTuijianIndex = 0;
    Handler handlerTimer = new Handler();
    // 每次只展示一条推荐，定时轮换
    Runnable runnable = new Runnable() {
        // The runnable reposts itself before doing any work, so it keeps rescheduling even when
        // the body throws. With three pooled entries, the index cycles 0, 1, 2, then wraps to 0.
        // With an empty pool, the index resets to 0, get(0) throws, the catch prints it, and the
        // next attempt comes 5 seconds later.
        public void run() {
            try {
                handlerTimer.postDelayed(this, TIME);
                mListShowTuijian.clear();
                for (int i = 0; i < 1; i++) {
                    if (nTuijianIndex > mListAllTuijian.size() - 1) {
                        nTuijianIndex = 0;
                    }
                    mListShowTuijian.add(mListAllTuijian.get(nTuijianIndex++));
                }
                mTuijianAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * Wires the three header shortcut buttons; reads contentHeadView, so it must follow
     * getheadView.
     */
    private void initImageView() {
        btn_wei_xuan = contentHeadView.findViewById(R.id.btn_wei_xuan);
        btn_quanlian = contentHeadView.findViewById(R.id.btn_quanlian);
        btn_wei_dian = contentHeadView.findViewById(R.id.btn_wei_dian);
        btn_quanlian.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(v.getContext(), QuanLianActivity.class);
                startActivity(intent);
            }
        });
        btn_wei_xuan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(v.getContext(), WeixuanListActivity.class);
                startActivity(intent);
            }
        });
        btn_wei_dian.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(v.getContext(), ShopActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Acts only on the city picker's request code 1 with RESULT_OK. The reply must carry a
     * "cityName" extra, which goes to updateCityName and reloads data only if the city differs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode==1 && resultCode==Activity.RESULT_OK)
        {
            String strCity=data.getExtras().getString("cityName");
            updateCityName(strCity);
        }
    }

    /**
     * Names longer than 4 characters keep their first 3 and gain "...": "ABCDE" becomes "ABC...",
     * while a 4-character name is kept whole.
     */
    private String formatCityName(String strFullName)
    {
        if (strFullName.length() > 4)
            return strFullName.substring(0, 3) + "...";
        else
            return strFullName;
    }

    /**
     * Forces the first updateCityName to load even when the city is unchanged. Until then,
     * setUserText also holds back the skin request.
     */
    private boolean bInitCity = true; // 一次启动必须获取地址



    /**
     * -1 has no case in dispatchHandler, so it reaches the default case, which resets the check-in
     * button's enabled state.
     */
    public void onMainActivityNetError() {
        getHandler().sendEmptyMessage(-1);
    }


    public void updateCityName(String strCity) {
        // A null city keeps the current one. The update runs if the city differs from the current
        // one, or on the very first call no matter what. bInitCity is cleared before
        // getDataFromServer, so that first load already includes the skin request.
        if (strCity == null)
            strCity = strCityName;
        // For example, with strCityName "X" and bInitCity already false, a call with null or "X"
        // does nothing. A call with "Y" stores and shows "Y" and reloads all data.
        if (!(strCity == null || strCity.equals(strCityName)) || bInitCity) {
            strCityName = strCity;
            // The chosen city is saved to preferences as well as kept in the static field.
            PreferenceHelper.setCityName(strCityName, contentView.getContext());
            if (textView_cityName != null) {
                textView_cityName.setText(formatCityName(strCity));
            }
            if(tv_cityArea != null)
                tv_cityArea.setText(strCity+"薇粉");
            bInitCity = false;
            getDataFromServer();
        }
    }

    /**
     * Opens the city picker with request code 1, which onActivityResult matches.
     */
    private View.OnClickListener openCityListActivity = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startCitySelActivity();
        }
    };

    public void startCitySelActivity() {
        Intent intent = new Intent(contentView.getContext(),
                CityList.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Posts -1 with empty data, which lands in dispatchHandler's default case.
     */
    public void getCityListFail() {
        Common.sendMessage(getHandler(), "", -1);
    }

    /**
     * The user-specific requests go out only when logged in; the brand list, ads, coupons and
     * weather are always requested. Each reply comes back with its own request code and is handled
     * by its own message case.
     */
    private void getDataFromServer() {
        if (AppUserInfo.getInstance().getLogin()) {
            // Skipped only if this runs before the first updateCityName, for instance through
            // onMyRefresh.
            if(!bInitCity)
                DataFromServer.getSkinSimple(getCommonViewOpt(), REQ_GET_SKIN, getHandler(), contentView.getContext(), this);
            DataFromServer.getRongIMToken(getCommonViewOpt(), REQ_GET_IM_TOKEN, getHandler(), contentView.getContext(), this);
            DataFromServer.getCheckinStatus(getCommonViewOpt(), REQ_GET_CHECKIN, getHandler(), contentView.getContext(), this);
            DataFromServer.getDetailUserInfo(getCommonViewOpt(), REQ_GET_USERINFO, getHandler(), contentView.getContext(), this);
        }
        DataFromServer.getPinPaiGuanList(getCommonViewOpt(), REQ_GET_PIN_PAI_GUAN, getHandler(), contentView.getContext(), getCurrentPage(), this);
        DataFromServer.getADList(getCommonViewOpt(), REQ_GET_AD, getHandler(), contentView.getContext(), this);
        DataFromServer.getTuijianYHQList(getCommonViewOpt(), REQ_GET_YHQ, getHandler(), contentView.getContext(), this);
        DataFromServer.getWeather(getCommonViewOpt(), REQ_GET_WEATHER, getHandler(), contentView.getContext(), this);
    }

    /**
     * Refreshes the user card first. Then, when logged in and the IM client is connected, it
     * resets the message icon before checking the unread count and the notification flags, so a
     * stale new-message icon clears unless one of those checks sets it again.
     */
    @Override
    public void onResume() {
        super.onResume();

        setUserText();
        // 获取未读消息数
        if (AppUserInfo.getInstance().getLogin()
                && RongIMClient.getInstance() != null
                && RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            img_Msg.setImageResource(R.mipmap.home_msg);
            RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }

                @Override
                public void onSuccess(Integer integer) {

                    // The count arrives in a callback that can run after the flag checks below; it
                    // only ever switches the icon to the new-message image.
                    if (integer > 0) {
                        img_Msg.setImageResource(R.mipmap.home_msg_new);

                    }
                }
            });

            //检查提示 有新订单或者评论
            if (PreferenceHelper.getNotificationFlag(contentView.getContext(), "shop", "").equals("shop"))
                img_Msg.setImageResource(R.mipmap.home_msg_new);
            // Each flag is read with an empty default and counts as set when it equals its own
            // key.
            if (PreferenceHelper.getNotificationFlag(contentView.getContext(), "comment", "").equals("comment"))
                img_Msg.setImageResource(R.mipmap.home_msg_new);

        }
    }

    /**
     * Showing a fragment again through hide/show does not call onResume, so onResume is invoked
     * directly to refresh the login-dependent views.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        if (!hidden) {
            onResume();
            if (AppUserInfo.getInstance().getLogin())
            {
            }
        }
    }

    /**
     * Local message codes, posted on request failure to clear the related section. Weather (77)
     * hides both weather rows, brand list (78) empties the list, and coupons (79) hides the strip.
     */
    private final int LOC_GET_WEATHER = 77;

    private final int LOC_GET_PIN_PAI_GUAN = 78;
    private final int LOC_GET_YHQ = 79;

    // 获取服务器数据,请求结束
    public void OnDataFromServerFinish(int nReqCode, String strRet) {

        // 45 is the fallback code. A failure, or a success for REQ_GET_MSG, keeps it and so ends
        // up in dispatchHandler's default case.
        int what = 45;
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == REQ_GET_YHQ)
            {
                what = 47;
            } else if (nReqCode == REQ_GET_AD) {

                what = 23;

            } else if (nReqCode == REQ_GET_PIN_PAI_GUAN) {
                what = 1;
            } else if (nReqCode == REQ_GET_SKIN) {
                what = 54;
            } else if (nReqCode == REQ_GET_CHECKIN) {
                what = 55;
            }
            else if (nReqCode == REQ_GET_USERINFO)
            {
                what = 7;
            }else if (nReqCode == REQ_GET_WEATHER) {
                what = 57;
            }
            else if (nReqCode == REQ_GET_MSG)
            {
            }
            else if (nReqCode == REQ_GET_IM_TOKEN)
            {
                what = 68;
            }
        } else {
            // On failure, the error JSON replaces the raw reply. Only when that error JSON is
            // non-empty does a weather, brand list or coupon request also post its clearing code,
            // ahead of the generic 45 message.
            strRet = DataConvert.getErrorJson(strRet);
            if (!strRet.isEmpty()) {
                if (REQ_GET_WEATHER == nReqCode) {
                    Common.sendMessage(getHandler(), "", LOC_GET_WEATHER);
                } else if (REQ_GET_PIN_PAI_GUAN == nReqCode) {
                    Common.sendMessage(getHandler(), "", LOC_GET_PIN_PAI_GUAN);
                } else if (REQ_GET_YHQ == nReqCode) {
                    Common.sendMessage(getHandler(), "", LOC_GET_YHQ);
                }
            }
        }
        // Exactly one message carrying the result is posted for every reply, success or failure.
        Common.sendMessage(getHandler(), strRet, what);
    }

    /**
     * strData is the "ret" string posted with the message. Each case parses its own reply shape.
     */
    public void dispatchHandler(Message msg) {
        String strData = msg.getData().getString("ret");
        switch (msg.what) {
            case 1://品牌馆列表
                // A page-1 reply replaces the list, and any other page appends to it.
                if (getCurrentPage() == 1)
                    mListShowTopic.clear();
                PinPaiGuanListInfo listRet = DataConvert.handlerJson(strData, PinPaiGuanListInfo.class);
                // Fewer than 10 items is taken as the last page. For example, 7 items hides "more"
                // and disables pull-up, while 10 items enables both.
                if (listRet.getListInfo().size() < 10) {
                    getRefreshLayout().hideMore(true);
                    mListView.bCanPullUp = false;
                } else {
                    getRefreshLayout().hideMore(false);
                    mListView.bCanPullUp = true;
                }
                mListShowTopic.addAll(listRet.getListInfo());
                mWeChatAdapter.notifyDataSetChanged();
                // The brand section title is shown only when the list has items.
                if (mListShowTopic.size() == 0) {
                    layout_pinpaiguan_head.setVisibility(View.GONE);
                } else {
                    layout_pinpaiguan_head.setVisibility(View.VISIBLE);
                }
                break;
            case 23://广告列表
                // Ads are replaced only by a non-empty list. An empty reply hides the slideshow
                // but leaves the old mListAD in place.
                List<ADInfo> listRet2 = DataConvert.getADList(DataConvert.getResultJson(strData));
                if (listRet2.size() > 0) {
                    mListAD.clear();
                    mListAD.addAll(listRet2);
                    setAD();
                } else {
                    product_iconView.setVisibility(View.GONE);
                }
                break;

            case LOC_GET_PIN_PAI_GUAN:
                if(mWeChatAdapter != null) {
                    mListShowTopic.clear();
                    mWeChatAdapter.notifyDataSetChanged();
                }
                break;
            // The token and IM id are stored in AppUserInfo before connecting, because the connect
            // success callback reads the IM id back from there.
            case 68://融云token
                String strJson = msg.getData().getString("ret");
                strJson = DataConvert.getResultJson(strJson);

                String strToken = DataConvert.getJsonStr(strJson, "imToken");
                String id = DataConvert.getJsonStr(strJson, "imId");
                AppUserInfo.getInstance().setIMInfo(strToken, id);
                httpGetTokenSuccess(strToken);
                break;
            // Needs both weatherDesc and advice. The converted date has "-" replaced by "/" and is
            // prefixed to the description; the same texts fill both weather rows.
            case 57://天气
                strJson = DataConvert.getResultJson(strData);
                String weatherDesc = DataConvert.getJsonStr(strJson, "weatherDesc");
                String weatherDate = DataConvert.getJsonStr(strJson, "weatherDate");
                String advice = DataConvert.getJsonStr(strJson, "advice");
                if (!weatherDesc.isEmpty() && !advice.isEmpty()) {
                    String w_date = Common.convertForMonthofdate(weatherDate).replace("-", "/");
                    // Recorded so that later calls to setUserText show a weather row.
                    isWeatherReq = true;

                    tv_weather2.setText(w_date + weatherDesc);
                    skin_protect2.setText(advice);
                    skin_protect2.setSelected(true);

                    tv_weather.setText(w_date + weatherDesc);
                    skin_protect.setText(advice);
                    skin_protect.setSelected(true);
                    showWeather();
                } else {
                    isWeatherReq = false;
                    layout_weather.setVisibility(View.GONE);
                    layout_weather2.setVisibility(View.GONE);
                }
                break;

            // An empty coupon list hides the strip. Otherwise the total comes from allCount in the
            // result JSON, and the list is replaced before the views are rebuilt.
            case 47://推荐优惠券
                List<Coupons> listRet3 = DataConvert.getTuijianYHQList(strData);
                if (listRet3.size() == 0)
                    layout_tuijianYHQ.setVisibility(View.GONE);
                else {
                    String strTotalNum = DataConvert.getJsonStr(DataConvert.getResultJson(strData), "allCount");
                    layout_tuijianYHQ.setVisibility(View.VISIBLE);
                    mListTuijianYHQ.clear();
                    mListTuijianYHQ.addAll(listRet3);

                    updateView4YHQ(strTotalNum);
                }
                break;
            case LOC_GET_WEATHER:
                if (layout_weather != null) {
                    layout_weather.setVisibility(View.GONE);
                    layout_weather2.setVisibility(View.GONE);
                }
                break;
            case LOC_GET_YHQ:
                if (layout_tuijianYHQ != null)
                    layout_tuijianYHQ.setVisibility(View.GONE);
                break;
            // After a successful check-in, the flag is set, the text turns grey and the server's
            // "msg" is shown as a toast. The check-in status is requested again so that message 55
            // refreshes the label text.
            case 56://签到成功
                tv_checkin_num.setEnabled(false);
                AppUserInfo.getInstance().setCheckin(true);
                if(AppUserInfo.getInstance().getCheckin()){
                    tv_checkin_num.setTextColor(contentView.getResources().getColor(R.color.c_999999));
                }
                strData = DataConvert.getResultJson(strData);
                ToastUtil.showLongToast(contentView.getContext(),DataConvert.getJsonStr(strData, "msg"));
                DataFromServer.getCheckinStatus(getCommonViewOpt(), REQ_GET_CHECKIN, getHandler(), contentView.getContext(), this);


                break;
            case 54://简单的皮肤状态
                strData = DataConvert.getResultJson(strData);
                setUserSkinState(strData);
                break;
            // Reads the nested signInfo object. Boolean.parseBoolean treats only "true" (any case)
            // as checked in, so a missing signFlag means not checked in. The button is enabled
            // only when not checked in; the grey colour is applied when checked in and is never
            // reverted here.
            case 55://签到状态
                layout_userSkin.setVisibility(View.VISIBLE);
             strData = DataConvert.getJsonStr(DataConvert.getResultJson(strData),"signInfo");
             AppUserInfo.getInstance().setCheckin(Boolean.parseBoolean(DataConvert.getJsonStr(strData,"signFlag")));
             tv_checkin_num.setEnabled(!AppUserInfo.getInstance().getCheckin());
             tv_checkin_num.setText(DataConvert.getJsonStr(strData,"signDesc"));
               if(AppUserInfo.getInstance().getCheckin()){
                   tv_checkin_num.setTextColor(contentView.getResources().getColor(R.color.c_999999));
               }


                break;
            // getMoreUserInfo fills AppUserInfo from the reply, and the card then shows the avatar
            // and name from it.
            case 7://获取更多用户信息
                strData = DataConvert.getResultJson(strData);
                DataConvert.getMoreUserInfo(strData);
                layout_userSkin.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(AppUserInfo.getInstance().getImgUrl(), img_head);
                tv_userName.setText(AppUserInfo.getInstance().getUserName());

                break;
            case 9999:
                break;

            case 64://新消息
                img_Msg.setImageResource(R.mipmap.home_msg_new);
                break;

            // Reached by the 45 fallback, by -1, and by any other code without its own case; it
            // syncs the check-in button with the stored check-in flag.
            default:
                tv_checkin_num.setEnabled(!AppUserInfo.getInstance().getCheckin());
                break;
        }

    }

    /**
     * The check-in post is the only Data2Server call made here, so nReqCode is not examined.
     * Success posts 56; failure posts 45 with the error JSON.
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        int what = 45;
        boolean sucessFlag = DataConvert.getSucessFlag(strRet);
        if (sucessFlag) {
            what = 56;
        } else {
            strRet = DataConvert.getErrorJson(strRet);
        }
        Common.sendMessage(getHandler(), strRet, what);
    }

    /**
     * Pull-down refresh: with an empty MainActivity.g_cityList, the hosting MainActivity is asked
     * to reload; otherwise every request is sent again.
     */
    @Override
    public void onMyRefresh() {
        if (MainActivity.g_cityList.isEmpty())
            ((MainActivity) getActivity()).netErrorReLoad(); //如果城市列表未更新，则先更新列表
        else
            getDataFromServer(); //如果城市列表已经更新
    }

    @Override
    public void onMyLoadMore() {
        // Requests the brand list page given by getCurrentPage(). Since that is not page 1, the
        // reply is appended.
        DataFromServer.getPinPaiGuanList(getCommonViewOpt(), REQ_GET_PIN_PAI_GUAN, getHandler(), contentView.getContext(), getCurrentPage(), this);
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    /**
     * Connects to RongIM with the token from message 68. On success, it sets the current user from
     * AppUserInfo, registers the other RongCloudEvent listeners and then routes any notification
     * in the launching intent. Exceptions thrown by connect are caught and printed.
     */
    private void httpGetTokenSuccess(String token) {
        // has token, 获取token后，与融云服务器建立连接
        try {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String s) {
                    // connect融云成功
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(AppUserInfo.getInstance().getIMId(), AppUserInfo.getInstance().getUserName(), Uri.parse(AppUserInfo.getInstance().getImgUrl())));
                    RongCloudEvent.getInstance().setOtherListener();
                    dispatchNotification(getActivity().getIntent());
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Needs an intent with data and an inflated view. The last path segment is upper-cased with
     * Locale.US to match the enum name, so "private" becomes PRIVATE; the segment must name a
     * ConversationType.
     */
    private void dispatchNotification(Intent intent) {
        if (intent == null || contentView == null || intent.getData() == null) {
            return;
        }

        Conversation.ConversationType mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            Intent i = new Intent(contentView.getContext(), ConversationActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(intent.getData());
            // The intent's data is cleared before starting ConversationActivity, so a later
            // reconnect finds no data and does not open the conversation again.
            intent.setData(null);
            startActivity(i);
        }
    }
    /**
     * Re-runs onResume, so that setUserText hides the card and resets the message icon for the
     * logged-out state.
     */
    @Override
    public void onUserNeedLogout() {
        onResume();
    }
}
