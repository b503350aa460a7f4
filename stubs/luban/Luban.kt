// Stand-in for the Luban image compressor (top.zibin.luban): scales a photo down so its longer side
// is at most 1280 px and writes it as a JPEG in the cache folder.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

class Luban private constructor(private val context: Context) {
    private val paths = mutableListOf<String>()

    fun load(path: String): Luban {
        paths += path
        return this
    }

    // Compresses every loaded file on the calling thread; a file that cannot be decoded is kept as it is.
    fun get(): List<File> = paths.map { compress(File(it)) }

    private fun compress(src: File): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(src.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return src
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(src.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return src
        val dir = File(context.cacheDir, "luban").apply { mkdirs() }
        val out = File(dir, "${System.currentTimeMillis()}_${src.nameWithoutExtension}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return out
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 75

        @JvmStatic
        fun with(context: Context): Luban = Luban(context)
    }
}
