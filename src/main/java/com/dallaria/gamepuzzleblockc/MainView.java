/*
 * Runs a block-puzzle game on a SurfaceView with two screens. One is a paged level list. The other
 * is a game screen where the player paints a grid of cells to match a target pattern. init must
 * run before the first frame or touch, because it builds mScreenConfig, the level buttons and the
 * level bitmaps. onDraw dispatches on mScreenMode each frame. onTouchEvent, holding the same
 * surface-holder lock, sets flags such as mInfoButton1Click and mStart_YN, which the drawing code
 * reads and acts on in the next frame. Each screen has a setup/recycle pair of bitmap loaders, and
 * switching screens recycles one set before loading the other. Progress and sound settings are
 * read from and saved through GameActivity.
 */
package com.dallaria.gamepuzzleblockc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Frame thread for this view. Its surface holder is the lock shared by init and onTouchEvent.
	 * surfaceCreated replaces it with a fresh thread once it has terminated.
	 */
	private MainThread mMainThread;
	private Handler mHandler;
	private long frame = 23; // 프레임
	private static final int GAMEMODE_GAME = 1;
	private static final int GAMEMODE_LEVEL = 2;
	/**
	 * Static, so the chosen screen is shared by every MainView instance; init resets it to the
	 * level list. onDraw and onTouchEvent both branch on it.
	 */
	private static int mScreenMode = GAMEMODE_LEVEL;
	private Resources mRes;
	BitmapFactory.Options options = new BitmapFactory.Options();

	/**
	 * Set in init and used for saving and loading, sounds, background music and ending the game.
	 */
	public static GameActivity mGameActivity;

	static final int H_DESTROYCARD = 1;
	static final int H_DESTROYQUEST = 1;
	/**
	 * onDraw paints nothing while this is false. It becomes true only at the end of init, once
	 * every level-screen object exists, and it is cleared again when Yes is pressed on the quit
	 * dialog.
	 */
	private boolean mDrawCls = false;

	/**
	 * True while the start dialog covers the board before a level begins. Touches then reach only
	 * the start button, which clears it.
	 */
	private boolean mStart_YN = false;
	/**
	 * On the level screen this makes onDrawLevel paint the quit dialog on top. On the game screen
	 * onDraw treats it as a request to reset the play flags and go back to the level list.
	 */
	public boolean mQuit_YN = false;
	/**
	 * The three click flags are set by onTouchEvent and consumed by the drawing code on a later
	 * frame. Their meaning depends on the open dialog: 1 is Next, back-to-menu or quit Yes; 2 is
	 * retry or quit No; 3 is the small close button of the quit dialog.
	 */
	private boolean mInfoButton1Click = false;
	private boolean mInfoButton2Click = false;
	private boolean mInfoButton3Click = false;

	// 0: 배경음 끄기, 1: 배경음 켜기
	public static long mSoundMusicMode = 1;

	// 0: 효과음 끄기, 1: 효과음 켜기
	public static long mSoundMode = 1;

	/*
	 * ＊＊＊＊＊＊＊＊＊＊＊＊플레이 변수＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	 */
	private int mCurrentPage;
	/**
	 * The level list is a grid of 5 columns by 4 rows, so 20 levels per page; 10 pages cover
	 * levels 1 to 200, matching mFinalLevel.
	 */
	public static final int mNumLevelVCnt = 4;
	public static final int mNumLevelHCnt = 5;
	public static final int mLevelPerPage = mNumLevelVCnt * mNumLevelHCnt;
	public static final int mLastPage = 10;
	/**
	 * One button per slot of the current page. mNum holds the level number for an unlocked level
	 * and 0 for a locked one, and a tap on a button with mNum 0 is ignored.
	 */
	private GameButton[] mLevelButton = new GameButton[mLevelPerPage];
	private GameButton mLevelRBtn, mLevelLBtn;
	/**
	 * Highest unlocked level, loaded in init and raised by think when the current top level is
	 * solved. Levels 1 to mIngLevel get numbered buttons.
	 */
	private int mIngLevel;
	private long mHighScore, mScore;
	/**
	 * On completion a value of 1 to 3 picks the banner image and is added to mChanceTotCnt. think
	 * sets it to 0 on a wrong answer.
	 */
	public static int mStarCnt = 0;
	
	/**
	 * Indexed by block state 0 to 6, the same indices used for mBitmap and a cell's mState. Only
	 * slots 1 to 6 are placed, drawn as the palette and tested for touches as a group.
	 */
	private GameButton[] mBlockPressBtn = new GameButton[7];	
	private GameButton[] mBlockCheckBtn = new GameButton[7];
	private GameButton mBlockInfoMatrixBtn;

	private GameButton mGoBtn;
	private GameButton mNextBtn;
	private GameButton mRepeatBtn;
	private GameButton mRepeatMenuBtn;
	/**
	 * Level-1 hint hands, placed over five fixed cells in initQuestion.
	 */
	private PangPangButton mCHandBtn1, mCHandBtn2, mCHandBtn3, mCHandBtn4,
			mCHandBtn5;
	private GameButton mChanceBtn1;
	private GameButton mChanceBtn2;
	private GameButton mMusicBtn1;
	private GameButton mMusicBtn2;
	private GameButton mSpeakerBtn1;
	private GameButton mSpeakerBtn2;

	private GameButton mInfoIncorrectBtn;
	private GameButton mInfoComplBtn;
	private GameButton mInfoStartBtn;
	private GameButton mInfoQuitBtn;
	private GameButton mQuitYesBtn;
	private GameButton mQuitNoBtn;
	private GameButton mQuitSmallBtn;
	private GameButton mStartBtn;
	
	Bitmap mBlockCheckBitmap;
	Bitmap mBlockInfoMatrixBitmap;
	Bitmap mSelectBlockBitmap;
	Bitmap mStarBitmap; 
	Bitmap mCHandBtnBitmap;
	Bitmap mChanceBtnBitmap1;
	Bitmap mChanceBtnBitmap2;
	Bitmap mGoBtnBitmap;
	Bitmap mRepeatBtnBitmap;
	Bitmap mNextBtnBitmap;
	Bitmap mRepeatMenuBtnBitmap;
	Bitmap mInfoComplBitmap1;
	Bitmap mInfoComplBitmap2;
	Bitmap mInfoComplBitmap3;
	Bitmap mInfoIncorrectBitmap;
	Bitmap mInfoStartBitmap;
	Bitmap mStartBtnBitmap;
	Bitmap mQuitYesBtnBitmap;
	Bitmap mQuitNoBtnBitmap;
	Bitmap mQuitSmallBtnBitmap;
	Bitmap mInfoQuitBitmap;
	Bitmap mMusicBtnBitmap1;
	Bitmap mMusicBtnBitmap2;
	Bitmap mSpeakerBtnBitmap1;
	Bitmap mSpeakerBtnBitmap2;
	Bitmap mLevelLBtnBitmap;
	Bitmap mLevelRBtnBitmap;
	Bitmap mBackground;
	Bitmap mLevelBackBitmap;
	Bitmap mLevelBitmap;
	Bitmap mLevelDiaBitmap;
	/**
	 * Twenty tiles cut from the sheet in mLevelBitmap in row-major order, one per level slot.
	 */
	Bitmap[] mLevelButtonBitmap = new Bitmap[mLevelPerPage];	
	
	public int mButtonWidth, mButtonHeight;
	/**
	 * Background panel of the level list. It is rebuilt in levelImageSetup and hidden while the
	 * game screen draws.
	 */
	private LevelPanel mLevelPanel;
	/**
	 * Layout space of 1000 x 1500 units. The coordinates passed to mScreenConfig.getX/getY below
	 * are in these units, and ScreenConfig maps them to the device size given to init.
	 */
	public static int SCREEN_WIDTH = 1000;
	public static int SCREEN_HEIGHT = 1500;
	/**
	 * Size of the static mPPButtonDown array. A question's mRowI and mColJ must not exceed 9, or
	 * initQuestion indexes past it.
	 */
	public static int BLOCK_ROW = 9;
	public static int BLOCK_COL = 9;
	/**
	 * Small target preview drawn at (730, 150) in layout units, 250 wide and 200 high. It is split
	 * evenly into the question's rows and columns.
	 */
	public static int BLOCK_TARGET_WIDTH = 250;
	public static int BLOCK_TARGET_HEIGHT = 200;
	public static int BLOCK_TARGET_XGAP = 730;
	public static int BLOCK_TARGET_YGAP = 150;
	/**
	 * Per-cell pixel size of the preview, recomputed for each question in initQuestion.
	 */
	public static int mRowTargetWidth = 0;
	public static int mColTargetHeight = 0;
	
	public static int BLOCK_INFO_XGAP = 85;
	public static int BLOCK_INFO_YGAP = 100;

	public static int BLOCK_CHECK_XGAP = 25;
	public static int BLOCK_CHECK_YGAP = 30;
	
	/**
	 * Area of 625 x 500 layout units at (80, 20). initQuestion computes its cell size and scales
	 * mBitmapUp to it.
	 */
	public static int BLOCK_UP_WIDTH = 625; // 250*2.5
	public static int BLOCK_UP_HEIGHT = 500; // 200*2.5
	public static int BLOCK_UP_XGAP = 80;
	public static int BLOCK_UP_YGAP = 20;

	public static int mRowUpWidth = 0;
	public static int mColUpHeight = 0;

	/**
	 * The playable grid: 625 x 500 layout units at (80, 850). With 5 columns and an identity
	 * scale, each cell is 625 / 5 = 125 pixels wide.
	 */
	public static int BLOCK_DOWN_WIDTH = 625; // 250*2.5
	public static int BLOCK_DOWN_HEIGHT = 500; // 200*2.5
	public static int BLOCK_DOWN_XGAP = 80;
	public static int BLOCK_DOWN_YGAP = 850;

	public static int mRowDownWidth = 0;
	public static int mColDownHeight = 0;

	/**
	 * Play-state flags, static and public. mGoYN is raised by the Go button and mChanceYN by
	 * spending a chance. While mNoTouchYN is true grid touches are ignored, and while mCheckAnswer
	 * is true onDrawGame runs think every frame. The last two flags show the wrong-answer and
	 * completion dialogs.
	 */
	public static boolean mGoYN = false;
	public static boolean mChanceYN = false;
	public static boolean mNoTouchYN = false;
	public static boolean mCheckAnswer = false;
	public static boolean mQuest_IncorrectYN = false;
	public static boolean mCompl_YN = false;
	/**
	 * Level being played. It is set from the tapped level button and advanced by the Next button
	 * after completion.
	 */
	private static int mLevel = 0;
	public static final int mFinalLevel = 200;

	public static int mChanceMode = 1; // 찬스버튼 0:닫기, 1:켜기
	/**
	 * Banked chances shared across levels. Stars earned on completion are added here, each chance
	 * used is taken off, and the total is saved with the progress.
	 */
	public static int mChanceTotCnt = 0;

	private Question mQuestion; // 그림판 question
	/**
	 * Supplies each level's grid size, target and answer arrays, speed, time, modes and chance
	 * allowance through setStep.
	 */
	private Schedular mSchedular;
	int mQuestHeight, mQuestWidth, mQuestNumHeight, mQuestNumWidth, mQuestSpeed;
	int mQuestY, mX, mY;
	int mLevel_m_x, maxLen;
	private ScreenConfig mScreenConfig;
	private final int mLevel_rect_x = 100;
	private final int mLevel_rect_y = 30;
	float start_x, start_y, end_x, end_y;
	float mStartX, mStartY, mEndX, mEndY;
	private boolean isTap = false;
	private boolean isMove = false;
	public static final int mLevelTitleXGap1 = 100;
	public static final int mLevelTitleXGap2 = 150;
	public static final int mLevelTitleXGap3 = 130;
	public static final int mLevelYBGap = 130;
	public static final int mLevelYGap = 430;
	public static final int mLevelTitleYGap = 510;
	private static int LEVEL_M_WIDTH = 2000;

	Paint paint = new Paint();
	int[] levelImageId;
	int questNumArray, questNumCntArray;
	long mNumTmp, totNum, mButtonNum;
	/**
	 * Speed of the current question, copied when initQuestion starts it.
	 */
	private int mQuest_Ori_Speed = 5;
	public boolean questCorrectEnd = false;

	Bitmap[] mBitmap = new Bitmap[7];
	Bitmap[] mBitmapI = new Bitmap[7];
	Bitmap[] mBitmapO = new Bitmap[7];
	Bitmap[] mBitmapTarget = new Bitmap[7];
	/**
	 * Static grid of play cells. initQuestion replaces the top-left mRowI x mColJ part with new
	 * cells whose mState is 0, meaning empty. mState holds a block index from 0 to 6 and is used
	 * directly as an index into mBitmapDown.
	 */
	static PangPangButton mPPButtonDown[][] = new PangPangButton[BLOCK_ROW][BLOCK_COL];
	static Bitmap[] mBitmapUp = new Bitmap[7];
	static Bitmap[] mBitmapDown = new Bitmap[7];
	int targetX1, targetX2, targetY1, targetY2;
	long[] paramArray;
	long[] paramSetupArray;
	/**
	 * Frames since the completion or wrong-answer dialog appeared. A value of 0 marks the first
	 * frame, where stars are banked exactly once.
	 */
	public int mComplTimeLine = 0;
	public int mIncorrectTimeLine = 0;
	int[] deadButtonX = new int[49];
	int[] deadButtonY = new int[49];
	int totDeadCnt = 0;
	
	/**
	 * Sets up the level list under the surface-holder lock so the frame thread cannot draw
	 * half-built state. It creates mScreenConfig, loads the sound settings and progress, derives
	 * the page that holds the highest unlocked level, loads the level bitmaps and then builds the
	 * buttons that use them. mDrawCls is raised only at the end.
	 */
	public void init(int width, int height, GameActivity gameActivity) {

		synchronized (mMainThread.getSurfaceHolder()) {
			Log.i("MainView: ", "init");

			mGameActivity = gameActivity;
			mRes = getResources();
			mScreenConfig = new ScreenConfig(width, height, SCREEN_WIDTH,
					SCREEN_HEIGHT);

			options.inSampleSize = 1;

			mScreenMode = GAMEMODE_LEVEL;

			// save/load : load mSoundMusicMode, mSoundMode
			paramSetupArray = mGameActivity.LoadSetupFiles();
			// The setup array holds music mode at index 0 and effect-sound mode at index 1. The
			// progress array holds mIngLevel, mChanceTotCnt and mHighScore at indices 0 to 2.
			mSoundMusicMode = (int) paramSetupArray[0];
			mSoundMode = (int) paramSetupArray[1]; // 사운드
			// save/load : load mIngLevel, mChanceTotCnt, mHighScore
			paramArray = mGameActivity.LoadFiles();
			mIngLevel = (int) paramArray[0];
			mChanceTotCnt = (int) paramArray[1];
			mHighScore = paramArray[2];
			Log.i("mIngLevel읽어왔음: ", "mIngLevel : " + mIngLevel);
			// Page of the highest unlocked level. For example, mIngLevel 20 gives 19 / 20 + 1 = 1,
			// and 21 gives 20 / 20 + 1 = 2. setLevelBitmap reads this value, so it must be set
			// before levelImageSetup.
			mCurrentPage = (mIngLevel - 1) / mLevelPerPage + 1;

			// Must run before the button loop, which hands mLevelButtonBitmap tiles and
			// mLevelDiaBitmap to the buttons.
			levelImageSetup();

			mLevel_m_x = 0;
			for (int i = 0; i < mLevelPerPage; ++i) {
				// Counts how many unlocked levels fall on this page. With mIngLevel 23 on page 2,
				// 23 - 20 = 3, so slots 0 to 2 get levels 21, 22 and 23 and the rest get the
				// locked image with number 0.
				if (i < mIngLevel - mLevelPerPage * (mCurrentPage - 1))
					mLevelButton[i] = new GameButton(mLevelPerPage
							* (mCurrentPage - 1) + i + 1, 120, 100,
							mScreenConfig, mLevelButtonBitmap[i]);
				else
					mLevelButton[i] = new GameButton(0, 120, 100, mScreenConfig,
							mLevelDiaBitmap);

				Log.i("mLevelButton[" + i + "]=", "mNum "
						+ mLevelButton[i].mNum);

				// Slot i goes to column i % 5 and row i / 5. x is 150 * column + 150, giving 150
				// to 750. y is (row + 1) * 130 + 430, giving 560, 690, 820 and 950.
				mLevelButton[i].Move(mLevel_m_x + i % mNumLevelHCnt * mLevelTitleXGap2
						+ mLevelTitleXGap2, (i / mNumLevelHCnt + 1) * mLevelYBGap + mLevelYGap);
			}

			mLevelLBtn = new GameButton(1, 120, 100, mScreenConfig,
					mLevelLBtnBitmap);
			mLevelLBtn.Move(mLevelTitleXGap2, 400);
			mLevelRBtn = new GameButton(1, 120, 100, mScreenConfig,
					mLevelRBtnBitmap);
			mLevelRBtn.Move(750, 400);
			Log.i("for문 끝2: ", "mLevel : " + mLevel);

			// Each sound toggle has an on and an off button at the same spot. onDrawLevel draws
			// one of them according to the current mode.
			mMusicBtn1 = new GameButton(1, 120, 100, mScreenConfig,
					mMusicBtnBitmap1);
			mMusicBtn1.Move(730, 30);
			mMusicBtn2 = new GameButton(1, 120, 100, mScreenConfig,
					mMusicBtnBitmap2);
			mMusicBtn2.Move(730, 30);
			Log.i("666666666666666666: ", "6666666666666666666666 : ");

			mSpeakerBtn1 = new GameButton(1, 120, 100, mScreenConfig,
					mSpeakerBtnBitmap1);
			mSpeakerBtn1.Move(850, 30);
			mSpeakerBtn2 = new GameButton(1, 120, 100, mScreenConfig,
					mSpeakerBtnBitmap2);
			mSpeakerBtn2.Move(850, 30);

			// The quit dialog pieces are positioned each frame in onDrawQuit.
			mInfoQuitBtn = new GameButton(1, 800, 500, mScreenConfig,
					mInfoQuitBitmap);
			mQuitYesBtn = new GameButton(1, 200, 110, mScreenConfig,
					mQuitYesBtnBitmap);
			mQuitNoBtn = new GameButton(1, 200, 110, mScreenConfig,
					mQuitNoBtnBitmap);
			mQuitSmallBtn = new GameButton(1, 74, 60, mScreenConfig,
					mQuitSmallBtnBitmap);

			// Raised last so that no frame draws before every field used by onDrawLevel exists.
			mDrawCls = true;
			
			if (mSoundMusicMode == 1) {
				mGameActivity.playBackMusic();
			}
		}
	}

	/**
	 * Loads the game-screen bitmaps and fixed buttons, and creates a new Schedular and Question.
	 * It runs when a level is picked, after levelImageRecycle, and gameImageRecycle undoes it.
	 * initQuestion needs mSchedular, mQuestion and mCHandBtnBitmap from here, so this must be
	 * called first.
	 */
	public void gameImageSetup() {
		initButton();

		mBackground = BitmapFactory.decodeResource(mRes, R.drawable.main_back,
				options);
		// Stretched to the whole screen: getX(1000) by getY(1500).
		mBackground = Bitmap.createScaledBitmap(mBackground,
				mScreenConfig.getX(SCREEN_WIDTH),
				mScreenConfig.getY(SCREEN_HEIGHT), true);
		Log.i("88888888888888888888: ", "8888888888888888888888 : ");

		mSelectBlockBitmap = BitmapFactory.decodeResource(mRes,
				R.drawable.selected_block, options);
		// Frame around the palette, 290 x 230 layout units (250 + 40 by 400 - 200 + 30).
		mSelectBlockBitmap = Bitmap.createScaledBitmap(mSelectBlockBitmap,
				mScreenConfig.getX(BLOCK_TARGET_WIDTH + 40),
				mScreenConfig.getY(400 - 200 + 30), true);

		mBlockCheckBitmap = BitmapFactory.decodeResource(mRes,
				R.drawable.block_check, options);
		mBlockCheckBitmap = Bitmap.createScaledBitmap(mBlockCheckBitmap,
				mScreenConfig.getX(20), mScreenConfig.getY(20), true);
		
		mStarBitmap = BitmapFactory.decodeResource(mRes,
				R.drawable.star, options);
		mStarBitmap = Bitmap.createScaledBitmap(mStarBitmap,
				mScreenConfig.getX(50), mScreenConfig.getY(40), true);
		
		mCHandBtnBitmap = BitmapFactory.decodeResource(mRes,
				R.drawable.click_hand, options);
		mChanceBtnBitmap1 = BitmapFactory.decodeResource(mRes,
				R.drawable.chance_btn_1, options);
		mChanceBtn1 = new GameButton(1, 150, 90, mScreenConfig,
				mChanceBtnBitmap1);
		// Both chance buttons sit at y = 850 + 500 / 2 + 45 = 1145. onDrawGame draws one of them
		// according to mChanceMode.
		mChanceBtn1.Move(BLOCK_TARGET_XGAP, BLOCK_DOWN_YGAP
				+ BLOCK_DOWN_HEIGHT / 2 + 45);

		mChanceBtnBitmap2 = BitmapFactory.decodeResource(mRes,
				R.drawable.chance_btn_2, options);
		mChanceBtn2 = new GameButton(1, 150, 90, mScreenConfig,
				mChanceBtnBitmap2);
		mChanceBtn2.Move(BLOCK_TARGET_XGAP, BLOCK_DOWN_YGAP
				+ BLOCK_DOWN_HEIGHT / 2 + 45);

		mGoBtnBitmap = BitmapFactory.decodeResource(mRes, R.drawable.go_btn,
				options);
		mGoBtn = new GameButton(1, 150, 90, mScreenConfig, mGoBtnBitmap);
		// Go button at y = 850 + 500 - 90 = 1260, the bottom of the grid area minus its own
		// height.
		mGoBtn.Move(BLOCK_TARGET_XGAP, BLOCK_DOWN_YGAP + BLOCK_DOWN_HEIGHT - 90);

		mInfoStartBitmap = BitmapFactory.decodeResource(mRes,
				R.drawable.info_large_start, options);
		// The large info banners are 1000 layout units wide, the full screen width. They are moved
		// to y = 520 when drawn.
		mInfoStartBtn = new GameButton(1, 1000, 300, mScreenConfig,
				mInfoStartBitmap);

		mStartBtnBitmap = BitmapFactory.decodeResource(mRes,
				R.drawable.start_button, options);
		mStartBtn = new GameButton(1, 170, 80, mScreenConfig, mStartBtnBitmap);

		mInfoComplBitmap1 = BitmapFactory.decodeResource(mRes,
				R.drawable.info_large_compl1, options);
		mInfoComplBitmap2 = BitmapFactory.decodeResource(mRes,
				R.drawable.info_large_compl2, options);
		mInfoComplBitmap3 = BitmapFactory.decodeResource(mRes,
				R.drawable.info_large_compl3, options);
		// Starts with the one-star image. The first completion frame swaps it according to
		// mStarCnt.
		mInfoComplBtn = new GameButton(1, 1000, 300, mScreenConfig,
				mInfoComplBitmap1);

		mNextBtnBitmap = BitmapFactory.decodeResource(mRes,
				R.drawable.next_button, options);
		mNextBtn = new GameButton(1, 170, 80, mScreenConfig, mNextBtnBitmap);

		mInfoIncorrectBitmap = BitmapFactory.decodeResource(mRes,
				R.drawable.info_large_incorrect, options);
		mInfoIncorrectBtn = new GameButton(1, 1000, 300, mScreenConfig,
				mInfoIncorrectBitmap);

		mRepeatMenuBtnBitmap = BitmapFactory.decodeResource(mRes,
				R.drawable.retry_menu_button, options);
		mRepeatMenuBtn = new GameButton(1, 110, 80, mScreenConfig,
				mRepeatMenuBtnBitmap);

		mRepeatBtnBitmap = BitmapFactory.decodeResource(mRes,
				R.drawable.retry_button, options);
		mRepeatBtn = new GameButton(1, 110, 80, mScreenConfig, mRepeatBtnBitmap);
		Log.i("ccccccccccccccccccccc: ", "ccccccccccccccccccccccc : ");
		mSchedular = new Schedular();
		mQuestion = new Question(); // 그림판 question
		Log.i("iiiiiiiiiiiiiiiiiiii: ", "iiiiiiiiiiiiiiiiiiii : ");
	}

	/**
	 * Decodes three parallel sets of seven images: the plain block, the selected palette image (I)
	 * and the unselected palette image (O). Slot 0 of each is the gray empty block, so a cell's
	 * mState and a palette index select the matching picture in any set. initQuestion picks this
	 * method or one of the two similar ones by mBlockMode and then scales mBitmap into the target,
	 * up and down sizes.
	 */
	public void gameColorBlockSetup() {
		totNum = 0;

		mBitmap[0] = BitmapFactory.decodeResource(mRes, R.drawable.block_gray,
				options);
		mBitmap[1] = BitmapFactory.decodeResource(mRes, R.drawable.block_sky,
				options);
		mBitmap[2] = BitmapFactory.decodeResource(mRes, R.drawable.block_pink,
				options);
		mBitmap[3] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_yellow, options);
		mBitmap[4] = BitmapFactory.decodeResource(mRes, R.drawable.block_green,
				options);
		mBitmap[5] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_purple, options);
		mBitmap[6] = BitmapFactory.decodeResource(mRes, R.drawable.block_navy,
				options);
		
		mBitmapI[0] = BitmapFactory.decodeResource(mRes, R.drawable.block_gray,
				options);
		mBitmapI[1] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_sky_i, options);
		mBitmapI[2] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_pink_i, options);
		mBitmapI[3] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_yellow_i, options);
		mBitmapI[4] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_green_i, options);
		mBitmapI[5] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_purple_i, options);
		mBitmapI[6] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_navy_i, options);
		
		mBitmapO[0] = BitmapFactory.decodeResource(mRes, R.drawable.block_gray,
				options);
		mBitmapO[1] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_sky_o, options);
		mBitmapO[2] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_pink_o, options);
		mBitmapO[3] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_yellow_o, options);
		mBitmapO[4] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_green_o, options);
		mBitmapO[5] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_purple_o, options);
		mBitmapO[6] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_press_navy_o, options);
		Log.i("블럭 setting 끝: ", " : ");
	}

	/**
	 * Same layout as gameColorBlockSetup, with the ab image family. initQuestion selects it when
	 * mBlockMode is 3.
	 */
	public void gameABBlockSetup() {
		totNum = 0;

		mBitmap[0] = BitmapFactory.decodeResource(mRes, R.drawable.block_gray,
				options);
		mBitmap[1] = BitmapFactory.decodeResource(mRes, R.drawable.block_ab_1,
				options);
		mBitmap[2] = BitmapFactory.decodeResource(mRes, R.drawable.block_ab_2,
				options);
		mBitmap[3] = BitmapFactory.decodeResource(mRes, R.drawable.block_ab_3,
				options);
		mBitmap[4] = BitmapFactory.decodeResource(mRes, R.drawable.block_ab_4,
				options);
		mBitmap[5] = BitmapFactory.decodeResource(mRes, R.drawable.block_ab_5,
				options);
		mBitmap[6] = BitmapFactory.decodeResource(mRes, R.drawable.block_ab_6,
				options);
		
		mBitmapI[0] = BitmapFactory.decodeResource(mRes, R.drawable.block_gray,
				options);
		mBitmapI[1] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_1_i, options);
		mBitmapI[2] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_2_i, options);
		mBitmapI[3] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_3_i, options);
		mBitmapI[4] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_4_i, options);
		mBitmapI[5] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_5_i, options);
		mBitmapI[6] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_6_i, options);
		
		mBitmapO[0] = BitmapFactory.decodeResource(mRes, R.drawable.block_gray,
				options);
		mBitmapO[1] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_1_o, options);
		mBitmapO[2] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_2_o, options);
		mBitmapO[3] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_3_o, options);
		mBitmapO[4] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_4_o, options);
		mBitmapO[5] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_5_o, options);
		mBitmapO[6] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ab_6_o, options);
		Log.i("블럭 setting 끝: ", " : ");
	}	

	/**
	 * Same layout as gameColorBlockSetup, with the ca image family. initQuestion selects it when
	 * mBlockMode is 2.
	 */
	public void gameCABlockSetup() {
		totNum = 0;

		mBitmap[0] = BitmapFactory.decodeResource(mRes, R.drawable.block_gray,
				options);
		mBitmap[1] = BitmapFactory.decodeResource(mRes, R.drawable.block_ca_1,
				options);
		mBitmap[2] = BitmapFactory.decodeResource(mRes, R.drawable.block_ca_2,
				options);
		mBitmap[3] = BitmapFactory.decodeResource(mRes, R.drawable.block_ca_3,
				options);
		mBitmap[4] = BitmapFactory.decodeResource(mRes, R.drawable.block_ca_4,
				options);
		mBitmap[5] = BitmapFactory.decodeResource(mRes, R.drawable.block_ca_5,
				options);
		mBitmap[6] = BitmapFactory.decodeResource(mRes, R.drawable.block_ca_6,
				options);
		
		mBitmapI[0] = BitmapFactory.decodeResource(mRes, R.drawable.block_gray,
				options);
		mBitmapI[1] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_1_i, options);
		mBitmapI[2] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_2_i, options);
		mBitmapI[3] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_3_i, options);
		mBitmapI[4] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_4_i, options);
		mBitmapI[5] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_5_i, options);
		mBitmapI[6] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_6_i, options);
		
		mBitmapO[0] = BitmapFactory.decodeResource(mRes, R.drawable.block_gray,
				options);
		mBitmapO[1] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_1_o, options);
		mBitmapO[2] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_2_o, options);
		mBitmapO[3] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_3_o, options);
		mBitmapO[4] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_4_o, options);
		mBitmapO[5] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_5_o, options);
		mBitmapO[6] = BitmapFactory.decodeResource(mRes,
				R.drawable.block_p_ca_6_o, options);
		Log.i("블럭 setting 끝: ", " : ");
	}

	/**
	 * Math.random() * 20 lies in [0, 20), so the % 20 leaves it unchanged and the cast floors it
	 * to an integer from 0 to 19.
	 */
	public int getRandom_speed() {
		return (int) (Math.random() * 20 % 20);
	}
	
	/**
	 * Rebinds the existing 20 level buttons to the current page with the same rule as init,
	 * without creating new objects. onDrawLevel calls it every frame while no quit dialog is open,
	 * so page changes from the arrow buttons show at once.
	 */
	public void initLevel() {
		Log.i("initLevel: ", "mLevel : " + mLevel);

		for (int i = 0; i < mLevelPerPage; ++i) {
			if (i < mIngLevel - mLevelPerPage * (mCurrentPage - 1))
				mLevelButton[i].setGameButton(
						mLevelPerPage * (mCurrentPage - 1) + i + 1, 120, 100,
						mScreenConfig, mLevelButtonBitmap[i]);
			else
				mLevelButton[i].setGameButton(0, 120, 100, mScreenConfig,
						mLevelDiaBitmap);
			Log.i("mLevelButton[" + i + "]=", "mNum " + mLevelButton[i].mNum);
			mLevelButton[i].Move(mLevel_m_x + i % mNumLevelHCnt * mLevelTitleXGap2
					+ mLevelTitleXGap2, (i / mNumLevelHCnt + 1) * mLevelYBGap + mLevelYGap);
		}

	}

	/**
	 * Starts or restarts mLevel. The Schedular fills the question, cell sizes come from the
	 * question's grid size, the block images are decoded and scaled, and a fresh empty grid is
	 * built. The chance allowance is clamped and the info-matrix image and palette are created.
	 * Retrying a level calls this again, which clears every cell. mColJ and mRowI must be
	 * non-zero, since they divide the area sizes.
	 */
	public void initQuestion() {

		questNumArray = questNumCntArray = 0;

		mX = mY = 0;

		mSchedular.setStep(mLevel);
		Log.i("", "mLevel문제생성...." + "::::" + " " + mLevel + " ::::");
		mQuestion.setQuestion(mLevel, mSchedular.rowI, mSchedular.colJ,
				mSchedular.mQuestTargetArray, mSchedular.mQuestUpArray,
				mSchedular.mQuestDownArray, mSchedular.mSpeed,
				mSchedular.mTime, mSchedular.mStepMode, mSchedular.mBlockMode,
				mSchedular.mChanceCnt, mScreenConfig);
		mQuestion.setAlive(true);

		mQuest_Ori_Speed = mQuestion.mSpeed;

		// Cell size is the area size in pixels divided by the cell count. A 250-unit preview with
		// 5 columns gives getX(250) / 5 per cell.
		mRowTargetWidth = mScreenConfig.getX(BLOCK_TARGET_WIDTH)
				/ mQuestion.mColJ;
		mColTargetHeight = mScreenConfig.getY(BLOCK_TARGET_HEIGHT)
				/ mQuestion.mRowI;

		mRowUpWidth = mScreenConfig.getX(BLOCK_UP_WIDTH) / mQuestion.mColJ;
		mColUpHeight = mScreenConfig.getY(BLOCK_UP_HEIGHT) / mQuestion.mRowI;

		mRowDownWidth = mScreenConfig.getX(BLOCK_DOWN_WIDTH) / mQuestion.mColJ;
		mColDownHeight = mScreenConfig.getY(BLOCK_DOWN_HEIGHT)
				/ mQuestion.mRowI;

		// mBlockMode picks the image family: 1 for colors, 2 for the ca set and 3 for the ab set.
		if (mQuestion.mBlockMode == 1){
			gameColorBlockSetup();
		}else if (mQuestion.mBlockMode == 2){
			gameCABlockSetup();
		}else if (mQuestion.mBlockMode == 3){
			gameABBlockSetup();
		}
		
		// Three scaled copies of every block image, one per area. Their indices match the states 0
		// to 6, so drawing can index them by mState.
		for (int i = 0; i < 7; ++i) {
			mBitmapTarget[i] = Bitmap.createScaledBitmap(mBitmap[i],
					mRowTargetWidth, mColTargetHeight, true);
		}

		for (int i = 0; i < 7; ++i) {
			mBitmapUp[i] = Bitmap.createScaledBitmap(mBitmap[i], mRowUpWidth, mColUpHeight, true);
		}

		for (int i = 0; i < 7; ++i) {
			mBitmapDown[i] = Bitmap.createScaledBitmap(mBitmap[i], mRowDownWidth, mColDownHeight, true);
		}
		
		// Only level 1 shows hint hands, so only then is the hand image scaled to one grid cell.
		if (mLevel == 1){
			mCHandBtnBitmap = Bitmap.createScaledBitmap(
					mCHandBtnBitmap, mRowDownWidth, mColDownHeight, true);
		}
		
		for (int i = 0; i < mQuestion.mRowI; ++i) {
			for (int j = 0; j < mQuestion.mColJ; ++j) {
				mPPButtonDown[i][j] = new PangPangButton(0,
						mRowDownWidth, mColDownHeight);
				// Cell (i, j) goes at getX(80) + width * j, getY(850) + height * i, in pixels, so
				// the grid is anchored at the area's scaled corner and tiles right and down.
				mPPButtonDown[i][j].Move(mScreenConfig.getX(BLOCK_DOWN_XGAP)
						+ mRowDownWidth * j, mScreenConfig
						.getY(BLOCK_DOWN_YGAP)
						+ mColDownHeight
						* i);
				
				// Hints go on cells (0,0), (1,0), (2,0), (0,2) and (1,2). This needs a level-1
				// grid of at least 3 x 3.
				if (mLevel == 1) {
					if (i == 0 && j == 0) {
						mCHandBtn1 = new PangPangButton(0,
								mRowDownWidth, mColDownHeight);
						mCHandBtn1.Move(mScreenConfig.getX(BLOCK_DOWN_XGAP)
								+ mRowDownWidth * j, mScreenConfig
								.getY(BLOCK_DOWN_YGAP)
								+ mColDownHeight * i);
					}
					if (i == 1 && j == 0) {
						mCHandBtn2 = new PangPangButton(0,
								mRowDownWidth, mColDownHeight);
						mCHandBtn2.Move(mScreenConfig.getX(BLOCK_DOWN_XGAP)
								+ mRowDownWidth * j, mScreenConfig
								.getY(BLOCK_DOWN_YGAP)
								+ mColDownHeight * i);
					}
					if (i == 2 && j == 0) {
						mCHandBtn3 = new PangPangButton(0,
								mRowDownWidth, mColDownHeight);
						mCHandBtn3.Move(mScreenConfig.getX(BLOCK_DOWN_XGAP)
								+ mRowDownWidth * j, mScreenConfig
								.getY(BLOCK_DOWN_YGAP)
								+ mColDownHeight * i);
					}
					if (i == 0 && j == 2) {
						mCHandBtn4 = new PangPangButton(0,
								mRowDownWidth, mColDownHeight);
						mCHandBtn4.Move(mScreenConfig.getX(BLOCK_DOWN_XGAP)
								+ mRowDownWidth * j, mScreenConfig
								.getY(BLOCK_DOWN_YGAP)
								+ mColDownHeight * i);
					}
					if (i == 1 && j == 2) {
						mCHandBtn5 = new PangPangButton(0,
								mRowDownWidth, mColDownHeight);
						mCHandBtn5.Move(mScreenConfig.getX(BLOCK_DOWN_XGAP)
								+ mRowDownWidth * j, mScreenConfig
								.getY(BLOCK_DOWN_YGAP)
								+ mColDownHeight * i);
					}
				}
			}		
		}

		// A level cannot offer more chances than are banked. An allowance of 3 with 1 banked
		// becomes 1.
		if (mQuestion.mChanceCnt > mChanceTotCnt)
			mQuestion.mChanceCnt = mChanceTotCnt;

		// The active chance button is shown only when both the level allowance and the bank are
		// above zero.
		if ((mQuestion.mChanceCnt > 0) && (mChanceTotCnt > 0))
			mChanceMode = 1;
		else
			mChanceMode = 0;

		// The small grid picture on the start dialog matches the row count; any count outside 3 to
		// 9 falls back to the 3-row image.
		switch (mQuestion.mRowI) {
		case 3:
			mBlockInfoMatrixBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.block_info_matrix3, options);
			break;
		case 4:
			mBlockInfoMatrixBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.block_info_matrix4, options);
			break;
		case 5:
			mBlockInfoMatrixBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.block_info_matrix5, options);
			break;
		case 6:
			mBlockInfoMatrixBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.block_info_matrix6, options);
			break;
		case 7:
			mBlockInfoMatrixBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.block_info_matrix7, options);
			break;
		case 8:
			mBlockInfoMatrixBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.block_info_matrix8, options);
			break;
		case 9:
			mBlockInfoMatrixBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.block_info_matrix9, options);
			break;
		default:
			mBlockInfoMatrixBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.block_info_matrix3, options);
			break;
		}
		
		mBlockInfoMatrixBtn  = new GameButton(1, 120, 70, mScreenConfig, mBlockInfoMatrixBitmap);
		
		// The palette entry for the question's starting mStepMode gets its selected image, and the
		// rest get the unselected one. Slots fill two rows at y = 910 and y = 1010: slots 2, 1, 3
		// at x = 730, 815, 900 and slots 4, 5, 6 below. Each check mark sits 25 units right and 30
		// up from its block.
		for (int i = 0; i < 7; ++i) {
			if (i == mQuestion.mStepMode)
				mBlockPressBtn[i]  = new GameButton(1, 80, 65, mScreenConfig, mBitmapI[i]);
			else
				mBlockPressBtn[i]  = new GameButton(1, 80, 65, mScreenConfig, mBitmapO[i]);
			
			mBlockCheckBtn[i]  = new GameButton(1, 30, 30, mScreenConfig, mBlockCheckBitmap);
			switch (i) {
			case 1:
				mBlockPressBtn[i].Move(BLOCK_TARGET_XGAP
						+ BLOCK_INFO_XGAP, BLOCK_DOWN_YGAP + 60);
				mBlockCheckBtn[i].Move(BLOCK_TARGET_XGAP
						+ BLOCK_INFO_XGAP + BLOCK_CHECK_XGAP, BLOCK_DOWN_YGAP + 60	- BLOCK_CHECK_YGAP);
				break;
			case 2:
				mBlockPressBtn[i].Move(BLOCK_TARGET_XGAP
						, BLOCK_DOWN_YGAP + 60);
				mBlockCheckBtn[i].Move(BLOCK_TARGET_XGAP + BLOCK_CHECK_XGAP, BLOCK_DOWN_YGAP + 60 - BLOCK_CHECK_YGAP);
				break;
			case 3:
				mBlockPressBtn[i].Move(BLOCK_TARGET_XGAP + BLOCK_INFO_XGAP*2, BLOCK_DOWN_YGAP + 60);
				mBlockCheckBtn[i].Move(BLOCK_TARGET_XGAP + BLOCK_INFO_XGAP*2 + BLOCK_CHECK_XGAP, BLOCK_DOWN_YGAP + 60	- BLOCK_CHECK_YGAP);
				break;
			case 4:
				mBlockPressBtn[i].Move(BLOCK_TARGET_XGAP, BLOCK_DOWN_YGAP + 60 + BLOCK_INFO_YGAP);
				mBlockCheckBtn[i].Move(BLOCK_TARGET_XGAP + BLOCK_CHECK_XGAP, BLOCK_DOWN_YGAP + 60 + BLOCK_INFO_YGAP	- BLOCK_CHECK_YGAP);
				break;
			case 5:
				mBlockPressBtn[i].Move(BLOCK_TARGET_XGAP + BLOCK_INFO_XGAP, BLOCK_DOWN_YGAP + 60+ BLOCK_INFO_YGAP);
				mBlockCheckBtn[i].Move(BLOCK_TARGET_XGAP + BLOCK_INFO_XGAP + BLOCK_CHECK_XGAP, BLOCK_DOWN_YGAP + 60+ BLOCK_INFO_YGAP	- BLOCK_CHECK_YGAP);
				break;
			case 6:
				mBlockPressBtn[i].Move(BLOCK_TARGET_XGAP
						+ BLOCK_INFO_XGAP*2, BLOCK_DOWN_YGAP + 60 + BLOCK_INFO_YGAP);
				mBlockCheckBtn[i].Move(BLOCK_TARGET_XGAP
						+ BLOCK_INFO_XGAP * 2 + BLOCK_CHECK_XGAP, BLOCK_DOWN_YGAP + 60	+ BLOCK_INFO_YGAP - BLOCK_CHECK_YGAP);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Registers the view for surface callbacks and creates the frame thread without starting it.
	 * surfaceCreated starts it once the surface exists.
	 */
	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);

		getHolder().addCallback(this);
		
		mMainThread = new MainThread(getHolder(), this);

		setFocusable(true);

		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case H_DESTROYCARD:
					break;
				}
			}			
		};
	}	

	public void initButton() {
	}

	/**
	 * Draws nothing until init has raised mDrawCls. On the game screen a pending quit request
	 * resets the play flags, swaps the game bitmaps for the level ones and switches mode, painting
	 * nothing that frame. Otherwise the current screen is drawn.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		Log.i("MainView: ", "onDraw");
		if (mDrawCls) {
			if (mScreenMode == GAMEMODE_GAME) {
				if (mQuit_YN) {
					mQuit_YN = false;
					mGoYN = false;
					mNoTouchYN = false;
					mCheckAnswer = false;
					mQuest_IncorrectYN = false;
					mStart_YN = false;
					gameImageRecycle();
					levelImageSetup();
					mScreenMode = GAMEMODE_LEVEL;
				} else
					onDrawGame(canvas);
			} else if (mScreenMode == GAMEMODE_LEVEL) {
				onDrawLevel(canvas);
			}
		}
	}

	/**
	 * Paints the game screen back to front: background, level and grid-size text, target preview,
	 * grid, chance count, palette, chance and Go buttons. After that comes either the start dialog
	 * or the running question with its result dialogs. The result dialogs also act on the click
	 * flags set by onTouchEvent, moving to the next level, retrying or returning to the list.
	 */
	private void onDrawGame(Canvas canvas) { // 게임 화면 그리기
		mLevelPanel.setIsDraw(false);
		canvas.drawBitmap(mBackground, mScreenConfig.getX(0),
				mScreenConfig.getY(0), null);
		paint.setTextSize(mScreenConfig.getX(46));
		paint.setFakeBoldText(true); // true to set the fake bold text flag
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true); // set anti alias so it smooths
		paint.setColor(Color.WHITE); // set the color
		canvas.drawText("Level " + mLevel, mScreenConfig.getX(BLOCK_TARGET_XGAP + 20), mScreenConfig.getY(70), paint);
		
		paint.setTextSize(mScreenConfig.getX(40));
		canvas.drawText("target   " + mQuestion.mRowI + " x " + mQuestion.mColJ, mScreenConfig.getX(BLOCK_TARGET_XGAP + 20), mScreenConfig.getY(130), paint);

		// 타겟 블럭 표시
		for (int i = 0; i < mQuestion.mRowI; ++i) {
			for (int j = 0; j < mQuestion.mColJ; ++j) {
				// Each target cell value is a block index and chooses the scaled preview image.
				int tmpI = mQuestion.mQuestTargetArray[i][j];
				canvas.drawBitmap(mBitmapTarget[tmpI], mScreenConfig
						.getX(BLOCK_TARGET_XGAP) + mRowTargetWidth * j,
						mScreenConfig.getY(BLOCK_TARGET_YGAP)
								+ mColTargetHeight * i, null);
			}
		}

		// While the puzzle is unsolved each cell shows the image for its own state. Once it is
		// complete every cell is drawn with the empty image 0.
		if (!mCompl_YN) {
			for (int i = 0; i < mQuestion.mRowI; ++i) {
				for (int j = 0; j < mQuestion.mColJ; ++j)
					mPPButtonDown[i][j].draw(canvas, mBitmapDown[mPPButtonDown[i][j].mState]);
			}
			if (mLevel == 1) {
				// A hint hand stays visible only until its cell is filled.
				if(mPPButtonDown[0][0].mState == 0)	mCHandBtn1.draw(canvas, mCHandBtnBitmap);
				if(mPPButtonDown[1][0].mState == 0)	mCHandBtn2.draw(canvas, mCHandBtnBitmap);
				if(mPPButtonDown[2][0].mState == 0)	mCHandBtn3.draw(canvas, mCHandBtnBitmap);
				if(mPPButtonDown[0][2].mState == 0)	mCHandBtn4.draw(canvas, mCHandBtnBitmap);
				if(mPPButtonDown[1][2].mState == 0)	mCHandBtn5.draw(canvas, mCHandBtnBitmap);
			}
		} else {
			for (int i = 0; i < mQuestion.mRowI; ++i) {
				for (int j = 0; j < mQuestion.mColJ; ++j)
					mPPButtonDown[i][j].draw(canvas, mBitmapDown[0]);
			}
		}

		canvas.drawBitmap(mStarBitmap, 
				mScreenConfig.getX(BLOCK_TARGET_XGAP + BLOCK_TARGET_WIDTH / 2 - 80), 
				mScreenConfig.getY(BLOCK_TARGET_YGAP+BLOCK_TARGET_HEIGHT+10), null);
		paint.setTextSize(mScreenConfig.getX(36));
		paint.setStrokeWidth(1);  // set the stroke width
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.rgb(244, 221, 52));
		// Shows the banked chance total next to the star, not the level's remaining allowance.
		canvas.drawText("x " + Integer.toString(mChanceTotCnt), mScreenConfig.getX(BLOCK_TARGET_XGAP + BLOCK_TARGET_WIDTH / 2 - 25), mScreenConfig.getY(BLOCK_TARGET_YGAP+BLOCK_TARGET_HEIGHT+40), paint);
	
		paint.setTextSize(mScreenConfig.getX(30));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawText("select block!!!", mScreenConfig.getX(BLOCK_TARGET_XGAP + 30), mScreenConfig.getY(BLOCK_DOWN_YGAP + 20), paint);
		canvas.drawBitmap(mSelectBlockBitmap, mScreenConfig.getX(BLOCK_TARGET_XGAP - 20), mScreenConfig.getY(BLOCK_DOWN_YGAP + 15), null);

		// The check mark follows the selected palette index, and slots 1 to 6 are drawn as the
		// palette.
		for (int i = 0; i < 7; ++i) {
			if (i == mQuestion.mStepMode)
				mBlockCheckBtn[i].draw(canvas);
			switch (i) {
			case 1:
				mBlockPressBtn[i].draw(canvas);
				break;
			case 2:
				mBlockPressBtn[i].draw(canvas);
				break;
			case 3:
				mBlockPressBtn[i].draw(canvas);
				break;
			case 4:
				mBlockPressBtn[i].draw(canvas);
				break;
			case 5:
				mBlockPressBtn[i].draw(canvas);
				break;
			case 6:
				mBlockPressBtn[i].draw(canvas);
				break;
			default:
				break;
			}
		}

		// mChanceMode decides which of the two chance buttons is visible. Only the active one
		// shows the level's remaining chance count.
		if (mChanceMode == 1) {
			mChanceBtn1.setIsDraw(true);
			mChanceBtn2.setIsDraw(false);
			
			mChanceBtn1.draw(canvas);
			paint.setTextSize(mScreenConfig.getX(30));
			paint.setStrokeWidth(2);  // set the stroke width
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.WHITE);
			canvas.drawText(Integer.toString(mQuestion.mChanceCnt), mScreenConfig.getX(BLOCK_TARGET_XGAP + 25), mScreenConfig.getY(BLOCK_DOWN_YGAP + BLOCK_DOWN_HEIGHT / 2 + 45 + 55), paint); 
		} else {
			mChanceBtn1.setIsDraw(false);
			mChanceBtn2.setIsDraw(true);
			mChanceBtn2.draw(canvas);
		}
		
		mGoBtn.draw(canvas);

		// The start dialog hides the question until the start button clears mStart_YN. No answer
		// check runs while it is up.
		if (mStart_YN) {
			mInfoStartBtn.Move(0, 520);
			mInfoStartBtn.draw(canvas);
			mBlockInfoMatrixBtn.Move(250, 580);
			mBlockInfoMatrixBtn.draw(canvas);
			mStartBtn.Move(400, 670);
			mStartBtn.draw(canvas);	
		} else {
			if (mQuestion.mAlive) {
				mQuestion.draw(canvas);
				if (mCheckAnswer)
					think();
			}

			if (mCompl_YN) {
				// Runs on the first completion frame only, since the counter is bumped right
				// after. Stars are therefore added to the bank and saved once. The 500 ms sleep
				// runs on the drawing thread and pauses frames.
				if (mComplTimeLine == 0) {
					if(mStarCnt == 1)
						mInfoComplBtn.setGameButton(1, 1000, 300, mScreenConfig, mInfoComplBitmap1);
					else if (mStarCnt == 2)
						mInfoComplBtn.setGameButton(1, 1000, 300, mScreenConfig, mInfoComplBitmap2);
					else if (mStarCnt == 3)
						mInfoComplBtn.setGameButton(1, 1000, 300, mScreenConfig, mInfoComplBitmap3);
					
					mChanceTotCnt +=mStarCnt;
					mGameActivity.SaveFiles(mIngLevel, mChanceTotCnt, mHighScore);
					
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
					
				}
				mComplTimeLine += 1;
				mInfoComplBtn.Move(0, 520);
				mInfoComplBtn.draw(canvas);
				mNextBtn.Move(400, 710);
				mNextBtn.draw(canvas);
				// Next was tapped: the flags are cleared and the question retired, then the next
				// level is started with its start dialog.
				if (mInfoButton1Click) {
					mGoYN = false;
					mNoTouchYN = false;
					mCheckAnswer = false;
					mCompl_YN = false;
					mComplTimeLine = 0;
					mInfoButton1Click = false;

					mQuestion.setAlive(false);
					mQuestion.setExp(false);

					mLevel = mLevel + 1;
					// After level 200 there is no next level, so play returns to the level list.
					if (mLevel > mFinalLevel) {
						gameImageRecycle();
						levelImageSetup();
						mScreenMode = GAMEMODE_LEVEL;
					} else {
						initButton(); // 문제 초기화, 입력버튼 초기화(버튼)
						initQuestion();
						mStart_YN = true;
						mScreenMode = GAMEMODE_GAME;
					}
				}
			}

			if (mQuest_IncorrectYN) {
				mIncorrectTimeLine += 1;
				mInfoIncorrectBtn.Move(0, 520);
				mInfoIncorrectBtn.draw(canvas);
				mRepeatMenuBtn.Move(330, 670);
				mRepeatMenuBtn.draw(canvas);
				mRepeatBtn.Move(530, 670);
				mRepeatBtn.draw(canvas);
				// Button 1 here is back-to-menu, which swaps the bitmap sets and shows the level
				// list. Button 2 is retry, which rebuilds the same level without the start dialog.
				if (mInfoButton1Click) {
					mInfoButton1Click = false;
					mGoYN = false;
					mNoTouchYN = false;
					mCheckAnswer = false;
					mQuest_IncorrectYN = false;
					mIncorrectTimeLine = 0;

					gameImageRecycle();
					levelImageSetup();
					mScreenMode = GAMEMODE_LEVEL;
				} else if (mInfoButton2Click) {
					mInfoButton2Click = false;
					mGoYN = false;
					mNoTouchYN = false;
					mCheckAnswer = false;
					mQuest_IncorrectYN = false;
					mIncorrectTimeLine = 0;

					initButton(); // 문제 초기화, 입력버튼 초기화(버튼)
					initQuestion();
					mScreenMode = GAMEMODE_GAME;
				}
			}
		}
	}

	/**
	 * Draws the quit dialog over the level list and handles its click flags. No and the small
	 * close button only dismiss it by clearing mQuit_YN.
	 */
	public void onDrawQuit(Canvas canvas) {
		mInfoQuitBtn.Move(110, 550);
		mInfoQuitBtn.draw(canvas);
		mQuitYesBtn.Move(280, 810);
		mQuitYesBtn.draw(canvas);
		mQuitNoBtn.Move(520, 810);
		mQuitNoBtn.draw(canvas);
		mQuitSmallBtn.Move(820, 580);
		mQuitSmallBtn.draw(canvas);

		// Yes recycles the level bitmaps before asking the activity to end the game, so the level
		// screen must not be drawn after this: the frames left until the surface goes draw nothing.
		if (mInfoButton1Click) {
			mDrawCls = false;
			levelImageRecycle();			
			callGameEnd();
			
		}else		
			 if (mInfoButton2Click) {
			mInfoButton2Click = false;
			mQuit_YN = false;
		} else if (mInfoButton3Click) {
			mInfoButton3Click = false;
			mQuit_YN = false;
		}
	}

	/**
	 * Paints the level list: panel, sound toggles, page arrows, page title and the 20 level
	 * buttons, with the quit dialog on top when requested. Exceptions from drawing the panel or a
	 * button are caught so that one failure does not stop the frame.
	 */
	private void onDrawLevel(Canvas canvas) {
		// Buttons are rebound every frame except while the quit dialog is open, so its frames do
		// not touch the level bitmaps that a Yes recycles.
		if (!mQuit_YN)
			initLevel();

		mLevelPanel.setIsDraw(true);
		try{
			mLevelPanel.draw(canvas);
		} catch (Exception e) {

		}
		if (mSoundMusicMode == 1) {
			mMusicBtn1.setIsDraw(true);
			mMusicBtn2.setIsDraw(false);
			mMusicBtn1.draw(canvas);
		} else {
			mMusicBtn1.setIsDraw(false);
			mMusicBtn2.setIsDraw(true);
			mMusicBtn2.draw(canvas);
		}
		if (mSoundMode == 1) {
			mSpeakerBtn1.setIsDraw(true);
			mSpeakerBtn2.setIsDraw(false);
			mSpeakerBtn1.draw(canvas);
		} else {
			mSpeakerBtn1.setIsDraw(false);
			mSpeakerBtn2.setIsDraw(true);
			mSpeakerBtn2.draw(canvas);
		}

		mLevelRBtn.setIsDraw(true);
		mLevelLBtn.setIsDraw(true);
		mLevelRBtn.draw(canvas);
		mLevelLBtn.draw(canvas);

		paint.setTextSize(mScreenConfig.getX(80));
		paint.setFakeBoldText(true); // true to set the fake bold text flag
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true); // set anti alias so it smooths
		paint.setColor(Color.WHITE); // set the color

		// The title is chosen by the last level on the page: 20 * page. Page 2 gives 40 and the
		// title "21-40". Wider titles use a larger left offset, 130 or 150 instead of 100, to stay
		// centred.
		switch (mLevelPerPage * mCurrentPage) {
		case 20:
			canvas.drawText("1-20", mScreenConfig.getX(SCREEN_WIDTH / 2
					- mLevelTitleXGap1), mScreenConfig.getY(mLevelTitleYGap), paint);
			break;
		case 40:
			canvas.drawText("21-40", mScreenConfig.getX(SCREEN_WIDTH / 2
					- mLevelTitleXGap1), mScreenConfig.getY(mLevelTitleYGap), paint);
			break;
		case 60:
			canvas.drawText("41-60", mScreenConfig.getX(SCREEN_WIDTH / 2
					- mLevelTitleXGap1), mScreenConfig.getY(mLevelTitleYGap), paint);
			break;
		case 80:
			canvas.drawText("61-80", mScreenConfig.getX(SCREEN_WIDTH / 2
					- mLevelTitleXGap1), mScreenConfig.getY(mLevelTitleYGap), paint);
			break;
		case 100:
			canvas.drawText("81-100", mScreenConfig.getX(SCREEN_WIDTH / 2
					- mLevelTitleXGap3), mScreenConfig.getY(mLevelTitleYGap), paint);
			break;
		case 120:
			canvas.drawText("101-120", mScreenConfig.getX(SCREEN_WIDTH / 2
					- mLevelTitleXGap2), mScreenConfig.getY(mLevelTitleYGap), paint);
			break;
		case 140:
			canvas.drawText("121-140", mScreenConfig.getX(SCREEN_WIDTH / 2
					- mLevelTitleXGap2), mScreenConfig.getY(mLevelTitleYGap), paint);
			break;
		case 160:
			canvas.drawText("141-160", mScreenConfig.getX(SCREEN_WIDTH / 2
					- mLevelTitleXGap2), mScreenConfig.getY(mLevelTitleYGap), paint);
			break;
		case 180:
			canvas.drawText("161-180", mScreenConfig.getX(SCREEN_WIDTH / 2
					- mLevelTitleXGap2), mScreenConfig.getY(mLevelTitleYGap), paint);
			break;
		case 200:
			canvas.drawText("181-200", mScreenConfig.getX(SCREEN_WIDTH / 2
					- mLevelTitleXGap2), mScreenConfig.getY(mLevelTitleYGap), paint);
			break;
		default:
			break;
		}
		
		for (int i = 0; i < mLevelPerPage; ++i) {
			try {
				mLevelButton[i].setIsDraw(true);
				mLevelButton[i].draw(canvas);
			} catch (Exception e) {
			}
		}

		if (mQuit_YN)
			onDrawQuit(canvas);
	}

	/**
	 * Releases every level-screen bitmap and clears its field. levelImageSetup must run again
	 * before the level list is drawn. It runs when a level is picked and when Yes is pressed on
	 * the quit dialog.
	 */
	public void levelImageRecycle() {
		mLevelBackBitmap.recycle();
		mLevelBackBitmap = null;
		
		mMusicBtnBitmap1.recycle();
		mMusicBtnBitmap1 = null;
		mMusicBtnBitmap2.recycle();
		mMusicBtnBitmap2 = null;
		mSpeakerBtnBitmap1.recycle();
		mSpeakerBtnBitmap1 = null;
		mSpeakerBtnBitmap2.recycle();
		mSpeakerBtnBitmap2 = null;
				
		mLevelRBtnBitmap.recycle();
		mLevelRBtnBitmap = null;
		mLevelLBtnBitmap.recycle();
		mLevelLBtnBitmap = null;
		
		mLevelBitmap.recycle();
		mLevelBitmap = null;
		mLevelDiaBitmap.recycle();
		mLevelDiaBitmap = null;
		for (int i = 0; i < mLevelPerPage; ++i) {
			mLevelButtonBitmap[i].recycle();
			mLevelButtonBitmap[i] = null;
		}
	
		mInfoQuitBitmap.recycle();
		mInfoQuitBitmap = null;
		mQuitYesBtnBitmap.recycle();
		mQuitYesBtnBitmap = null;				
		mQuitNoBtnBitmap.recycle();
		mQuitNoBtnBitmap = null;
		mQuitSmallBtnBitmap.recycle();
		mQuitSmallBtnBitmap = null;
	}
		
	/**
	 * Loads every level-screen bitmap and a new LevelPanel. mCurrentPage must already be set,
	 * because setLevelBitmap picks the page's sheet from it.
	 */
	public void levelImageSetup() {
		Log.i("##############1111111111111111111", " :levelImageSetup");
		mLevelBackBitmap = BitmapFactory.decodeResource(mRes, R.drawable.level_back, options);
		mLevelPanel = new LevelPanel(mScreenConfig, mLevelBackBitmap, 1);
		
		mMusicBtnBitmap1 = BitmapFactory.decodeResource(mRes, R.drawable.music_btn_1, options);
		mMusicBtnBitmap2 = BitmapFactory.decodeResource(mRes, R.drawable.music_btn_2, options);
		mSpeakerBtnBitmap1 = BitmapFactory.decodeResource(mRes, R.drawable.speaker_btn_1, options);
		mSpeakerBtnBitmap2 = BitmapFactory.decodeResource(mRes, R.drawable.speaker_btn_2, options);
		
		mLevelRBtnBitmap = BitmapFactory.decodeResource(mRes, R.drawable.level_r_arrow, options);
		mLevelLBtnBitmap = BitmapFactory.decodeResource(mRes, R.drawable.level_l_arrow, options);
		
		setLevelBitmap();
		Log.i("#########################222222222222222222222", " :levelImageSetup");
		// Cuts the sheet into a 5 x 4 grid, filling tiles row by row so that k = j * 5 + i. For a
		// 500 x 400 sheet, tile 7 (j = 1, i = 2) starts at (200, 100) and is 100 x 100.
		int k = 0;
		for (int j = 0; j < mNumLevelVCnt; ++j) {
			for (int i = 0; i < mNumLevelHCnt; ++i) {
				mLevelButtonBitmap[k] = Bitmap.createBitmap(mLevelBitmap,
						mLevelBitmap.getWidth() * i / mNumLevelHCnt,
						mLevelBitmap.getHeight() * j / mNumLevelVCnt,
						mLevelBitmap.getWidth() / mNumLevelHCnt,
						mLevelBitmap.getHeight() / mNumLevelVCnt);
				++k;
			}
		}
		Log.i("#########################33333333333333333333333", " :levelImageSetup");
		mLevelDiaBitmap = BitmapFactory.decodeResource(mRes, R.drawable.level_button_dia, options);

		mInfoQuitBitmap= BitmapFactory.decodeResource(mRes, R.drawable.info_large_quit, options);

		mQuitYesBtnBitmap= BitmapFactory.decodeResource(mRes, R.drawable.yes_button, options);
		mQuitNoBtnBitmap= BitmapFactory.decodeResource(mRes, R.drawable.no_button, options);
		mQuitSmallBtnBitmap= BitmapFactory.decodeResource(mRes, R.drawable.small_quit_button, options);
	}

	/**
	 * Picks the sheet of level pictures for the current page from 20 * mCurrentPage, so page 3
	 * gives 60 and the 41-60 sheet. A page outside 1 to 10 matches no case and leaves mLevelBitmap
	 * as it was.
	 */
	public void setLevelBitmap() {
		switch (mLevelPerPage * mCurrentPage) {

		case 20:
			mLevelBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.level_button_1_20, options);
			break;
		case 40:
			mLevelBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.level_button_21_40, options);
			break;
		case 60:
			mLevelBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.level_button_41_60, options);
			break;
		case 80:
			mLevelBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.level_button_61_80, options);
			break;
		case 100:
			mLevelBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.level_button_81_100, options);
			break;
		case 120:
			mLevelBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.level_button_101_120, options);
			break;
		case 140:
			mLevelBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.level_button_121_140, options);
			break;
		case 160:
			mLevelBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.level_button_141_160, options);
			break;
		case 180:
			mLevelBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.level_button_161_180, options);
			break;
		case 200:
			mLevelBitmap = BitmapFactory.decodeResource(mRes,
					R.drawable.level_button_181_200, options);
			break;
		default:
			break;
		}
	}

	/**
	 * Releases the game-screen bitmaps loaded by gameImageSetup and initQuestion. Any exception
	 * thrown part-way, for instance by a field that was never loaded, is caught and ends the
	 * release at that point.
	 */
	public void gameImageRecycle() {
		try {

			mBackground.recycle();
			mBackground = null;
			mSelectBlockBitmap.recycle();
			mSelectBlockBitmap = null;
						
			mBlockCheckBitmap.recycle();
			mBlockCheckBitmap = null;
			mStarBitmap.recycle();
			mStarBitmap = null;
									
			mCHandBtnBitmap.recycle();
			mCHandBtnBitmap = null;
			mChanceBtnBitmap1.recycle();
			mChanceBtnBitmap1 = null;
			mChanceBtnBitmap2.recycle();
			mChanceBtnBitmap2 = null;
			
			mGoBtnBitmap.recycle();
			mGoBtnBitmap = null;
			
			mRepeatBtnBitmap.recycle();
			mRepeatBtnBitmap = null;
			mNextBtnBitmap.recycle();
			mNextBtnBitmap = null;
			mRepeatMenuBtnBitmap.recycle();
			mRepeatMenuBtnBitmap = null;
			mInfoComplBitmap1.recycle();
			mInfoComplBitmap1 = null;
			mInfoComplBitmap2.recycle();
			mInfoComplBitmap2 = null;
			mInfoComplBitmap3.recycle();
			mInfoComplBitmap3 = null;
			mInfoIncorrectBitmap.recycle();
			mInfoIncorrectBitmap = null;
			mInfoStartBitmap.recycle();
			mInfoStartBitmap = null;
			mStartBtnBitmap.recycle();
			mStartBtnBitmap = null;
			
			mBlockInfoMatrixBitmap.recycle();
			mBlockInfoMatrixBitmap = null;
			for (int i = 0; i < 7; ++i) {
				mBitmap[i].recycle();
				mBitmapI[i].recycle();
				mBitmapO[i].recycle();				
				mBitmapTarget[i].recycle();
				mBitmapUp[i].recycle();
				mBitmapDown[i].recycle();
			}	

			for (int i = 0; i < 7; ++i) {
				mBitmap[i] = null;
				mBitmapI[i] = null;
				mBitmapO[i] = null;
				mBitmapTarget[i].recycle();
				mBitmapUp[i].recycle();
				mBitmapDown[i].recycle();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Hands the end of the game to the activity's gameOver.
	 */
	public void callGameEnd() {
		mGameActivity.gameOver();
	}

	/**
	 * Calls destory on every button of both screens and on the level panel. The game-screen
	 * buttons exist only after a level has been started, since gameImageSetup and initQuestion
	 * create them.
	 */
	public void callGameOverDestroy() {
		for (int i = 0; i < mLevelPerPage; ++i) {
			mLevelButton[i].destory();
		}
		for (int i = 0; i < 7; ++i) {
			mBlockPressBtn[i].destory();
			mBlockCheckBtn[i].destory();
		}
		
		mLevelPanel.destory();
		
		mGoBtn.destory();
		
		mNextBtn.destory();
		mRepeatBtn.destory();
		mRepeatMenuBtn.destory();
		
		
		mChanceBtn1.destory();
		mChanceBtn2.destory();
		
		mMusicBtn1.destory();
		mMusicBtn2.destory();
		mSpeakerBtn1.destory();
		mSpeakerBtn2.destory();
		mLevelRBtn.destory();
		mLevelLBtn.destory();

		mInfoIncorrectBtn.destory();
		
		mInfoQuitBtn.destory();
		mQuitYesBtn.destory();
		mQuitNoBtn.destory();
		mQuitSmallBtn.destory();

		mBlockInfoMatrixBtn.destory();
		mInfoComplBtn.destory();		
		mInfoStartBtn.destory();		
		mStartBtn.destory();
	}

	/**
	 * Clears this view's references to its buttons and question when the object is finalized, then
	 * runs the superclass finalizer.
	 */
	@Override
	protected void finalize() throws Throwable {
		// mPPButtonDown is static and shared with the view that replaces this one, so it is kept.
		for (int i = 0; i < mLevelPerPage; ++i) {
			mLevelButton[i] = null;
		}
		for (int i = 0; i < 7; ++i) {
			mBlockPressBtn[i] = null;
			mBlockCheckBtn[i] = null;
		}
		mGoBtn = null;
		mNextBtn = null;
		mRepeatBtn = null;
		mRepeatMenuBtn = null;
		mCHandBtn1 = mCHandBtn2 = mCHandBtn3 = mCHandBtn4 = mCHandBtn5 = null;
		mChanceBtn1 = null;
		mChanceBtn2 = null;
		mMusicBtn1 = null;
		mMusicBtn2 = null;
		mSpeakerBtn1 = null;
		mSpeakerBtn2 = null;
		mLevelRBtn = null;
		mLevelLBtn = null;
		mInfoIncorrectBtn = null;
		mInfoQuitBtn = null;
		mQuitYesBtn = null;
		mQuitNoBtn = null;
		mQuitSmallBtn = null;
		mBlockInfoMatrixBtn = null;
		mInfoComplBtn = null;
		mInfoStartBtn = null;		
		mStartBtn = null;

		mQuestion = null;

		mCHandBtn1 = mCHandBtn2 = mCHandBtn3 = mCHandBtn4 = mCHandBtn5 = null;

		super.finalize();
	}

	/**
	 * Routes a touch by screen and open dialog, checking dialogs first so they block the controls
	 * under them. On the game screen the order is completion, wrong answer, start, palette,
	 * chance, Go and then grid cells. On the level screen it is the quit dialog, music, speaker,
	 * page arrows and then level buttons. Most actions fire on ACTION_UP. The event is always
	 * reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("MainView: ", "onTouchEvent");

		float x = event.getX();
		float y = event.getY();

		// Touches come on the UI thread; holding the surface holder's lock, as a frame does, they
		// change the screens' bitmaps and buttons only between two frames.
		synchronized (mMainThread.getSurfaceHolder()) {
		if (mScreenMode == GAMEMODE_GAME) {
			if (mCompl_YN) {
				if (mNextBtn.isSelected((int) x, (int) y)) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Log.i("", "다음레벨로 넘어가기 ....::::");
						if (mSoundMode == 1){							
							mGameActivity.soundLevelClick();
						}
						mInfoButton1Click = true;
						mInfoComplBtn.setScrollDraw(false, false, true, false);
					}
				}
			} else if (mQuest_IncorrectYN) {
				if (mRepeatMenuBtn.isSelected((int) x, (int) y)) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Log.i("", "레벨화면으로 돌아가기....::::");
						if (mSoundMode == 1){							
							mGameActivity.soundLevelClick();
						}
						mInfoButton1Click = true;
						mInfoIncorrectBtn.setScrollDraw(false, false, true,
								false);
					}
				} else if (mRepeatBtn.isSelected((int) x, (int) y)) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Log.i("", "해당레벨 다시하기....::::");
						if (mSoundMode == 1){							
							mGameActivity.soundLevelClick();
						}
						mInfoButton2Click = true;
						mInfoIncorrectBtn.setScrollDraw(false, false, true,
								false);
					}
				}
			} else if (mStart_YN) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mStartBtn.isSelected((int) x, (int) y)) {
						Log.i("", "게임 스타트....::::");
						if (mSoundMode == 1){							
							mGameActivity.soundLevelClick();
						}
						mStart_YN = false;
					}
				}
			} else if  (mBlockPressBtn[1].isSelected((int) x, (int) y)
				|| mBlockPressBtn[2].isSelected((int) x, (int) y)
				|| mBlockPressBtn[3].isSelected((int) x, (int) y)
				|| mBlockPressBtn[4].isSelected((int) x, (int) y)
				|| mBlockPressBtn[5].isSelected((int) x, (int) y)
				|| mBlockPressBtn[6].isSelected((int) x, (int) y)) {
				// Selecting a palette slot gives it the selected image and resets the others. It
				// also sets mQuestion.mStepMode, which controlButton paints into empty cells.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mSoundMode == 1){							
						mGameActivity.soundLevelClick();
					}
					for (int i = 0; i < 7; ++i) {
						if (mBlockPressBtn[i].isSelected((int) x, (int) y)) {

							 mBlockPressBtn[i].setGameButton(1, 80, 65, mScreenConfig,mBitmapI[i]);
							 mQuestion.mStepMode = i;
						}else
							mBlockPressBtn[i].setGameButton(1, 80, 65, mScreenConfig,mBitmapO[i]);
					}
					return true;
				}
			} else if (mChanceBtn1.isSelected((int) x, (int) y)) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mSoundMode == 1){	
						if (mChanceMode == 1){							
							mGameActivity.soundLevelClick();
						}
					}					 
					// A chance is spent only when both the level allowance and the bank are
					// positive. Both are decremented and the bank is saved right away. mChanceMode
					// is then recomputed, so the button turns inactive at zero.
					if ((mQuestion.mChanceCnt > 0) && (mChanceTotCnt > 0)) {
						mQuestion.mChanceCnt -= 1;
						mChanceTotCnt -= 1;
						mGameActivity.SaveFiles(mIngLevel, mChanceTotCnt, mHighScore);
						mChanceYN = true;
						if ((mQuestion.mChanceCnt > 0) && (mChanceTotCnt > 0))
							mChanceMode = 1;
						else {
							mChanceMode = 0;
						}
					}
				}
			} else if (mGoBtn.isSelected((int) x, (int) y)) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mSoundMode == 1){							
						mGameActivity.soundLevelClick();
					}
				}	
				// Raised for any action on the Go button, while the click sound plays only on
				// ACTION_UP.
				mGoYN = true;
			} else if (!mNoTouchYN) {
				// ACTION_DOWN records where a drag starts, and ACTION_UP on a cell runs
				// controlButton. The toggled cell is the one under the recorded start point, not
				// the release point.
				for (int i = 0; i < mQuestion.mRowI; ++i) {
					for (int j = 0; j < mQuestion.mColJ; ++j) {
						if (mPPButtonDown[i][j].isSelected((int) x, (int) y)) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								mStartX = x;
								mStartY = y;
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
								mEndX = x;
								mEndY = y;

								if (mSoundMode == 1){							
									mGameActivity.soundLevelClick();
								}								
								controlButton();
							}
						}
					}
				}
			} 
		} else if (mScreenMode == GAMEMODE_LEVEL) {
			if (mQuit_YN) {				
				// Yes reacts to any action inside the button, while No and the small close button
				// wait for ACTION_UP.
				if (mQuitYesBtn.isSelected((int) x, (int) y)) {
					if (mSoundMode == 1){							
						mGameActivity.soundLevelClick();
					}
					Log.i("", "게임 종료....::::");
					mInfoQuitBtn.setScrollDraw(false, false, true, false);
					mInfoButton1Click = true;
				} else if (mQuitNoBtn.isSelected((int) x, (int) y)) {
					if (event.getAction() == MotionEvent.ACTION_UP){
						if (mSoundMode == 1){							
							mGameActivity.soundLevelClick();
						}
						Log.i("", "게임 종료 NO....::::");
						mInfoButton2Click = true;
						mInfoQuitBtn.setScrollDraw(false, false, true, false);
					}
				} else if (mQuitSmallBtn.isSelected((int) x, (int) y)) {
					if (event.getAction() == MotionEvent.ACTION_UP){
						if (mSoundMode == 1){							
							mGameActivity.soundLevelClick();
						}
						Log.i("", "게임 종료 X  ....::::");
						mInfoButton3Click = true;
						mInfoQuitBtn.setScrollDraw(false, false, true, false);
					}
				}
			} else if ((mMusicBtn1.isSelected((int) x, (int) y))
					|| mMusicBtn2.isSelected((int) x, (int) y)) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.i("", "사운드버튼 클릭 mSoundMusicMode ....::::" + mSoundMusicMode
							+ ":");									
					
					if (mSoundMode == 1){							
						mGameActivity.soundLevelClick();
					}
					// Music toggles between 1 and 0, starting or stopping the background music to
					// match, and both sound settings are saved.
					if (mSoundMusicMode == 1) {
						mSoundMusicMode = 0;
						mGameActivity.stopBackMusic();

					} else if (mSoundMusicMode == 0) {
						mSoundMusicMode = 1;
						mGameActivity.playBackMusic();														
					}

					mGameActivity.saveSetupFiles(
							mSoundMusicMode, mSoundMode);
				}
			} else if ((mSpeakerBtn1.isSelected((int) x, (int) y))
					|| mSpeakerBtn2.isSelected((int) x, (int) y)) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The click sound plays only when effects are being switched back on, after
					// the mode is already 1.
					if (mSoundMode == 1) {
						mSoundMode = 0;
					} else{
						mSoundMode = 1;
						mGameActivity.soundLevelClick();
					}
					mGameActivity.saveSetupFiles(
							mSoundMusicMode, mSoundMode);
				}
			} else if ((mLevelLBtn.isSelected((int) x, (int) y))
					|| (mLevelRBtn.isSelected((int) x, (int) y))) {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (mLevelLBtn.isSelected((int) x, (int) y)) {
						if (mSoundMode == 1 && mLevelLBtn.mIsDraw){							
							mGameActivity.soundLevelClick();
						}
						// The page is clamped to 1 to 10, and the page's sheet is reloaded and cut
						// into new tiles at once. initLevel rebinds the buttons on the next frame.
						--mCurrentPage;
						if (mCurrentPage < 1)
							mCurrentPage = 1;
					}
					if (mLevelRBtn.isSelected((int) x, (int) y)) {
						if (mSoundMode == 1 && mLevelRBtn.mIsDraw){							
							mGameActivity.soundLevelClick();
						}
						++mCurrentPage;
						if (mCurrentPage > mLastPage)
							mCurrentPage = mLastPage;
					}

					setLevelBitmap();

					Log.i("#########################&&&&&&&&&&",
							" :레벨 화살표 클릭");
					int k = 0;
					for (int j = 0; j < mNumLevelVCnt; ++j) {
						for (int i = 0; i < mNumLevelHCnt; ++i) {
							mLevelButtonBitmap[k] = Bitmap
									.createBitmap(mLevelBitmap, mLevelBitmap
											.getWidth()
											* i / mNumLevelHCnt,
											mLevelBitmap.getHeight() * j
													/ mNumLevelVCnt,
											mLevelBitmap.getWidth()
													/ mNumLevelHCnt,
											mLevelBitmap.getHeight()
													/ mNumLevelVCnt);
							++k;
						}
					}

					return true;
				}
			} else {
				// A level is entered by an ACTION_DOWN followed by an ACTION_UP with isTap still
				// set. ACTION_CANCEL clears the tap.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isTap = true;
					isMove = false;
					start_x = x;
					start_y = y;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isTap) {
						end_x = x;
						end_y = y;
						
						if (!isMove) {
							for (int i = 0; i < mLevelPerPage; ++i) {
								if (mLevelButton[i].isSelected((int) x, (int) y)) {
									Log.i("", "레벨선택....::::mLevelButton[i].mNum"+ mLevelButton[i].mNum);
									// Locked slots have mNum 0 and are ignored. Picking a level
									// swaps the level bitmaps for the game ones, builds its
									// question and resets every result flag. It then opens the
									// game screen with the start dialog up.
									if (mLevelButton[i].mNum != 0) {
										if (mSoundMode == 1){							
											mGameActivity.soundLevelClick();
										}
										
										mLevel = mLevelButton[i].mNum;
										levelImageRecycle();
										gameImageSetup();
										initButton(); // 문제 초기화, 입력버튼 초기화(버튼)
										initQuestion();
										mGoYN = false;
										mNoTouchYN = false;
										mCheckAnswer = false;
										mQuest_IncorrectYN = false;
										mIncorrectTimeLine = 0;
										mComplTimeLine = 0;
										mCompl_YN = false;

										mStart_YN = true;
										mScreenMode = GAMEMODE_GAME;
									}
								}
							}
						}
					}
					isTap = false;
					isMove = false;
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					isTap = false;
					isMove = false;
				}
			}
		}
		}
		return true;
	}

	/**
	 * Toggles the grid cell under the recorded ACTION_DOWN point and leaves the other cells
	 * unchanged.
	 */
	public void controlButton() {

		Log.i("MainView: ", "controlButton");

		// 터치를 시작한 칸의 상태를 선택한 블럭과 빈칸 사이에서 전환
		for (int i = 0; i < mQuestion.mRowI; ++i) {
			for (int j = 0; j < mQuestion.mColJ; ++j) {
				if (mPPButtonDown[i][j].isSelected((int) (mStartX), (int) (mStartY))){
					// An empty cell takes the selected palette index, so with mStepMode 3 a 0
					// becomes 3. Any filled cell, of whatever index, goes back to 0 rather than
					// being recoloured.
					if (mPPButtonDown[i][j].mState == 0)
						mPPButtonDown[i][j].mState = mQuestion.mStepMode;
					else if ((mPPButtonDown[i][j].mState != 0)){
						mPPButtonDown[i][j].mState = 0;
					}
				}
			}
		}
	}

	public int SelectObject(float x, float y) {
		return 0;
	}

	/**
	 * Compares every grid cell with the question's answer array. Any mismatch marks the question
	 * wrong and resets mStarCnt. A full match marks it complete and starts the question's exp
	 * effect.
	 */
	public void think() {
		boolean isAnswer = true;

		for (int i = 0; i < mQuestion.mRowI; ++i) {
			for (int j = 0; j < mQuestion.mColJ; ++j) {
				if (mPPButtonDown[i][j].mState != mQuestion.mQuestDownArray[i][j]) {
					isAnswer = false;
				}
			}
		}

		if ((mQuestion.mAlive) && (isAnswer == false)) {
			mQuest_IncorrectYN = true;
			mStarCnt = 0;
		} else if ((mQuestion.mAlive) && (isAnswer == true)) {
			mCompl_YN = true;
			mQuestion.setExp(true);
			// Progress moves only when the level just solved is the highest unlocked one. With
			// mLevel 23 and mIngLevel 23, mIngLevel becomes 24 (capped at 200), the page becomes
			// 23 / 20 + 1 = 2, and progress is saved. Replaying level 5 leaves it unchanged.
			if (mLevel + 1 > mIngLevel) {
				Log.i("think()", "mLevel:" + mLevel);
				mIngLevel = mLevel + 1;
				if (mIngLevel > mFinalLevel)
					mIngLevel = mFinalLevel;
				mCurrentPage = (mIngLevel - 1) / mLevelPerPage + 1;

				mGameActivity.SaveFiles(mIngLevel,
						mChanceTotCnt, mHighScore);
			}
		}
	}

	void think_next() {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * A Thread can be started only once, so a terminated frame thread is replaced by a new one on
	 * the same holder before starting. Calling start on a thread that is already running throws
	 * IllegalThreadStateException, which the catch absorbs.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mMainThread.setRunning(true);
		try{
			if (mMainThread.getState() == Thread.State.TERMINATED) {
				mMainThread = new MainThread(getHolder(), this);
				mMainThread.setRunning(true);
				setFocusable(true);
				mMainThread.start();
			} else {
				mMainThread.start();
			}
		}catch (Exception e){
			
		}
		
	}

	/**
	 * Stops the frame loop, then joins the thread, retrying after any exception until the join
	 * completes. When this returns no frame can still be drawing to the surface being destroyed.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		mMainThread.setRunning(false);
		while (retry){
			try{
				mMainThread.join();
				retry = false;
			}catch (Exception e) {

			}
		}
	}

}
