package com.belbetra.mapapi.search.exception;

/**
 * 检索参数不合法时抛出
 */
public class IllegalSearchArgumentException extends Exception {

	private static final long serialVersionUID = 1L;

	public IllegalSearchArgumentException(String message) {
		super(message);
	}
}
