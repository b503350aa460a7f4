/*
 * Holds the image, name and price views looked up once from each inflated invite activity page,
 * for the banner adapter to fill.
 */
package com.torvivo.www.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mxkl.sass.R

internal class ActivityBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imageBg: AppCompatImageView = itemView.findViewById(R.id.image_bg)
    val textName: AppCompatTextView = itemView.findViewById(R.id.text_name)
    val textPrice: AppCompatTextView = itemView.findViewById(com.torvivo.www.R.id.text_price)
}
