package com.belbetra.ols.module.search.parse;

/**
 * Keyword corrections the search service proposes.
 */
public class ProtCorrect {
	public static enum CorrectType {
		CORRECT_NONE, CORRECT_REPLACE, CORRECT_SUGGEST
	}
}
