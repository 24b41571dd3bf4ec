/*
 * These tests start the app as a device does: the class name of the launch intent is resolved from
 * the manifest and built as an activity. They check the home header and buttons, that music is
 * playing, and that the question tree holds 7 categories of 3 stages. Then they draw the window's
 * decor view into a bitmap and write it as a PNG. Native graphics mode is set for the whole class
 * so that the drawing is rendered.
 */
package com.EvdaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device does, from the manifest's application and launcher activity, and
 * writes what the home screen shows to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startShowsHomeWithMusicAndTheQuestionTree() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is loaded by name, not named in code, so the manifest decides which activity
		// opens.
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		assertTrue(home instanceof HomeActivity);
		assertEquals("TRUE OR FALSE", ((TextView) home.findViewById(R.id.headerT)).getText().toString());
		for (int id : new int[] { R.id.playI, R.id.settingsI, R.id.earnI }) {
			assertTrue(home.findViewById(id).isShown());
		}
		assertTrue(UIAplication.mediaPlayer.isPlaying());
		assertEquals(7, UIAplication.sp.categories.size());
		for (int i = 0; i < 7; i++) {
			assertEquals(3, UIAplication.sp.categories.get(i).stages.size());
		}

		View root = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the picture matches the default
		// screen.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory does not exist; try-with-resources
		// closes the stream even when compress fails.
		try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
