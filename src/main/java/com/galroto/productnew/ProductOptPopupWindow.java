/*
 * Offers comment and favourite actions for the product shown by ProductDetailDragActivity in a
 * small drop-down popup. The constructor reads the product and shop id from that activity, so it
 * must be created from one. A favourite click sends a request through Data2Server. OnRunFinish
 * turns the reply into a handler message, and handleMessage flips the favourite flag, swaps the
 * icon and posts a CollectEvent.
 */
package com.galroto.productnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galroto.Event.CollectEvent;
import com.galroto.MyApplication;
import com.galroto.bean.ProductInfo;
import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.MyHandler;
import com.wmw.c.R;

import org.greenrobot.eventbus.EventBus;

public class ProductOptPopupWindow extends PopupWindow
        implements View.OnClickListener, Data2Server.OnRunFinishListener
{

    private ImageView img_fav;

    private MyHandler mHandler;
    private ProductInfo productInfo;
    private String strShopId ="";
    private Activity parentActivity;


    /**
     * Request code passed when starting the comment screen, so the parent activity can tell that
     * result apart in its result callback.
     */
    public static final int REQ_COMMENT = 100;

    public ProductOptPopupWindow(Activity act)
    {
        // Both casts throw ClassCastException if act is any other activity type.
        productInfo = ((ProductDetailDragActivity) act).getProductInfo();
        strShopId  = ((ProductDetailDragActivity) act).getStrShopId();
        parentActivity = act;

        View conentView = LayoutInflater.from(act).inflate(R.layout.popup_product_fav_comment, null);
        setContentView(conentView);
        initHandler();
        initView(conentView);

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

    }

    private void initHandler()
    {
        mHandler = new MyHandler(parentActivity)
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // Message 9 is the success case from OnRunFinish: the local favourite flag is
                    // inverted rather than read from the reply, and the collect flag mirrors it as
                    // 1 or 0.
                    case 9:
                    {
                        productInfo.bFav  = !productInfo.getFav();
                        if(productInfo.bFav)
                        {
                            productInfo.setCollectFlag(1);
                            img_fav.setImageResource(R.mipmap.product_fav_sel);
                        }
                        else
                        {
                            productInfo.setCollectFlag(0);
                            img_fav.setImageResource(R.mipmap.product_fav_nor);
                        }

                        // Posts a CollectEvent with the product id and type "COMMODITY" on the
                        // default EventBus, so subscribers elsewhere can react to the change.
                        CollectEvent event = new CollectEvent(productInfo.getId(),
                                "COMMODITY");
                        EventBus.getDefault().post(event);
                        break;
                    }

                }
            }
        };
    }

    private void initView(View conentView)
    {
        (conentView.findViewById(R.id.layout_comment_btn)).setOnClickListener(this);
        (conentView.findViewById(R.id.layout_fav_btn)).setOnClickListener(this);
        img_fav = (ImageView) conentView.findViewById(R.id.img_fav);
    }

    public void showPopupWindow(View parent)
    {
        // Toggles the popup; on opening, the icon is set from the current favourite state, and a
        // null product shows the unselected icon.
        if (!this.isShowing())
        {
            // 以下拉方式显示popupwindow
            showAsDropDown(parent);

            if(productInfo != null&& productInfo.getFav())
                img_fav.setImageResource(R.mipmap.product_fav_sel);
            else
                img_fav.setImageResource(R.mipmap.product_fav_nor);
        } else
        {
            this.dismiss();
        }
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.layout_comment_btn:
                // Both buttons act only when Checker.checkLogin passes and a product is present;
                // the comment screen gets the product and shop ids as extras.
                if(Checker.checkLogin(parentActivity)&&productInfo!=null)
                {
                    Intent i  = new Intent(MyApplication.getContext(), ProductCommentActivity.class);
                    i.putExtra("strProductID",productInfo.getId());
                    i.putExtra("strShopID",strShopId);
                    parentActivity.startActivityForResult(i, REQ_COMMENT);
                }
                break;
            case R.id.layout_fav_btn:
                // Sends "2" when the product is already a favourite and "1" when it is not, with
                // this window as the finish listener; if the login check fails or there is no
                // product, the popup closes instead.
                if(Checker.checkLogin(parentActivity)&&productInfo!=null)
                {
                    if(productInfo.getFav())
                        Data2Server.guanzhu(mHandler, MyApplication.getContext(), productInfo.getId()
                                , "COMMODITY","2",this);
                    else
                        Data2Server.guanzhu(mHandler, MyApplication.getContext(), productInfo.getId()
                                , "COMMODITY","1",this);


                }
                else
                    ProductOptPopupWindow.this.dismiss();
                break;
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet)
    {
        int what;

        // Success sends message 9 with the raw reply; failure sends 45 with the extracted error
        // JSON, and only 9 is handled in this window's handleMessage.
        if(DataConvert.getSucessFlag(strRet))
            what = 9;
        else
        {
            what = 45;
            strRet = DataConvert.getErrorJson(strRet);
        }

        Common.sendMessage(mHandler, strRet, what);
    }
}
