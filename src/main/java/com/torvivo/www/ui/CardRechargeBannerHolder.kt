/*
 * Holds the six views of one card page, found once in itemView so each bind reuses them instead of
 * searching the view hierarchy again.
 */
package com.torvivo.www.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mxkl.sass.R

class CardRechargeBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each id must exist in the inflated layout, since a null lookup fails on these non-null
     * properties.
     */
    var imageBg: AppCompatImageView = itemView.findViewById(R.id.image_bg)
    val cardName: AppCompatTextView = itemView.findViewById(R.id.text_card_name)
    val cardNo: AppCompatTextView = itemView.findViewById(R.id.text_card_no)
    val cardType: AppCompatTextView = itemView.findViewById(R.id.text_card_type)
    val cardBalance: AppCompatTextView = itemView.findViewById(R.id.text_balance)
    val orgName: AppCompatTextView = itemView.findViewById(R.id.text_org_name)
}
