package com.torvivo.www.ui.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mxkl.sass.R

/**
 * Looks up each item's views once so binds can reuse them. All ids come from com.mxkl.sass.R
 * except image_state.
 */
class CardTicketBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imageBg: AppCompatImageView = itemView.findViewById(R.id.image_bg)
    val cardName: AppCompatTextView = itemView.findViewById(R.id.text_card_name)
    val cardType: AppCompatTextView = itemView.findViewById(R.id.text_card_type)
    var orgName: AppCompatTextView = itemView.findViewById(R.id.text_org_name)
    val imageStored: AppCompatImageView = itemView.findViewById(R.id.image_stored)
    val imageState: AppCompatImageView = itemView.findViewById(com.torvivo.www.R.id.image_state)
}
