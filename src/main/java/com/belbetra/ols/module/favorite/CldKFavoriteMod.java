package com.belbetra.ols.module.favorite;

public class CldKFavoriteMod {
}
