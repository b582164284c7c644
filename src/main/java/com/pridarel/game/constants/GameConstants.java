/*
 * Returns the string that GameJNI.nativeGetConstants gives for a type and subtype pair, passing
 * both through unchanged.
 */
package com.pridarel.game.constants;

import com.pridarel.game.GameJNI;

public final class GameConstants {

	public static String getConstant(int type, int subType) {

		return GameJNI.nativeGetConstants(type, subType);
	}
}
