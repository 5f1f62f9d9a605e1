package com.dallaria.gamepuzzleblockc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game in its host (Robolectric) on a 480 x 800 screen and plays the actions of the
 * file named by -Dactions, one a line: "tap X Y" (screen pixels), "back", "wait MS". After each
 * action the screen that MainThread last drew is saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = ShadowDisplaySurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGame {
	private static final long SETTLE = 150; // ms for the frames after an action

	@Test
	public void play() throws Exception {
		List<String> actions = Files.readAllLines(Paths.get(System.getProperty("actions")));
		// A device's decoder can play the game's sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = controller.get();
		MainView view = activity.findViewById(R.id.main_view);
		ShadowDisplaySurfaceView.Display display = (ShadowDisplaySurfaceView.Display) view.getHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(display.getCallbacks()))
			callback.surfaceCreated(display);

		File dir = new File("target/screens");
		dir.mkdirs();
		for (File old : dir.listFiles())
			old.delete();
		int n = 0;
		run(SETTLE);
		save(display, dir, n++, "start");
		for (String line : actions) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#"))
				continue;
			switch (words[0]) {
			case "tap":
				long down = SystemClock.uptimeMillis();
				float x = Float.parseFloat(words[1]), y = Float.parseFloat(words[2]);
				activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
				activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
				run(SETTLE);
				break;
			case "back":
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				run(SETTLE);
				break;
			case "wait":
				run(Long.parseLong(words[1]));
				break;
			default:
				throw new IllegalArgumentException("unknown action: " + line);
			}
			save(display, dir, n++, String.join("-", words));
		}
		System.out.println("activity finishing: " + activity.isFinishing());

		for (SurfaceHolder.Callback callback : new ArrayList<>(display.getCallbacks()))
			callback.surfaceDestroyed(display);
		controller.pause().stop().destroy();
	}

	/** Lets the game's thread draw for ms while the main looper runs what is posted to it. */
	private static void run(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static void save(ShadowDisplaySurfaceView.Display display, File dir, int n, String name) throws Exception {
		File file = new File(dir, String.format("%02d-%s.png", n, name));
		if (display.save(file.getPath()))
			System.out.println("screen: " + file);
	}
}
