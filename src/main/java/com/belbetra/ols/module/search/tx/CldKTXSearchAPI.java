package com.belbetra.ols.module.search.tx;

public class CldKTXSearchAPI {
}
