package com.belbetra.ols.module.pub.parse;

public class ProtGetRtiCity {
}
