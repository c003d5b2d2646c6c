package com.belbetra.ols.module.favorite.bean;

public class CldOlsFavoriteInfo {
}
