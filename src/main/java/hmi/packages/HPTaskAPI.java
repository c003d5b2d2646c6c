package hmi.packages;

/**
 * Task object of the environment, made by HPSysEnv.getTaskAPI. Map tasks run in Java through
 * hmi.maptasks, so it carries no calls of its own.
 */
public class HPTaskAPI {
}
