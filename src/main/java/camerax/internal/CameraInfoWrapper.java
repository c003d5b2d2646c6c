package camerax.internal;

import android.graphics.Matrix;

import camera.FrameInfo;

import core.CaptureResultData;
import core.TagSet;

/**
 * A {@link FrameInfo} that takes its tags, metadata and timestamp from a wrapped
 * {@link CaptureResultData}.
 */
public final class CameraInfoWrapper implements FrameInfo {

    public final CaptureResultData delegate;

    public CameraInfoWrapper(CaptureResultData cameraInfo) {
        delegate = cameraInfo;
    }

    @Override
    public TagSet getTags() {
        return delegate.getTags();
    }

    @Override
    public void fillMetadata(metadata.ImageMetadata.Builder callback) {
        delegate.fillMetadata(callback);
    }

    @Override
    public int getRotationDegrees() {
        // Rotation and transform are fixed values, not taken from the delegate.
        return 0; // Always reports no rotation
    }

    @Override
    public Matrix getTransformMatrix() {
        // A new identity matrix each call, so a caller may modify it without affecting others.
        return new Matrix();
    }

    @Override
    public long getTimestamp() {
        return delegate.getTimestamp();
    }

    public CaptureResultData getDelegate() {
        return delegate;
    }
}
