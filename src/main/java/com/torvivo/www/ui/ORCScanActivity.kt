/*
 * Runs a back-camera preview and returns one captured photo to the calling screen. onCreate checks
 * the camera permission and either starts the camera at once or waits for the permission result,
 * which starts it or closes the screen. startCamera binds a preview to the PreviewView and creates
 * the ImageCapture use case that takePhoto needs. takePhoto saves a picture to the app's external
 * media directory and, once it is saved, returns its path as the activity result and finishes.
 */
package com.torvivo.www.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.torvivo.www.R
import com.torvivo.www.ui.view.CameraOverlayView
import com.torvivo.www.utils.onClick
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ORCScanActivity : AppCompatActivity() {
    companion object {
        /**
         * Matched in onRequestPermissionsResult, so only the answer to this activity's own camera
         * request can start the camera or close the screen.
         */
        private const val REQUEST_CODE_PERMISSIONS = 10
        /**
         * Only the camera permission is asked for; allPermissionsGranted requires every entry
         * here, while the result handler reads just the first grant result, which matches this
         * one-entry array.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    private lateinit var previewView: PreviewView
    private lateinit var captureButton: Button
    private lateinit var cameraOverlayView: CameraOverlayView
    /**
     * Assigned only inside startCamera's provider listener, so it stays uninitialized until
     * permission is granted and the provider is ready; takePhoto checks that before use.
     */
    private lateinit var imageCapture: ImageCapture

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orcscan)
        // Closing here finishes without setResult, so the caller receives the default cancelled
        // result and no imagePath.
        findViewById<AppCompatImageView>(R.id.close_view).onClick {
            finish()
        }
        previewView = findViewById(R.id.preview_view)
        captureButton = findViewById(R.id.capture_button)
        cameraOverlayView = findViewById(R.id.camera_overlay_view)

        // With permission already held, the camera starts at once; otherwise startCamera is left
        // to onRequestPermissionsResult.
        if (allPermissionsGranted()) {
            startCamera()
        } else {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
        }

        captureButton.setOnClickListener {
            takePhoto()
        }

    }

    private fun takePhoto() {
        // A press before the camera is bound does nothing instead of throwing on the uninitialized
        // lateinit field.
        if (!::imageCapture.isInitialized) return

        // Photos go to the first of the app's external media directories, named by the current
        // time down to the second with a .png suffix.
        val outputDirectory = externalMediaDirs.first()
        val photoFile = File(
            outputDirectory,
            SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(Date()) + ".png"
        )
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Callbacks run on the main executor, so setResult, finish and the toast all happen on the
        // UI thread.
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {

                    val backIntent = Intent()
                    // The caller reads the saved file's absolute path from the imagePath extra
                    // that comes with RESULT_OK.
                    backIntent.putExtra("imagePath", photoFile.absolutePath)
                    setResult(Activity.RESULT_OK, backIntent)
                    finish()

                }

                // On failure the toast shows the exception message and the activity stays open, so
                // the user can press capture again.
                override fun onError(exception: ImageCaptureException) {
                    val msg = "拍照失败: ${exception.message}"

                    Toast.makeText(this@ORCScanActivity, msg, Toast.LENGTH_SHORT).show()

                }
            })
    }

    @Throws(FileNotFoundException::class)
    private fun getReactImage(photoFile: File): File {
        val originalBitmap = BitmapFactory.decodeFile(photoFile.absolutePath)
        val previewRect = cameraOverlayView.previewRect

        // Ensure previewRect is not null before proceeding
        previewRect?.run {
            // Convert the RectF to Rect and crop the bitmap
            val rect = Rect(
                left.toInt(),
                top.toInt(),
                right.toInt(),
                bottom.toInt()
            )

            val croppedBitmap = Bitmap.createBitmap(
                originalBitmap,
                rect.left,
                rect.top,
                rect.width(),
                rect.height()
            )

            val outputDirectory = externalMediaDirs.first()
            val croppedImageFile = File(
                outputDirectory,
                SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-cropped", Locale.US).format(Date()) + ".png"
            )

            FileOutputStream(croppedImageFile).use { out ->
                croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }

            return croppedImageFile
        }

        // Return original file if previewRect is null
        return photoFile
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Only the first result is checked, which covers the single camera permission; an
            // empty array, as when the request is interrupted, counts as a denial and closes the
            // screen.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera()
            } else {
                Toast.makeText(this, "权限被拒绝，无法使用相机", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    private fun startCamera() {
        // The provider arrives asynchronously; the listener below runs on the main executor once
        // the future completes.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener(Runnable {
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }

            imageCapture = ImageCapture.Builder().build()

            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // Binding preview and capture to this activity's lifecycle lets CameraX open and close
            // the back camera as the activity starts and stops, without a manual release.
            cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageCapture
            )
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * True only when every permission in REQUIRED_PERMISSIONS is already granted.
     */
    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
    }
}
