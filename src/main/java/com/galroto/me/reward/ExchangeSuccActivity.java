/*
 * Shows the exchange-success layout under the inherited custom action bar, setting its title once
 * super.onCreate has installed that bar.
 */
package com.galroto.me.reward;

import android.os.Bundle;

import com.galroto.actionbar.YuyueSuccActionBarActivity;
import com.wmw.c.R;

public class ExchangeSuccActivity extends YuyueSuccActionBarActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_succ);
        setTitle(R.string.succ_exchange);
    }
}
