/*
 * Guide page for the photo test, filling the shared guide layout with its own image and texts.
 * Once the login check passes, the start button opens SkinAnalyseActivity with the photo extra, so
 * that screen asks for a picture source as soon as it opens.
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
 * 真皮检测引导页，登录后拍照或选择照片检测
 */
public class DermalGuidView extends FrameLayout {

	public DermalGuidView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.cloud_guid_page, this);
		((ImageView) findViewById(R.id.img_guide)).setImageResource(R.mipmap.cloud_guide_dermal);
		((TextView) findViewById(R.id.tv_guide_title)).setText(R.string.cloud_dermal_title);
		((TextView) findViewById(R.id.tv_guide_desc)).setText(R.string.cloud_dermal_desc);
		TextView tv_start = (TextView) findViewById(R.id.tv_guide_start);
		tv_start.setText(R.string.cloud_dermal_start);
		tv_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Checker.checkLogin(v.getContext())) {
					Intent i = new Intent(v.getContext(), SkinAnalyseActivity.class);
					// Without this extra the activity opens in record mode and does not ask for a
					// picture.
					i.putExtra("photo", true);
					v.getContext().startActivity(i);
				}
			}
		});
	}
}
