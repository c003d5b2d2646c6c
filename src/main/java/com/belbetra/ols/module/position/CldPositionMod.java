package com.belbetra.ols.module.position;

public class CldPositionMod {
}
