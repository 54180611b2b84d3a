/*
 * Hosts a two-page vertical snap layout for a product screen: a Fragment_Product_part1 on top and
 * a SnapLayout_product_detail_WebView below, both built in onCreateView with the activity as
 * context. Product and comment data come in through updateView and updateCommentView, which pass
 * them to the pages and keep the last values. onMySaveInstanceState stores those values, and
 * onCreateView replays them after recreation. When a snap completes, the direction is passed on to
 * the activity as a boolean flag.
 */
package com.galroto.productnew;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopCommentInfo;
import com.wmw.c.R;

public class Fragment_Product_totalpage extends BaseFragment implements McoySnapPageLayout.PageSnapedListener {
    private View rootView;
    private Fragment_Product_part1 part1;
    private SnapLayout_product_detail_WebView part2;
    private McoySnapPageLayout mcoySnapPageLayout;
    public ProductDetailDragActivity parentActivity;

    private ProductInfo productInfo;
    private ShopCommentInfo commentInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_verticalslide, container, false);
        // The host must be a ProductDetailDragActivity, otherwise this cast throws.
        parentActivity = (ProductDetailDragActivity) getActivity();

        mcoySnapPageLayout = (McoySnapPageLayout) rootView.findViewById(R.id.slidedetails);
        mcoySnapPageLayout.setPageSnapListener(this);

        part1 = new Fragment_Product_part1(getActivity(), getActivity());
        part2 = new SnapLayout_product_detail_WebView(getActivity(), getActivity());
        // Assigned before any update reaches part1, because part1's popups call into the activity.
        part1.parentActivity = (ProductDetailDragActivity) getActivity();
        mcoySnapPageLayout.setSnapPages(part1, part2);

        // Restoring happens after the pages exist, because both update methods return early while
        // part1 is null.
        if (savedInstanceState != null) {
            productInfo = (ProductInfo) savedInstanceState.getParcelable("productInfo");
            commentInfo = (ShopCommentInfo) savedInstanceState.getParcelable("commentInfo");
            updateView(productInfo);
            updateCommentView(commentInfo);
        }

        return rootView;
    }

    public void updateView(ProductInfo _productInfo) {
        // Calls made before onCreateView are dropped rather than queued, and the product is not
        // stored in that case.
        if (_productInfo == null || part1 == null || part2 == null) {
            return;
        }

        productInfo = _productInfo;
        part1.updateView(productInfo);
        part2.updateView(productInfo);
    }

    public void updateCommentView(ShopCommentInfo _commentInfo) {
        if (part1 == null) {
            return;
        }

        // Null is stored and passed through so part1 can show its no-comment state.
        commentInfo = _commentInfo;
        part1.updateCommentView(commentInfo);
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putParcelable("productInfo", productInfo);
        outState.putParcelable("commentInfo", commentInfo);
    }

    @Override
    public void onSnapedCompleted(int derection) {
        // Direction 0 is ignored. A value of 1 sets the activity flag to true, and any other
        // non-zero value sets it to false.
        if (derection == 0 || parentActivity == null) {
            return;
        }

        parentActivity.setbShowTuwu(derection == 1);
    }

}
