/*
 * Stand-in for the native game engine (libgame), which is not part of this project: a Robolectric
 * shadow of GameJNI, named in robolectric.properties. See README.md.
 */
package com.pridarel.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameJNI.class)
public class ShadowGameJNI {
    @Implementation
    protected static String nativeGetConstants(int type, int subType) {
        return "constant-" + type + "-" + subType;
    }
}
