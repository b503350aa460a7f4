/*
 * Scans QR codes with the camera and hands the first decoded text to the rest of the app. Decoding
 * is limited to QR codes inside a centered area, and a beep plays on success. The text is wrapped
 * in an ActionGropuByScan and posted on the application bus with id 1027, and then the screen
 * closes.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.camera.scan.analyze.Analyzer
import com.king.zxing.BarcodeCameraScanActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.QRCodeAnalyzer
import com.torvivo.www.ActionGropuByScan
import com.torvivo.www.App
import com.torvivo.www.R
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.onClick

class GroupByScanActivity: BarcodeCameraScanActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.shared().translucentStatusBar(this, false)
        // The back icon goes through the dispatcher, so it behaves the same as the system back
        // action.
        findViewById<AppCompatImageView>(R.id.view_back).onClick{ onBackPressedDispatcher.onBackPressed() }
    }

    /*
   * 获取Activity的布局
   */
    override fun getLayoutId(): Int {
        return R.layout.activity_group_by_scan
    }

    override fun initCameraScan(cameraScan: CameraScan<Result>) {
        super.initCameraScan(cameraScan)
        // 是否播放扫码声音
        cameraScan.setPlayBeep(true)
    }

    /*
   * 自定义扫码分析器的配置
   */
    override fun createAnalyzer(): Analyzer<Result> {
        val config = DecodeConfig()
        config.setHints(DecodeFormatManager.QR_CODE_HINTS) //只识别二维码
            .setFullAreaScan(false) //不进行全区域识别
            .setAreaRectRatio(0.8f) //识别区域比例0.8
            .setAreaRectVerticalOffset(0) //识别区域垂直方向偏移量为0
            .setAreaRectHorizontalOffset(0) //识别区域水平方向偏移量为0
        return QRCodeAnalyzer(config) //设置图像分析器
    }

    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        // Stopping analysis first keeps later frames from firing this callback again, so only one
        // code is sent per scan.
        cameraScan.setAnalyzeImage(false) //识别成功后不再继续识别图片
        val text = result.result.text
        initiatePayment(text)
    }

    private fun initiatePayment(code:String){
        val bus = (application as App).bus
        bus.send(
            1027,
            ActionGropuByScan().apply {
                this.code = code
            }
        )
        // The screen closes right after posting, and whatever listens on the bus acts on the code.
        onBackPressedDispatcher.onBackPressed()
    }
}
