package com.ks.starwartv.util;

import android.content.Context;

/**
 * Stored settings, resource values and grid sizes.
 */
public class SysUtil {
	private static final String SYS_CFG = "sys_cfg";

	public static int getSysCfg(Context ctx, String key, int defValue) {
		return ctx.getSharedPreferences(SYS_CFG, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void setSysCfg(Context ctx, String key, int value) {
		ctx.getSharedPreferences(SYS_CFG, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/**
	 * The int held by a string resource, e.g. R.string.db_ver.
	 */
	public static int getStringsIntValue(Context ctx, int resId) {
		return Integer.parseInt(ctx.getString(resId).trim());
	}

	public static int getDimen(Context ctx, int resId) {
		return ctx.getResources().getDimensionPixelSize(resId);
	}

	/**
	 * How many items of the given size fit in total; a remainder larger than ratio of an item
	 * counts as one more. At least 1.
	 */
	public static int getModeNum(int total, int size, float ratio) {
		int num = total / size;
		if (total - num * size > size * ratio) {
			num++;
		}
		return Math.max(num, 1);
	}
}
