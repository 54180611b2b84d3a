/*
 * Lists the shops that carry a given product, fetched page by page from the server. onCreate reads
 * the product id, and onMyRefresh or onMyLoadMore requests a page. OnDataFromServerFinish posts
 * the reply to the handler, and dispatchHandler parses it into mlist, which backs the adapter. A
 * page with fewer than ten shops marks the end of the list.
 */
package com.galroto.productnew;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ShopInfo;
import com.galroto.home.adapter.ShopAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：拥有该商品的商家
 */
public class ProductShopActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener
{

    private ShopAdapter adapter;
    private PullableListView lv_main;
    private List<ShopInfo> mlist = new ArrayList<>();
    /**
     * Stays empty when the intent has no "productId" extra, and the empty id is still sent in the
     * request.
     */
    private String productId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yuyue);
        initAnimLoading();
        setTitle("拥有它的商家");
        if(getIntent().hasExtra("productId"))
            productId = getIntent().getStringExtra("productId");
        initRefreshLayout();
        init();
        // The first page is requested as soon as the views and refresh layout are set up.
        onMyRefresh();
    }

    public void init()
    {
        lv_main = (PullableListView) findViewById(R.id.lv_main);
        lv_main.setDividerHeight(2);
        adapter = new ShopAdapter(mlist,false, this);
        lv_main.setAdapter(adapter);

        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A position indexes mlist directly because the adapter was built on that same
                // list.
                Common.startShopDeatilActivity(view.getContext(), mlist.get(position).getID());
            }
        });


    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet)
    {

        // Success forwards the raw reply as message 1; failure forwards the extracted error JSON
        // as message 45.
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), strRet, 1);
        else
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);

    }

    @Override
    public void dispatchBeforeFinish()
    {

    }

    @Override
    public void dispatchHandler(Message msg)
    {
         switch (msg.what)
         {
             case 1:
                 String strData = msg.getData().getString("ret");
                 List<ShopInfo> list = DataConvert.getShopInfo(strData);
                 // Page 1 replaces the list instead of appending to it, and shows the no-result
                 // message when it comes back empty.
                 if (getCurrentPage() == 1)
                 {
                     mlist.clear();
                     if (list.size() == 0)
                         getRefreshLayout().showNoResult(true, "暂无商家");
                     else
                         getRefreshLayout().showNoResult(false, "");
                 }
                 // Fewer than 10 shops, e.g. 7, is taken as the last page: the load-more footer is
                 // hidden and pull-up is disabled; a full page of 10 keeps both on.
                 if (list.size() < 10)
                 {
                     getRefreshLayout().hideMore(true);
                     lv_main.bCanPullUp = false;
                 }
                 else
                 {
                     getRefreshLayout().hideMore(false);
                     lv_main.bCanPullUp = true;
                 }

                 mlist.addAll(list);
                 adapter.notifyDataSetChanged();
                 break;
         }
    }

    @Override
    public void netErrorReLoad()
    {

    }

    @Override
    public void onMyRefresh()
    {
        // onMyRefresh and onMyLoadMore both request getCurrentPage(), so the page fetched depends
        // on the value the base class holds when each is called.
        DataFromServer.getProductOwnShopList(getHandler(), this, productId, getCurrentPage(), this);
    }

    @Override
    public void onMyLoadMore() {
        DataFromServer.getProductOwnShopList(getHandler(), this, productId, getCurrentPage(), this);
    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
}
