package com.belbetra.nv.route;

/**
 * 文本局部替换的数据
 */
public class RouteTextSpan {

	/**
	 * The fields are public and unchecked; nothing here enforces an order between the indexes.
	 */
	public int startIndex; // 初始位置

	public int endIndex;// 结束位置

	public String text; // 需要替换的文本

	public String tag; // 文本类型

}
