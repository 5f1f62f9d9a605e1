/*
 * Drives the game through GameActivity the way a player would, under Robolectric. launch builds a
 * fresh activity and a ScreenConfig for the display, and tap turns virtual button centres into
 * pixel touches. frames and until then call MainView.onDraw on the test thread to move the game
 * on. Private fields of the view and activity are read by reflection, and the save files are read
 * and written directly, so each test checks both what the game shows and what it keeps.
 */
package com.dallaria.gamepuzzleblockc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the player does, through GameActivity, its taps, back key and MainView's frames. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * The values MainView's mScreenMode holds for the game screen and for the level screen.
	 */
	private static final int GAME = 1, LEVEL = 2;
	// Centres in virtual units (1000 x 1500) of the buttons that MainView places.
	private static final int[] START = {485, 710}, GO = {805, 1305}, CHANCE = {805, 1190},
			NEXT = {485, 750}, MENU = {385, 710}, RETRY = {585, 710}, MUSIC = {790, 80},
			SPEAKER = {910, 80}, LEFT = {210, 450}, RIGHT = {810, 450}, YES = {380, 865},
			NO = {620, 865}, SMALL_X = {857, 610};
	/**
	 * Indexed by block kind 1 to 6, so BLOCK[k] is the button that selects kind k; entry 0 is
	 * never tapped.
	 */
	private static final int[][] BLOCK = {{0, 0}, {855, 942}, {770, 942}, {940, 942},
			{770, 1042}, {855, 1042}, {940, 1042}};

	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private MainView view;
	private ScreenConfig sc;
	/**
	 * An off-screen canvas at the display's size; frames draw into it, so most tests need no
	 * surface.
	 */
	private Canvas canvas;

	/**
	 * Each call builds a new activity, so calling it twice in one test stands for relaunching the
	 * app, and save files written before it are what the new activity loads.
	 */
	private void launch() {
		// mChanceYN is static and would otherwise carry over from an earlier test in the same
		// process.
		MainView.mChanceYN = false; // as in a new process
		// Gives every sound a length of 500 ms so the shadow media player can prepare and play it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.main_view);
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Built from the display size and MainView's virtual screen size, so sc.getX and sc.getY
		// give the pixels that the view's buttons occupy.
		sc = new ScreenConfig(display.getWidth(), display.getHeight(), MainView.SCREEN_WIDTH, MainView.SCREEN_HEIGHT);
		canvas = new Canvas(Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888));
	}

	/**
	 * Each onDraw call is one game tick: timers, drops and overlays move on only as far as frames
	 * are drawn.
	 */
	private void frames(int n) {
		for (int i = 0; i < n; i++)
			view.onDraw(canvas);
	}

	private void until(BooleanSupplier done) {
		// Gives up after 3000 frames and then fails on the assertion, so a condition that never
		// holds ends the test instead of hanging it.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++)
			view.onDraw(canvas);
		assertTrue(done.getAsBoolean());
	}

	private void tapPx(int x, int y) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at the same point and time make a plain tap with no drag.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void tap(int[] virtual) {
		// One frame is drawn after the touch so its result has reached the screen before the test
		// checks it.
		tapPx(sc.getX(virtual[0]), sc.getY(virtual[1]));
		frames(1);
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/**
	 * Looks the field up on the object's own class only, not its superclasses; a missing field
	 * fails the test as an AssertionError instead of a checked exception.
	 */
	private static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private Object get(String name) {
		return field(view, name);
	}

	private Question question() {
		return (Question) get("mQuestion");
	}

	/**
	 * Level buttons sit five to a row, 150 units apart from x 210, with rows 130 units apart from
	 * y 610. Slot 7, for example, is x 210 + 2 × 150 = 510 and y 610 + 130 = 740. Slots 0 to 19
	 * cover one page.
	 */
	private void openLevel(int slot) {
		tap(new int[] {210 + slot % 5 * 150, 610 + slot / 5 * 130});
	}

	private void tapCell(int i, int j) {
		// The board's pixel width is split evenly among the columns, and the height among the
		// rows; integer division leaves any remainder at the right and bottom edges, which no cell
		// centre reaches.
		int w = sc.getX(MainView.BLOCK_DOWN_WIDTH) / question().mColJ;
		int h = sc.getY(MainView.BLOCK_DOWN_HEIGHT) / question().mRowI;
		tapPx(sc.getX(MainView.BLOCK_DOWN_XGAP) + w * j + w / 2, sc.getY(MainView.BLOCK_DOWN_YGAP) + h * i + h / 2);
	}

	/**
	 * Places every nonzero answer cell of the current question, so the board matches the target
	 * once the upper grid falls.
	 */
	private void fillAnswer() {
		Question q = question();
		for (int i = 0; i < q.mRowI; i++)
			for (int j = 0; j < q.mColJ; j++)
				if (q.mQuestDownArray[i][j] != 0) {
					// Selects a block kind only when it is not already the current one, since the
					// chosen kind stays in mStepMode between cell taps.
					if (q.mStepMode != q.mQuestDownArray[i][j])
						tap(BLOCK[q.mQuestDownArray[i][j]]);
					tapCell(i, j);
				}
	}

	/** Opens level 1 from the level screen and presses Start. */
	private void startLevel1() {
		openLevel(0);
		tap(START);
	}

	private void land() {
		// Stops as soon as the dropped grid has been judged either way; the extra frame lets the
		// result overlay be drawn.
		until(() -> MainView.mCompl_YN || MainView.mQuest_IncorrectYN);
		frames(1);
	}

	/**
	 * The save files live in the application's files directory, where GameActivity reads them.
	 */
	private static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	private static String[] read(String name) throws Exception {
		return Files.readAllLines(file(name).toPath()).toArray(new String[0]);
	}

	private static void write(String name, String text) throws Exception {
		file(name).getParentFile().mkdirs();
		// Replaces the whole file, so a test sets exactly the lines that the next launch or load
		// sees.
		Files.write(file(name).toPath(), text.getBytes());
	}

	private int[] buttonNumbers() {
		// A button's mNum is its level, and 0 marks a locked slot.
		GameButton[] buttons = (GameButton[]) get("mLevelButton");
		int[] numbers = new int[buttons.length];
		for (int i = 0; i < numbers.length; i++)
			numbers[i] = buttons[i].mNum;
		return numbers;
	}

	private MediaPlayer music() {
		return (MediaPlayer) field(activity, "background");
	}

	@Test
	public void firstLaunchCreatesSaveFilesAndOpensPageOneWithLevelOneUnlocked() throws Exception {
		launch();
		frames(1);
		assertArrayEquals(new String[] {"1", "1", "0", "0", "0", "0", "0", "0", "0", "0"}, read("setup.dat"));
		assertArrayEquals(new String[] {"1", "0", "0", "0", "0", "0", "0", "0", "0", "0"}, read("score_list.dat"));
		assertEquals(LEVEL, get("mScreenMode"));
		assertEquals(1, get("mCurrentPage"));
		int[] numbers = new int[20];
		numbers[0] = 1;
		assertArrayEquals(numbers, buttonNumbers());
		assertTrue(music().isPlaying());
	}

	@Test
	public void savedLevel25OpensPageTwoWithLevels21To25() throws Exception {
		// Each page holds twenty levels, so level 25 lands on page (25 − 1) / 20 + 1 = 2.
		write("score_list.dat", "25\n0\n0\n");
		launch();
		frames(1);
		assertEquals(2, get("mCurrentPage"));
		int[] numbers = {21, 22, 23, 24, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		assertArrayEquals(numbers, buttonNumbers());
	}

	@Test
	@Config(shadows = ShadowDisplaySurfaceView.class)
	public void surfaceStartsTheFrameThreadThatDrawsUntilTheSurfaceIsDestroyed() throws Exception {
		launch();
		ShadowDisplaySurfaceView.Display display = (ShadowDisplaySurfaceView.Display) view.getHolder();
		String png = new File(activity.getCacheDir(), "frame.png").getPath();
		for (int round = 0; round < 2; round++) {
			// mMainThread is read before and after surfaceCreated to see whether the view replaced
			// its thread.
			Thread before = (Thread) get("mMainThread");
			display.getCallbacks().forEach(callback -> callback.surfaceCreated(display));
			Thread thread = (Thread) get("mMainThread");
			assertTrue(thread.isAlive());
			// a new surface gets a new thread once the first has ended
			assertEquals(round == 1, thread != before);
			// save returns false until the thread has posted a frame, so this polls for up to
			// about two seconds.
			for (int i = 0; i < 100 && !display.save(png); i++)
				Thread.sleep(20);
			assertTrue(display.save(png));
			display.getCallbacks().forEach(callback -> callback.surfaceDestroyed(display));
			// The thread must already be dead when surfaceDestroyed returns.
			assertFalse(thread.isAlive());
		}
	}

	@Test
	public void pageArrowsTurnThePageWithinOneToTen() {
		launch();
		tap(RIGHT);
		assertEquals(2, get("mCurrentPage"));
		assertArrayEquals(new int[20], buttonNumbers());
		tap(LEFT);
		tap(LEFT);
		assertEquals(1, get("mCurrentPage"));
		for (int i = 0; i < 11; i++)
			tap(RIGHT);
		assertEquals(10, get("mCurrentPage"));
	}

	@Test
	public void musicButtonStopsAndPlaysMusicAndTheChoiceIsKept() throws Exception {
		launch();
		tap(MUSIC);
		assertEquals(0, MainView.mSoundMusicMode);
		assertFalse(music().isPlaying());
		assertEquals("0", read("setup.dat")[0]);
		launch();
		assertEquals(0, MainView.mSoundMusicMode);
		assertFalse(music().isPlaying());
		tap(MUSIC);
		assertEquals(1, MainView.mSoundMusicMode);
		assertTrue(music().isPlaying());
		assertEquals("1", read("setup.dat")[0]);
	}

	@Test
	public void speakerButtonTurnsSoundEffectsOffAndOnAndTheChoiceIsKept() throws Exception {
		launch();
		tap(SPEAKER);
		assertEquals(0, MainView.mSoundMode);
		assertEquals("0", read("setup.dat")[1]);
		launch();
		assertEquals(0, MainView.mSoundMode);
		tap(SPEAKER);
		assertEquals(1, MainView.mSoundMode);
		assertEquals("1", read("setup.dat")[1]);
	}

	@Test
	public void onlyAnUnlockedLevelButtonOpensTheStartOverlay() {
		launch();
		openLevel(1); // locked
		// x 285 lies halfway between the slot 0 and slot 1 centres, so it hits no button.
		tap(new int[] {285, 610}); // between levels 1 and 2
		assertEquals(LEVEL, get("mScreenMode"));
		openLevel(0);
		assertEquals(GAME, get("mScreenMode"));
		assertEquals(1, get("mLevel"));
		assertTrue((Boolean) get("mStart_YN"));
	}

	@Test
	public void aLevelTapWaitsForTheFrameBeingDrawn() throws Exception {
		launch();
		CountDownLatch held = new CountDownLatch(1), tapped = new CountDownLatch(1);
		Object[] seen = new Object[2];
		Thread frame = new Thread(() -> {
			synchronized (view.getHolder()) {
				held.countDown();
				seen[0] = get("mScreenMode");
				try {
					tapped.await(2, TimeUnit.SECONDS); // a tap that waits for this frame never comes
				} catch (InterruptedException e) {
				}
				seen[1] = get("mScreenMode");
			}
		});
		frame.start();
		held.await();
		openLevel(0);
		// Counted down only after the tap returns, which is after the frame thread has stopped
		// waiting and let go of the lock.
		tapped.countDown();
		frame.join();
		assertEquals(seen[0], seen[1]);
		assertEquals(GAME, get("mScreenMode"));
	}

	@Test
	public void startThenBlockButtonsAndBoardTapsPlaceAndClearBlocks() {
		launch();
		startLevel1();
		assertFalse((Boolean) get("mStart_YN"));
		tap(BLOCK[2]);
		assertEquals(2, question().mStepMode);
		tapCell(0, 0);
		assertEquals(2, MainView.mPPButtonDown[0][0].mState);
		tapCell(0, 0);
		assertEquals(0, MainView.mPPButtonDown[0][0].mState);
	}

	@Test
	public void chanceSpendsOneChanceSavesTheTotalAndFreezesTheClock() throws Exception {
		write("score_list.dat", "1\n5\n0\n");
		launch();
		startLevel1();
		tap(CHANCE);
		assertEquals(0, question().mChanceCnt);
		assertEquals(4, MainView.mChanceTotCnt);
		assertEquals("4", read("score_list.dat")[1]);
		assertEquals(0, MainView.mChanceMode);
		int time = question().mTime;
		// A hundred frames without any change in mTime show the clock stays stopped after a
		// chance.
		frames(100);
		assertEquals(time, question().mTime);
		tap(CHANCE); // none left for this level: nothing happens
		assertEquals(4, MainView.mChanceTotCnt);
	}

	@Test
	public void rightBoardWithGoCompletesWithThreeStarsAndUnlocksTheNextLevel() throws Exception {
		launch();
		startLevel1();
		fillAnswer();
		tap(GO);
		land();
		assertTrue(MainView.mCompl_YN);
		assertEquals(3, MainView.mStarCnt);
		assertEquals(3, MainView.mChanceTotCnt);
		assertEquals("2", read("score_list.dat")[0]);
		assertEquals("3", read("score_list.dat")[1]);
		tap(NEXT);
		assertEquals(2, get("mLevel"));
		assertEquals(GAME, get("mScreenMode"));
		assertTrue((Boolean) get("mStart_YN"));
		assertFalse(MainView.mCompl_YN);
	}

	@Test
	public void timeOutDropsTheGridByItselfAndTheStarsToTwoThenOne() {
		launch();
		startLevel1();
		fillAnswer();
		until(() -> MainView.mStarCnt == 2);
		land();
		assertTrue(MainView.mCompl_YN);
		assertEquals(1, MainView.mStarCnt);
	}

	@Test
	public void wrongBoardGivesTheIncorrectOverlayThenMenuOrRetry() throws Exception {
		launch();
		startLevel1();
		// Level 1's answer leaves cell (2, 2) empty, so placing the selected kind 1 there makes
		// the board wrong.
		tapCell(2, 2);
		tap(GO);
		land();
		assertTrue(MainView.mQuest_IncorrectYN);
		assertFalse(MainView.mCompl_YN);
		assertEquals(0, MainView.mStarCnt);
		assertEquals(0, MainView.mChanceTotCnt);
		assertEquals("1", read("score_list.dat")[0]);
		tap(RETRY);
		assertEquals(GAME, get("mScreenMode"));
		assertEquals(1, get("mLevel"));
		assertFalse(MainView.mQuest_IncorrectYN);
		// Retry restarts the same level with an empty board.
		assertEquals(0, MainView.mPPButtonDown[2][2].mState);
		tap(GO);
		land();
		tap(MENU);
		assertEquals(LEVEL, get("mScreenMode"));
	}

	@Test
	public void nextAfterLevel200ReturnsToTheLevelScreen() throws Exception {
		write("score_list.dat", "200\n0\n0\n");
		launch();
		// Slot 19 of page 10 is level 200, since (200 − 1) % 20 = 19.
		openLevel(19);
		assertEquals(200, get("mLevel"));
		tap(START);
		fillAnswer();
		tap(GO);
		land();
		assertTrue(MainView.mCompl_YN);
		// No level follows the last, so Next goes back to the level screen.
		tap(NEXT);
		assertEquals(LEVEL, get("mScreenMode"));
	}

	@Test
	public void backKeyLeavesTheGameThenOpensTheQuitDialogThatNoAndXClose() {
		launch();
		startLevel1();
		back();
		assertEquals(LEVEL, get("mScreenMode"));
		back();
		assertTrue(view.mQuit_YN);
		tap(NO);
		assertFalse(view.mQuit_YN);
		back();
		tap(SMALL_X);
		assertFalse(view.mQuit_YN);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void yesOnTheQuitDialogEndsTheGameAndLaterFramesDrawNothing() {
		launch();
		back();
		// Yes finishes the activity and frees the wake lock, and frames drawn after it must not
		// fail.
		tap(YES);
		assertTrue(activity.isFinishing());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		frames(3);
		controller.pause().stop().destroy();
	}

	@Test
	public void aRelaunchedGameKeepsItsBoardWhenTheOldViewIsFinalized() throws Throwable {
		launch();
		MainView old = view;
		launch();
		startLevel1();
		old.finalize();
		tapCell(0, 0);
		assertEquals(1, MainView.mPPButtonDown[0][0].mState);
	}

	@Test
	public void pauseFreesTheWakeLockResumeTakesItAndDestroyFreesTheSoundsAndEmptiesTheCache() throws Exception {
		launch();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());
		// On destroy the cache loses its files but keeps its folders, as 'sub' stays, now empty.
		File dir = new File(activity.getCacheDir(), "sub");
		dir.mkdirs();
		Files.write(new File(dir, "a").toPath(), new byte[1]);
		Files.write(new File(activity.getCacheDir(), "b").toPath(), new byte[1]);
		controller.pause().stop().destroy();
		assertFalse(lock.isHeld());
		// The background music player has been released, which the shadow records as state END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music()).getState());
		assertArrayEquals(new String[] {"sub"}, activity.getCacheDir().list());
		assertEquals(0, dir.list().length);
	}

	@Test
	public void saveFilesSkipBlankLinesStopAtTextAndKeepOtherSlots() throws Exception {
		launch();
		write("score_list.dat", "5\n\n7\n");
		assertArrayEquals(new long[] {5, 7, 0, 0, 0, 0, 0, 0, 0, 0}, activity.LoadFiles());
		write("score_list.dat", "3\nx\n9\n");
		assertArrayEquals(new long[] {3, 0, 0, 0, 0, 0, 0, 0, 0, 0}, activity.LoadFiles());
		write("score_list.dat", "1\n0\n0\n0\n0\n42\n");
		// SaveFiles writes the first three slots and keeps later ones it finds, here 42 in slot 5.
		activity.SaveFiles(2, 3, 4);
		assertArrayEquals(new String[] {"2", "3", "4", "0", "0", "42", "0", "0", "0", "0"}, read("score_list.dat"));
		write("setup.dat", "1\n1\n8\n");
		// saveSetupFiles likewise writes only the first two slots and keeps the 8 in slot 2.
		activity.saveSetupFiles(0, 1);
		assertArrayEquals(new long[] {0, 1, 8, 0, 0, 0, 0, 0, 0, 0}, activity.LoadSetupFiles());
	}
}
