/*
 * Parses numbers leniently from text that may carry surrounding characters. Each parse method
 * first runs filterNumberChars, which extracts the first numeric token, then calls the matching
 * Integer, Long, Short, Float or Double parser. A NumberFormatException from an empty, malformed
 * or out-of-range token yields 0 or the caller's initValue. Radix 16 switches the filter to accept
 * hexadecimal letters; every other radix uses the decimal filter.
 */
package com.belbetra.utils;

import android.text.TextUtils;

public class CldNumber {

	/**
	 * 过滤有效数字字符串,过滤结果如下：
	 * 当hexSign=false时，十进制有效数字字符串格式为：[-]0-9[.0-9]。
	 * 当hexSign=true时，十六进制有效数字字符串格式为：[-]0-9|a-f|A-F。
	 * @word #需要过滤的字符串
	 * @hexSign #是否过滤十六进制字符串
	 * @return #以数字开头，剔除数字无关的字符后的字符串
	 */
	private static String filterNumberChars(String word, boolean hexSign) {
		// Null and empty input give an empty string, which every caller's parser rejects with
		// NumberFormatException, so the result is 0 or initValue.
		if (TextUtils.isEmpty(word))
			return "";
		
		if (hexSign) {
	        /* 如果是十六进制数据 */
			String formatStr = "";
	        // numberStarted flips to 1 at the first hex digit. Characters before it are skipped,
	        // and the first non-hex character after it ends the token.
	        int numberStarted = 0;
	        
	        int len = word.length();
	        for (int i = 0; i < len; i++) {
	            char ch = word.charAt(i);
	            if ((('-' == ch) &&
	                 (numberStarted == 0) &&
	                 (i + 1 < len))
	               ) {
	                // A minus is kept only before any digit and only when a hex digit follows it.
	                // A minus followed by anything else stops the scan, so "-x1" yields an empty
	                // token.
	                char next = word.charAt(i + 1);
	                if (((next >= '0') && (next <= '9')) ||
	                    ((next >= 'a') && (next <= 'f')) ||
	                    ((next >= 'A') && (next <= 'F'))
	                   ) {
	                   formatStr = formatStr + '-';
	                }
	                else {
	                    break;
	                }
	                
	            }
	            else if (((ch >= '0') && (ch <= '9')) ||
	                     ((ch >= 'a') && (ch <= 'f')) ||
	                     ((ch >= 'A') && (ch <= 'F'))
	                    ) {
	                // Example: "#1a;" skips '#', collects "1a" and stops at ';', so
	                // parseIntByRadix with radix 16 returns 26.
	                formatStr = formatStr + ch;
	                numberStarted = 1;
	            }
	            else if (numberStarted != 0) {
	                break;
	            }
	        } /* for */
	        return formatStr;
	    }
		 
	    // A string made only of digits is returned unchanged; anything else goes through the token
	    // scan below.
	    if (!TextUtils.isDigitsOnly(word)) {
	        /* 如果包含非数字，需要格式化 */
	        String formatStr = "";
	        int numberStarted= 0;
	         
	        int len = word.length();
	        for (int i = 0; i < len; i++) {
	            char ch = word.charAt(i);
	            if ( (('-' == ch) &&
	                 (numberStarted == 0) &&
	                 (i + 1 < len)) 
	               ) {
	                // Same minus rule as the hex branch, but only 0-9 count as digits.
	                char next = word.charAt(i + 1);
	                if ((next >= '0') && (next <= '9')) {
	                    formatStr = formatStr + '-';
	                }
	                else {
	                    break;
	                }
	            }
	            else if ((ch >= '0') && (ch <= '9')) {
					formatStr = formatStr + ch;
					numberStarted = 1;
				}
				else if ((ch == '.') && 
						(numberStarted != 0) &&
						(i + 1 < len)
						) {
					// A point is kept only after a digit and before another digit, so "12." stops
					// at the point and yields "12".
					char next = word.charAt(i + 1);
					if ((next >= '0') && (next <= '9')) {
						formatStr = formatStr + '.';
					}
	                else {
	                    break;
	                }	                 
				}
	            else if (numberStarted != 0) {
	                // Example: "abc-12.5km" skips abc, keeps -12.5 and stops at 'k', so
	                // parseDouble returns -12.5.
	                break;
	            }
	        } /* for */
	        return formatStr;
	    }
	    else {
	        return word;
	    }
	}
	
	/**
	 * 字符串转为Double，过滤字符串无效字符
	 * 
	 * @param word
	 * @return
	 */
	public static double parseDouble(String word) {
		double ret;
		try {
			ret = Double.parseDouble(filterNumberChars(word, false));
		}
		catch(NumberFormatException nfe) {
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * 字符串转为Float，过滤字符串无效字符
	 * 
	 * @param word
	 * @return
	 */
	public static float parseFloat(String word) {
		float ret;
		try {
			ret = Float.parseFloat(filterNumberChars(word, false));
		}
		catch(NumberFormatException nfe) {
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * 字符串转为Integer，过滤字符串无效字符
	 * 
	 * @param word
	 * @return
	 */
	public static int parseInt(String word) {
		int ret;
		try {
			// The decimal filter keeps the fraction, so "12.5" fails Integer.parseInt and returns
			// 0, not 12. Overflow such as "3000000000" also returns 0.
			ret = Integer.parseInt(filterNumberChars(word, false));
		}
		catch(NumberFormatException nfe) {
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * 字符串按基数转为Integer，过滤字符串无效字符
	 * 
	 * @param word
	 * @param radix 基数
	 * @return
	 */
	public static int parseIntByRadix(String word, int radix) {
		int ret;
		// Only radix 16 enables the hex filter; radix 2 or 8 still lets every digit 0-9 through.
		// So "129" with radix 8 fails to parse and returns 0.
		boolean hexSign = (16 == radix) ? true : false;
		try {
			ret = Integer.parseInt(filterNumberChars(word, hexSign), radix);
		}
		catch(NumberFormatException nfe) {
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * 字符串转为Long，过滤字符串无效字符
	 * 
	 * @param word
	 * @return
	 */
	public static long parseLong(String word) {
		long ret;
		try {
			// Long.parseLong accepts no fraction either, so "7.9" returns 0.
			ret = Long.parseLong(filterNumberChars(word, false));
		}
		catch(NumberFormatException nfe) {
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * 字符串按基数转为Long，过滤字符串无效字符
	 * 
	 * 
	 * @param word
	 * @param radix 基数
	 * @return
	 */
	public static long parseLongByRadix(String word, int radix) {
		long ret;
		boolean hexSign = (16 == radix) ? true : false;
		try {
			ret = Long.parseLong(filterNumberChars(word, hexSign), radix);
		}
		catch(NumberFormatException nfe) {
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * 字符串转为Short，过滤字符串无效字符
	 * 
	 * @param word
	 * @return
	 */
	public static short parseShort(String word) {
		short ret;
		try {
			// Values outside -32768..32767, such as "40000", throw NumberFormatException and
			// return 0.
			ret = Short.parseShort(filterNumberChars(word, false));
		}
		catch(NumberFormatException nfe) {
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * 字符串按基数转为Short，过滤字符串无效字符
	 * 
	 * @param word
	 * @param radix 基数
	 * @return
	 */
	public static short parseShortByRadix(String word, int radix) {
		short ret = 0;
		boolean hexSign = (16 == radix) ? true : false;
		try {
			ret = Short.parseShort(filterNumberChars(word, hexSign), radix);
		}
		catch(NumberFormatException nfe) {
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * 字符串转为Double，过滤字符串无效字符
	 * 
	 * @param string
	 * @param initValue 默认值
	 * @return
	 */
	public static double parseDouble(String string, double initValue) {
		try {
			// initValue is overwritten only when parsing succeeds; on NumberFormatException it is
			// returned as passed.
			initValue = Double.parseDouble(filterNumberChars(string, false));
		} catch (NumberFormatException e) {
		}
		return initValue;
	}

	/**
	 * 字符串转为Float，过滤字符串无效字符
	 * 
	 * @param string
	 * @param initValue 默认值
	 * @return
	 */
	public static float parseFloat(String string, float initValue) {
		try {
			initValue = Float.parseFloat(filterNumberChars(string, false));
		} catch (NumberFormatException e) {
		}
		return initValue;
	}

	/**
	 * 字符串转为Integer，过滤字符串无效字符
	 * 
	 * @param string
	 * @param initValue 默认值
	 * @return
	 */
	public static int parseInt(String string, int initValue) {
		try {
			initValue = Integer.parseInt(filterNumberChars(string, false));
		} catch (NumberFormatException e) {
		}
		return initValue;
	}

	/**
	 * 字符串按基数转为Integer，过滤字符串无效字符
	 * 
	 * @param string
	 * @param initValue 默认值
	 * @param radix 基数
	 * @return
	 */
	public static int parseIntByRadix(String string, int initValue, int radix) {
		boolean hexSign = (16 == radix) ? true : false;
		try {
			// Integer.parseInt also throws NumberFormatException for a radix outside its supported
			// range, such as 1 or 40, so initValue comes back in that case too.
			initValue = Integer.parseInt(filterNumberChars(string, hexSign), radix);
		} catch (NumberFormatException e) {
		}
		return initValue;
	}

	/**
	 * 字符串转为Long，过滤字符串无效字符
	 * 
	 * @param string
	 * @param initValue 默认值
	 * @return
	 */
	public static long parseLong(String string, long initValue) {
		try {
			initValue = Long.parseLong(filterNumberChars(string, false));
		} catch (NumberFormatException e) {
		}
		return initValue;
	}
	
	/**
	 * 字符串按基数转为Long，过滤字符串无效字符
	 * 
	 * @param string
	 * @param initValue 默认值
	 * @param radix 基数
	 * @return
	 */
	public static long parseLongByRadix(String string, long initValue, int radix) {
		boolean hexSign = (16 == radix) ? true : false;
		try {
			initValue = Long.parseLong(filterNumberChars(string, hexSign), radix);
		} catch (NumberFormatException e) {
		}
		return initValue;
	}
	
	/**
	 * 字符串转为Short，过滤字符串无效字符
	 * 
	 * @param string
	 * @param initValue 默认值
	 * @return
	 */
	public static short parseShort(String string, short initValue) {
		try {
			// Same fallback as the other initValue overloads: "-40000" is out of short range and
			// leaves initValue.
			initValue = Short.parseShort(filterNumberChars(string, false));
		} catch (NumberFormatException e) {
		}
		return initValue;
	}
	
	/**
	 * 字符串按基数转为Short，过滤字符串无效字符
	 * 
	 * @param string
	 * @param initValue 默认值
	 * @param radix 基数
	 * @return
	 */
	public static short parseShortByRadix(String string, short initValue, int radix) {
		boolean hexSign = (16 == radix) ? true : false;
		try {
			initValue = Short.parseShort(filterNumberChars(string, hexSign), radix);
		} catch (NumberFormatException e) {
		}
		return initValue;
	}
}
