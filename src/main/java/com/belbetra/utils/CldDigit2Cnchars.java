/*
 * Spells digit strings as Chinese numerals and rewrites mixed text such as distances.
 * numberIncStrToChinese scans the text and hands each run of integer digits to
 * numberToChinese(String). It reads digits after a point one by one and turns "km" and "m" into
 * Chinese words. The int overloads also end in numberToChinese(String).
 */
package com.belbetra.utils;

public class CldDigit2Cnchars {
	public static String[] digits = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
	public static String[] units = { "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "万亿", "拾", "佰", "仟" };

	/**
	 * Example "1.5km": the "1" is flushed as 一 when the point is reached, 点 is added, and the
	 * fraction digit 5 becomes 五 on its own. Then km becomes 公里, giving 一点五公里.
	 */
	public static String numberIncStrToChinese(String content) {
		int numberStart = -1;
		int numberLen = 0;
		int i = 0;
		String ret = "";
		int len = content.length();

		boolean decimalTag = false;
		for(; i< len; i++) {
			char c = content.charAt(i);
			int num = c - '0';
			if(0 <= num && num < 10) {
				if(decimalTag) {
					ret += digits[num];
					continue;
				}
				if(-1 == numberStart) {
					numberStart = i;
				}
				numberLen++;
				continue;
			}
			
			if(0 < numberLen) {
				String digits = content.substring(numberStart, i);
				ret += CldDigit2Cnchars.numberToChinese(digits);
			}
			
			if(c == '.') {
				ret += "点";
				numberStart = -1;
				numberLen = 0;
				decimalTag = true;
				continue;
			}
			
			// 处理公里
			if(c == 'k' && i + 1 < len && content.charAt(i + 1) == 'm') {
				ret += "公里";
				numberStart = -1;
				numberLen = 0;
				i++;
				continue;
			} 
			
			if(c == 'm') {
				ret += "米";
				numberStart = -1;
				numberLen = 0;
				continue;
			}
			
			ret += c;
			numberStart = -1;
			numberLen = 0;
			decimalTag = false;
		}
		
		if(0 < numberLen) {
			String digits = content.substring(numberStart);
			ret += CldDigit2Cnchars.numberToChinese(digits);
		}
		
		return ret;
	}
	
	public static String numberToChinese(int number) {
		return numberToChinese(Integer.toString(number));
	}

	public static String numberToChinese(int number, boolean simpleTwo) {
		if(simpleTwo && 2 == number) {
			return "两";
		}
		return numberToChinese(Integer.toString(number));
	}

	
	public static String numberToChinese(String input) {
		int length = input.length();
		String result = "";
		for (int i = 0; i < length; i++) {
			int digit = input.charAt(i) - '0';
			if (digit < 0 || digit >= 10)
				return "参数错误";
			// unitIndex indexes units starting from the 拾 place. In "105" the 1 gets index 1 (佰).
			// In "12" the 1 gets index 0 (拾), giving 一拾二, which the 一拾 rule below shortens to 拾二.
			int unitIndex = (length - 1 - i) - 1;
			if (i == (length - 1) || digit == 0) { // 末位或当前位为0，则不加unit
				if (digit == 0) {
					if (result.endsWith("零")) {
						continue; // 不允许前面出现两个零
					}

					// A zero at the 万, 亿 or 万亿 place still emits that unit, so "100000" becomes
					// 一拾万 and then 拾万.
					if (3 == unitIndex) { // 零在万、亿、万亿位时，先加上该位的单位
						result += units[3];
					} else if (7 == unitIndex) {
						result += units[7];
					} else if(11 == unitIndex) {
						result += units[11];
					}
				}
				result += digits[digit];
			} else { // 非零且非末位
				result += (digits[digit] + units[unitIndex]); // 取unit放在result之后
				if (i < (length - 2) && '0' == input.charAt(i + 1) && '0' == input.charAt(i + 2)) {
					// When two zeros follow, the later zero at the 万 place will be skipped as a
					// repeated 零, so its unit is added here instead: "1000000" gives 一佰万.
					if (4 < unitIndex && unitIndex < 7 && '0' == input.charAt(length - 5)) {
						result += units[3];
					} else if (8 < unitIndex && unitIndex < 11 && '0' == input.charAt(length - 9)) {
						result += units[7];
					} else if (12 < unitIndex && '0' == input.charAt(length - 13)) {
						result += units[11];
					}
				}
			}
		}
		
		// Trailing zeros are stripped only when more than one character remains, so input "0"
		// still returns 零.
		if (result.length() > 1) {
			while(result.endsWith("零")) {
				result = result.substring(0, result.length() - 1);
			}
		}

		
		if(result.startsWith("一拾")) {
			result = result.substring(1);
		}

		if(result.contains("二佰")) {
			result = result.replace("二佰", "两佰");
		}

		if(result.contains("二仟")) {
			result = result.replace("二仟", "两仟");
		}

		if(result.contains("二万")) {
			// The lookbehind leaves a 二 that directly follows 拾 unchanged, as in 二拾二万.
			result = result.replaceAll("(?<!拾)二万", "两万");
		}
		
		if(result.contains("二亿")) {
			result = result.replaceAll("(?<!拾)二亿", "两亿");
		}
		
		return result;
	}

}
