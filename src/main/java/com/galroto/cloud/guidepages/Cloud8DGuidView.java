/*
 * Guide page for the full-face test, filling the shared guide layout with its own image, title,
 * description and start text. Its start button opens SkinAnalyseActivity in record mode, but only
 * when the login check passes.
 */
package com.galroto.cloud.guidepages;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galroto.cloud.SkinAnalyseActivity;
import com.galroto.regist.Checker;
import com.wmw.c.R;

/**
 * 8D全脸检测引导页，登录后查看检测报告
 */
public class Cloud8DGuidView extends FrameLayout {

	public Cloud8DGuidView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.cloud_guid_page, this);
		((ImageView) findViewById(R.id.img_guide)).setImageResource(R.mipmap.cloud_guide_8d);
		((TextView) findViewById(R.id.tv_guide_title)).setText(R.string.cloud_8d_title);
		((TextView) findViewById(R.id.tv_guide_desc)).setText(R.string.cloud_8d_desc);
		TextView tv_start = (TextView) findViewById(R.id.tv_guide_start);
		tv_start.setText(R.string.cloud_8d_start);
		tv_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A false result from the check starts nothing here.
				if (Checker.checkLogin(v.getContext())) {
					v.getContext().startActivity(new Intent(v.getContext(), SkinAnalyseActivity.class));
				}
			}
		});
	}
}
