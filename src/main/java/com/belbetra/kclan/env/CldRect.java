package com.belbetra.kclan.env;

/**
 * World rectangle (CldKclanEnvJni.getWinWorldRect).
 */
public class CldRect {
}
