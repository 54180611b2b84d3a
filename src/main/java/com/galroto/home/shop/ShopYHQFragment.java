/*
 * Fetches one shop's Coupons list from the server and shows at most two of them as cards in a
 * vertical LinearLayout, with a header giving the total count and, when the total is above two, a
 * footer that opens HomeYHQListActivity. onCreateView builds the layout and sends the list
 * request; OnDataFromServerFinish posts the reply to the handler, and dispatchHandler passes it to
 * setData, which rebuilds the rows. Pressing a card's take button calls Data2Server.takeYHQ, and
 * OnRunFinish turns the reply into message 48, 51 or 45. topicList and view are shared state:
 * child i+1 of view always shows topicList item i, because the header sits at child 0.
 * onActivityResult with request code 13 copies results back from the detail screen.
 */
package com.galroto.home.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.Coupons;
import com.galroto.bean.ErrorRetInfo;
import com.galroto.home.HomeYHQListActivity;
import com.galroto.home.HomeYHQListAdapter;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class ShopYHQFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {

    /**
     * Set through setListener. setData calls setVisibility on it with no null check, so it must be
     * set before the first list reply arrives. Take-button clicks do nothing while it is null.
     */
    private HomeYHQListAdapter.OnTakeYHQClickListener mListener;
    private LayoutInflater mInflater;
    /**
     * The Coupons items now shown, in row order. setData replaces them, and take results and
     * onActivityResult change them in place.
     */
    private List<Coupons> topicList = new ArrayList<>();
    /**
     * Root container returned by onCreateView. It holds the header, up to two cards and an
     * optional footer.
     */
    public LinearLayout view; 
    /**
     * Sent with every list request and passed to HomeYHQListActivity as "shopID". onCreateView
     * sends the request, so this must be assigned before the view is created.
     */
    public String shopId="";
    /**
     * Horizontal padding in pixels, used on both sides of the root layout.
     */
    private int nPaddingLeft=0;
    /**
     * Total from the reply's "count" field, which can be larger than the number of cards shown. It
     * drives the header text and decides whether the footer appears.
     */
    private int nYHQTotalCount = 0;

    public void setListener(HomeYHQListAdapter.OnTakeYHQClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater= inflater;

        // Computed before newLinearLayout runs, because that method reads it; in the other order
        // the padding would be 0.
        nPaddingLeft = Common.dip2px(inflater.getContext(), 5.8f);

        view = newLinearLayout(inflater.getContext());
	    // The handler is set up before the request goes out, since the reply callback posts to
	    // getHandler().
	    initHandler();
  		// The reply comes back through OnDataFromServerFinish.
  		DataFromServer.getAllYHQList(getHandler(), view.getContext(), shopId, getCurrentPage(), this);    	    	
        return view;
    }

    @Override
    public void onMyRefresh() {

    }

    /**
     * Lists of two or more items become subList(0, 2), a view backed by the original list; smaller
     * lists and null come back unchanged. Example: with five items, items 0 and 1 are returned.
     */
    public List<Coupons> getTop2(List<Coupons> listProd){
        if (listProd == null){
            listProd = null;
        }else if (listProd.size() >= 2) {
            listProd = listProd.subList(0, 2);
        }

        return listProd;
    }

    @Override
    public void onMyLoadMore() {
        //do nothing
    }

    /**
     * Example: with count 7 and seven parsed items, visibility is set to true, topicList keeps two
     * items, the header reads "7张优惠券" and a footer is added.
     */
    private void setData(String strJson){


        List<Coupons> listProd = DataConvert.getTuijianYHQList(strJson);
        nYHQTotalCount = Common.parseInt(DataConvert.getJsonStr(DataConvert.getResultJson(strJson),"count"));

        if (nYHQTotalCount == 0){
            mListener.setVisibility(false);
        }else{
            mListener.setVisibility(true);
        }

        // addAll copies the two elements into topicList, so it no longer depends on the subList
        // returned by getTop2.
        topicList.clear();
        topicList.addAll(getTop2(listProd));

        addCommentToLinearLayout(view, topicList);

    }


    /**
     * Reads nPaddingLeft, so it is only called after onCreateView has computed that value.
     */
    private LinearLayout newLinearLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(nPaddingLeft, 0, nPaddingLeft, 0);
        layout.setBackgroundColor(Color.WHITE);

        return layout;
    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void netErrorReLoad() {
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    /**
     * A successful reply is posted as what 1, so setData runs inside dispatchHandler. A failure
     * posts only the error JSON as what 45, which has no case in the switch below.
     */
    public void OnDataFromServerFinish(int nReqCode, String strRet) {

        if(DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(),strRet,1);

        }else{
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }

    }


    /**
     * Measures the view with the screen width as an AT_MOST bound and no height limit, then
     * returns the measured height. A null view, or one that is not VISIBLE, gives 0.
     */
    public  int getTextViewHeight(TextView textView) {
        if (textView == null){
            return 0;
        }

        if (textView.getVisibility() == View.VISIBLE) {
            int width = Common.getDisplayMetrics(getActivity()).widthPixels;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(widthSpec, heightSpec);
            return textView.getMeasuredHeight();
        }else{
            return 0;
        }

    }

    /**
     * Code 13 is the request code used when a card is clicked. The takeId, takeable and verifyCode
     * from the returned "info" are copied onto the first item with the same couponId, and the rows
     * are rebuilt. Non-OK results and unknown ids change nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 13){
            if (resultCode == getActivity().RESULT_OK){

                Coupons infoRet = data.getParcelableExtra("info");

                for(int i=0;i<topicList.size();i++){
                    if (topicList.get(i).getCouponId().equals(infoRet.getCouponId())) {
                        Coupons info = topicList.get(i);
                        info.setTakeId(infoRet.getTakeId());
                        info.setTakeable(infoRet.getTakeable());
                        info.setVerifyCode(infoRet.getVerifyCode());

                        addCommentToLinearLayout(view, topicList);
                        return;
                    }

                }
            }
        }
    }


    /**
     * Clears the layout, inflates one card per item, then inserts the header at index 0 and
     * appends the footer only when the total is above two. The child order is header, cards,
     * footer, and the i+1 lookups in dispatchHandler depend on it.
     */
    private void addCommentToLinearLayout(LinearLayout layout, List<Coupons> list) {
        layout.removeAllViews();

        int nIndex=0;
        for (final Coupons info:list) {
            View v= mInflater.inflate(R.layout.item_home_all_yhq, null);
            v.setBackgroundColor(ContextCompat.getColor(v.getContext(),R.color.white));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag is the couponId set further down. The item is looked up in topicList
                    // when the click happens, so the detail screen gets the item's current state.
                    String strId = (String)view.getTag();

                    for(int i=0;i<topicList.size();i++){
                        if (topicList.get(i).getCouponId().equals(strId)){
                            // Request code 13 sends the result to onActivityResult.
                            Common.startUntakeYHQDetailActivityForResult(13, getActivity(), topicList.get(i), "shop");
                            break;
                        }
                    }
                }
            });
            TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            TextView tv_beizhu = (TextView) v.findViewById(R.id.tv_beizhu);
            TextView tv_validDate = (TextView) v.findViewById(R.id.tv_validDate);
            TextView tv_geted = (TextView) v.findViewById(R.id.tv_geted);
            TextView tv_limit = (TextView) v.findViewById(R.id.tv_limit);
            ProgressBar progress_geted = (ProgressBar) v.findViewById(R.id.progress_geted);
            TextView tv_type = (TextView) v.findViewById(R.id.tv_type);
            TextView tv_yuan = (TextView) v.findViewById(R.id.tv_yuan);
            TextView tv_sponsor = (TextView) v.findViewById(R.id.tv_sponsor);
            TextView tv_take = (TextView) v.findViewById(R.id.tv_takeYhq);
            View layout_main = (View) v.findViewById(R.id.layout_main);
            View layout_take = (View) v.findViewById(R.id.layout_takeYhq);

            // Takeable is a string. "1" enables the button and colours it; "0" greys the button
            // but keeps the colour theme; "-1" greys the whole card. Any other value keeps the
            // layout's defaults. A type of "礼品" picks the orange theme; any other type picks pink.
            if (info.getTakeable().equals("1")){
                tv_take.setText(R.string.yhq_take);
                layout_take.setEnabled(true);

                if (info.getType().equals("礼品")) {
                    layout_main.setBackgroundResource(R.mipmap.bg_coupon_orange);
                    layout_take.setBackgroundResource(R.drawable.btn_coupon_take_orange);
                    tv_yuan.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_c80101));
                    tv_price.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_c80101));
                    tv_sponsor.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_c60000));
                    tv_validDate.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_c60000));
                }else{
                    layout_main.setBackgroundResource(R.mipmap.bg_coupon_pink);
                    layout_take.setBackgroundResource(R.drawable.btn_coupon_take_pink);
                    tv_yuan.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_db0062));
                    tv_price.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_db0062));
                    tv_sponsor.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_db0062));
                    tv_validDate.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_db0062));
                }
            }else if (info.getTakeable().equals("0")){
                tv_take.setText(R.string.yhq_take_dis);
                layout_take.setBackgroundResource(R.mipmap.bg_coupon_take_gray);

                if (info.getType().equals("礼品")) {
                    layout_main.setBackgroundResource(R.mipmap.bg_coupon_orange);
                    tv_yuan.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_c80101));
                    tv_price.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_c80101));
                    tv_sponsor.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_c60000));
                    tv_validDate.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_c60000));
                }else{
                    layout_main.setBackgroundResource(R.mipmap.bg_coupon_pink);
                    tv_yuan.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_db0062));
                    tv_price.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_db0062));
                    tv_sponsor.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_db0062));
                    tv_validDate.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_db0062));
                }
            }else if (info.getTakeable().equals("-1")){
                tv_take.setText(R.string.yhq_take_dis_nomore);
                layout_main.setBackgroundResource(R.mipmap.bg_coupon_gray);
                layout_take.setBackgroundResource(R.mipmap.bg_coupon_take_gray);
                tv_yuan.setTextColor(ContextCompat.getColor(v.getContext(),R.color.white));
                tv_price.setTextColor(ContextCompat.getColor(v.getContext(),R.color.white));
                tv_sponsor.setTextColor(ContextCompat.getColor(v.getContext(),R.color.white));
                tv_validDate.setTextColor(ContextCompat.getColor(v.getContext(),R.color.white));
            }
            tv_type.setText(info.getType());
            tv_price.setText(info.getPrice());
            tv_title.setText(String.valueOf(info.getTitle()));
            tv_beizhu.setText(info.getBeizhu());
            tv_sponsor.setText(info.getSponsor() + "发起 ");
            tv_sponsor.setVisibility(View.VISIBLE);
            // The sponsor text is set first, then hidden when it is empty. INVISIBLE keeps the
            // row's space, so card heights stay the same.
            if (info.getSponsor().isEmpty()){
                tv_sponsor.setVisibility(View.INVISIBLE);
            }

            tv_validDate.setText(String.format("%s至 %s", info.getValidDateStart(), info.getValidDateEnd()));
            // The "%" is appended outside the format string so it is not read as a format
            // specifier. Example: 40 gives "已领取40%", and the progress bar gets the same 40.
            tv_geted.setText(String.format("已领取%d", info.getGetedPecent())+"%");
            tv_limit.setText("每人限领"+info.getLimit()+"张");
            progress_geted.setProgress(info.getGetedPecent());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(layoutParams);

            // Both click handlers and the result lookups find an item through this couponId tag.
            v.setTag(info.getCouponId());

            layout_take.setTag(info.getCouponId());
            layout_take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the user is not logged in, the listener gets an empty string. When
                    // logged in, the take request is sent with code 2, and its reply comes back in
                    // OnRunFinish.
                    if (mListener != null){
                        if (!AppUserInfo.getInstance().getLogin()){
                            mListener.onTakYHQClick("");
                        }else{
                            String couponId = (String)view.getTag();

                            Data2Server.takeYHQ(2,getHandler(), view.getContext(),couponId, ShopYHQFragment.this);
                        }
                    }
                }
            });

            nIndex++;

            layout.addView(v);
        }

        // Added after the cards because it is inserted at index 0. It uses the last total stored
        // by setData, including when onActivityResult rebuilds the rows.
        addHeaderView(layout);

        if (nYHQTotalCount>2){
            addFooterView(layout);
        }

    }

    /**
     * The text comes from nYHQTotalCount, so the count must be stored before the rows are rebuilt.
     */
    private void addHeaderView(LinearLayout layout){
        View viewHeader = mInflater.inflate(R.layout.header_home_yhq, null);
        TextView tv_header_tip = (TextView)viewHeader.findViewById(R.id.tv_header_tip);

        tv_header_tip.setVisibility(View.VISIBLE);
        tv_header_tip.setText(String.format("%d张优惠券", nYHQTotalCount));

        layout.addView(viewHeader,0);

    }

    /**
     * Clicking the footer opens the full list for the same shopId. It is only added when the total
     * is above the two cards shown.
     */
    private void addFooterView(LinearLayout layout){
        View viewFooter = mInflater.inflate(R.layout.layout_loadmore, null);
        TextView tv_loadmore=(TextView)viewFooter.findViewById(R.id.tv_loadmore);
        View line = (View)viewFooter.findViewById(R.id.tv_line);

        line.setVisibility(View.VISIBLE);
        tv_loadmore.setText("查看全部优惠券");
        viewFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(view.getContext(), HomeYHQListActivity.class);
                i.putExtra("shopID", shopId);
                startActivity(i);
            }
        });
        layout.addView(viewFooter);
    }

    @Override
    public void dispatchHandler(Message msg) {

        switch (msg.what) {

            case 1:
            {
                String strJson = msg.getData().getString("ret");
                setData(strJson);


            }
            break;

            // Finds the item by the returned couponId and updates its takeable value and its
            // card's button in place, without rebuilding the layout. It then stores the verifyCode
            // and take id and opens the detail screen.
            case 48:
            {
                String strMsg = msg.getData().getString("ret");

                ToastUtil.showLongToast(view.getContext(),"已领取");

                String couponId = DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "couponId");
                String canTake = DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "canTake");
                String userTakeCount = DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "userTakeCount");

                Coupons info=null;
                for(int i=0;i<topicList.size();i++){
                    if (topicList.get(i).getCouponId().equals(couponId)){

                        info = topicList.get(i);
                        topicList.get(i).setTakeable(canTake);
                        // child 0 is the header, so coupon i sits at i + 1
                        TextView tv_take  = (TextView) view.getChildAt(i+1).findViewById(R.id.tv_takeYhq);

                        View layout_take = (View)view.getChildAt(i+1).findViewById(R.id.layout_takeYhq);
                        // The button is disabled first and re-enabled only when canTake is "1";
                        // for "0" and "-1" it stays disabled with a grey background.
                        layout_take.setEnabled(false);
                        if (canTake.equals("1")){
                            tv_take.setText(R.string.yhq_take);
                            layout_take.setEnabled(true);
                        }else if (canTake.equals("0")){
                            tv_take.setText(R.string.yhq_take_dis);
                            layout_take.setBackgroundResource(R.mipmap.bg_coupon_take_gray);
                        }else if (canTake.equals("-1")){
                            tv_take.setText(R.string.yhq_take_dis_nomore);
                            layout_take.setBackgroundResource(R.mipmap.bg_coupon_take_gray);
                        }

                        // A second toast with the user's take count is shown only when the
                        // per-person limit is more than one.
                        if (info.getLimit()>1){
                            ToastUtil.showLongToast(view.getContext(), String.format("已领取%s次", userTakeCount));
                        }
                        
                        break;
                    }

                }

                // info stays null when the couponId is not among the cards shown; the detail
                // screen is then not opened.
                if (info == null){
                    break;
                }

                info.setVerifyCode(DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "verifyCode"));
                info.setTakeId(DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "id"));
                Common.startYHQDeatilActivity(view.getContext(), info);

            }break;

            // Sets the matching item to takeable "0" and picks the button text by searching the
            // error JSON for known phrases. "被抢完" also sets takeable to "-1". Any other error
            // leaves the text as "已领取".
            case 51:
            {
                String strMsg = msg.getData().getString("ret");

                String couponId = DataConvert.getJsonStr(DataConvert.getResultJson(strMsg), "couponId");
                ToastUtil.showLongToast(view.getContext(),DataConvert.getErrorDesc(strMsg));

                for(int i=0;i<topicList.size();i++){
                    if (topicList.get(i).getCouponId().equals(couponId)){

                        topicList.get(i).setTakeable("0");
                        TextView tv_take  = (TextView) view.getChildAt(i+1).findViewById(R.id.tv_takeYhq);
                        View layout_take = (View)view.getChildAt(i+1).findViewById(R.id.layout_takeYhq);
                        tv_take.setText("已领取");

                        String errorDesc = DataConvert.getErrorJson(strMsg);
                        if (errorDesc.contains("优惠券已过期")){
                            tv_take.setText(R.string.yhq_take_dis_valid);
                            layout_take.setBackgroundResource(R.mipmap.bg_coupon_take_gray);
                        }else if (errorDesc.contains("不存在")){
                            tv_take.setText(R.string.yhq_take_dis_visiable);
                            layout_take.setBackgroundResource(R.mipmap.bg_coupon_take_gray);
                        }else if (errorDesc.contains("被抢完")) {
                            tv_take.setText(R.string.yhq_take_dis_nomore);
                            topicList.get(i).setTakeable("-1");
                            layout_take.setBackgroundResource(R.mipmap.bg_coupon_take_gray);
                        }

                        break;
                    }

                }
            }break;

            default:
                break;
        }

    }

    /**
     * Auth errors are posted as what 45 with the error JSON. Other failures send the whole reply
     * as what 51, because case 51 reads couponId from its result JSON and shows its error
     * description.
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 48);
        }else{

            ErrorRetInfo err = DataConvert.getErrorRetInfo(DataConvert.getErrorJson(strRet));
            if (err.isAuthErr()){
                Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
            }else{
                Common.sendMessage(getHandler(), strRet, 51);
            }
        }
    }

    /**
     * Sends the list request again for the current page; the reply takes the same path into
     * setData. It uses view, so it is only valid after onCreateView.
     */
    public void getDataFromServer() {
        DataFromServer.getAllYHQList(getHandler(), view.getContext(), shopId, getCurrentPage(), this);
    }


    /**
     * Pages over a fixed list of views, where each page's key object is the view itself, so
     * isViewFromObject compares identity.
     */
    class PagerAdapterType extends PagerAdapter {
        private List<View> views;

        public PagerAdapterType(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);

            // A view can have only one parent, so destroyItem must remove it before the same
            // position is instantiated again.
            container.addView(v);


            return v;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = views.get(position);
            container.removeView(v);

        }


    }

}
