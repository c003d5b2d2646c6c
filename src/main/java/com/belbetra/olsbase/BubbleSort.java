/*
 * Sorts a String array in place into ascending order by bubble sort, with compare ordering strings
 * by their char codes one position at a time.
 */
package com.belbetra.olsbase;

/**
 * 冒泡排序
 * 
 */
public class BubbleSort {
	public BubbleSort() {
	}

	// 比较两个字符串大小的方法
	public static boolean compare(String s1, String s2) {
		boolean bReturn = false;
		char[] c1 = s1.toCharArray(); // 将字符串转换成字符数组
		char[] c2 = s2.toCharArray();
		// Only the shared prefix is scanned; for "abc" and "abcd" three chars are compared.
		int min = (c1.length < c2.length) ? c1.length : c2.length;
		int i = 0;
		while (i < min) { // 通过循环比较两个字符串相同位置的字符
			if (c1[i] == c2[i]) {
				i++;
			} else {
				if (c1[i] < c2[i]) {
					// s1字符串比s2字符串小
					bReturn = true;
				} else {
					bReturn = false;
				}
				return bReturn;
			}
		}
		// When the whole prefix matches, the shorter string ranks first.
		if (c1.length != c2.length) {
			// String1:abcd3423 String2:abcd3423a
			bReturn = c1.length < c2.length;
		} else {
			// s1与s2的字符完全一样
			bReturn = true;
		}
		return bReturn;
	}

	// 对数组进行排序（利用冒泡排序算法）
	public static void sort(String[] ss) {
		if(ss == null) return;
		for (int i = 1; i < ss.length; i++) { // 根据数组长度，确定扫描趟数
			// After pass i, the last i slots hold their final values, so the inner loop stops
			// before them.
			for (int j = 0; j < ss.length - i; j++) {
				if (compare(ss[j + 1], ss[j])) { // 比较相邻的元素
					String tmp = ss[j]; // 交换相邻元素
					ss[j] = ss[j + 1];
					ss[j + 1] = tmp;
				}
			}
		}
	}
}
