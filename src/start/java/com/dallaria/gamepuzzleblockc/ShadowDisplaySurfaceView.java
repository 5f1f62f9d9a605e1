package com.dallaria.gamepuzzleblockc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The display's part of the host: a SurfaceView whose surface is a bitmap of the screen's size.
 * lockCanvas draws into it, unlockCanvasAndPost shows it, and save writes what was last shown.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {
	@RealObject private SurfaceView realView;
	private final Display display = new Display();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return display;
	}

	public class Display extends FakeSurfaceHolder {
		private Bitmap back;
		private Bitmap shown;

		@Override
		public Canvas lockCanvas() {
			if (back == null) {
				DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
				back = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(back);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			shown = back.copy(Bitmap.Config.ARGB_8888, false);
		}

		public synchronized boolean save(String path) throws IOException {
			if (shown == null)
				return false;
			try (FileOutputStream out = new FileOutputStream(path)) {
				return shown.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
