/*
 * Base activity that replaces the support action bar with a custom layout holding a title view and
 * a close control that finishes the activity. Subclasses must call super.onCreate before either
 * setTitle overload, because both look up the title view inside the custom view that onCreate
 * installs into actionBar.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.support.v7.app.ActionBar;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.wmw.c.R;

public class YuyueSuccActionBarActivity extends ActionBarActivity {
	ActionBar actionBar;
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
		// Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the default title
		// and home icon are hidden.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_yuyue_succ);
		TextView textView_close = (TextView)actionBar.getCustomView().findViewById(R.id.textView_close);
		textView_close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
    }
    
    @SuppressLint("NewApi")
	@Override
	public void setTitle(int resid) {
    	TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
    	title.setText(resid);
	}
    
    @SuppressLint("NewApi")
	public void setTitle(String strTitle) {
    	TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
    	title.setText(strTitle);
	}
    
   
}
