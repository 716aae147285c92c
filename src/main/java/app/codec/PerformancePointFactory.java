package app.codec;

import android.media.MediaCodecInfo;

/**
 * Factory for creating platform PerformancePoint instances.
 */
public abstract class PerformancePointFactory {

    /**
     * Creates a new PerformancePoint for video capabilities.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint
    createPerformancePoint(int width, int height, int fps) {
        // Width, height and frame rate go straight to the platform constructor without checks
        // here.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, fps);
    }
}
