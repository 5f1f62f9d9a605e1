package com.dallaria.gamepuzzleblockc;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A picture button laid out in virtual units: ScreenConfig maps its place and size to pixels.
 * mNum 0 marks a locked level button.
 */
public class GameButton {
	public int mNum;
	public boolean mIsDraw = true;

	private ScreenConfig mScreenConfig;
	private Bitmap mBitmap;
	private Bitmap mSource;
	private int mX, mY;
	private int mWidth, mHeight; // in pixels
	private boolean[] mScrollDraw = new boolean[4];

	public GameButton(int num, int width, int height, ScreenConfig sc, Bitmap bitmap) {
		setGameButton(num, width, height, sc, bitmap);
	}

	/**
	 * The button keeps a copy of the picture at its own size, so the caller may recycle the
	 * bitmap it handed in while the button is still drawn. The same picture at the same size, as
	 * MainView hands the level buttons every frame, is not copied again.
	 */
	public void setGameButton(int num, int width, int height, ScreenConfig sc, Bitmap bitmap) {
		mNum = num;
		if (bitmap == mSource && sc == mScreenConfig && sc.getX(width) == mWidth && sc.getY(height) == mHeight)
			return;
		destory();
		mSource = bitmap;
		mScreenConfig = sc;
		mWidth = sc.getX(width);
		mHeight = sc.getY(height);
		mBitmap = Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, true);
		if (mBitmap == bitmap)
			mBitmap = bitmap.copy(bitmap.getConfig(), false);
	}

	public void Move(int x, int y) {
		mX = x;
		mY = y;
	}

	public void setIsDraw(boolean isDraw) {
		mIsDraw = isDraw;
	}

	public void setScrollDraw(boolean left, boolean right, boolean up, boolean down) {
		mScrollDraw[0] = left;
		mScrollDraw[1] = right;
		mScrollDraw[2] = up;
		mScrollDraw[3] = down;
	}

	public void draw(Canvas canvas) {
		if (mIsDraw)
			canvas.drawBitmap(mBitmap, mScreenConfig.getX(mX), mScreenConfig.getY(mY), null);
	}

	/** x and y are screen pixels, as a touch gives them. */
	public boolean isSelected(int x, int y) {
		int left = mScreenConfig.getX(mX);
		int top = mScreenConfig.getY(mY);
		return x >= left && x < left + mWidth && y >= top && y < top + mHeight;
	}

	public void destory() {
		if (mBitmap != null)
			mBitmap.recycle();
	}
}
