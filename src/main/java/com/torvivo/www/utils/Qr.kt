package com.torvivo.www.utils

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

private const val BLACK = 0xFF000000.toInt()
private const val WHITE = 0xFFFFFFFF.toInt()

private val qrWriter by lazy {
    MultiFormatWriter()
}

/**
 * Encodes the string as a 250 by 250 QR code bitmap.
 */
val String.qrImg
    get() =
        qrWriter.encode(
            this,
            BarcodeFormat.QR_CODE,
            250,
            250
        ).run {
            bitmap
        }

/**
 * The outer array runs over y and the inner array over x, so the flattened pixels go row by row.
 */
private val BitMatrix.data
    get() =
        Array(height) { y ->
            Array(width) { x ->
                get(x, y)
            }
        }

private val Array<Array<Boolean>>.pixels
    get() =
        flatten()
            .map { b ->
                if (b) BLACK else WHITE
            }.toIntArray()

private val BitMatrix.bitmap
    get() =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            data.pixels.run {
                // Stride equals width, so pixel rows are packed with no gap.
                it.setPixels(this, 0, width, 0, 0, width, height)
            }
        }

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@JvmName("qrImgOfString") fun String.getQrImg() = qrImg
