/*
 * Stand-in for the PassGuard secure keyboard SDK (cn.passguard), which is not served: the
 * callback PassGuardEdit runs when its keyboard is hidden.
 */
package cn.passguard;

public interface doAction {
    void doActionFunction();
}
