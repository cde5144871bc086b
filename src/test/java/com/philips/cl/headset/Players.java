/*
 * Fakes an installed media player in Robolectric's package manager. install registers the package
 * with its version and an icon, a MEDIA_BUTTON receiver and a MAIN/LAUNCHER activity. receiverOf
 * derives the receiver's class name, and receiver builds a ResolveInfo carrying that same package
 * and name.
 */
package com.philips.cl.headset;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.shadows.ShadowPackageManager;

/** Installs a media player package as Android would list it: a launcher activity and a media-button receiver. */
public final class Players {

	public static String receiverOf(String packageName) {
		// For example, org.example.player gives org.example.player.MediaButtonReceiver.
		return packageName + ".MediaButtonReceiver";
	}

	/** A player's media-button receiver, as the package manager lists it and the app saves it. */
	public static ResolveInfo receiver(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = receiverOf(packageName);
		return info;
	}

	public static void install(Context context, String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		pm.installPackage(info);
		pm.setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
		ComponentName receiver = new ComponentName(packageName, receiverOf(packageName));
		// Added only if not present, so installing the same package again with another version, as
		// the Songbird test does, adds no second receiver.
		pm.addReceiverIfNotPresent(receiver);
		pm.addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
		ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		// This filter is what lets the package manager find a launcher activity for the package.
		pm.addIntentFilterForActivity(launcher, main);
	}
}
