/*
 * Shows one shop's detail page, starting from a ShopInfo taken from saved state or the launching
 * intent and then filling it in from the server. Server replies arrive through the two listener
 * callbacks, which turn them into handler message codes. dispatchHandler parses each reply into
 * shopInfo and builds or refreshes the header, the follow controls, the promotion slideshow and
 * the counts. Three child fragments for coupons, products and topics/comments are given the shop
 * and are reloaded from onActivityResult, onResume and netErrorReLoad. The header views are wired
 * up only once, on the first successful detail reply. The current shopInfo is returned to the
 * caller as the activity result when the page closes.
 */
package com.galroto.home.shop;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.actionbar.BaseNoTitleBarActivity;
import com.galroto.bean.ADInfo;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.TuijianInfo;
import com.galroto.circle.TopicPublishActivity;
import com.galroto.home.HomeYHQListAdapter;
import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.ToastUtil;
import com.galroto.widget.SlideShowView;
import com.wmw.c.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;

/**
 * Coupon-take clicks, follow-post results and fetch results all come back to this activity through
 * these three interfaces.
 */
public class ShopDetailActivity extends BaseNoTitleBarActivity implements HomeYHQListAdapter.OnTakeYHQClickListener,
        Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener {
    private ShopProdFragment productFragment;  //护理装发
    private ShopYHQFragment yhqFragment;
    private TopicAndCommentFragment topicFragment;
    private ShopInfo shopInfo;
    private SlideShowView slideshowView;
    private View layout_youhui;
    /**
     * REQ_UPDATE_TOPIC and REQ_UPDATE_COMMENT refresh the topic or comment list in
     * onActivityResult. REQ_LOGIN reloads the details and coupons after a login started from this
     * page.
     */
    private final int REQ_UPDATE_TOPIC = 10, REQ_UPDATE_COMMENT = 11, REQ_LOGIN = 12;
    private View contentHeadView;
    private TextView textView_fav;
    private View textView_yuyue;
    private ImageView imageView_fav;
    /**
     * True when the last follow request sent status "1". It is copied into shopInfo.bFav only when
     * the server confirms (message 9).
     */
    private boolean bFavSent;
    ImageView imgGuanzhu;
    private TextView textView_youhui;

    private View framelayout_YHQ;
    LinearLayout layout_topPart;
    /**
     * User ID seen at the last onCreate or onResume. A different ID on resume means another user
     * has logged in, so the coupons are reloaded.
     */
    private String strCurrentUserID = "";
    private List<TuijianInfo> youhuiList = new ArrayList<>();

    private TextView tv_guanzhu_num;
    private TextView tv_comment_num;
    View textView_comment;

    /**
     * REQ_YHQ_BACK results are forwarded to the coupon fragment. Replies for REQ_GET_IM_TOKEN
     * become message 68, and replies for REQ_GET_COLLECT_COUNT become message 87.
     */
    public static final int REQ_YHQ_BACK = 13;
    public static final int REQ_GET_IM_TOKEN = 14; //获取商家的IM信息
    public static final int REQ_GET_COLLECT_COUNT = 15; //获取店铺关注数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        initAnimLoading();
        // This must run before the fragment setup below, because every fragment is given shopInfo
        // or its ID. Saved state or one of the two intent extras must supply shopInfo.
        getShopInfo(savedInstanceState);
        setTitle(R.string.shop_detail_title);
        // Captured here so that onResume can detect a change of user.
        strCurrentUserID = AppUserInfo.getInstance().getID();
        View prv = findViewById(R.id.btn_prv);
        prv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        framelayout_YHQ = findViewById(R.id.framelayout_YHQ);
        //更新优惠券
        FragmentManager fm = getSupportFragmentManager();
        // Each fragment is looked up by its container first. After recreation, the fragment the
        // FragmentManager restored is reused instead of a second copy being added on top.
        yhqFragment = (ShopYHQFragment) fm.findFragmentById(R.id.framelayout_YHQ);
        if (yhqFragment == null) {
            yhqFragment = new ShopYHQFragment();
            fm.beginTransaction().add(R.id.framelayout_YHQ, yhqFragment).commit();
        }
        yhqFragment.setListener(this);
        // Listener and shop fields are set on both new and restored fragments, because restored
        // instances do not carry them over.
        yhqFragment.shopId = shopInfo.getID();
        //更新护理产品
        productFragment = (ShopProdFragment) fm.findFragmentById(R.id.framelayout_products);
        if (productFragment == null) {
            productFragment = new ShopProdFragment();
            fm.beginTransaction().add(R.id.framelayout_products, productFragment).commit();
        }
        productFragment.shopId = shopInfo.getID();
        topicFragment = (TopicAndCommentFragment) fm.findFragmentById(R.id.framelayout_share);
        if (topicFragment == null) {
            topicFragment = new TopicAndCommentFragment();
            fm.beginTransaction().add(R.id.framelayout_share, topicFragment).commit();
        }
        topicFragment.shopInfo = shopInfo;
    }

    /**
     * dispatchHandler calls this on every successful detail reply, and the imgGuanzhu check wires
     * the listener only once. checkLoginForResult sends a login back as REQ_LOGIN, which reloads
     * the details.
     */
    private void initGuanzhun() {
        if (imgGuanzhu == null) {
            imgGuanzhu = (ImageView) findViewById(R.id.img_guanzhu);
            View layout_guanzhu = findViewById(R.id.layout_guanzhu);
            layout_guanzhu.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    if (!Checker.checkLoginForResult(ShopDetailActivity.this, REQ_LOGIN))
                        return;
                    // "1" requests follow and "2" unfollow, chosen from the current local state.
                    // The local flag is only changed once the server reports success (case 9).
                    String status = "1";
                    if (shopInfo.getBeFav()) {
                        status = "2";
                    }
                    bFavSent = status.equals("1");
                    Data2Server.guanzhu(getHandler(), ShopDetailActivity.this, shopInfo.getID(), "SHOP", status, ShopDetailActivity.this);
                }
            });
        }
    }

    private void addTopPartView() {
        // The null check inflates the header only once and inserts it at index 0, above the other
        // children, although detail replies repeat on every resume.
        if (layout_topPart == null) {

            layout_topPart = (LinearLayout) findViewById(R.id.layout_topPart);
            getheadView(getLayoutInflater());
            layout_topPart.addView(contentHeadView, 0);

        }
    }

    private void initEvent() {
        // Same once-only guard as the header, keyed on textView_comment.
        if (textView_comment == null) {
            textView_comment = findViewById(R.id.textView_comment);
            View textView_newTopic = findViewById(R.id.textView_newTopic);

            textView_comment.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    if (Checker.checkLogin(arg0.getContext())) {
                        Intent i = new Intent(arg0.getContext(), ShopCommentActivity.class);
                        i.putExtra("strStatus", "0");
                        i.putExtra("strID", shopInfo.getID());
                        // A RESULT_OK under REQ_UPDATE_COMMENT refreshes the comment list in the
                        // topic fragment.
                        startActivityForResult(i, REQ_UPDATE_COMMENT);
                    }
                }
            });

            textView_newTopic.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    if (Checker.checkLogin(arg0.getContext())) {
                        Intent i = new Intent(arg0.getContext(), TopicPublishActivity.class);
                        i.putExtra("shopInfo", shopInfo);
                        startActivityForResult(i, REQ_UPDATE_TOPIC);
                    }
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, so any result other than RESULT_OK is ignored. Within
        // RESULT_OK, REQ_LOGIN reloads the details and coupons and leaves the switch early.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQ_UPDATE_TOPIC) {
                    if (topicFragment != null) {
                        topicFragment.getTopicShareInShop();
                    }
                }
                if (requestCode == REQ_UPDATE_COMMENT) {
                    if (topicFragment != null) {
                        topicFragment.getCommentShareInShop();
                    }
                }
                if (requestCode == REQ_LOGIN) {
                    getDetailFromServer();
                    if (yhqFragment != null) {
                        yhqFragment.getDataFromServer();
                    }
                    break;
                }
                if (requestCode == REQ_YHQ_BACK) {
                    if (yhqFragment != null) {
                        // Forwards the coupon page's result unchanged to the coupon fragment.
                        yhqFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            default:
                break;
        }
    }

    private View getheadView(LayoutInflater inflater) {
        // Inflated without a parent. addTopPartView attaches it, and the count views are kept in
        // fields so that message 87 can update them later.
        contentHeadView = inflater.inflate(R.layout.activity_shop_detail_head, null);


        tv_guanzhu_num = (TextView) contentHeadView.findViewById(R.id.tv_guanzhu_num);
        // A collect count of 12 shows as "12人关注". The comment count is formatted the same way with
        // "条评价".
        tv_guanzhu_num.setText(shopInfo.getCollectCount() + "人关注");
        tv_comment_num = (TextView) contentHeadView.findViewById(R.id.tv_comment_num);
        tv_comment_num.setText(shopInfo.getCommentCount() + "条评价");


        ImageView imageView_shopUrls = (ImageView) contentHeadView.findViewById(R.id.imageView_shopUrls);
        ImageLoader.getInstance().displayImage(shopInfo.shopImgUrl, imageView_shopUrls);
        TextView textView_rateShop = (TextView) contentHeadView.findViewById(R.id.textView_rateShop);
        textView_rateShop.setText(shopInfo.getShopRate() + "分");
        TextView textView_imgNum = (TextView) contentHeadView.findViewById(R.id.textView_imgNum);
        textView_imgNum.setText(String.valueOf(shopInfo.getFengcaiNum()));
        imageView_shopUrls.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // The image gallery opens only when the picture count string is not "0".
                if (!shopInfo.getFengcaiNum().equals("0")) {
                    Intent i = new Intent(arg0.getContext(), ShopImgViewActivity.class);
                    i.putExtra("shopID", shopInfo.getID());
                    startActivity(i);
                }
            }
        });

        //显示评分
        RatingBar ratingBar_shop = (RatingBar) contentHeadView.findViewById(R.id.ratingBar_shop);
        // A rate string such as "4.5" becomes 4.5 stars through Common.parseFloat. The text label
        // above shows the same string followed by "分".
        ratingBar_shop.setRating(Common.parseFloat(shopInfo.getShopRate()));

        LinearLayout linearLayout_position = (LinearLayout) contentHeadView.findViewById(R.id.linearLayout_position);
        linearLayout_position.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //位置
                Intent i = new Intent(v.getContext(), ShopInMapActivity.class);
                // Longitude is sent as "X" and latitude as "Y", together with the city.
                i.putExtra("X", shopInfo.getLatLng().longitude);
                i.putExtra("Y", shopInfo.getLatLng().latitude);
                i.putExtra("city", shopInfo.getCity());
                startActivity(i);
            }
        });

        View LinearLayout_phone_call = findViewById(R.id.LinearLayout_phone_call);
        LinearLayout_phone_call.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //拨打电话
                showDlgCall(v);
            }
        });


        //关注
        imageView_fav = (ImageView) contentHeadView.findViewById(R.id.imageView_fav);
        textView_fav = (TextView) contentHeadView.findViewById(R.id.textView_fav);
        // Sets the initial follow display from shopInfo when the header is built. dispatchHandler
        // updates it afterwards.
        if (shopInfo.getBeFav()) {
            imageView_fav.setImageResource(R.mipmap.icon_guanzhu_shop_sel);
            textView_fav.setText("已关注");
        } else {
            imageView_fav.setImageResource(R.mipmap.icon_guanzhu_shop_nor);
            textView_fav.setText("关注");
        }
        View layout_fav = contentHeadView.findViewById(R.id.layout_fav);
        layout_fav.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //关注
                if (Checker.checkLogin(v.getContext())) {
                    // Uses the same status rule as the listener in initGuanzhun, but guards with
                    // checkLogin rather than a login-for-result.
                    String status = "1";
                    if (shopInfo.getBeFav()) {
                        status = "2";
                    }
                    bFavSent = status.equals("1");
                    Data2Server.guanzhu(getHandler(), ShopDetailActivity.this, shopInfo.getID(), "SHOP", status, ShopDetailActivity.this);
                }
            }
        });

        return contentHeadView;
    }


    /**
     * Created on the first call and then reused, so it keeps the phone list the shop had at that
     * time.
     */
    private PhoneCallPopupWindow phoneCallWindow;


    private void showDlgCall(View v) {
        // With no phone numbers, only a toast is shown and no popup opens.
        if (shopInfo.getPhoneNoList().size() == 0) {
            ToastUtil.showLongToast(this, "该商家暂未提供联系方式");
        } else {
            if (phoneCallWindow == null) {
                phoneCallWindow = new PhoneCallPopupWindow(this, shopInfo.getPhoneNoList());
                phoneCallWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //popupWindow隐藏时恢复屏幕正常透明度
                        Common.backgroundAlpha(ShopDetailActivity.this, 1.0f);
                    }
                });
            }
            //设置屏幕透明度
            Common.backgroundAlpha(this, 0.6f);
            phoneCallWindow.showPopupWindow(v);
        }
    }

    /**
     * Builds one ADInfo per icon URL, using the index as its ID string. For example, two icons
     * give the IDs "0" and "1", with a fixed title and empty remaining fields.
     */
    private List<ADInfo> formatADInfo() {
        List<ADInfo> infoList = new ArrayList<ADInfo>();
        for (int i = 0; i < shopInfo.getIconList().size(); i++) {
            ADInfo info = new ADInfo(String.valueOf(i), "测试数据", (String) shopInfo.getIconList().get(i), "", "");
            infoList.add(info);
        }
        return infoList;
    }

    private void initShopDetail() {
        // Guarded by textView_yuyue so it runs once. It reads views from contentHeadView, so it
        // must run after addTopPartView, which the order in dispatchHandler ensures.
        if (textView_yuyue == null) {
            TextView textView_position = (TextView) contentHeadView.findViewById(R.id.textView_position);
            textView_position.setText(shopInfo.getPosition());
            TextView textView_shopName = (TextView) contentHeadView.findViewById(R.id.textView_shopName);
            textView_shopName.setText(shopInfo.getName());
            slideshowView = (SlideShowView) contentHeadView.findViewById(R.id.slideshowView);

            layout_youhui = contentHeadView.findViewById(R.id.layout_youhui);
            View textView_showAll = contentHeadView.findViewById(R.id.textView_showAll);

            layout_youhui.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                }
            });

            textView_showAll.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                }
            });

            textView_yuyue = findViewById(R.id.textView_yuyue);
            textView_yuyue.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (Checker.checkLogin(v.getContext())) {
                        Intent intent = new Intent(v.getContext(), YuyuePostActivity.class);
                        intent.putExtra("shopInfo", shopInfo);
                        startActivity(intent);
                    }
                }
            });
            View tv_zixun = findViewById(R.id.tv_zixun);
            tv_zixun.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (Checker.checkLogin(v.getContext())) {
                        //判断权限
                        PermissionGen.needPermission(ShopDetailActivity.this, 100, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                        });

                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the grant results to PermissionGen, which calls whichever annotated method has the
        // matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // Opens a private chat using the IM ID that message 68 stored in shopInfo.
        if (RongIM.getInstance() != null)
            RongIM.getInstance().startPrivateChat(ShopDetailActivity.this, shopInfo.getIMId(), shopInfo.getName());
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // If the permission is denied, a toast explains how to enable it, and the chat is still
        // opened.
        ToastUtil.showLongToast(this, "在设置-应用-微美薇-权限中开启相机、录音、存储空间权限，以正常使用App。");
        if (RongIM.getInstance() != null)
            RongIM.getInstance().startPrivateChat(ShopDetailActivity.this, shopInfo.getIMId(), shopInfo.getName());
    }

    private void getShopInfo(Bundle savedInstanceState) {
        // Saved state takes priority. From the intent, "shopID" builds a stub with that ID, a
        // "0.0" rate and no follow. "shop_info" is checked second, so when both are present the
        // full object replaces the stub.
        if (savedInstanceState != null) {
            shopInfo = savedInstanceState.getParcelable("shopInfo");
        } else {
            Intent i = getIntent();
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("shopID")) {
                    String strshopID = bundle.getString("shopID");
                    shopInfo = new ShopInfo(strshopID, "", "", "", false, "", "0.0", "", "", "", "", "");
                }
                if (bundle.containsKey("shop_info")) {
                    shopInfo = (ShopInfo) i.getExtras().getParcelable("shop_info");
                }
            }
        }
        // The detail fetch starts here, before the fragments are attached. Its reply later
        // triggers the header build.
        getDetailFromServer();
    }

    private void getDetailFromServer() {
        //获取店铺详情
        DataFromServer.getShopDetail(getHandler(), this, shopInfo.getID(), this);
        //获取商家的IM信息
        DataFromServer.getOtherImInfo(REQ_GET_IM_TOKEN, shopInfo.getID(), getHandler(), ShopDetailActivity.this, ShopDetailActivity.this);

    }

    /**
     * Handles follow posts. On success, request code 2 becomes message 48 and any other code
     * becomes message 9. A failure is converted to error JSON and sent as message 45.
     */
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == 2) {
                Common.sendMessage(getHandler(), strRet, 48);
            } else {
                Common.sendMessage(getHandler(), strRet, 9);
            }
        } else {
            strRet = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), strRet, 45);
        }
    }

    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            // The result payload is extracted before dispatch, so dispatchHandler receives only
            // the result JSON.
            strRet = DataConvert.getResultJson(strRet);

            if (nReqCode == 1) {
                Common.sendMessage(getHandler(), strRet, 1);
            } else if (nReqCode == 2) {
                Common.sendMessage(getHandler(), strRet, 30);
            } else if (nReqCode == REQ_GET_IM_TOKEN) {
                Common.sendMessage(getHandler(), strRet, 68);   //商家的IM信息
            } else if (nReqCode == REQ_GET_COLLECT_COUNT) {
                Common.sendMessage(getHandler(), strRet, 87); //更新关注数
            }
        } else {
            String strError = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), strError, 45);
        }
    }

    /**
     * Each message carries the reply text under "ret". The what values are the codes chosen in the
     * two listener callbacks.
     */
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String strJson = msg.getData().getString("ret");
                // getShopDetail fills shopInfo in place. The UI is built when it reports success
                // or when DataConvert.bDebug is set.
                boolean bRet = DataConvert.getShopDetail(strJson, shopInfo);
                if (bRet || DataConvert.bDebug) {
                    addTopPartView();
                    initShopDetail();
                    initEvent();
                    initGuanzhun();
                    // Promotions are requested only after the header, and with it layout_youhui,
                    // exists.
                    DataFromServer.getShopYouhui(2, getHandler(), this, shopInfo.getID(), this);
                }
                // The follow display is reapplied on every detail reply, because a refetch after
                // login can change getBeFav.
                if (imgGuanzhu != null) {
                    if (shopInfo.getBeFav()) {
                        imgGuanzhu.setBackgroundResource(R.mipmap.icon_guanzhu_shop_sel);
                        imageView_fav.setImageResource(R.mipmap.icon_guanzhu_shop_sel);
                        textView_fav.setText("已关注");
                    } else {
                        imgGuanzhu.setBackgroundResource(R.mipmap.icon_guanzhu_shop_nor);
                        imageView_fav.setImageResource(R.mipmap.icon_guanzhu_shop_nor);
                        textView_fav.setText("关注");
                    }
                }
                break;
            case 9:
                // The local flag takes the status sent in the last request once the server
                // confirms, so two quick taps that send the same status leave it in step.
                shopInfo.bFav = bFavSent;
                if (shopInfo.getBeFav()) {
                    imgGuanzhu.setBackgroundResource(R.mipmap.icon_guanzhu_shop_sel);
                    imageView_fav.setImageResource(R.mipmap.icon_guanzhu_shop_sel);
                    textView_fav.setText("已关注");
                } else {
                    imgGuanzhu.setBackgroundResource(R.mipmap.icon_guanzhu_shop_nor);
                    imageView_fav.setImageResource(R.mipmap.icon_guanzhu_shop_nor);
                    textView_fav.setText("关注");
                }
                //获取关注数
                DataFromServer.getCollectCount(REQ_GET_COLLECT_COUNT, getHandler(), this, shopInfo.getID(), "SHOP", this);

                break;
            case 30:
                strJson = msg.getData().getString("ret");
                // If the header was never built, layout_youhui is null and the list is dropped. An
                // empty list hides the section, and otherwise each entry is marked non-ad before
                // the slideshow starts.
                List<ADInfo> listRet = DataConvert.getTuijianInfoList(strJson);
                if (layout_youhui != null) {
                    if (listRet.size() > 0) {
                        layout_youhui.setVisibility(View.VISIBLE);
                        for (int i = 0; i < listRet.size(); i++) {
                            listRet.get(i).setADFlag(false);
                        }

                        slideshowView.setADInfoList(listRet);
                        slideshowView.startPlay();
                    } else {
                        layout_youhui.setVisibility(View.GONE);
                    }
                }
                break;
            case 68:
                String imId = DataConvert.getJsonStr(msg.getData().getString("ret"), "imId");
                // Stores the shop's IM ID for the chat opened after the permission check.
                shopInfo.setIMId(imId);
                break;
            case 87:

                strJson = msg.getData().getString("ret");
                // For example, a reply with collectCount "13" and an empty commentCount shows
                // "13人关注" and leaves the comment text as it was.
                String collectCount = DataConvert.getJsonStr(strJson, "collectCount");
                String commentCount = DataConvert.getJsonStr(strJson, "commentCount");
                tv_guanzhu_num.setText(collectCount + "人关注");

                if (!commentCount.isEmpty()) {
                    tv_comment_num.setText(commentCount + "条评价");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Puts shopInfo back on the launching intent and returns it as the result, so the caller
        // sees the updated follow state.
        setResult(RESULT_OK, getIntent().putExtra("shopInfo", shopInfo));
        super.onBackPressed();
    }

    @Override
    public void dispatchBeforeFinish() {
        // Sets the same result for finishes that go through the base class instead of the back
        // key.
        setResult(RESULT_OK, getIntent().putExtra("shopInfo", shopInfo));
    }

    @Override
    public void setVisibility(boolean bShow) {

        // Null until onCreate runs. It shows or hides the coupon container.
        if (framelayout_YHQ != null) {
            if (bShow) {
                framelayout_YHQ.setVisibility(View.VISIBLE);
            } else {
                framelayout_YHQ.setVisibility(View.GONE);
            }
        }

    }

    //领取优惠券
    public void onTakYHQClick(String couponId) {
        // Only requires a login. A RESULT_OK for REQ_LOGIN then reloads the details and coupons in
        // onActivityResult.
        Checker.checkLoginForResult(this, REQ_LOGIN);
    }


    public void onMyRefresh() {
    }

    public void onMyLoadMore() {
    }

    @Override
    public void netErrorReLoad() {
        // Refetches the details and every fragment's data. The topic fragment reloads only its
        // comments, and the loading animation restarts.
        getDetailFromServer();
        if (productFragment != null) {
            productFragment.getDataFromServer();
        }
        if (yhqFragment != null) {
            yhqFragment.getDataFromServer();
        }
        if (topicFragment != null) {
            topicFragment.getCommentShareInShop();
        }
        startLoadingAnimation();
    }

    protected void onResume() {
        super.onResume();
        //用户登录，刷新店铺优惠券
        if (!strCurrentUserID.equals(AppUserInfo.getInstance().getID())) {
            strCurrentUserID = AppUserInfo.getInstance().getID();
            if (yhqFragment != null) {
                yhqFragment.getDataFromServer();
            }
        }
        // When logged in, the details are refetched on every resume. When logged out, only
        // imgGuanzhu is reset to the unfollowed image, and the header's follow text stays
        // unchanged.
        if (AppUserInfo.getInstance().getLogin()) {
            getDetailFromServer();
        } else {
            if (imgGuanzhu != null) {
                imgGuanzhu.setBackgroundResource(R.mipmap.icon_guanzhu_shop_nor);
            }
        }
    }

    @Override
    public void onUserNeedLogout() {
        // Reapplies the same user check and the logged-out display as a resume.
        onResume();
    }

    public void onMySaveInstanceState(Bundle outState) {
        // Saved under "shopInfo", the key getShopInfo reads back on recreation.
        outState.putParcelable("shopInfo", shopInfo);
    }

    @Subscribe
    public void onEventMainThread(ShopCommentInfo info) {
        if (topicFragment != null) {
            topicFragment.getCommentShareInShop();
        }
        //刷新评论数和关注数
        DataFromServer.getCollectCount(REQ_GET_COLLECT_COUNT, getHandler(), this, shopInfo.getID(), "SHOP", this);

    }


}
