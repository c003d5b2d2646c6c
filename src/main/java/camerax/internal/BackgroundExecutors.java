package camerax.internal;

import java.util.concurrent.Executor;

/**
 * Provides easier access to read configuration data for the background executor option.
 */
public final class BackgroundExecutors {

    /** Returns the background executor set via the {@link BackgroundExecutorConfig} or
     * {@code valueIfMissing} if the background executor was not set in the config.
     *
     * @see BackgroundExecutorConfig#backgroundExecutorOption
     */
    public static Executor getBackgroundExecutor(BackgroundExecutorConfig config,
                                                 Executor valueIfMissing) {
        // Returns valueIfMissing, which may itself be null, when the config holds no background
        // executor.
        return config.getOrDefault(
                BackgroundExecutorConfig.backgroundExecutorOption, valueIfMissing);
    }
}
