package com.belbetra.ols.module.favorite.parse;

public class ProtDestination {
}
