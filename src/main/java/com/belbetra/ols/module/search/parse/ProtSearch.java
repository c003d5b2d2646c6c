package com.belbetra.ols.module.search.parse;

public class ProtSearch {
	public static class CitySuggestion {
	}
	public static class DetailLevel {
	}
	public static class FilterMenu {
	}
	public static class QueryAdvice {
	}
	public static class SearchResult {
	}
	public static class SearchResultType {
	}
}
