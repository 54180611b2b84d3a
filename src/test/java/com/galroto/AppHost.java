package com.galroto;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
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

	/** The texts of the text views shown on the activity's screen, in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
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
