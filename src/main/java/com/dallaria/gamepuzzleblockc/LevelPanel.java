package com.dallaria.gamepuzzleblockc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The level screen's background, stretched over the whole screen while it is to be drawn.
 */
public class LevelPanel {
	private ScreenConfig mScreenConfig;
	private Bitmap mBackground;
	private boolean mIsDraw = true;

	public LevelPanel(ScreenConfig sc, Bitmap background, int n) {
		mScreenConfig = sc;
		mBackground = background;
	}

	public void setIsDraw(boolean isDraw) {
		mIsDraw = isDraw;
	}

	public void draw(Canvas canvas) {
		if (mIsDraw)
			canvas.drawBitmap(mBackground, null, new Rect(0, 0,
					mScreenConfig.mScreenWidth, mScreenConfig.mScreenHeight), null);
	}

	public void destory() {
		mBackground = null;
	}
}
