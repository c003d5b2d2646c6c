package camerax.internal;

/**
 * Provides access to read configuration data for the name option.
 */
public final class TargetNames<T> {
    /** Returns the name set via the {@link TargetConfig} or uses a default value. */
    public static <T> String getTargetName(TargetConfig<T> targetConfig, String valueIfMissing) {
        // Falls back to valueIfMissing only when no name option is set.
        return targetConfig.getOrDefault(TargetConfig.OPTION_TARGET_NAME, valueIfMissing);
    }
}
