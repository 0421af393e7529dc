/*
 * Runs the app's launcher activity under Robolectric on a 360 by 640 dp screen, with the Host
 * shadows and native graphics in place. Host.start(app) comes first. The launch intent then picks
 * the activity, which is set up and followed by Host.idle() before anything is read. The decor
 * view is finally drawn to a PNG and walked for its texts.
 */
package com.dorrorix.simpleradio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in Robolectric, its host here. Does the host's part,
 * launches the manifest's launcher activity, writes target/start-screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class}, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.start(app);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent names the activity only by class name, hence the unchecked cast. If
		// the manifest declares no launcher activity, getLaunchIntentForPackage gives null and
		// this line throws NullPointerException.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() takes the activity through create, start, postCreate, resume and visible, so the
		// decor view is attached and laid out before it is measured.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		Host.idle();

		View root = activity.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException if the decor view has zero width or height,
		// as it would if it were never laid out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Only NATIVE graphics mode makes draw produce real pixels for the PNG.
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target must already exist, or
		// FileOutputStream throws FileNotFoundException.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getSimpleName() + ", screenshot " + png.getAbsolutePath());
		printTexts(root);
	}

	// Walks the tree depth first, in order. An INVISIBLE or GONE view cuts off its whole subtree.
	// Empty TextViews, Buttons included, print nothing.
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
