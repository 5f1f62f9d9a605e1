package com.dallaria.gamepuzzleblockc;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws MainView frame by frame on its surface while running.
 */
public class MainThread extends Thread {
	private static final long FRAME = 23; // ms

	private SurfaceHolder mSurfaceHolder;
	private MainView mMainView;
	private volatile boolean mRunning = false;

	public MainThread(SurfaceHolder surfaceHolder, MainView mainView) {
		mSurfaceHolder = surfaceHolder;
		mMainView = mainView;
	}

	public SurfaceHolder getSurfaceHolder() {
		return mSurfaceHolder;
	}

	public void setRunning(boolean running) {
		mRunning = running;
	}

	@Override
	public void run() {
		while (mRunning) {
			// null while there is no surface to draw on
			Canvas canvas = mSurfaceHolder.lockCanvas();
			if (canvas != null) {
				try {
					synchronized (mSurfaceHolder) {
						mMainView.onDraw(canvas);
					}
				} finally {
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(FRAME);
			} catch (InterruptedException e) {
			}
		}
	}
}
