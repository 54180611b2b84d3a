/*
 * Lets the user pick one topic type from Common.topicTypeName in a list and returns it as the
 * "type" extra with RESULT_OK when OK is pressed. The starting row comes from the int extra
 * "index", and negative values become 0. Each row's highlight is its child tagged "txt": the
 * selected row's child is disabled and the previous one re-enabled. The initial selection is
 * applied by a simulated item click in onWindowFocusChanged, and only while no row has been
 * selected yet.
 */
package com.galroto.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.circle.adapter.SelCircleListAdapter;
import com.galroto.util.Common;
import com.wmw.c.R;

public class SelectCircleActivity extends BaseActionBarActivity implements
		BaseActionBarActivity.OnSettingBtnOnClickListener {

	private ListView mListView;
	private View currentSel;
	/**
	 * Index into Common.topicTypeName; onOKBtnClick reads it to build the result.
	 */
	private int nCurrentPos = 0;

	public SelectCircleActivity() {
		super(R.layout.actionbar_sel_cirle);
		setListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.topic_sel_circle);
		setContentView(R.layout.activity_product_sharelist);
		initFirstIndex();
		initListView();
	}

	private void initFirstIndex() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("index")) {
				nCurrentPos = bundle.getInt("index");
				// Only negative values are clamped; the upper bound is not checked here.
				if (nCurrentPos < 0) {
					nCurrentPos = 0;
				}
			}
		}
	}

	private void initListView() {
		mListView = (ListView) findViewById(R.id.lv_main);
		mListView.setDividerHeight(1);
		SelCircleListAdapter arrayAdapter = new SelCircleListAdapter(
				Common.topicTypeName, this);

		mListView.setAdapter(arrayAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (view != null) {
					// On the first click currentSel is null, so it becomes this row and the
					// re-enable step is skipped.
					if (currentSel == null) {
						currentSel = view;
					}
					if (currentSel != view) {
						currentSel.findViewWithTag("txt").setEnabled(true);
						currentSel = view;
					}
					nCurrentPos = position;
					view.findViewWithTag("txt").setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onSettingBtnClick(View v) {
	}

	@Override
	public void onOKBtnClick(View v) {
		Intent i = new Intent(this, TopicPublishActivity.class);
		// The caller receives the type name itself, not its index.
		i.putExtra("type", Common.topicTypeName[nCurrentPos]);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (currentSel == null) {
			// getChildAt counts visible rows only. If row nCurrentPos is not laid out, a null view
			// reaches onItemClick, which ignores it, so currentSel stays null and the next focus
			// change tries again.
			mListView.performItemClick(
					mListView.getChildAt(nCurrentPos),
					nCurrentPos,
					mListView.getAdapter().getItemId(
							nCurrentPos));
		}
	}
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
