// Stand-in for androidx.camera.view.LifecycleCameraController (camera-view is served, but the camera
// is a device this host does not have): a plain camera controller that opens no camera. While its
// lifecycle is started it feeds frames to the image-analysis analyzer the app sets, read from the
// image file(s) named by the system property "camera.frames" (paths separated by File.pathSeparator),
// one frame at a time, the next once the analyzer has closed the last. No property: no frames; the
// frames stop when the lifecycle stops or the property changes.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import androidx.camera.core.Camera;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import com.google.common.util.concurrent.SettableFuture;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.Executor;

public final class LifecycleCameraController extends CameraController {
    private static final long FRAME_INTERVAL_MS = 100;

    private LifecycleOwner lifecycleOwner;
    private volatile boolean started;
    private volatile Executor analysisExecutor;
    private volatile ImageAnalysis.Analyzer analyzer;
    private volatile boolean frameOpen;
    private Thread feeder;

    private final DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
        @Override public void onStart(LifecycleOwner owner) { started = true; startFeeding(); }
        @Override public void onStop(LifecycleOwner owner) { started = false; }
        @Override public void onDestroy(LifecycleOwner owner) { unbind(); }
    };

    public LifecycleCameraController(Context context) {
        // No camera provider comes on this host: the future is never resolved.
        super(context, SettableFuture.<ProcessCameraProviderWrapper>create());
    }

    /**
     * Unlike the library, which checks for the main thread and binds the camera's use cases to the
     * owner, this only swaps the lifecycle observer and starts feeding file frames if the owner is
     * already started.
     */
    public void bindToLifecycle(LifecycleOwner owner) {
        unbind();
        lifecycleOwner = owner;
        owner.getLifecycle().addObserver(observer);
        started = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        startFeeding();
    }

    public void unbind() {
        if (lifecycleOwner != null) lifecycleOwner.getLifecycle().removeObserver(observer);
        lifecycleOwner = null;
        started = false;
    }

    @Override
    Camera startCamera() {
        return null;
    }

    @Override
    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        super.setImageAnalysisAnalyzer(executor, analyzer);
        this.analysisExecutor = executor;
        this.analyzer = analyzer;
        startFeeding();
    }

    @Override
    public void clearImageAnalysisAnalyzer() {
        super.clearImageAnalysisAnalyzer();
        analyzer = null;
    }

    private synchronized void startFeeding() {
        String frames = System.getProperty("camera.frames");
        if (frames == null || frames.isEmpty() || !started || (feeder != null && feeder.isAlive())) return;
        String[] paths = frames.split(File.pathSeparator);
        feeder = new Thread(() -> {
            int next = 0;
            while (started && frames.equals(System.getProperty("camera.frames"))) {
                Executor executor = analysisExecutor;
                ImageAnalysis.Analyzer current = analyzer;
                if (current != null && executor != null && !frameOpen) {
                    Bitmap bitmap = decode(new File(paths[next++ % paths.length]));
                    if (bitmap != null) {
                        frameOpen = true;
                        FileFrame frame = new FileFrame(bitmap);
                        executor.execute(() -> current.analyze(frame));
                    }
                }
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "camera-frames");
        feeder.setDaemon(true);
        feeder.start();
    }

    private static Bitmap decode(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    /** One frame of an image file, as the analyzer receives a camera frame (RGBA, upright). */
    private final class FileFrame implements ImageProxy {
        private final Bitmap bitmap;
        private Rect cropRect;

        FileFrame(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.cropRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override public void close() { frameOpen = false; }
        @Override public Rect getCropRect() { return cropRect; }
        @Override public void setCropRect(Rect rect) { cropRect = rect != null ? rect : new Rect(0, 0, getWidth(), getHeight()); }
        /**
         * CameraX analysis frames are YUV_420_888 with three planes by default; a frame here
         * always reports RGBA with a single plane.
         */
        @Override public int getFormat() { return ImageFormat.FLEX_RGBA_8888; }
        @Override public int getHeight() { return bitmap.getHeight(); }
        @Override public int getWidth() { return bitmap.getWidth(); }
        /**
         * Gives null, where a frame from a real camera wraps a media Image, so code reading frames
         * through getImage gets nothing here.
         */
        @Override public Image getImage() { return null; }
        @Override public Bitmap toBitmap() { return bitmap; }

        @Override
        public PlaneProxy[] getPlanes() {
            ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(pixels);
            pixels.rewind();
            return new PlaneProxy[] { new PlaneProxy() {
                @Override public int getRowStride() { return bitmap.getRowBytes(); }
                @Override public int getPixelStride() { return 4; }
                @Override public ByteBuffer getBuffer() { return pixels; }
            } };
        }

        @Override
        public ImageInfo getImageInfo() {
            return new ImageInfo() {
                @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
                // Each call reads the clock anew, so one frame reports a different timestamp on
                // every read, where a camera frame keeps the one its sensor stamped.
                @Override public long getTimestamp() { return System.nanoTime(); }
                @Override public int getRotationDegrees() { return 0; }
                @Override public void populateExifData(ExifData.Builder builder) { builder.setOrientationDegrees(0); }
            };
        }
    }
}
