package com.zenvonia.skatingman.common;

public class Constants {
	// 800x480 layout space
	public static final int VIEWPORT_WIDTH = 800;
	public static final int VIEWPORT_HEIGHT = 480;
	// Speeds in m/s (100 px = 1 m). X_DOWN_MAX_VEL stays within the X_LEVEL_MAX_VEL cap, and its
	// half is above X_LEVEL_MIN_VEL, so the fast downhill pose needs gained speed.
	public static final float X_LEVEL_MIN_VEL = 4f;
	public static final float X_LEVEL_MAX_VEL = 9f;
	public static final float X_DOWN_MAX_VEL = 9f;
	public static final float X_UP_MIN_VEL = 3f;
	public static final float Y_LEVEL_MAX_VEL = 5f;
	// One power point comes back every 10 minutes of gameTime.
	public static final float increase_seconds_per_pow = 600;

	public enum NextScreen {
		Start_Screen, Game_Screen
	}
}
