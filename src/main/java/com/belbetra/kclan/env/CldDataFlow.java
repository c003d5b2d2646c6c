package com.belbetra.kclan.env;

/**
 * Data flow of one module, filled by the engine (getDataFlow).
 */
public class CldDataFlow {
}
