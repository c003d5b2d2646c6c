/*
 * Empty marker type that a reflectively loaded customization object must implement.
 */
package com.belbetra.navisdk.customplugin.interfaces;

public interface ICustomPlugin {
}
