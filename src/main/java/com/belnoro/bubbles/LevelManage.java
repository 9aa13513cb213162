package com.belnoro.bubbles;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The levels, read once from assets/level/levels.txt: a block of lines a level, from the top row
 * down, 8 characters a line ('0' to '7' a colour, '.' an empty cell), blocks parted by a blank
 * line. Rows not given are empty.
 */
public class LevelManage {

	/**
	 * The path is inside the app's assets and is opened with context.getAssets(), not as a file on
	 * disk.
	 */
	private static final String LEVELFILE = "level/levels.txt";
	private static final int COLUMNS = 8;
	private static final int ROWS = 12;

	private ArrayList<byte[][]> levels = new ArrayList<byte[][]>();

	public LevelManage(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(LEVELFILE), "UTF-8"));
			byte[][] map = null;
			int row = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				// A blank or whitespace-only line ends the current level. Several blank lines in a
				// row add no empty level.
				if (line.trim().length() == 0) {
					map = null;
					continue;
				}
				if (map == null) {
					map = emptyMap();
					levels.add(map);
					row = 0;
				}
				// Characters past the eighth and lines past the twelfth of a block are dropped.
				// Any character other than '0' to '7' leaves its cell at -1.
				for (int i = 0; i < COLUMNS && i < line.length() && row < ROWS; i++) {
					char c = line.charAt(i);
					if (c >= '0' && c <= '7') {
						// The character's place in the line becomes the column, so a map is
						// indexed [column][row].
						map[i][row] = (byte) (c - '0');
					}
				}
				row++;
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + LEVELFILE, e);
		}
	}

	private byte[][] emptyMap() {
		byte[][] map = new byte[COLUMNS][ROWS];
		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < ROWS; j++) {
				// -1 marks an empty cell, because 0 is a colour.
				map[i][j] = -1;
			}
		}
		return map;
	}

	/**
	 * Returns the level as [column 0..7][row 0..11]. The game counts levels up without end, so a
	 * number past the last level starts again from the first.
	 */
	public byte[][] getLevelData(int level) {
		// With five levels, level 17 gives index 17 % 5 = 2. If the file held no level, size() is
		// 0 and the modulo throws ArithmeticException.
		return levels.get(level % levels.size());
	}
}
