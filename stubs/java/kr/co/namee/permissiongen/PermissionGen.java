// Stand-in for the PermissionGen library: asks Android for what isn't granted, then calls the activity's @PermissionSuccess or @PermissionFail method of that request code.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
	public static void needPermission(Activity activity, int requestCode, String... permissions) {
		List<String> denied = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
				denied.add(permission);
		}
		if (denied.isEmpty())
			invoke(activity, requestCode, true);
		else
			ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// 结果为空表示请求被取消，按拒绝处理
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED)
				granted = false;
		}
		invoke(activity, requestCode, granted);
	}

	private static void invoke(Activity activity, int requestCode, boolean success) {
		// getMethods searches only public methods, whereas the library searches declared methods,
		// private ones included, and makes them accessible.
		for (Method method : activity.getClass().getMethods()) {
			PermissionSuccess s = method.getAnnotation(PermissionSuccess.class);
			PermissionFail f = method.getAnnotation(PermissionFail.class);
			if (success ? s != null && s.requestCode() == requestCode : f != null && f.requestCode() == requestCode) {
				try {
					method.invoke(activity);
				} catch (ReflectiveOperationException e) {
					// The library logs a failing call instead of rethrowing it.
					throw new RuntimeException(e);
				}
				return;
			}
		}
	}
}
