/*
 * Walks the app through a first launch and prints each screen's texts: splash, guide, home, nearby
 * shops, then the cloud, circle and me tabs. Each printed block starts with a label and the
 * screen's class name. The finally block stops the server even when a step throws.
 */
package com.galroto;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wmw.c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (README): the app on a first launch under Robolectric, with the replacement server;
 * prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class Start {

	@Test
	public void start() throws Exception {
		AppHost.startDevice();
		try {
			Activity splash = AppHost.launch(FirstStartActivity.class, new Intent(Intent.ACTION_MAIN));
			show("splash", splash);
			// The splash must be finishing before AppHost.next can hand back the screen it
			// started; the wait allows up to 10.
			AppHost.waitFor(() -> splash.isFinishing(), 10);
			Activity guide = AppHost.next(splash);
			show("guide", guide);
			guide.findViewById(R.id.btn_enter).performClick();
			MainActivity main = (MainActivity) AppHost.next(guide);
			// The condition is never true, so this only pauses for the full limit of 8, giving the
			// home's requests time to be answered before its texts are printed.
			AppHost.waitFor(() -> false, 8);
			show("home", main);
			main.findViewById(R.id.btn_wei_dian).performClick();
			Activity shops = AppHost.next(main);
			AppHost.waitFor(() -> false, 4);
			show("nearby shops", shops);
			// These tab buttons switch content inside MainActivity itself, so each tab's texts are
			// read from main rather than from a new screen.
			for (int id : new int[] { R.id.layout_cloud, R.id.layout_circle, R.id.layout_me }) {
				main.findViewById(id).performClick();
				AppHost.waitFor(() -> false, 4);
				// The label is the id's entry name, for example "layout_cloud".
				show(main.getResources().getResourceEntryName(id), main);
			}
		} finally {
			AppHost.stopServer();
		}
	}

	private static void show(String name, Activity a) {
		System.out.println("== " + name + " (" + a.getClass().getSimpleName() + ")");
		// Newlines in a text become spaces so each text prints on one line.
		for (String t : AppHost.texts(a))
			System.out.println("   " + t.replace('\n', ' '));
	}
}
