/*
 * Shows a short two-image effect that lasts 71 frames. Each draw call advances a frame counter.
 * The first image switches between mBitmap and mBitmapSmall every ten frames, while mBitmapSmall2
 * stays fixed. After the last frame, draw clears mAlive. Nothing is drawn until setAlive(true) is
 * called, because mAlive starts out false.
 */
package com.dallaria.gamepuzzleblockc;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Flower {

	//画像表示
	private Bitmap mBitmap;
	private Bitmap mBitmapSmall;
	private Bitmap mBitmapSmall2;

	private int m_width;
	private int m_height;

	//生存フラグ
	public boolean mAlive;

	//表示位置
	public int mX;
	public int mY;
	public int mX2;
	public int mY2;

	//速度
	public int mSpeed;

	public int mTimeLine;

	private ScreenConfig mScreenConfig;
	
    public void destory(){
    	try{
    		if( mBitmap!=null ) mBitmap.recycle();
    	}catch( Exception e ){}
    }

	public Flower( ScreenConfig lc, Bitmap mBitmaporg, Bitmap mBitmaporgSmall, 
			Bitmap mBitmaporgSmall2, int x, int y, int x2, int y2, int speed ){

		mScreenConfig = lc;

		mTimeLine = 0;

		//画面設定から幅と高さを取得
		m_width  = mScreenConfig.getX(100);
		m_height = mScreenConfig.getY(100);

		mX = x;
		mY = y;
		mX2 = x2;
		mY2 = y2;

		mSpeed = speed;

		try{
			mBitmap = mBitmaporg;
			mBitmapSmall = mBitmaporgSmall;
			mBitmapSmall2 = mBitmaporgSmall2;
		}catch( Exception e ){}
	}

	public void setAlive(boolean mAlive) {
		this.mAlive = mAlive;
	}

	public void draw(Canvas canvas) {
		if(!mAlive) return;
		mTimeLine++;
		// Frames 1-9 show mBitmap, frames 10-19 show mBitmapSmall, frames 20-29 show mBitmap
		// again, and so on.
		if( (mTimeLine%20) < 10 ){
			//通常描画
			canvas.drawBitmap(mBitmap,  mScreenConfig.getX(mX), mY, null);
			canvas.drawBitmap(mBitmapSmall2,  mScreenConfig.getX(mX2), mY2, null);
		}else{
			canvas.drawBitmap(mBitmapSmall,  mScreenConfig.getX(mX), mY, null);
			canvas.drawBitmap(mBitmapSmall2,  mScreenConfig.getX(mX2), mY2, null);
		}

		//70フレーム経過→消す（生存フラグを落とす）
		if( mTimeLine>70 ){
			mAlive = false;
		}
	}

}
