package hmi.packages;

/**
 * Gesture object of the environment (HPSysEnv object type 10). Gestures are recognised in Java
 * by HPGestureRecognizer, so it carries no calls of its own.
 */
public class HPGestureAPI {
}
