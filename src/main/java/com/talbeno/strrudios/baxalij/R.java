package com.talbeno.strrudios.baxalij;

public final class R {
	public static final class attr {
	}
	public static final class drawable {
		public static final int icon2 = 0x7f020000;
	}
	public static final class layout {
		public static final int main = 0x7f030000;
	}
	public static final class raw {
		public static final int back = 0x7f040000;
		public static final int happy = 0x7f040001;
		public static final int levels = 0x7f040002;
		public static final int lvl11 = 0x7f040003;
		public static final int pew_pew_lei = 0x7f040004;
		public static final int stone = 0x7f040005;
	}
	public static final class string {
		public static final int hello = 0x7f050000;
		public static final int app_name = 0x7f050001;
	}
}
