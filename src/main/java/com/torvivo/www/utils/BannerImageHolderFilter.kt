/*
 * Holds the banner item's ImageView, looked up once when the holder is created.
 */
package com.torvivo.www.utils

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R

class BannerImageHolderFilter(view: View) :
    RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.item_banner_img)

}
