/*
 * Hosts MySkinListFragment in a right-aligned window, seeds it with skins passed under
 * "selectedSkin", and shows the capture time of the first and second selected entries. It serves
 * as the fragment's item-click listener. It returns the selection under "selectSkin", put into the
 * launching intent itself.
 */
package com.galroto.cloud;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galroto.actionbar.BaseFragmentActivity;
import com.galroto.bean.SkinInfo;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.ArrayList;

public class MySkinListActivity extends BaseFragmentActivity implements
		MySkinListFragment.OnSkinItemClickListener {

	/**
	 * Held per instance. It is looked up in this activity's manager, or created, while null.
	 */
	private MySkinListFragment skinFrag = null;
	private TextView tv_time_new;
	private TextView tv_time_old;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_skin_data);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.RIGHT;
		getWindow().setAttributes(lp);

		FragmentManager fm = getSupportFragmentManager();
		// After recreation the manager restores the fragment in frame_myskinList, so looking it up
		// first avoids adding a second copy.
		if (skinFrag == null) {
			skinFrag = (MySkinListFragment) fm
					.findFragmentById(R.id.frame_myskinList);
			if (skinFrag == null) {
				skinFrag = new MySkinListFragment();
				fm.beginTransaction()
						.add(R.id.frame_myskinList, skinFrag)
						.commit();
			}
		} else {
			fm.beginTransaction()
					.add(R.id.frame_myskinList, skinFrag).commit();
		}

		// The listener is set before the initial selection is applied, and onSkinItemClick runs
		// once at the end so the labels match that selection.
		skinFrag.setListener(this);
		initView();

		if (getIntent().hasExtra("selectedSkin")) {
			@SuppressWarnings("unchecked")
			ArrayList<SkinInfo> list = getIntent().getParcelableArrayListExtra(
					"selectedSkin");
			skinFrag.setSelectedSkin(list);
		}
		onSkinItemClick();
	}

	private void initView() {
		tv_time_new = (TextView) findViewById(R.id.tv_time_new);
		tv_time_old = (TextView) findViewById(R.id.tv_time_old);
		View img_closeWin = findViewById(R.id.img_closeWin);
		img_closeWin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closing returns the selection only if the fragment reports a change; otherwise
				// the result is RESULT_CANCELED.
				if (skinFrag.getDataChangeFlag()) {
					setResult(
							RESULT_OK,
							getIntent().putParcelableArrayListExtra(
									"selectSkin",
									skinFrag.getSelectSkin()));
					finish();
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		});
		View tv_ok = findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (skinFrag != null) {
					// Confirming needs at least one selected record; with none, a toast appears
					// and the activity stays open.
					if (skinFrag.getSelectSkin().size() < 1) {
						ToastUtil.showLongToast(arg0.getContext(),
								"至少选择一条皮肤检测记录");
					} else {
						setResult(
								RESULT_OK,
								getIntent().putParcelableArrayListExtra(
										"selectSkin",
										skinFrag.getSelectSkin()));
						finish();
					}
				}

			}
		});
	}

	@Override
	public void onSkinItemClick() {
		// Both labels are cleared first so a shrinking selection leaves no old text. Entry 0 fills
		// the new label and entry 1 the old one, with dashes turned into slashes, e.g. a-b-c
		// becomes a/b/c. The old label is set only when there are exactly two entries.
		tv_time_new.setText("");
		tv_time_old.setText("");
		if (skinFrag.getSelectSkin().size() > 0) {
			tv_time_new.setText(((SkinInfo) skinFrag.getSelectSkin().get(0)).getFullTime()
					.replace("-", "/"));
		}
		if (skinFrag.getSelectSkin().size() == 2) {
			tv_time_old.setText(((SkinInfo) skinFrag.getSelectSkin().get(1)).getFullTime()
					.replace("-", "/"));
		}
	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

}
