package com.fenredor.jxp.huawei;

public final class R {
	public static final class anim {
	}

	public static final class attr {
	}

	public static final class color {
	}

	public static final class dimen {
	}

	public static final class drawable {
	}

	public static final class id {
	}

	public static final class integer {
	}

	public static final class layout {
	}

	public static final class mipmap {
	}

	public static final class raw {
	}

	public static final class string {
	}

	public static final class style {
	}

	public static final class styleable {
		public static final int[] ColorStateListItem = { 16843173, 16843551,
				2130771968 };
		public static final int[] FontFamily = { 2130771970, 2130771971,
				2130771972, 2130771973, 2130771974, 2130771975 };
		public static final int[] FontFamilyFont = { 16844082, 16844083,
				16844095, 16844143, 16844144, 2130771969, 2130771976,
				2130771977, 2130771978, 2130771979 };
		public static final int[] GradientColor = { 16843165, 16843166,
				16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
				16844048, 16844049, 16844050, 16844051 };
		public static final int[] GradientColorItem = { 16843173, 16844052 };
		public static final int[] HuaweiIdAuthButton = { 2130771984, 2130771985,
				2130771986 };
		public static final int[] HwCloudAlertDialog = { 2130771982, 2130771983,
				2130771987, 2130771988, 2130771989, 2130771990, 2130771993,
				2130771994 };
		public static final int[] HwCloudButtonBarLayout = { 2130771981 };
		public static final int[] HwCloudRecycleListView = { 2130771991,
				2130771992 };
	}

	public static final class xml {
	}
}
