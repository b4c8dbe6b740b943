/* Stand-in for the Cocos2d-x engine's script layer (the native library that registers
 * GameHelper.nativeCallLuaFunc is not here): a Robolectric shadow that prints each call that
 * reaches the scripts and keeps it for tests and the start program to read. */
package com.game.core;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameHelper.class)
public class ShadowGameHelper {
    private static final List<LuaCall> calls = new ArrayList<>();

    public static final class LuaCall {
        public final String function;
        public final int status;
        public final String message;

        LuaCall(String function, int status, String message) {
            this.function = function;
            this.status = status;
            this.message = message;
        }

        @Override
        public String toString() { return function + "(" + status + ", " + message + ")"; }
    }

    @Implementation
    protected static void nativeCallLuaFunc(final String f, final int s, final String m) {
        LuaCall call = new LuaCall(f, s, m);
        System.out.println("lua <- " + call);
        calls.add(call);
    }

    public static List<LuaCall> getCalls() { return calls; }

    public static void clearCalls() { calls.clear(); }
}
