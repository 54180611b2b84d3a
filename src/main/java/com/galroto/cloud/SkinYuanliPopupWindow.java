/*
 * Shows a full-width popup under an anchor view with explanation text looked up by a type key in a
 * map supplied through setData. Calling showPopupWindow alternates between showing it with fresh
 * text and dismissing it.
 */
package com.galroto.cloud;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.Map;

public class SkinYuanliPopupWindow extends PopupWindow {
    private View conentView;

	private TextView tv_yuanli;
    
    private Map<String, String> mapYuanli;
    
    public void setData(Map<String, String> _mapYuanli){
    	mapYuanli = _mapYuanli;
    }
    
    /**
     * Sized to the screen width and wrap-content height, focusable, and given a tinted background
     * at alpha 30 out of 255.
     */
    @SuppressWarnings("deprecation")
	public SkinYuanliPopupWindow(final Activity context) {
    	
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.skin_yuanli_popup_dialog, null);
        
        tv_yuanli = (TextView)conentView.findViewById(R.id.tv_yuanli);
        int w = Common.getDisplayMetrics(context).widthPixels;
        	
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With outside touches not passed on, a focusable popup closes through its own touch
        // handling or the caller.
        this.setOutsideTouchable(false);
        //刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable();
        dw.setColor(conentView.getResources().getColor(R.color.skinanalyse_top));
        dw.setAlpha(30);
        
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
      
    }
    
    public void updateViewData(String strType){
    	// Without a map the text keeps its previous content; the map must be set before the first
    	// show to fill it.
    	if (mapYuanli != null){
    		tv_yuanli.setText(mapYuanli.get(strType));
    	}
    }
    
    public void showPopupWindow(View parent, String strType){
    	// When already showing, this call dismisses it and ignores strType.
    	if (!this.isShowing()) {
    		updateViewData(strType);
    		this.showAsDropDown(parent, 0, 0);
          
        } else {
        	this.dismiss();
        	
        }
    }
    
}
