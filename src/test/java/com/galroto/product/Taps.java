package com.galroto.product;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galroto.bean.AppUserInfo;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on a screen: tap the shown text's row or button; a seeded user's session. */
public class Taps {

	/** The shown text view whose text is text, or null. */
	public static TextView shown(View v, String text) {
		if (!v.isShown())
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = shown(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Taps the shown text on a's screen: its list row, or the nearest view that takes clicks. */
	public static void tap(Activity a, String text) {
		View v = shown(a.getWindow().getDecorView(), text);
		if (v == null)
			throw new AssertionError("not shown: " + text);
		tap(v);
	}

	public static void tap(View v) {
		for (; v.getParent() instanceof View; v = (View) v.getParent()) {
			View p = (View) v.getParent();
			if (p instanceof AdapterView) {
				AdapterView<?> l = (AdapterView<?>) p;
				l.performItemClick(v, l.getPositionForView(v), 0);
				return;
			}
			if (p instanceof RecyclerView || v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("nothing to tap");
	}

	/** Hands the finished activity's result to the one that started it for a result, as a device does. */
	public static void backTo(Activity to, Activity from) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The session that LoginActivity stores after logging the seeded user 1 (token t-1001) in. */
	public static void logIn() {
		AppUserInfo.getInstance().setAccessToken("t-1001");
		AppUserInfo.getInstance().setID("1");
		AppUserInfo.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), true);
	}

	public static void logOut() {
		AppUserInfo.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), false);
	}
}
