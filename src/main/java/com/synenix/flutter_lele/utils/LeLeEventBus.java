/*
 * Declares a class with no fields, no methods and only the default constructor.
 */
package com.synenix.flutter_lele.utils;

public class LeLeEventBus {
}
