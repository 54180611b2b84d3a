/*
 * Builds and drives the upper snap page of a product detail screen. The constructor inflates a
 * scrollable layout, creates three bottom popups and wires click handlers. After that,
 * updateView(ProductInfo) fills in the name, prices, tags, image slideshow and popup contents, and
 * calls updateView(ShopInfo) for the first shop in the product's list. updateCommentView shows a
 * single comment in a list and turns the all-comments row on or off. Clicks on the coupon, huodong
 * and guige rows dim the window to 0.6 alpha and call parentActivity.ZoomIn, and the dismiss
 * listeners of those popups undo both, so parentActivity must be assigned before any of them
 * opens.
 */
package com.galroto.productnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.MyApplication;
import com.galroto.bean.ADInfo;
import com.galroto.bean.ProductImgData;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.home.shop.ShopCommentAdapter;
import com.galroto.util.Common;
import com.galroto.widget.SlideShowView;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain object, not an Android Fragment. It implements McoySnapPage so the snap layout can take
 * its inflated view and ask whether it is scrolled to an edge.
 */
public class Fragment_Product_part1 implements View.OnClickListener, McoySnapPageLayout.McoySnapPage {
    private View rootView;
    private SlideShowView slide_photo;
    private McoyScrollView mcoyScrollView = null;
    private TextView tv_name;
    private TextView tv_tags;
    private TextView tv_priceNew_part1;
    private TextView tv_priceNew_part2;
    private TextView tv_price_old;
    private TextView tv_guige;
    private TextView tv_photoIndex;
    private View layout_photos;

    /**
     * actPopupWindow, guigePopupWindow and couponsPopupWindow are built once in initViews.
     * optPopupWindow is only created on the first tap of the more button.
     */
    private ProductActPopupWindow actPopupWindow;
    private ProductGuigePopupWindow guigePopupWindow;
    private CouponsPopupWindow couponsPopupWindow;
    private ProductOptPopupWindow optPopupWindow;

    /**
     * Public and set by the owner after construction. The popup open and dismiss handlers and the
     * all-comments click dereference it.
     */
    public ProductDetailDragActivity parentActivity;

    private ShopInfo shopInfo;
    private ProductInfo productInfo;
    private ShopCommentAdapter mAdapter;
    private PullableListView lv_main;
    private Context context;
    /**
     * Starts true, so the all-comments row works before any comment result arrives.
     * updateCommentView(null) sets it to false.
     */
    private boolean bHasComment = true;
    /**
     * Backing list shared with mAdapter. Its contents are replaced in place, so the adapter keeps
     * the same reference and sees the change after notifyDataSetChanged.
     */
    private List<ShopCommentInfo> mListShowTopic = new ArrayList<ShopCommentInfo>();
    private Activity mActivity;

    /**
     * Inflates with no parent, so layout parameters on the XML root are dropped. The result is
     * exposed only through getRootView.
     */
    public Fragment_Product_part1(Context context, Activity act) {
        this.context = context;
        mActivity = act;
        rootView = act.getLayoutInflater().inflate(R.layout.fragment_product_detail_scrollview, null);
        initViews(rootView);
    }

    /**
     * Called from the constructor. The null check on each popup stops a second instance from being
     * built if this runs again.
     */
    private void initViews(View view) {
        if (view == null) {
            return;
        }

        if (guigePopupWindow == null) {
            guigePopupWindow = new ProductGuigePopupWindow(mActivity);
            guigePopupWindow.setAnimationStyle(R.style.coupon_popwindow_anim_style);
            // On dismiss, undoes the zoom, restores full window alpha and copies the popup's
            // current selection into tv_guige.
            guigePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    parentActivity.ZoomOut();
                    Common.backgroundAlpha(mActivity, 1f);
                    tv_guige.setText(guigePopupWindow.getCurrentSel());
                }
            });
        }
        if (couponsPopupWindow == null) {
            couponsPopupWindow = new CouponsPopupWindow(mActivity);
            couponsPopupWindow.setAnimationStyle(R.style.coupon_popwindow_anim_style);
            couponsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    parentActivity.ZoomOut();
                    Common.backgroundAlpha(mActivity, 1f);
                }
            });
        }
        if (actPopupWindow == null) {
            actPopupWindow = new ProductActPopupWindow(mActivity);
            actPopupWindow.setAnimationStyle(R.style.coupon_popwindow_anim_style);
            actPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    parentActivity.ZoomOut();
                    Common.backgroundAlpha(mActivity, 1f);
                }
            });
        }

        // The coupon, huodong and guige rows, suit shop, all-comments and the two header buttons
        // all go to onClick. layout_shop is wired later, in updateView(ShopInfo).
        view.findViewById(R.id.layout_get_coupon).setOnClickListener(this);
        view.findViewById(R.id.layout_get_huodong).setOnClickListener(this);
        view.findViewById(R.id.layout_guige).setOnClickListener(this);

        view.findViewById(R.id.layout_suitShop).setOnClickListener(this);

        view.findViewById(R.id.layout_allComments).setOnClickListener(this);
        view.findViewById(R.id.img_prv_btn).setOnClickListener(this);
        view.findViewById(R.id.img_more_btn).setOnClickListener(this);

        // From here on lookups use rootView rather than view. The two are the same object when
        // called from the constructor.
        slide_photo = (SlideShowView) rootView.findViewById(R.id.slide_photo);

        mcoyScrollView = (McoyScrollView) rootView.findViewById(R.id.scrollView_01);

        tv_photoIndex = (TextView) rootView.findViewById(R.id.tv_photoIndex);
        // Stays hidden until updateView(ProductInfo) finds at least one image.
        tv_photoIndex.setVisibility(View.GONE);
        layout_photos = rootView.findViewById(R.id.layout_photos);

        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_tags = (TextView) rootView.findViewById(R.id.tv_tags);

        tv_priceNew_part1 = (TextView) rootView.findViewById(R.id.tv_priceNew_part1);
        tv_priceNew_part2 = (TextView) rootView.findViewById(R.id.tv_priceNew_part2);

        tv_price_old = (TextView) rootView.findViewById(R.id.tv_price_old);
        // ORs in the strike-through flag so the existing paint flags on the old price are kept.
        tv_price_old.setPaintFlags(tv_price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_guige = (TextView) rootView.findViewById(R.id.tv_guige);

        slide_photo.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The listener can fire before any product is loaded, hence the null checks.
                // position is zero-based, so the third of five images reads 3/5.
                if (productInfo != null && productInfo.getProductImgList() != null) {
                    tv_photoIndex.setText(String.format("%d/%d", position + 1, productInfo.getProductImgList().size()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_suitShop: {
                if (productInfo != null) {
                    // The Intent is built from the application context but started through the
                    // context passed to the constructor.
                    Intent intent = new Intent(MyApplication.getContext(), ProductShopActivity.class);
                    intent.putExtra("productId", productInfo.getId());
                    context.startActivity(intent);
                }
            }
            break;
            case R.id.img_prv_btn: {
                // The back button closes the whole hosting activity.
                mActivity.finish();
            }
            break;
            case R.id.img_more_btn: {
                if (optPopupWindow == null) {
                    optPopupWindow = new ProductOptPopupWindow(mActivity);
                }
                // Anchored to the tapped button, unlike the other popups, and shown without
                // dimming or zoom.
                optPopupWindow.showPopupWindow(view);
            }
            break;
            case R.id.layout_get_coupon: {
                // Shows the popup from the page root, then dims the window and zooms in. The
                // popup's dismiss listener set in initViews reverses both. The huodong and guige
                // cases below follow the same steps.
                couponsPopupWindow.showPopupWindow(rootView);
                Common.backgroundAlpha(mActivity, 0.6f);
                parentActivity.ZoomIn();
            }
            break;
            case R.id.layout_get_huodong: {
                actPopupWindow.showPopupWindow(rootView);
                Common.backgroundAlpha(mActivity, 0.6f);
                parentActivity.ZoomIn();
            }
            break;
            case R.id.layout_guige: {
                guigePopupWindow.showPopupWindow(rootView);
                Common.backgroundAlpha(mActivity, 0.6f);
                parentActivity.ZoomIn();
            }
            break;
            // Only reachable once updateView(ShopInfo) has registered this listener, and by then
            // shopInfo is already set.
            case R.id.layout_shop: {
                if (shopInfo != null) {
                    Common.startShopDeatilActivity(mActivity, shopInfo.getID());
                }
            }
            break;
            case R.id.layout_allComments: {
                // Does nothing after updateCommentView(null) has reported that there are no
                // comments.
                if (bHasComment) {
                    parentActivity.go2CommentsTab();
                }
            }
            break;
        }
    }

    /**
     * A null shop is ignored, so the previous shop data stays on screen. The collect count is
     * shown with a fixed text suffix.
     */
    public void updateView(ShopInfo _shopInfo) {
        if (_shopInfo != null) {
            shopInfo = _shopInfo;

            ImageLoader.getInstance().displayImage(_shopInfo.shopImgUrl, (ImageView) rootView.findViewById(R.id.img_shop));
            ((TextView) rootView.findViewById(R.id.tv_shopName)).setText(_shopInfo.getName());
            ((TextView) rootView.findViewById(R.id.tv_shopAddr)).setText(_shopInfo.getPosition());
            ((TextView) rootView.findViewById(R.id.tv_shopRate)).setText(_shopInfo.getShopRate());
            ((TextView) rootView.findViewById(R.id.tv_shopFavNum)).setText(_shopInfo.getCollectCount() + "人关注");
            ((TextView) rootView.findViewById(R.id.tv_shopDistance)).setText(_shopInfo.getDistance());

            // Registered here rather than in initViews, so taps on the shop row do nothing until a
            // shop has been shown.
            rootView.findViewById(R.id.layout_shop).setOnClickListener(this);
        }
    }

    public void updateView(ProductInfo _productInfo) {
        if (_productInfo == null) {
            return;
        }
        productInfo = _productInfo;

        // Resets the counter to 1/N on each product load. A null or empty image list leaves the
        // counter as it was, hidden at first.
        if (productInfo.getProductImgList() != null && productInfo.getProductImgList().size() > 0) {
            tv_photoIndex.setVisibility(View.VISIBLE);
            tv_photoIndex.setText(String.format("%d/%d", 1, productInfo.getProductImgList().size()));
        }

        // Only the first shop in the list is displayed. With no shops the whole shop row is
        // hidden, and the earlier shopInfo is kept.
        if (productInfo.getShopList() != null && productInfo.getShopList().size() > 0) {
            rootView.findViewById(R.id.layout_shop).setVisibility(View.VISIBLE);
            updateView((ShopInfo) productInfo.getShopList().get(0));
        } else {
            rootView.findViewById(R.id.layout_shop).setVisibility(View.GONE);
        }

        tv_name.setText(productInfo.getTitle());
        // An empty sale price means the regular price goes into the two split views and the
        // old-price row is hidden. Otherwise the sale price is split the same way and the regular
        // price shows struck through with a yen sign. For example, part1 "12" and part2 "50" read
        // "12." and "50". With an empty part2, only "12" shows and the second view is hidden.
        if (productInfo.getSale_price().isEmpty()) {
            if (productInfo.getpricePart2().isEmpty()) {
                tv_priceNew_part1.setText(productInfo.getpricePart1());
                tv_priceNew_part2.setVisibility(View.GONE);
            } else {
                tv_priceNew_part1.setText(productInfo.getpricePart1() + ".");
                tv_priceNew_part2.setText(productInfo.getpricePart2());
                tv_priceNew_part2.setVisibility(View.VISIBLE);
            }

            rootView.findViewById(R.id.layout_priceOld).setVisibility(View.GONE);
        } else {
            if (productInfo.getSale_pricePart2().isEmpty()) {
                tv_priceNew_part1.setText(productInfo.getSale_pricePart1());
                tv_priceNew_part2.setVisibility(View.GONE);
            } else {
                tv_priceNew_part1.setText(productInfo.getSale_pricePart1() + ".");
                tv_priceNew_part2.setText(productInfo.getSale_pricePart2());
                tv_priceNew_part2.setVisibility(View.VISIBLE);
            }
            tv_price_old.setText("¥" + productInfo.getPrice());
            rootView.findViewById(R.id.layout_priceOld).setVisibility(View.VISIBLE);
        }

        // Feeds the product into the three popups. This has to happen before tv_guige is read back
        // from guigePopupWindow further down.
        guigePopupWindow.updateView(productInfo);
        couponsPopupWindow.updateView(productInfo.getCouponListResponse());
        actPopupWindow.updateView(productInfo.getPromotionsList());

        if (productInfo.getTags().isEmpty()) {
            tv_tags.setVisibility(View.GONE);
        } else {
            tv_tags.setText(productInfo.getTags());
            tv_tags.setVisibility(View.VISIBLE);
        }

        slide_photo.bAutoPlay = false;

        if (productInfo.getProductImgList() != null) {
            List<ADInfo> adInfoList = new ArrayList<ADInfo>();
            for (ProductImgData img : productInfo.getProductImgList()) {
                // Each product image becomes an ADInfo carrying only its id and image URL, with
                // empty strings in the other three fields.
                adInfoList.add(new ADInfo(img.getId(), "", img.getImgUrl(), "", ""));
            }
            slide_photo.setADInfoList(adInfoList);
            slide_photo.startPlay();
        }

        // The coupon and huodong rows appear according to the product flags.
        rootView.findViewById(R.id.layout_get_coupon).setVisibility(productInfo.bHasCoupon() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.layout_get_huodong).setVisibility(productInfo.bHasHuodong() ? View.VISIBLE : View.GONE);
        // The divider above the huodong row appears only when both the coupon row and the huodong
        // row are visible.
        rootView.findViewById(R.id.view_huodong_topLine).setVisibility((productInfo.bHasHuodong() && productInfo.bHasCoupon()) ? View.VISIBLE : View.GONE);

        tv_guige.setText(guigePopupWindow.getCurrentSel());

        ((TextView) rootView.findViewById(R.id.tv_huodong)).setText(productInfo.getHuodongString());

        ((TextView) rootView.findViewById(R.id.tv_type)).setText(productInfo.getTagName());
    }

    /**
     * A null comment means there are none: a fixed text is shown and the row is disabled.
     * Otherwise the list and adapter are created on first use, and the list holds exactly this one
     * comment.
     */
    public void updateCommentView(ShopCommentInfo commentInfo) {
        if (commentInfo == null) {
            bHasComment = false;
            ((TextView) rootView.findViewById(R.id.tv_allComment)).setText("暂无评论");
        } else {
            if (lv_main == null) {
                lv_main = (PullableListView) rootView.findViewById(R.id.lv_main);
                mAdapter = new ShopCommentAdapter(mListShowTopic, mActivity, null);
                lv_main.setAdapter(mAdapter);
            }

            mListShowTopic.clear();
            mListShowTopic.add(commentInfo);
            mAdapter.notifyDataSetChanged();

            bHasComment = true;
            ((TextView) rootView.findViewById(R.id.tv_allComment)).setText("全部精彩评论");
        }

        // All five views take the same enabled state as bHasComment, so any state-dependent
        // styling on them changes together.
        rootView.findViewById(R.id.img_hudie_left).setEnabled(bHasComment);
        rootView.findViewById(R.id.img_hudie_right).setEnabled(bHasComment);
        rootView.findViewById(R.id.tv_allComment).setEnabled(bHasComment);
        rootView.findViewById(R.id.view_leftLine).setEnabled(bHasComment);
        rootView.findViewById(R.id.view_rightLine).setEnabled(bHasComment);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        // Reports the top at any scroll position.
        return true;
    }

    @Override
    public boolean isAtBottom() {
        // At the bottom when the scroll offset plus the visible height reaches the first child's
        // measured height. For example, scrollY 1200 plus height 800 against content of 2000 gives
        // true. This relies on the scroll view having a child.
        return mcoyScrollView.getScrollY() + mcoyScrollView.getHeight() >= mcoyScrollView.getChildAt(0).getMeasuredHeight();
    }
}
