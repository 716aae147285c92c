// Stand-in for ML Kit's TextRecognition entry point (text recognition is served, but its recognition
// engine does not run on this host): a plain recognizer that lets the scanner run and finds no text
// in a frame (the paper-invoice reader then reports nothing).
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.Image
import com.google.android.gms.common.Feature
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.odml.image.MlImage
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector
import java.nio.ByteBuffer

object TextRecognition {
    @JvmStatic
    fun getClient(@Suppress("UNUSED_PARAMETER") options: TextRecognizerOptionsInterface): TextRecognizer = NoTextRecognizer()
}

private class NoTextRecognizer : TextRecognizer {
    private fun none(): Task<Text> = Tasks.forResult(Text("", emptyList<Text.TextBlock>()))

    override fun getDetectorType(): Int = Detector.TYPE_TEXT_RECOGNITION
    override fun process(image: MlImage): Task<Text> = none()
    override fun process(image: InputImage): Task<Text> = none()
    override fun process(bitmap: Bitmap, rotationDegrees: Int): Task<Text> = none()
    override fun process(image: Image, rotationDegrees: Int): Task<Text> = none()
    override fun process(image: Image, rotationDegrees: Int, matrix: Matrix): Task<Text> = none()
    override fun process(buffer: ByteBuffer, width: Int, height: Int, rotationDegrees: Int, format: Int): Task<Text> = none()
    override fun getOptionalFeatures(): Array<Feature> = emptyArray()
    override fun close() {}
}
