package camerax.internal;

import androidx.camera.core.q_2;

/**
 * Provides easier access to read configuration data of a capture callback.
 */
public final class ImageCaptureCallbacks {

    /**
     * Returns the callback set in the config or {@code valueIfMissing} if none was set.
     *
     * @see OptionRetriever#captureCallbackOption
     */
    public static q_2.b_2 getCaptureCallback(
            OptionRetriever config,
            q_2.b_2 valueIfMissing) {
        // valueIfMissing is returned as given when the config holds no callback.
        return config.getOrDefault(OptionRetriever.captureCallbackOption,
                valueIfMissing);
    }
}
