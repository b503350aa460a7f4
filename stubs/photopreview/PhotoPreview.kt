// Stand-in for the PhotoPreview library (com.wgw.photo.preview): shows a picture full screen in a
// dialog on a black background; a tap closes it.
package com.wgw.photo.preview

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity

class PhotoPreview private constructor(private val activity: FragmentActivity) {
    // Loads the source at a position into the preview's image view.
    fun interface ImageLoader {
        fun onLoadImage(position: Int, source: Any?, imageView: ImageView)
    }

    private var source: Any? = null
    private var loader: ImageLoader? = null

    fun sources(source: Any): PhotoPreview {
        this.source = source
        return this
    }

    fun imageLoader(loader: ImageLoader): PhotoPreview {
        this.loader = loader
        return this
    }

    fun build(): PhotoPreview = this

    // Opens the preview; the thumbnail it was opened from is not needed here.
    fun show(thumbnail: View?) {
        val image = ImageView(activity).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(Color.BLACK)
        }
        loader?.onLoadImage(0, source, image)
        Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(image, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            image.setOnClickListener { dismiss() }
            show()
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity): PhotoPreview = PhotoPreview(activity)
    }
}
