/*
 * Product detail screen that hosts Fragment_Product_totalpage and feeds it server data. onCreate
 * reads the product or its id, plus an optional shop id, from the intent, then requests the detail
 * (REQ_DETAIL) and the comment list. OnDataFromServerFinish maps each reply to handler code 1 or
 * 27, and dispatchHandler parses it and pushes either the product or the first comment into the
 * fragment. Public methods let other code read the product and shop id, toggle the title bar, zoom
 * the page or open all comments.
 */
package com.galroto.productnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galroto.actionbar.BaseNoTitleBarActivity;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.product.ProductShareListActivity;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

import java.util.List;

/**
 * 产品详情：第一页为产品信息，上拉进入图文详情。打开时带 "product" 或 "productId"，可带 "shopId"。
 */
public class ProductDetailDragActivity extends BaseNoTitleBarActivity implements DataFromServer.OnDataFromServerFinishListener {
    // 评论列表的回复码固定为1，详情用2区分
    private static final int REQ_DETAIL = 2;

    /**
     * Holds the parceled product when one is passed in, otherwise null until the detail reply
     * arrives. Each successful detail reply replaces it.
     */
    private ProductInfo productInfo;
    private String strProductId = "";
    private String strShopId = "";
    private Fragment_Product_totalpage totalpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_drag);
        initCustomBar();
        setTitle("图文详情");

        Intent intent = getIntent();
        // A passed product also supplies the id. With neither extra the id stays empty, and the
        // requests still go out with that empty id.
        if (intent.hasExtra("product")) {
            productInfo = intent.getParcelableExtra("product");
            strProductId = productInfo.getId();
        } else if (intent.hasExtra("productId")) {
            strProductId = intent.getStringExtra("productId");
        }
        if (intent.hasExtra("shopId"))
            strShopId = intent.getStringExtra("shopId");

        // An existing fragment is looked up first, so a recreated activity reuses the one the
        // fragment manager restored instead of adding a second.
        totalpage = (Fragment_Product_totalpage) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (totalpage == null) {
            totalpage = new Fragment_Product_totalpage();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, totalpage).commit();
        }

        // Both requests start together. Their replies can arrive in either order, and each one
        // updates its own part of the fragment.
        DataFromServer.getProductDetail(REQ_DETAIL, getHandler(), this, strProductId, strShopId, this);
        getComment();
    }

    private void getComment() {
        DataFromServer.getCommentShareInProduct(getHandler(), this, strProductId, strShopId, 1, this);
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public String getStrShopId() {
        return strShopId;
    }

    /** 图文详情页显示时才显示顶部标题栏 */
    public void setbShowTuwu(boolean bShowTuwu) {
        findViewById(R.id.layout_tuwen_title).setVisibility(bShowTuwu ? View.VISIBLE : View.GONE);
    }

    /** 弹出窗口显示时缩小页面，关闭时还原 */
    public void ZoomIn() {
        zoom(0.9f);
    }

    public void ZoomOut() {
        zoom(1f);
    }

    private void zoom(float fScale) {
        // Scales the content frame about its centre over 300 ms: 0.9 shrinks it and 1 restores it.
        findViewById(R.id.fl_content).animate().scaleX(fScale).scaleY(fScale).setDuration(300);
    }

    /** 全部评论 */
    public void go2CommentsTab() {
        Intent i = new Intent(this, ProductShareListActivity.class);
        i.putExtra("strID", strProductId);
        i.putExtra("type", "2");
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 评论成功后刷新显示的评论
        if (requestCode == ProductOptPopupWindow.REQ_COMMENT && resultCode == RESULT_OK)
            getComment();
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Any reply other than the detail, which means the comment list, becomes code 27. A
        // failure of either request becomes code 45 with the error JSON, and dispatchHandler has
        // no case for it.
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), strRet, nReqCode == REQ_DETAIL ? 1 : 27);
        else
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
    }

    @Override
    public void dispatchHandler(Message msg) {
        String strJson = msg.getData().getString("ret");
        switch (msg.what) {
            case 1: {
                // The detail is wrapped inside the result JSON. A null parse keeps the previous
                // product and leaves the fragment unchanged.
                ProductInfo info = DataConvert.handlerJson(DataConvert.getResultJson(strJson), ProductInfo.class);
                if (info != null) {
                    productInfo = info;
                    totalpage.updateView(productInfo);
                }
            }
            break;
            case 27: {
                List<ShopCommentInfo> list = DataConvert.getShopCommentList(strJson);
                // Only the first comment is passed on, and an empty list passes null to the
                // fragment.
                totalpage.updateCommentView(list.isEmpty() ? null : list.get(0));
            }
            break;
        }
    }

    @Override
    public void dispatchBeforeFinish() {
    }

    @Override
    public void onUserNeedLogout() {
    }

    @Override
    public void netErrorReLoad() {
    }

    @Override
    public void onMyRefresh() {
    }

    @Override
    public void onMyLoadMore() {
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }
}
