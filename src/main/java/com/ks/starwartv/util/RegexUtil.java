package com.ks.starwartv.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Thin wrappers over java.util.regex that compile the pattern on every call. Null input is treated
 * as no match.
 */
public class RegexUtil {
	/**
	 * 正则表达式查找, 返回第一个符合表达式的字串
	 *
	 * @param str         字符串
	 * @param find_regexp 查找正则表达式
	 * @return 第一个符合表达式的字串
	 */
	public static String find(String str, String find_regexp) {
		String ret = null;
		if (str != null && find_regexp != null) {
			Pattern ptn = Pattern.compile(find_regexp);
			Matcher matcher = ptn.matcher(str);
			// group() is the whole first match, not a capture group.
			if (matcher.find())
				ret = matcher.group();
		}
		return ret;
	}

	public static boolean isMatch(String str, String find_regexp) {
		boolean ret = false;
		if (str != null && find_regexp != null) {
			Pattern ptn = Pattern.compile(find_regexp);
			Matcher matcher = ptn.matcher(str);
			// matches() requires the entire string to match, unlike find().
			ret = matcher.matches();
		}

		return ret;
	}

	/**
	 * 正则表达式替换组, 返回组替换后的字串
	 *
	 * @param str             字符串
	 * @param find_regexp     查找正则表达式
	 * @param regexp_group_id 替换组id(>0)
	 * @param replace_item    替换字串
	 * @param no_group_ids    不替换组id列表, 格式: id1,id2...
	 * @return 组替换后的字串
	 */
	public static String replaceGroup(String str, String find_regexp,
									  int regexp_group_id, String replace_item, String no_group_ids) {
		String repalce_str = str;
		// Null input, a null pattern, an id below 1, or no match return str unchanged.
		if (str != null && find_regexp != null && regexp_group_id > 0) {
			Pattern ptn = Pattern.compile(find_regexp);
			Matcher matcher = ptn.matcher(str);
			StringBuffer sb = new StringBuffer();
			// The result is rebuilt from the first match's groups only. Text outside the match and
			// group 0 are dropped, e.g. "(a)(b)(c)" on "xabcx" with id 2 and "Z" gives "aZc".
			if (matcher.find()) {
				// A trailing comma is appended so each id is looked up as "i,".
				if (no_group_ids == null)
					no_group_ids = ",";
				else
					no_group_ids += ",";
				int group_cnt = matcher.groupCount();
				for (int i = 0; i <= group_cnt; i++) {
					System.out.println(i + "-" + matcher.group(i));
					if (i == 0 || no_group_ids.indexOf(i + ",") > -1) {
						continue;
					}
					if (i == regexp_group_id) {
						sb.append(replace_item);
					} else {
						sb.append(matcher.group(i));
					}
				}
				System.out.println("repalce_ret=" + sb.toString());
				repalce_str = sb.toString();
			}
		}
		return repalce_str;
	}

	/**
	 * 正则表达式替换组, 返回组替换后的字串
	 *
	 * @param str             字符串
	 * @param find_regexp     查找正则表达式
	 * @param regexp_group_id 替换组id(>0)
	 * @param replace_item    替换字串
	 * @return 组替换后的字串
	 */
	public static String replaceGroup(String str, String find_regexp,
									  int regexp_group_id, String replace_item) {
		return replaceGroup(str, find_regexp, regexp_group_id, replace_item, null);
	}
}
