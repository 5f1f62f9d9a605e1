package com.dallaria.gamepuzzleblockc;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One cell of the lower board. Its size and place are in pixels. mState 0 is empty, else the
 * block placed there.
 */
public class PangPangButton {
	public int mState;

	private int mX, mY;
	private int mWidth, mHeight;

	public PangPangButton(int state, int width, int height) {
		mState = state;
		mWidth = width;
		mHeight = height;
	}

	public void Move(int x, int y) {
		mX = x;
		mY = y;
	}

	public void draw(Canvas canvas, Bitmap bitmap) {
		canvas.drawBitmap(bitmap, mX, mY, null);
	}

	public boolean isSelected(int x, int y) {
		return x >= mX && x < mX + mWidth && y >= mY && y < mY + mHeight;
	}
}
