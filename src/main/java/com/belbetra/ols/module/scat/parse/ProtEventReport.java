package com.belbetra.ols.module.scat.parse;

public class ProtEventReport {
}
