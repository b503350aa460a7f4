/*
 * Card list reply whose RetData array becomes a nullable list of CardModel items.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.model.CardModel

data class ResCardModel(
    @SerializedName("RetData")
    var retData: List<CardModel>?
) : ResBaseModel()
