/*
 * Shows a two-level list of product or service categories and hands the tapped entry back to the
 * screen that started it. The "showProduct" intent extra picks which category list is loaded, and
 * that choice also sets the title. getShowType has to run before initView, because initView builds
 * the adapter from the listTypes field that getShowType fills. Tapping a child row puts that child
 * under the "type" extra, sets RESULT_OK and closes the screen.
 */
package com.galroto.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ProductTypeInfo;
import com.galroto.circle.adapter.SelectProductAdapter;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

import java.util.ArrayList;

/**
 * 商品或服务分类表
 */
public class SelectProductActivity extends BaseActionBarActivity {

    private ArrayList<ProductTypeInfo> listTypes;
    private boolean isShowProduct = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call comes before setTitle and initView because both read the isShowProduct flag
        // and listTypes that it sets.
        getShowType();
        if (isShowProduct) {
            setTitle(R.string.topic_sel_product);
        } else {
            setTitle(R.string.topic_sel_service);
        }
        setContentView(R.layout.activity_publishselect);
        initView();
    }

    private void getShowType() {
        // If the extra is missing, the default of true selects the product list.
        isShowProduct = getIntent().getBooleanExtra("showProduct", true);
        if (isShowProduct) {// 显示商品
            listTypes = DataFromServer.getRrelatedproducts();
        } else {// 显示服务
            listTypes = DataFromServer.getRrelatedservice();
        }
    }

    private void initView() {
        ExpandableListView mListView = (ExpandableListView) findViewById(R.id.lv_main);
        SelectProductAdapter adapter = new SelectProductAdapter(
                listTypes,
                SelectProductActivity.this);
        mListView.setAdapter(adapter);
        mListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {
                        // This intent only carries the result through setResult. The named class
                        // is never started from here.
                        Intent i = new Intent(SelectProductActivity.this, TopicPublishActivity.class);
                        // TopicPublishActivity reads this extra back with getString("type") and
                        // stores it as the chosen product or service ID.
                        i.putExtra("type", listTypes.get(groupPosition)
                                .getChildProducts().get(childPosition));
                        setResult(RESULT_OK, i);
                        finish();
                        return false;
                    }
                });
    }

    /**
     * The base activity requires these callbacks. They stay empty because this screen uses no
     * handler messages, paging, reload or saved state.
     */
    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void dispatchBeforeFinish() {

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
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
}
