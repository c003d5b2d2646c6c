package com.belbetra.ols.module.search.parse;

public class ProtHotQuery {
}
