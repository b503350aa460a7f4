/*
 * Shows a full-screen QR code scanner with a back button. A CaptureManager drives the
 * DecoratedBarcodeView and handles the scan result. Each Activity lifecycle call is passed on to
 * it so the camera starts and stops with the screen.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.ImageView
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.onClick

class ScanActivity : BaseActivity(R.layout.activity_scan) {

    /**
     * Set in onCreate, and the lifecycle methods below assume it is already set.
     */
    private lateinit var capture: CaptureManager//照相管理

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //<editor-fold desc="二维码">
        findViewById<ImageView>(R.id.back).onClick { onBackPressed() }

        findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).setStatusText(
            "请对准Mac二维码扫描"
        )

        capture = CaptureManager(
            this,
            findViewById(R.id.barcodeScannerView)
        )

        // 如果我们在创建或重建过程中的任何时候保存了状态，则调用它，否则传递null。
        capture.initializeFromIntent(intent, savedInstanceState)
        // Starts decoding once setup from the intent is done.
        capture.decode()
        //</editor-fold>
    }

    /**
     * onResume and onPause are paired so the camera is released whenever the screen is not in
     * front.
     */
    override fun onResume() {
        super.onResume()

        //<editor-fold desc="二维码">
        capture.onResume()//照相管理
        //</editor-fold>
    }

    override fun onPause() {
        super.onPause()

        //<editor-fold desc="二维码">
        capture.onPause()//照相管理
        //</editor-fold>
    }

    override fun onDestroy() {
        super.onDestroy()

        //<editor-fold desc="二维码">
        capture.onDestroy()//照相管理
        //</editor-fold>
    }
}
