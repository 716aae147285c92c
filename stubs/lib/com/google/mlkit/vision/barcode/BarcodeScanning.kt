// Stand-in for ML Kit's BarcodeScanning entry point (com.google.mlkit:barcode-scanning /
// play-services-mlkit-barcode-scanning are served, but their native decoder does not run on this
// host): the scanner asks only for QR codes, and this client decodes them with ZXing
// (com.google.zxing:core), every code in the frame, as ML Kit's Barcode objects.
package com.google.mlkit.vision.barcode

object BarcodeScanning {
    @JvmStatic
    fun getClient(): BarcodeScanner = QrCodeScanner()

    @JvmStatic
    fun getClient(@Suppress("UNUSED_PARAMETER") options: BarcodeScannerOptions): BarcodeScanner = QrCodeScanner()
}
