/*
 * Checked exception type with no fields or message of its own.
 */
package com.belbetra.locationex.common;

public class LocationException extends java.lang.Exception {
}
