/*
 * Shows a booking confirmation by reading the booking time, person, phone, store and store address
 * from the launching intent's extras and putting each into its matching text view.
 */
package com.galroto.home.shop;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galroto.actionbar.YuyueSuccActionBarActivity;
import com.wmw.c.R;

public class YuyueSuccActivity extends YuyueSuccActionBarActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_succ);
        
        // This must follow super.onCreate, which installs the custom action bar that setTitle
        // writes into.
        setTitle(R.string.home_yuyue_succ);
        
        
        Intent i = this.getIntent();
        
        // getExtras returns null when the intent carries no extras, which would throw here; a key
        // that is absent yields null, and setText then shows empty text.
        String strYuyuetime = i.getExtras().getString("预约时间");
        String strYuyueperson = i.getExtras().getString("预约人");
        String strYuyuetel = i.getExtras().getString("预约电话");
        String strYuyuestore = i.getExtras().getString("预约门店");
        String strYuyueaddress = i.getExtras().getString("门店地址");
        
        TextView yuyue_time_des = (TextView)findViewById(R.id.yuyue_time_des);
        TextView yuyue_people_des = (TextView)findViewById(R.id.yuyue_people_des);
        TextView yuyue_tel_des = (TextView)findViewById(R.id.yuyue_tel_des);
        TextView yuyue_store_des = (TextView)findViewById(R.id.yuyue_store_des);
        TextView yuyue_address_des = (TextView)findViewById(R.id.yuyue_address_des);
        
        yuyue_time_des.setText(strYuyuetime);
        yuyue_people_des.setText(strYuyueperson);
        yuyue_tel_des.setText(strYuyuetel);
        yuyue_store_des.setText(strYuyuestore);
        yuyue_address_des.setText(strYuyueaddress);
    }
}
