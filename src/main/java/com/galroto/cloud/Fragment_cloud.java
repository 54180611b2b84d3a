/*
 * Shows guide views in a swipeable pager with a dot indicator and a background color that follows
 * the page. The second page and all the dots are added only when the "cloud_tab_zhenpi" property
 * reads "true". Otherwise the pager holds one view and dotViewsList stays empty. setDotViewsState
 * marks the dot at the pager's current index as selected. It runs once at creation and again on
 * each page selection.
 */
package com.galroto.cloud;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galroto.MyApplication;
import com.galroto.actionbar.BaseFragment;
import com.galroto.cloud.guidepages.AZPagerAdapter;
import com.galroto.cloud.guidepages.Cloud8DGuidView;
import com.galroto.cloud.guidepages.DermalGuidView;
import com.galroto.cloud.guidepages.ZoomOutPageTransformer;
import com.galroto.util.Common;
import com.galroto.util.ResourceUtils;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_cloud extends BaseFragment {
    private View view;
    private ViewPager viewPager;
    /**
     * Holds one indicator per page, at the same index as the pages.
     */
    private List<ImageView> dotViewsList = new ArrayList<>();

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

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_fragment_cloud, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        View cloud8DGuidView = new Cloud8DGuidView(view.getContext());
        View dermalGuidView = new DermalGuidView(view.getContext());
        LinearLayout dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
        // Removes any dots left in the layout before new ones are added.
        dotLayout.removeAllViews();
        List<View> views = new ArrayList<>();

        views.add(cloud8DGuidView);
        // Only the exact string "true" enables the second page.
        if (Common.getPropertiesURL(MyApplication.getContext(), "cloud_tab_zhenpi").equals("true")) {
            views.add(dermalGuidView);

            // Adds one dot per page, which is two when the flag is on.
            for (int i = 0; i < views.size(); i++) {
                ImageView dotView = new ImageView(view.getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first dot has no margin. Each later dot is spaced by the px54 dimension
                // passed through dip2px.
                if (i > 0) {
                    dotParams.leftMargin = Common.dip2px(view.getContext(),
                            ResourceUtils.getXmlDef(view.getContext(), R.dimen.px54));
                }
                dotLayout.addView(dotView, dotParams);
                dotViewsList.add(dotView);
            }
        }

        // Pages follow the views list, so index 0 is cloud8DGuidView and index 1 is
        // dermalGuidView.
        AZPagerAdapter guideAdapter = new AZPagerAdapter(views);
        viewPager.setAdapter(guideAdapter);
        // 设置动画
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // A limit of 2 keeps both pages attached while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // The background color tracks the page. Only positions 0 and 1 exist.
                if (position == 0) {
                    view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.c_EAF9FA));
                } else if (position == 1) {
                    view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.c_FEF3F1));
                }
                setDotViewsState();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Marks the dot for the starting page before any swipe has happened.
        setDotViewsState();
        return view;
    }

    private void setDotViewsState() {
        for (int i = 0; i < dotViewsList.size(); i++) {
            // The dot at the current item gets the selected image and every other dot gets the
            // normal image.
            if (i == viewPager.getCurrentItem()) {
                dotViewsList.get(viewPager.getCurrentItem()).setImageResource(R.mipmap.cloud_dot_sel);
            } else {
                dotViewsList.get(i).setImageResource(R.mipmap.cloud_dot_nor);
            }
        }
    }
}
