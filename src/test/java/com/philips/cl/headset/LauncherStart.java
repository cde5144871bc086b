/*
 * Runs the app's start under Robolectric the way a launcher does. It loads the activity class
 * named by the launch intent, takes it through setup (create, start, resume), then prints the main
 * screen's entries, the custom-sound switch and the version. Finally it renders the decor view
 * into a PNG. The text helper reads a TextView inside a given parent, and native graphics mode
 * makes the draw produce real pixels.
 */
package com.philips.cl.headset;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.philips.cl.headset.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, as Android's launcher does it: the application from the
 * manifest, the MAIN/LAUNCHER activity resumed. Prints what the main screen shows and writes
 * target/main-screen.png. It asserts nothing and is not one of the tests (README: the start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		HeadsetApplication app = (HeadsetApplication) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launcher entry rather than a fixed name, so the run
		// follows whatever activity the manifest declares.
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		System.out.println("== " + app.getString(R.string.app_name) + ": " + main.getSimpleName());
		for (int id : new int[] { R.id.miv_main_controls, R.id.miv_main_sound }) {
			View entry = activity.findViewById(id);
			System.out.println("entry: " + text(entry, R.id.tv_main_item_title) + " - " + text(entry, R.id.tv_main_item_summary));
		}
		SwitchView custom = (SwitchView) activity.findViewById(R.id.sv);
		System.out.println("custom sound switch: " + text(custom, R.id.text) + " (open=" + custom.getOpen() + ")");
		System.out.println("version: " + text(activity.getWindow().getDecorView(), R.id.version_name));

		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which exists only because setup() ran
		// layout.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory; FileOutputStream throws if the target
		// directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window written to target/main-screen.png");
	}

	private static CharSequence text(View parent, int id) {
		// Throws ClassCastException if the view with this id is not a TextView, and
		// NullPointerException if no view under the parent has the id.
		return ((TextView) parent.findViewById(id)).getText();
	}
}
