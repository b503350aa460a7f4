/*
 * Holds the views of one banner card, looked up once by id when the holder is created, so
 * CardBannerAdapter can restyle them on each bind without new lookups.
 */
package com.torvivo.www.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mxkl.sass.R

/**
 * 轮播条的Holder
 *
 * @param view view
 */

internal class CardBannerHolder(view: View) : RecyclerView.ViewHolder(view) {
    var imageBg: AppCompatImageView = itemView.findViewById(R.id.image_bg)
    val cardName: AppCompatTextView = itemView.findViewById(R.id.text_card_name)
    val cardType: AppCompatTextView = itemView.findViewById(R.id.text_card_type)
    var orgName: AppCompatTextView = itemView.findViewById(R.id.text_org_name)
    /**
     * Made visible only for cards styled as stored-value.
     */
    val imageStored: AppCompatImageView = itemView.findViewById(R.id.image_stored)
}
