/*
 * Runs Schedular.setStep for every level from 1 to MainView.mFinalLevel and checks each puzzle: it
 * is square, it never shrinks from one level to the next, its upper grid, answer and target agree,
 * it has at least one falling and one placed block, and its numbers stay in range. It also pins
 * down the tutorial and shows that a level's puzzle does not depend on earlier calls.
 */
package com.dallaria.gamepuzzleblockc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that every level's puzzle keeps for MainView and Question. */
public class SchedularTest {

	@Test
	public void everyLevelIsAPlayablePuzzle() {
		Schedular schedular = new Schedular();
		// Each level's size becomes the lower bound for the next.
		int size = 3;
		for (int level = 1; level <= MainView.mFinalLevel; level++) {
			schedular.setStep(level);
			String at = "level " + level;
			assertEquals(at, schedular.rowI, schedular.colJ);
			assertTrue(at, schedular.rowI >= size && schedular.rowI <= MainView.BLOCK_ROW);
			size = schedular.rowI;
			int ups = 0, answers = 0;
			for (int i = 0; i < size; i++)
				for (int j = 0; j < size; j++) {
					int up = schedular.mQuestUpArray[i][j], answer = schedular.mQuestDownArray[i][j];
					int target = schedular.mQuestTargetArray[i][j];
					// Targets are block kinds 0 to 6, and neither part is ever negative.
					assertTrue(at, target >= 0 && target <= 6 && up >= 0 && answer >= 0);
					// where a block falls, the target shows it and nothing is to be placed
					assertEquals(at, up != 0 ? 0 : target, answer);
					if (up != 0)
						assertEquals(at, target, up);
					ups += up != 0 ? 1 : 0;
					answers += answer != 0 ? 1 : 0;
				}
			assertTrue(at, ups > 0 && answers > 0);
			assertTrue(at, schedular.mTime > 0 && schedular.mTime <= 490);
			assertTrue(at, schedular.mSpeed > 0 && schedular.mChanceCnt >= 0);
			assertTrue(at, schedular.mBlockMode >= 1 && schedular.mBlockMode <= 3);
			assertTrue(at, schedular.mStepMode >= 1 && schedular.mStepMode <= 6);
		}
		// By the last level the size has reached 9 by 9.
		assertEquals(9, size);
	}

	@Test
	public void levelOneIsTheTutorialWithTheFiveMarkedAnswerCells() {
		Schedular schedular = new Schedular();
		schedular.setStep(1);
		assertEquals(3, schedular.rowI);
		// The first index is the row, so the answer fills column 0 and the top two cells of column
		// 2.
		assertArrayEquals(new int[][] {{1, 0, 1}, {1, 0, 1}, {1, 0, 0}}, schedular.mQuestDownArray);
		for (int[] row : schedular.mQuestTargetArray)
			for (int cell : row)
				assertTrue(cell <= 1);
		assertEquals(1, schedular.mStepMode);
	}

	@Test
	public void aLevelGivesTheSamePuzzleEveryTime() {
		Schedular schedular = new Schedular();
		schedular.setStep(77);
		// setStep allocates new arrays on every call, so these references keep level 77's puzzle
		// while level 78 replaces the fields; running 78 in between shows that no state carries
		// over.
		int[][] target = schedular.mQuestTargetArray, up = schedular.mQuestUpArray;
		int time = schedular.mTime;
		schedular.setStep(78);
		schedular.setStep(77);
		assertArrayEquals(target, schedular.mQuestTargetArray);
		assertArrayEquals(up, schedular.mQuestUpArray);
		assertEquals(time, schedular.mTime);
	}
}
