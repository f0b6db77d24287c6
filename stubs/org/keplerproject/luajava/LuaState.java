/*
 * Stand-in for LuaJava's LuaState (the native Lua VM the game's scripts run on), on luaj:
 * a value stack with Lua's index rules (1 is the bottom, -1 the top) over luaj's globals;
 * call() runs the real Lua function.
 */
package org.keplerproject.luajava;

import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;
import org.luaj.vm2.lib.jse.LuajavaLib;

public class LuaState {
	public static final int LUA_MULTRET = -1;

	private final Globals globals = new Globals();
	private final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

	LuaState() {
		LoadState.install(globals);
		LuaC.install(globals);
	}

	/**
	 * This stub loads no debug library, unlike LuaJava's openLibs, which opens Lua's standard
	 * libraries through luaL_openlibs, debug included.
	 */
	public void openLibs() {
		globals.load(new JseBaseLib());
		globals.load(new PackageLib());
		globals.load(new Bit32Lib());
		globals.load(new TableLib());
		globals.load(new StringLib());
		globals.load(new CoroutineLib());
		globals.load(new JseMathLib());
		globals.load(new JseIoLib());
		globals.load(new JseOsLib());
		globals.load(new LuajavaLib());
	}

	private int position(int index) {
		return index < 0 ? stack.size() + index : index - 1;
	}

	private LuaValue pop() {
		return stack.remove(stack.size() - 1);
	}

	public int LdoString(String str) {
		try {
			globals.load(str).call();
			return 0;
		} catch (LuaError e) {
			pushString(e.getMessage());
			return 1;
		}
	}

	public void getGlobal(String name) {
		stack.add(globals.get(name));
	}

	public void getTable(int index) {
		LuaValue table = stack.get(position(index));
		stack.add(table.get(pop()));
	}

	public void pushString(String str) {
		stack.add(str == null ? LuaValue.NIL : LuaValue.valueOf(str));
	}

	public void pushBoolean(boolean bool) {
		stack.add(LuaValue.valueOf(bool));
	}

	public void pushNumber(double number) {
		stack.add(LuaValue.valueOf(number));
	}

	public String toString(int index) {
		LuaValue value = stack.get(position(index));
		return value.isstring() ? value.tojstring() : null;
	}

	public void call(int nArgs, int nResults) {
		int base = stack.size() - nArgs - 1;
		LuaValue function = stack.get(base);
		LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[nArgs]);
		stack.subList(base, stack.size()).clear();
		Varargs results = function.invoke(args);
		int count = nResults == LUA_MULTRET ? results.narg() : nResults;
		for (int i = 1; i <= count; i++) {
			stack.add(results.arg(i));
		}
	}
}
