package com.fenmelia.gameframe;

public final class R {
	public static final class id {
		public static int anounceWebView=0x7f030000;
	}
	public static final class layout {
		public static int announcementlayout=0x7f020000;
	}
	public static final class attr {
	}
}
