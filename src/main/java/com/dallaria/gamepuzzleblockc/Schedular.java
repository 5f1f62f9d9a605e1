package com.dallaria.gamepuzzleblockc;

import java.util.Random;

/**
 * Gives each level 1..200 its puzzle. The target is what the board shows when done: the upper
 * grid's blocks fall onto the board, and the answer is the rest of the target, which the player
 * places. Levels after the first are drawn from a random sequence seeded with the level, so a
 * level always gives the same puzzle.
 */
public class Schedular {
	public int rowI;
	public int colJ;
	public int[][] mQuestTargetArray;
	public int[][] mQuestUpArray;
	public int[][] mQuestDownArray;
	public int mSpeed;
	public int mTime;
	public int mStepMode;
	public int mBlockMode;
	public int mChanceCnt;

	public void setStep(int level) {
		// 3 x 3 up to level 30, one size more every 30 levels, 9 x 9 from level 181 on.
		rowI = colJ = Math.min(MainView.BLOCK_ROW, 3 + (level - 1) / 30);
		mQuestTargetArray = new int[rowI][colJ];
		mQuestUpArray = new int[rowI][colJ];
		mQuestDownArray = new int[rowI][colJ];

		int answerCnt = 0;
		if (level == 1) {
			// Tutorial: the middle column falls, and the answer is the five cells that MainView's
			// hand markers point at.
			for (int i = 0; i < rowI; ++i)
				mQuestUpArray[i][1] = 1;
			mQuestDownArray[0][0] = mQuestDownArray[1][0] = mQuestDownArray[2][0] = 1;
			mQuestDownArray[0][2] = mQuestDownArray[1][2] = 1;
			answerCnt = 5;
		} else {
			// One block kind more every 10 levels, 6 at most.
			int kinds = Math.min(6, 1 + level / 10);
			Random random = new Random(level);
			int upCnt;
			do {
				upCnt = answerCnt = 0;
				for (int i = 0; i < rowI; ++i) {
					for (int j = 0; j < colJ; ++j) {
						// 4 in 10 cells stay empty, 3 fall and 3 are to be placed.
						int cell = random.nextInt(10);
						int block = 1 + random.nextInt(kinds);
						boolean up = cell >= 4 && cell < 7;
						boolean answer = cell >= 7;
						mQuestUpArray[i][j] = up ? block : 0;
						mQuestDownArray[i][j] = answer ? block : 0;
						if (up)
							++upCnt;
						if (answer)
							++answerCnt;
					}
				}
			} while (upCnt == 0 || answerCnt == 0);
		}

		for (int i = 0; i < rowI; ++i)
			for (int j = 0; j < colJ; ++j)
				mQuestTargetArray[i][j] = mQuestUpArray[i][j] + mQuestDownArray[i][j];

		// Time units per answer block shrink from 8 to 4, and the drop gets faster as levels rise.
		mTime = 20 + answerCnt * (8 - level / 50);
		mSpeed = 4 + level / 40;
		mStepMode = 1;
		// Colour, CA and AB pictures take turns page by page.
		mBlockMode = (level - 1) / 20 % 3 + 1;
		mChanceCnt = 1 + level / 100;
	}
}
