/*
 * Abstract base for zoom info. Its static from() snapshots any ZoomInfo into an ImmutableZoomState
 * by reading each of its four getters once.
 */
package camerax.internal;

import camera.ZoomInfo;

public abstract class ZoomState implements ZoomInfo {

    /**
     * Creates an {@link ImmutableZoomState} copy of the given zoom state.
     */
    public static ZoomInfo from(ZoomInfo zoomState) {
        // The copy has final fields, so it does not follow later changes to the source.
        return new ImmutableZoomState(
                zoomState.getZoomRatio(),
                zoomState.getMaxZoomRatio(),
                zoomState.getMinZoomRatio(),
                zoomState.getLinearZoom());
    }

    @Override
    public abstract float getMaxZoomRatio();

    @Override
    public abstract float getMinZoomRatio();

    @Override
    public abstract float getZoomRatio();

    @Override
    public abstract float getLinearZoom();
}
