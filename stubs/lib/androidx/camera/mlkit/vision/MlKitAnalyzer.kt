// Stand-in for androidx.camera:camera-mlkit-vision, which no registry here serves: the analyzer
// the scanner hands to its camera controller. Each frame goes to every detector; the results come
// back together, keyed by detector.
package androidx.camera.mlkit.vision

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.util.Consumer
import com.google.mlkit.vision.interfaces.Detector
import java.util.concurrent.Executor

/**
 * targetCoordinateSystem is kept but never applied, so results stay in the frame's own
 * coordinates, where the library's analyzer maps them into the chosen system, such as the preview
 * view's.
 */
class MlKitAnalyzer(
    private val detectors: List<Detector<*>>,
    @Suppress("unused") private val targetCoordinateSystem: Int,
    private val executor: Executor,
    private val consumer: Consumer<in Result>,
) : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        val bitmap = image.toBitmap()
        val rotation = image.imageInfo.rotationDegrees
        val values = HashMap<Detector<*>, Any?>()
        val errors = HashMap<Detector<*>, Throwable>()
        var pending = detectors.size
        if (pending == 0) {
            image.close()
            executor.execute { consumer.accept(Result(values, errors)) }
            return
        }
        for (detector in detectors) {
            detector.process(bitmap, rotation).addOnCompleteListener(executor) { task ->
                if (task.isSuccessful) values[detector] = task.result else errors[detector] = task.exception ?: IllegalStateException()
                if (--pending == 0) {
                    image.close()
                    consumer.accept(Result(values, errors))
                }
            }
        }
    }

    class Result(
        private val values: Map<Detector<*>, Any?>,
        private val errors: Map<Detector<*>, Throwable>,
    ) {
        @Suppress("UNCHECKED_CAST")
        fun <T> getValue(detector: Detector<T>): T? = values[detector] as T?

        fun getThrowable(detector: Detector<*>): Throwable? = errors[detector]
    }
}
