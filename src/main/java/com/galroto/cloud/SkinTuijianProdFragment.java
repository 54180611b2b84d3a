/*
 * Shows a shop-grouped list of recommended products inside a fragment, built by hand as rows in a
 * vertical LinearLayout rather than through an adapter. setData parses a JSON string through
 * DataConvert into topicList and, once the view exists, rebuilds every row; data set before
 * onCreateView is kept and rendered when the view is created. Each row shows a shop header only
 * where the shop changes, a split line chosen by whether the next row shares the shop, a price
 * block and tag badges. Tapping a row opens product details while bClickEnable is true, and
 * tapping a header opens that shop.
 */
package com.galroto.cloud;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐产品信息
 */
public class SkinTuijianProdFragment extends BaseFragment {
	/**
	 * Root inflated in onCreateView; it stays null until then, which is how setData knows whether
	 * it can render yet.
	 */
	public View view;
	private LayoutInflater mInflater ;
	private ShopInfo shop_info;
	/**
	 * Holds the last parsed products so rows can be built later in onCreateView if setData ran
	 * first.
	 */
	private List<ProductInfo> topicList = new ArrayList<ProductInfo>();
	/**
	 * Container for the product rows, added as a child of the root view.
	 */
	private LinearLayout view1;
	/**
	 * Read at click time, so changing it after the rows are built still takes effect.
	 */
	private boolean bClickEnable = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mInflater = inflater;
		view = inflater.inflate(R.layout.layout_cloud_tuijian_product, container, false);
		
		// Must run after view is assigned, because newLinearLayout takes its Context from view.
		view1 = newLinearLayout();
		// In debug builds, data is parsed from an empty string here; view1 already exists, so the
		// rows are rendered straight away.
		if (DataConvert.bDebug){
			setData("");
		}
		((LinearLayout)view).addView(view1);
		if (topicList.size()>0){
			addCommentToLinearLayout(view1, topicList);
		}
        return view;
	}
	
	public void setbClickEnable(boolean bClickEnable) {
		this.bClickEnable = bClickEnable;
	}
	
	
	/**
	 * Replaces the stored list rather than appending, then hides the whole fragment view when the
	 * parsed list is empty and rebuilds the rows otherwise.
	 */
	public void setData(String strJson){
		List<ProductInfo> listProd = DataConvert.getSkinTuijianProductInfo(strJson);
		topicList.clear();
		topicList.addAll(listProd);
		
		if (view != null){
			if (listProd.size() == 0){
				view.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.VISIBLE);
			}
			addCommentToLinearLayout(view1, topicList);
		}
	}
	
	private LinearLayout newLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(view.getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
   }
	
	/***
	 * 传入TextView，返回其在屏幕宽度下测量出的像素高度
	 * */
	public int getTextViewHeight(TextView view) {
		int nHeight = 0;

		// Returns 0 for a null or not-visible view; otherwise it measures with the screen width as
		// an upper bound and an unbounded height.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			int wMeasureUsedSpec;
				wMeasureUsedSpec = View.MeasureSpec.makeMeasureSpec(
						Common.getDisplayMetrics(getActivity()).widthPixels,
						View.MeasureSpec.AT_MOST);

			int hMeasureUsedSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);

			view.measure(wMeasureUsedSpec, hMeasureUsedSpec);
			nHeight = view.getMeasuredHeight();
		}

		return nHeight;
	}
	
	
	/**
	 * Clears the container and inflates one row per product in list order; each row reads its
	 * neighbours by shop id to decide which header and split line to show.
	 */
	private void addCommentToLinearLayout(LinearLayout linearLayout, List<ProductInfo> list)
    {
       if (linearLayout != null && list != null){
    	   linearLayout.removeAllViews();
    	   for (int i = 0; i< list.size(); i++){
    		   ProductInfo info = (ProductInfo)list.get(i);
    		  
    		   // Inflated with no parent, so the row's layout params come from addView rather than
    		   // from the XML root.
    		   View v = mInflater.inflate(R.layout.item_skin_tuijian_prod, null);
    		   v.setVisibility(View.VISIBLE);
    		   ImageView imageView_product = (ImageView)v.findViewById(R.id.imageView_product);
    		   TextView textView_name = (TextView)v.findViewById(R.id.textView_introduce);
    		   TextView tv_distance = (TextView)v.findViewById(R.id.tv_distance);
    		   TextView textView_favNum = (TextView)v.findViewById(R.id.textView_favNum);
    		   TextView tv_shopName = (TextView)v.findViewById(R.id.tv_shopName);
    		   TextView tv_shopRate = (TextView)v.findViewById(R.id.tv_shopRate);
    		   TextView tv_type = (TextView)v.findViewById(R.id.tv_protype);
    		   TextView tv_salePrice = (TextView)v.findViewById(R.id.tv_sale_price);
    		   TextView tv_sale_point = (TextView)v.findViewById(R.id.tv_sale_point);
    		   TextView tv_price = (TextView)v.findViewById(R.id.tv_price);
    		   TextView img_tag_hui = (TextView)v.findViewById(R.id.img_tag_hui);
		   	   TextView img_tag_quan = (TextView)v.findViewById(R.id.img_tag_quan);
		   	   View layout_shop = (View)v.findViewById(R.id.layout_shop);
		   	   View layout_price = (View)v.findViewById(R.id.layout_price);
		   	   TextView tv_split_shop = (TextView)v.findViewById(R.id.tv_split_shop);
		   	   TextView tv_split_product = (TextView)v.findViewById(R.id.tv_split_product);
		   	   
		   	   // With a single product, neither split branch runs and both split lines keep their
		   	   // layout visibility.
		   	   if (list.size() > 1){
		   		 if (i < list.size()-1){
		   			ProductInfo nextInfo = (ProductInfo)list.get(i+1);
		   			// For shops A, A, B the first row shows the product split, while the second
		   			// and third show the shop split because the shop changes or the list ends.
		   			if (info.getShopId().equals(nextInfo.getShopId())){
						tv_split_shop.setVisibility(View.GONE);
						tv_split_product.setVisibility(View.VISIBLE);
					}else{
						tv_split_shop.setVisibility(View.VISIBLE);
						tv_split_product.setVisibility(View.GONE);
					}
		   		 }else{
		   			tv_split_shop.setVisibility(View.VISIBLE);
		   			tv_split_product.setVisibility(View.GONE);
		   		 }
		   	   }
		   	   
		       ImageLoader.getInstance().displayImage(info.getIconUrl(), imageView_product);
		   	   // The header appears on the first row and wherever the shop id differs from the
		   	   // previous row, so A, A, B gives headers on rows 0 and 2.
		   	   if (i==0){
		   		layout_shop.setVisibility(View.VISIBLE);
		   		tv_shopName.setText(info.getShopName());
			 	tv_distance.setText(info.getShopDistance());
		   	   }else{
		   		  ProductInfo preInfo = (ProductInfo)list.get(i-1);
		   		  if (info.getShopId().equals(preInfo.getShopId())){
		   			layout_shop.setVisibility(View.GONE);
		   			
		   		  }else{
		   			layout_shop.setVisibility(View.VISIBLE);
		   			tv_shopName.setText(info.getShopName());
				 	tv_distance.setText(info.getShopDistance());
		   		  }
		   	   }
		   	  
		   	   // The shop_info field is overwritten on every row; the final local copy lets each
		   	   // header's listener keep its own row's shop.
		   	   shop_info = new ShopInfo(info.getShopId(), info.getShopName(),
	                    info.getShopAddr(), info.getShopDistance(), info.getShopRate());
	           shop_info.setOutsideUrl(info.getShop_outsideUrl());
	           // 每个店铺头部打开自己的店铺
	           final ShopInfo itemShopInfo = shop_info;
		   	   layout_shop.setOnClickListener(new View.OnClickListener() {

				   @Override
				   public void onClick(View v) {
					   Common.startShopDeatilActivity(v.getContext(), itemShopInfo);
				   }
			   });
          	  
          	   if (info.isHui()){
      		   	img_tag_hui.setVisibility(View.VISIBLE);
      	   	   }else{
      	   		   img_tag_hui.setVisibility(View.GONE);
      	   	   }
          	   
          	   if (info.isQuan()){
          		 img_tag_quan.setVisibility(View.VISIBLE);
          	   }else{
          		 img_tag_quan.setVisibility(View.GONE);
          	   }
          	   
          	   // An empty sale price means there is no discount, so the main price text takes the
          	   // regular price and the struck-through block stays hidden.
          	   if (! info.getSale_price().equals("")){
          		   layout_price.setVisibility(View.VISIBLE);
          		   
          		   if (info.getSale_price().contains(".")){
          			   tv_salePrice.setText(this.view.getResources().getString(R.string.txt_rmb)+info.getSale_pricePart1());
                       // A price such as "12.00" or "12.0" drops the decimal view, while "12.50"
                       // shows "." plus the second part.
                       if (info.getSale_price().endsWith(".0") || info.getSale_price().endsWith(".00")){
                   		tv_sale_point.setVisibility(View.GONE);
                       }else{
                   		tv_sale_point.setVisibility(View.VISIBLE);
                              tv_sale_point.setText("."+info.getSale_pricePart2());
                       }
                     }else{
                   	  tv_sale_point.setVisibility(View.GONE);
                   	  tv_salePrice.setText(this.view.getResources().getString(R.string.txt_rmb)+info.getSale_price());
                     }
                     
                     // The original price is shown struck through beside the sale price, with its
                     // zero decimals dropped the same way.
                     if (info.getPrice().endsWith(".0") || info.getPrice().endsWith(".00")){
                         tv_price.setText(this.view.getResources().getString(R.string.txt_rmb)+info.getpricePart1()+ " ");
                       }else{
                         tv_price.setText(this.view.getResources().getString(R.string.txt_rmb)+info.getPrice()+ " ");
                     }
                      tv_price.setPaintFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    
          	   }else{
          		   if (info.getPrice().contains(".")){
          			 tv_salePrice.setText(this.view.getResources().getString(R.string.txt_rmb)+info.getpricePart1());
                     if (info.getPrice().endsWith(".0") || info.getPrice().endsWith(".00")){
                 		tv_sale_point.setVisibility(View.GONE);
                     }else{
                 		tv_sale_point.setVisibility(View.VISIBLE);
                       tv_sale_point.setText("."+info.getpricePart2());
                     }
                   }else{
                 	  tv_sale_point.setVisibility(View.GONE);
                 	  tv_salePrice.setText(this.view.getResources().getString(R.string.txt_rmb)+info.getPrice());
                   }
                   layout_price.setVisibility(View.GONE);
          	   }
          	   
          	   // An empty score is replaced with "0分" so the rating never shows a bare unit.
          	   tv_shopRate.setText(info.getScore()+"分");
          	   if (info.getScore().equals("")){
          	   	   tv_shopRate.setText("0分");
          	   }
          	   
          	   // Sets name and distance on every row, including rows whose header is hidden.
          	   tv_shopName.setText(info.getShopName());
        	   tv_distance.setText(info.getShopDistance());

               textView_name.setText(info.getName());
               textView_favNum.setText(info.getFavNum());
               tv_type.setText(info.getTagName());
               
               linearLayout.addView(v);
     		   
               // The row keeps its product as a tag, so the click handler reads the product from
               // the clicked view.
               v.setTag(info);
     		   v.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View arg0) {
                	   if (bClickEnable){
                           ProductInfo info = (ProductInfo) arg0.getTag();
                           Common.startProductDeatilActivity(arg0.getContext(), info, info.getShopId());
                	   }
                   }
               });
    	   }
       }else{
    	   // Reached when the container or list is null, which leaves the rows unchanged.
    	   Log.d("testme", "layout="+ linearLayout);
       }
    }

	@Override
	public void dispatchHandler(Message msg) {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void netErrorReLoad() {

	}
	
	/** 用户需要登出时返回首页 */
	@Override
	public void onUserNeedLogout() {
		// Uses the fragment's root view for a Context, so it relies on onCreateView having run.
		Common.gotoHome(view.getContext());
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}

}
