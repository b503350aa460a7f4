/*
 * Looks up the views of one stored-value card page by id once, at holder creation, so
 * CardStoredBannerAdapter can rebind recycled pages cheaply; image_state comes from a different R
 * class than the other ids.
 */
package com.torvivo.www.ui.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mxkl.sass.R

internal class CardStoredBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imageBg: AppCompatImageView = itemView.findViewById(R.id.image_bg)
    val cardName: AppCompatTextView = itemView.findViewById(R.id.text_card_name)
    val cardType: AppCompatTextView = itemView.findViewById(R.id.text_card_type)
    var orgName: AppCompatTextView = itemView.findViewById(R.id.text_org_name)
    val imageStored: AppCompatImageView = itemView.findViewById(R.id.image_stored)
    val imageState: AppCompatImageView = itemView.findViewById(com.torvivo.www.R.id.image_state)
}
