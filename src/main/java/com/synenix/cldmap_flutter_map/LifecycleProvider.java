/*
 * Gives map views a Lifecycle read on demand, which may change after construction.
 */
package com.synenix.cldmap_flutter_map;

import androidx.lifecycle.Lifecycle;

public interface LifecycleProvider {
  Lifecycle getLifecycle();
}
