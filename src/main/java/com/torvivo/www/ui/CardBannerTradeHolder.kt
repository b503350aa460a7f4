/*
 * Holds the views of one card page, looked up once by id when the holder is made, so that
 * CardBannerTradeAdapter.onBindView can set them on each bind without searching again.
 */
package com.torvivo.www.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mxkl.sass.R

class CardBannerTradeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Only imageBg is a var; the adapter sets its background resource for each card type.
     */
    var imageBg: AppCompatImageView = itemView.findViewById(R.id.image_bg)
    val cardName: AppCompatTextView = itemView.findViewById(R.id.text_card_name)
    val cardType: AppCompatTextView = itemView.findViewById(R.id.text_card_type)
    val cardNo: AppCompatTextView = itemView.findViewById(R.id.text_card_no)
    val cardBalance: AppCompatTextView = itemView.findViewById(R.id.text_balance)
    val orgName: AppCompatTextView = itemView.findViewById(R.id.text_org_name)
    val imageStored: AppCompatImageView = itemView.findViewById(R.id.image_stored)
}
