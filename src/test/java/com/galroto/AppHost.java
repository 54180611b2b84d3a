package com.galroto;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galroto.bean.AppUserInfo;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import backend.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host side of the start and the tests: the replacement server in-process on host.properties' port,
 * what a device gives (HTTP proxy, a location, permissions), and the activity hand-over that a
 * device's activity manager does.
 */
public class AppHost {
	/** The port of host.properties' webHost, where the app looks for its backend. */
	public static final int PORT = webHostPort();
	private static Server server;

	private static int webHostPort() {
		Properties hosts = new Properties();
		try (FileReader r = new FileReader("src/main/assets/host.properties")) {
			hosts.load(r);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return URI.create(hosts.getProperty("webHost")).getPort();
	}

	/** Starts the server afresh from the seed and sets what a device gives. */
	public static void startDevice() throws Exception {
		if (server != null)
			server.stop();
		server = Server.start(PORT);
		// the fixed-address servlet URLs go through the phone's proxy setting to the same server
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(PORT));
		Context c = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(DeviceGeocoder.latitude);
		l.setLongitude(DeviceGeocoder.longitude);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	public static void stopServer() {
		try {
			// the app's requests end, and their answers are handled, within the test that made them
			waitFor(AppHost::idle, 10);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (server != null)
			server.stop();
		server = null;
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A later launch, as the launcher starts it: the splash, then the main screen. */
	public static MainActivity startMain() throws InterruptedException {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
		Activity splash = launch(FirstStartActivity.class, new Intent(Intent.ACTION_MAIN));
		waitFor(splash::isFinishing, 10);
		return (MainActivity) next(splash);
	}

	/** The activity that a launched one started, created as the device would; null if none. */
	public static Activity next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null)
			return null;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
			return launch(cls, i);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands the finished activity's result to the one that started it for a result, as a device does. */
	public static void backTo(Activity to, Activity from) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** What a device does when `from` has finished: `to` gets its result, if it asked for one, and is resumed. */
	public static void back(Activity from, Activity to) {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		in.callActivityOnPause(to);
		try {
			backTo(to, from);
		} catch (RuntimeException notStartedForResult) {
		}
		in.callActivityOnResume(to);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The session that logging the seeded user in leaves (LoginActivity): its id, token, name and mobile. */
	public static void logIn(String id) {
		JsonObject u = Server.find("users", "id", id);
		AppUserInfo s = AppUserInfo.getInstance();
		s.setID(id);
		s.setAccessToken(Server.s(u, "accessToken"));
		s.setUserName(Server.s(u, "nickName"));
		s.SetUserPhone(Server.s(u, "mobile"));
		s.saveUserInfo(RuntimeEnvironment.getApplication(), true);
	}

	/** The session a login stored, as the app's next start reads it (MyApplication); MainActivity checks it with the server. */
	public static void storedSession(String id, String token) {
		Context c = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString("strID", id).putString("accessToken", token).commit();
		AppUserInfo.getInstance().initUserInfo(c);
	}

	/** Runs the main looper, letting its clock go on, until the condition holds or seconds pass. */
	public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (System.currentTimeMillis() < end) {
			main.idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** A finger's pull-up on the pull-to-refresh layout that holds the list, scrolled to its end. */
	public static void pullUp(AdapterView<?> list) {
		drag(list, 600, 300, 100);
	}

	/** A finger's pull-down on the pull-to-refresh layout that holds the list, scrolled to its top. */
	public static void pullDown(AdapterView<?> list) {
		drag(list, 100, 400, 600);
	}

	private static void drag(AdapterView<?> list, int fromY, int viaY, int toY) {
		View pull = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, viaY, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Whether the app has no request on its way and has handled the answers (each request runs on a thread of its own). */
	public static boolean idle() {
		boolean none = noRequests();
		shadowOf(Looper.getMainLooper()).idle();
		return none && noRequests();
	}

	private static boolean noRequests() {
		return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(f -> f.getClassName().startsWith("com.galroto.util.DataFromServer$") || f.getClassName().startsWith("com.galroto.util.Data2Server$"));
	}

	/** The texts of the text views shown on the activity's screen, in layout order. */
	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	/** The shown text view under v whose text is text, or null. */
	public static TextView shown(View v, String text) {
		if (!v.isShown())
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = shown(((ViewGroup) v).getChildAt(i), text);
			if (t != null)
				return t;
		}
		return null;
	}

	/** Taps the shown text as a finger would: the nearest view that takes clicks, or its list row; false if none. */
	public static boolean tap(View root, String text) {
		for (View v = shown(root, text); v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
			if (v.hasOnClickListeners())
				return v.performClick();
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> l = (AdapterView<?>) v.getParent();
				int i = l.getPositionForView(v);
				return l.performItemClick(v, i, l.getItemIdAtPosition(i));
			}
		}
		return false;
	}

	public static boolean tap(Activity a, String text) {
		return tap(a.getWindow().getDecorView(), text);
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
