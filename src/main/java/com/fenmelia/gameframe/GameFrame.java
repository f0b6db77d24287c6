/*
 * Base activity for the game. onCreate builds a Lua state with the standard libraries opened and a
 * head-portrait selector bound to this activity, and each activity result is then handed to that
 * selector.
 */
package com.fenmelia.gameframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * 游戏框架的基础Activity：创建Lua状态机与头像选择器
 */
public class GameFrame extends Activity {
	public LuaState L = null;
	protected HeadPortraitSelector headPortraitSelector = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		L = LuaStateFactory.newLuaState();
		L.openLibs();

		headPortraitSelector = new HeadPortraitSelector(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Relies on onCreate having set headPortraitSelector; every result is forwarded, whatever
		// its request code.
		headPortraitSelector.handleSelectedResult(requestCode, resultCode, data);
	}
}
