/*
 * Static helpers for permission checks, the soft keyboard, capitalizing text and detecting whether
 * this app is the default dialer. isPermissionGranted handles two special strings separately: the
 * overlay permission is answered by Settings.canDrawOverlays and the change-default-dialer action
 * by isDefaultDialer. All other permissions go through ContextCompat.checkSelfPermission.
 */
package app.ui;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public final class SystemUtils
{
	public static String capitalize(final String str)
	{
		// Null and empty input both give an empty string. For example, "abc" becomes "Abc", while
		// "Abc" is returned as is.
		if (TextUtils.isEmpty(str))
			return "";

		final char first = str.charAt(0);
		final char upper = Character.toUpperCase(first);

		return
		(
			(Character.isUpperCase(first)) ? str : Character.toUpperCase(upper) + str.substring(1)
		);
	}

	public static boolean isPermissionGranted(final Context context, final String permission)
	{
		if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission))
			return Settings.canDrawOverlays(context);

		if (TelecomManager.ACTION_CHANGE_DEFAULT_DIALER.equals(permission))
			return isDefaultDialer(context);

		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void hideKeyboard(final FragmentActivity activity)
	{
		if (activity == null || activity.getWindow() == null)
			return;

		final InputMethodManager manager =
		(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (manager == null)
			return;

		manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static boolean isDefaultDialer(final Context context)
	{
		// From API 29 the dialer role is read from RoleManager. Earlier versions compare the
		// default dialer package with this app's package name, returning false if TelecomManager
		// is unavailable.
		if (Build.VERSION.SDK_INT >= 29) {
			final RoleManager manager = (RoleManager)context.getSystemService(Context.ROLE_SERVICE);
			return (manager.isRoleHeld(RoleManager.ROLE_DIALER));
		}

		final TelecomManager manager = (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);

		if (manager == null)
			return false;

		final String defaultDialer = manager.getDefaultDialerPackage();

		return (defaultDialer != null && defaultDialer.equals(context.getPackageName()));
	}
}
