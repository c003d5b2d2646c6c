package com.belbetra.ols.module.search.tx.parse;

public class ProtTXSuggestSearchResult {
}
