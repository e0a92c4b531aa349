package com.telvino.bubuta;

public final class R {
	private R() {}
	public static final class drawable {
		private drawable() {}
		public static int ic_launcher_background = 2131034140;
		public static int ic_launcher_foreground = 2131034141;
		public static int icon = 2131034142;
		public static int iconapp = 2131034143;
		public static int iconstatus = 2131034144;
		public static int menu_bg = 2131034145;
		public static int smile_button = 2131034159;
	}
	public static final class string {
		private string() {}
		public static int app_name = 2131427329;
	}
	public static final class anim {
		private anim() {}
		public static int smile_popup_enter = 2130771968;
		public static int smile_popup_exit = 2130771969;
	}
	public static final class color {
		private color() {}
		public static int purple_200 = 2130903058;
		public static int purple_500 = 2130903059;
		public static int purple_700 = 2130903060;
		public static int teal_200 = 2130903061;
		public static int teal_700 = 2130903062;
		public static int black = 2130903042;
		public static int white = 2130903065;
	}
	public static final class xml {
		private xml() {}
		public static int backup_rules = 2131623936;
		public static int data_extraction_rules = 2131623938;
	}
	public static final class mipmap {
		private mipmap() {}
		public static int ic_launcher = 2131296256;
		public static int ic_launcher_round = 2131296257;
		public static int launcher_512x512 = 2131296258;
	}
	public static final class style {
		private style() {}
		public static int SmilePopupAnimation = 2131492870;
		public static int BubutaTheme = 2131492864;
	}
}
