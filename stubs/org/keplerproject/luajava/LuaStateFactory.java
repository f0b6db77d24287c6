/*
 * Stand-in for LuaJava's LuaStateFactory (the native Lua VM the game's scripts run on),
 * on luaj: each call gives a new, separate Lua state.
 */
package org.keplerproject.luajava;

public final class LuaStateFactory {

	private LuaStateFactory() {
	}

	public static LuaState newLuaState() {
		return new LuaState();
	}
}
