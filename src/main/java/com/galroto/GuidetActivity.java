package com.galroto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wmw.c.R;

/**
 * 首次启动的引导页，最后一页点击进入后记下已不是首次启动（FirstStartActivity读取）并进入主界面
 */
public class GuidetActivity extends Activity {
	private static final String[] PAGES = {"发现身边的美容院和优惠", "随时检测肌肤状况", "和大家分享变美心得"};
	private static final int[] COLORS = {0xFFFEF3F1, 0xFFEAF9FA, 0xFFF6F6F6};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		final View btn_enter = findViewById(R.id.btn_enter);
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
				startActivity(new Intent(GuidetActivity.this, MainActivity.class));
				finish();
			}
		});
		ViewPager vp = (ViewPager) findViewById(R.id.vp_guide);
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView tv = new TextView(container.getContext());
				tv.setText(PAGES[position]);
				tv.setTextSize(22);
				tv.setTextColor(Color.DKGRAY);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundColor(COLORS[position]);
				container.addView(tv);
				return tv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				btn_enter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
