package com.pridarel.game;

/**
 * Bridge to the native game engine (libgame).
 */
public class GameJNI {
	static {
		System.loadLibrary("game");
	}

	public static native String nativeGetConstants(int type, int subType);
}
