// Test-side part of the Unity host stand-in: the running ad-server stand-in, the host's settings,
// and letting the main looper run while the SDK talks to the server.
package com.unity3d.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.error.AdError;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import adserver.AdServer;

public class Host {

	public static AdServer server() {
		try {
			return AdServer.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Changes one of the host manifest's meta-data settings. */
	public static void setting(String key, String value) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(pkg).applicationInfo.metaData.putString(key, value);
	}

	/** Runs the main looper until done holds or the time passes; returns done's last answer. */
	public static boolean idleUntil(long millis, BooleanSupplier done) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** The first view of the tree that matches, or null. */
	public static View find(View view, Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A listener of the given interface that records each call: its name, indexes and error codes. */
	public static <T> T recorder(Class<T> type, List<String> calls) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
			StringBuilder call = new StringBuilder(method.getName());
			for (Object arg : args == null ? new Object[0] : args) {
				call.append(' ').append(arg instanceof AdError ? ((AdError) arg).getErrorCode() : arg);
			}
			calls.add(call.toString());
			return null;
		}));
	}
}
