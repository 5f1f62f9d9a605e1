/*
 * Holds one puzzle question and animates it frame by frame on a Canvas. setQuestion copies the
 * three grids and resets every counter; draw is then called once per frame, counts down a timer
 * shown as a draining bar, and, once time is up, slides the upper grid down the gap at the given
 * speed. When the grid reaches the lower board, fast_block snaps it into place and triggers the
 * answer check. It then either keeps the grid overlaid on an incorrect answer or scatters the
 * cells in a staggered, bouncing animation. Much of the state lives in MainView statics (mGoYN,
 * mChanceYN, mStarCnt, mCheckAnswer, mNoTouchYN), which both steer this animation and record its
 * outcome.
 */
package com.dallaria.gamepuzzleblockc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public class Question {
	public ScreenConfig mScreenConfig;
	
	/**
	 * Base per-frame step, in virtual units, copied into mAniX and mAniY for every cell of the
	 * scatter animation.
	 */
	public static int	BLOCK_ANI_SPEED= 6;
	
	public int mLevel;
	public int mRowI;			//문제의 블록갯수
	public int mColJ;			//문제의 블록갯수
	public int[][] mQuestTargetArray;
	public int[][] mQuestUpArray;
	public int[][] mQuestDownArray;
	public int mBlockMode;
	public int mStepMode;
	public int mChanceCnt;
	
	public boolean mAlive					= false;
	public boolean mIncorrectYN				= false;
	public boolean mExp						= false;
	public int mProgressIdx;
	public int mProgressTime;
	public int mSpeed;
	public int mTime;
	public int mFstTime;
	public int mTimeLine;	
	public int mTimeLine2;
	public int mTimeLine3;
	public int mTimeLine4;
	public int mTimeLine5;
	
	private static final int	   QUEST_START_Y= 0;
	/**
	 * Static, so it is shared by all instances and rewritten by each setQuestion. It is the
	 * vertical pixel gap between the bottom of the upper board and the top of the lower board,
	 * which the grid must cross before fast_block takes over.
	 */
	private static int QUEST_SIZE_Y; 

	public int	  mQuestY;
	public int	  mQuestWidth;
	public int	  mQuestHeight;
	public int	  mQuestMode;
	public String sQuestNum;
	public long	  mQuestNum;
	public int	  mQuestNumWidth;
	public int	  mQuestNumHeight;
	public String mBubbleNum;
	public int	  mObjectKind;
	public long	  mExpNum;
	public Bitmap mExpBitmap;
	public Bitmap[] mBitmapUp= new Bitmap[8];

	/**
	 * Scatter state per cell: mAniX/mAniY hold the step size, mTmpAniX/mTmpAniY the current pixel
	 * position, and mDirAniX/mDirAniY the step's sign. Because the step is subtracted, a positive
	 * sign moves the cell left or up.
	 */
	public int[][] mAniX;
	public int[][] mAniY;
	public int[][] mTmpAniX;
	public int[][] mTmpAniY;
	public int[][] mDirAniX;
	public int[][] mDirAniY;
	/**
	 * mMoveOk marks cells whose scatter has started; mTimeIdx is each cell's row-major launch
	 * number, so cell (i, j) starts when mTimeLine4 reaches 10 * (i * mColJ + j).
	 */
	public boolean[][] mMoveOk;
	public int[][] mTimeIdx;

    public int bPaintAlpha;
    public int len;
    public int tmpUpWidth;
    public int tmpUpHeight;
    public int tmpDownWidth;
    public int tmpDownHeight;
    public boolean tmpUpWidthOk;
    public boolean tmpUpHeightOk;
    public int mSizeWidthGap;
    public int mSizeHeightGap;
    
    Paint paint=new Paint();
    Paint progressBarPaint= new Paint();
    Paint blockPaint= new Paint();
    
	public void destory() {
	}
	
    /**
     * Must run before draw. It copies the grids element by element instead of keeping the caller's
     * arrays, so the inputs need at least rowI rows of colJ entries each. rowI and colJ must be
     * nonzero because cell sizes divide by them, and time must be nonzero because draw divides by
     * mFstTime.
     */
    public void setQuestion( int level, int rowI, int colJ, int[][] QuestTargetArray, int[][] QuestUpArray, int[][] QuestDownArray, int speed, int time, int stepMode, int blockMode, int chanceCnt, ScreenConfig screenConfig )  
    {
		mScreenConfig= screenConfig;

		mLevel= level; 
		mRowI= rowI;
		mColJ= colJ; 

		int i, j;
		
		Log.i("", "******문제생성....::::mRowI[" +mRowI+ "]mColJ[" +mColJ+ "]");
	
		mQuestTargetArray= new int[mRowI][mColJ];
		mQuestUpArray= new int[mRowI][mColJ];
		mQuestDownArray= new int[mRowI][mColJ];
		
		for( i= 0; i < mRowI; i++ ) 
		for( j= 0; j < mColJ; j++ ) 
		{
			mQuestTargetArray[i][j]= QuestTargetArray[i][j];
			mQuestUpArray[i][j]= QuestUpArray[i][j];
			mQuestDownArray[i][j]= QuestDownArray[i][j];
			Log.i("", "문제생성....::::mQuestTargetArray[" +i+ "][" +j+ "]= " + mQuestTargetArray[i][j] );
		}
		
		mQuestY= mScreenConfig.getY( QUEST_START_Y );
        mAlive= false;
        mIncorrectYN= false;
        mExp= false;
        
		mQuestWidth= mScreenConfig.getX( 170 );
		mQuestHeight= mScreenConfig.getY( 118 );
		mQuestNumWidth= mScreenConfig.getX( 40 );
		mQuestNumHeight= mScreenConfig.getY( 59 );
		
		mTimeLine= 0;
		mTimeLine2= 0;
		mTimeLine3= 0;
		mTimeLine4= 0;

		// Each new question starts with three stars; draw lowers this as the grid falls.
		MainView.mStarCnt= 3;
	
		mAniX= new int[mRowI][mColJ];
		mAniY= new int[mRowI][mColJ];
		mTmpAniX= new int[mRowI][mColJ];
		mTmpAniY= new int[mRowI][mColJ];
		mDirAniX= new int[mRowI][mColJ];
		mDirAniY= new int[mRowI][mColJ];

		for( i= 0; i < mRowI; i++ ) 
		for( j= 0; j < mColJ; j++ ) 
		{
			mAniX[i][j]= BLOCK_ANI_SPEED; 
			mAniY[i][j]= BLOCK_ANI_SPEED;
			mTmpAniX[i][j]= 0; 
			mTmpAniY[i][j]= 0;

			// Columns cycle through three horizontal directions: j=0 drifts left (1), j=1 stays
			// put (0), j=2 drifts right (-1), and the pattern repeats; every cell starts moving
			// up.
			if( (j % 3) == 0 ) {
				mDirAniX[i][j]= 1; 
			} else if( (j % 3) == 1 ) {
				mDirAniX[i][j]= 0; 
			} else if( (j % 3) == 2 ) {
				mDirAniX[i][j]= -1; 
			}
			mDirAniY[i][j]= 1;
		}
		
		mMoveOk= new boolean[mRowI][mColJ];
		mTimeIdx= new int[mRowI][mColJ];
		
		// Consecutive launch numbers in row-major order; in a 3x3 grid, cell (1, 2) gets 5 and so
		// starts moving 50 frames into the scatter.
		int timeIdx= 0;
		for( i= 0; i < mRowI; i++ ) 
		for( j= 0; j < mColJ; j++ ) 
		{
			mMoveOk[i][j]= false;
			mTimeIdx[i][j]= timeIdx; 
			timeIdx++;
		}
		
        bPaintAlpha= 255;
        mSpeed= speed;
        mFstTime= time;
        mTime= time;
        mProgressTime= 0;
        mProgressIdx= 0;
        mStepMode= stepMode;
        mBlockMode= blockMode;
        mChanceCnt= chanceCnt;
        
        // Per-cell pixel sizes of the upper and lower boards, from integer division of each
        // board's size by the column or row count.
        tmpUpWidth= mScreenConfig.getX(MainView.BLOCK_UP_WIDTH) / mColJ;
        tmpUpHeight= mScreenConfig.getY(MainView.BLOCK_UP_HEIGHT)/ mRowI;
        
        tmpDownWidth= mScreenConfig.getX(MainView.BLOCK_DOWN_WIDTH)/ mColJ;
        tmpDownHeight= mScreenConfig.getY(MainView.BLOCK_DOWN_HEIGHT)/ mRowI;
        
        tmpUpWidthOk= false;
        tmpUpHeightOk= false;
        
        QUEST_SIZE_Y= mScreenConfig.getY(MainView.BLOCK_DOWN_YGAP ) - mScreenConfig.getY(MainView.BLOCK_UP_HEIGHT) - mScreenConfig.getY(MainView.BLOCK_UP_YGAP);
    }
	
    public void setAlive( boolean alive ) {
        mAlive= alive;
    }

    public void setExp( boolean exp ) {
    	mExp= exp;
    }    

    /**
     * Does nothing until setAlive or setExp turns the question on. It draws the timer bar and the
     * fall bar first, then either hands off to fast_block when MainView.mGoYN is set, or advances
     * the timer and the sliding grid itself.
     */
    public void draw(Canvas canvas) {
		int i, j;
		
    	if( mAlive || mExp ) 
    	{
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor( Color.rgb(231, 178, 37) );
            canvas.drawRect(mScreenConfig.getX(30),
            		        mScreenConfig.getY(MainView.BLOCK_UP_YGAP + 10), 
            		        mScreenConfig.getX(50), 
            		        mScreenConfig.getY(MainView.BLOCK_UP_YGAP + MainView.BLOCK_UP_HEIGHT - 10), paint);
            
            progressBarPaint.setStyle(Paint.Style.FILL);
            progressBarPaint.setColor( Color.rgb(253, 192, 29) );
            // Counts frames since the last timer tick so the bar drains smoothly between ticks; it
            // stays frozen while a chance is running.
            if( !MainView.mChanceYN ) mProgressIdx++;   
            
            // Top of the filled bar, in virtual units. One step is (BLOCK_UP_HEIGHT - 10) /
            // mFstTime by integer division; each tick adds a full step and each frame a tenth of
            // one. E.g. with a span of 200 and mFstTime 20 the step is 10, so after 3 ticks and 5
            // frames the top sits 35 below its start, and the fill shrinks as it moves down.
            double tmpProgressY= MainView.BLOCK_UP_YGAP + 10 + (((MainView.BLOCK_UP_HEIGHT - 10) / mFstTime) * mProgressTime) + (((MainView.BLOCK_UP_HEIGHT - 10) / mFstTime) * 0.1 * mProgressIdx);
            if( tmpProgressY > MainView.BLOCK_UP_YGAP + MainView.BLOCK_UP_HEIGHT - 10 ) tmpProgressY= MainView.BLOCK_UP_YGAP + MainView.BLOCK_UP_HEIGHT - 10;
            // A go press empties the bar at once.
            if( MainView.mGoYN ) tmpProgressY= MainView.BLOCK_UP_YGAP + MainView.BLOCK_UP_HEIGHT - 10;
            canvas.drawRect(mScreenConfig.getX(30),
            		        mScreenConfig.getY((int) tmpProgressY), 
            		        mScreenConfig.getX(50), 
            		        mScreenConfig.getY(MainView.BLOCK_UP_YGAP + MainView.BLOCK_UP_HEIGHT - 10), progressBarPaint);
            
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.MAGENTA);
            canvas.drawRect(mScreenConfig.getX(30),
            		        mScreenConfig.getY(MainView.BLOCK_UP_YGAP + MainView.BLOCK_UP_HEIGHT - 10), 
            		        mScreenConfig.getX(50), 
            		        mScreenConfig.getY(MainView.BLOCK_DOWN_YGAP - 10), paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.MAGENTA);
            // The second bar's top follows the grid's fall offset, so this bar shrinks as the grid
            // descends toward the lower board.
            int tmpProgressY2= mScreenConfig.getY(MainView.BLOCK_UP_YGAP + MainView.BLOCK_UP_HEIGHT - 10) + mQuestY;
            
			// Stars drop to 2 once the grid has started falling and to 1 once it has crossed the
			// whole gap; after a go press the rating is left as it is.
			if( mQuestY > mScreenConfig.getY( QUEST_START_Y) &&  tmpProgressY2 < mScreenConfig.getY( MainView.BLOCK_DOWN_YGAP - 10 ) ) 
			{
				if( !MainView.mGoYN ) MainView.mStarCnt= 2;
			}        
			
			if( tmpProgressY2 > mScreenConfig.getY(MainView.BLOCK_DOWN_YGAP - 10) ) 
			{
				tmpProgressY2= mScreenConfig.getY(MainView.BLOCK_DOWN_YGAP - 10);
				if( !MainView.mGoYN ) MainView.mStarCnt= 1;
            }
			
            canvas.drawRect(mScreenConfig.getX(30),
            		        tmpProgressY2, 
            		        mScreenConfig.getX(50), 
            		        mScreenConfig.getY(MainView.BLOCK_DOWN_YGAP - 10), paint);
			
			if( MainView.mGoYN ) 
			{
				fast_block( canvas );
			} else {
				mTimeLine++;
				// While a chance is active, the timer, the bar and the fall all pause; mTimeLine5
				// ends the chance after 150 frames.
				if( MainView.mChanceYN ) {
					mTimeLine5++;
					if( mTimeLine5 >= 150 ) {
						MainView.mChanceYN= false;
						mTimeLine5= 0;
					}
				} 
				
				if( mTimeLine > 10000 ) mTimeLine= 0;
					
				// Every 10th frame is one timer tick: mTime counts down, mProgressTime counts up,
				// and the sub-tick counter restarts. The mTime >= 0 guard stops the countdown at
				// -1, and the wrap to 0 above still lands on a tick.
				if( (mTimeLine % 10) == 0 && mTime >= 0 ) {
					if( !MainView.mChanceYN ) {
						mTime--;
						mProgressTime++;
						mProgressIdx= 0;
					}
				}
				
				// Once time is up, the grid slides down by mSpeed each frame and the blank cells
				// fade; until then the offset is held at 0.
				if( mTime <= 0 ) {
					if( !MainView.mChanceYN ) {
						mQuestY+= mScreenConfig.getY( mSpeed );
					    if( bPaintAlpha > 0 )  bPaintAlpha--;
					}
				} else {
					mQuestY= 0; 
				}
				
				// The grid is drawn here only while it is inside the gap; past it, fast_block
				// finishes the drop.
				if( mQuestY < QUEST_SIZE_Y  ) 
				{
					blockPaint.setColor( Color.argb(bPaintAlpha, 0, 0, 0) );
					
					for( i= 0; i < mRowI; i++ ) 
					for( j= 0; j < mColJ; j++ ) 
					{
						// Blank cells (value 0) are drawn with blockPaint, so their alpha follows
						// bPaintAlpha; filled cells are drawn fully opaque.
						if( mQuestUpArray[i][j] == 0 ) {
							canvas.drawBitmap( MainView.mBitmapUp[mQuestUpArray[i][j]],
												mScreenConfig.getX(MainView.BLOCK_UP_XGAP) + MainView.mRowUpWidth * j, 
												mScreenConfig.getY(MainView.BLOCK_UP_YGAP) + mQuestY + MainView.mColUpHeight * i, blockPaint );
						} else {
							canvas.drawBitmap( MainView.mBitmapUp[mQuestUpArray[i][j]],
												mScreenConfig.getX(MainView.BLOCK_UP_XGAP) + MainView.mRowUpWidth * j, 
												mScreenConfig.getY(MainView.BLOCK_UP_YGAP) + mQuestY + MainView.mColUpHeight * i, null );
						}
					}
				} else if( mQuestY >= QUEST_SIZE_Y ) {
					fast_block( canvas );
				}
			}
    	}
    }
    
    /**
     * Works in phases across frames. First it drops the upper grid 40 virtual units per frame
     * until it lands on the lower board. After landing, an incorrect checked answer keeps the grid
     * overlaid; otherwise both boards are shown merged for two frames and then the cells scatter.
     */
    public void fast_block( Canvas canvas )
    {
		int i, j;
		
		if( mScreenConfig.getY(MainView.BLOCK_UP_YGAP) + mQuestY < mScreenConfig.getY( MainView.BLOCK_DOWN_YGAP )  ) 
		{
			mQuestY+= mScreenConfig.getY( 40 );
			// Clamps the last step so the grid lands exactly on the lower board's top instead of
			// overshooting it.
			if( mScreenConfig.getY(MainView.BLOCK_UP_YGAP) + mQuestY > mScreenConfig.getY( MainView.BLOCK_DOWN_YGAP ) ) {
				mQuestY= mScreenConfig.getY( MainView.BLOCK_DOWN_YGAP) - mScreenConfig.getY( MainView.BLOCK_UP_YGAP);
			}

			for( i= 0; i < mRowI; i++ ) 
			for( j= 0; j < mColJ; j++ ) 
			{
				if( mQuestUpArray[i][j] != 0 ) 
					canvas.drawBitmap( MainView.mBitmapUp[mQuestUpArray[i][j]],
								   mScreenConfig.getX(MainView.BLOCK_UP_XGAP) + MainView.mRowUpWidth * j, 
								   mScreenConfig.getY(MainView.BLOCK_UP_YGAP) + mQuestY + MainView.mColUpHeight * i, null );
			}
		} else {
			MainView.mNoTouchYN= true;
			// Incorrect answer: the upper grid stays drawn on the lower board, shifted 10 pixels
			// right and 20 up, and the click sound plays only on the first such frame.
			if( MainView.mCheckAnswer && MainView.mQuest_IncorrectYN )  
			{
				for( i= 0; i < mRowI; i++ ) 
				for( j= 0; j < mColJ; j++ ) 
				if( mQuestUpArray[i][j] != 0 ) 
				canvas.drawBitmap( MainView.mBitmapUp[mQuestUpArray[i][j]],
							   mScreenConfig.getX(MainView.BLOCK_DOWN_XGAP) + 10 + MainView.mRowDownWidth * j, 
							   mScreenConfig.getY(MainView.BLOCK_DOWN_YGAP) - 20 + MainView.mColDownHeight * i, null );

				mTimeLine3++;
				if( mTimeLine3 == 1 ) 
					if( MainView.mSoundMode == 1 ) MainView.mGameActivity.soundClick();
			} else {
				mTimeLine2++;
				
			
				// For the first two frames both layers are drawn at their lower-board positions,
				// which also seeds mTmpAniX/mTmpAniY as the scatter's start points. The first
				// frame sets MainView.mCheckAnswer and plays the double click.
				if( mTimeLine2 <= 2 ) {
					for( i= 0; i < mRowI; i++ ) 
					for( j= 0; j < mColJ; j++ ) 
					{
						if( MainView.mPPButtonDown[i][j].mState != 0 ) {
							mTmpAniX[i][j]= mScreenConfig.getX( MainView.BLOCK_DOWN_XGAP ) +  MainView.mRowDownWidth * j; 
							mTmpAniY[i][j]= mScreenConfig.getY( MainView.BLOCK_DOWN_YGAP ) + MainView.mColDownHeight * i;
							canvas.drawBitmap( MainView.mBitmapDown[MainView.mPPButtonDown[i][j].mState],
									   mTmpAniX[i][j], 
									   mTmpAniY[i][j], 
									   null );
						}
						if( mQuestUpArray[i][j] != 0 ) {
							mTmpAniX[i][j]= mScreenConfig.getX( MainView.BLOCK_DOWN_XGAP ) +  MainView.mRowDownWidth * j; 
							mTmpAniY[i][j]= mScreenConfig.getY( MainView.BLOCK_DOWN_YGAP ) + MainView.mColDownHeight * i;
							canvas.drawBitmap( MainView.mBitmapUp[mQuestUpArray[i][j]], 
											   mTmpAniX[i][j],
											   mTmpAniY[i][j], 
											   null );
						}
					}
					
					if( mTimeLine2 == 1 ) {
						MainView.mCheckAnswer= true;
						if( MainView.mSoundMode == 1 ) MainView.mGameActivity.soundDblClick();
					}
				} else {
						// Launches one cell every 10 frames in mTimeIdx order; a launched cell
						// keeps moving because mMoveOk is never cleared here.
						for( i= 0; i < mRowI; i++ )	
						for( j= 0; j < mColJ; j++ )	
						{
							if( (mTimeLine4 / 10) == mTimeIdx[i][j] ) {
								mMoveOk[i][j]= true;
							}
						}
						mTimeLine4++;
		
						for( i= 0; i < mRowI; i++ ) 
						for( j= 0; j < mColJ; j++ ) 
						{
							if( mMoveOk[i][j] ) 
							{
								// Subtracts the signed step each frame, so a direction of 1 moves
								// the cell left by getX(mAniX) pixels. At an edge the position is
								// clamped and the sign flipped, so cells bounce inside the screen,
								// whose usable bottom ends 100 virtual units above the screen's
								// lower edge.
								mTmpAniX[i][j]-= mDirAniX[i][j] * mScreenConfig.getX(mAniX[i][j]);
								mTmpAniY[i][j]-= mDirAniY[i][j] * mScreenConfig.getY(mAniY[i][j]);
					
								if( mTmpAniX[i][j] <= mScreenConfig.getX(0) ) {
									mDirAniX[i][j]= -1;	
									mTmpAniX[i][j]= mScreenConfig.getX(0);
								}
								if( mTmpAniX[i][j] >= mScreenConfig.getX(MainView.SCREEN_WIDTH) - MainView.mRowDownWidth ) {
									mDirAniX[i][j]= 1;	
									mTmpAniX[i][j]= mScreenConfig.getX(MainView.SCREEN_WIDTH) - MainView.mRowDownWidth;
								}
								if( mTmpAniY[i][j] <= mScreenConfig.getY(0) ) {
									mDirAniY[i][j]= -1;	
									mTmpAniY[i][j]= mScreenConfig.getY(0);
								}
								if( mTmpAniY[i][j] >= mScreenConfig.getY(MainView.SCREEN_HEIGHT) - MainView.mColDownHeight - mScreenConfig.getY( 100) ) {
									mDirAniY[i][j]= 1;
									mTmpAniY[i][j]= mScreenConfig.getY(MainView.SCREEN_HEIGHT) - MainView.mColDownHeight - mScreenConfig.getY( 100);
								}
					
								if( MainView.mPPButtonDown[i][j].mState != 0 ) {
									canvas.drawBitmap( MainView.mBitmapDown[MainView.mPPButtonDown[i][j].mState],  
													   mTmpAniX[i][j], 
													   mTmpAniY[i][j], 
													   null );
								}
								if( mQuestUpArray[i][j] != 0 ) {
									canvas.drawBitmap( MainView.mBitmapUp[mQuestUpArray[i][j]], 
													   mTmpAniX[i][j], mTmpAniY[i][j], null );
								}
							} else {
								// Cells not launched yet are still drawn at their seeded start
								// positions.
								if( MainView.mPPButtonDown[i][j].mState != 0 ) {
									canvas.drawBitmap( MainView.mBitmapDown[MainView.mPPButtonDown[i][j].mState], 
													   mTmpAniX[i][j],
													   mTmpAniY[i][j], 
													   null );
								}
								if( mQuestUpArray[i][j] != 0 ) {
									canvas.drawBitmap( MainView.mBitmapUp[mQuestUpArray[i][j]], 
													   mTmpAniX[i][j], mTmpAniY[i][j], null );
								}								
							}
						} 
					} 
			}
		}
    } 
}
