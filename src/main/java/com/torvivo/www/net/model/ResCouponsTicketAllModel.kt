/*
 * Gson model whose RetData JSON array parses into a mutable list of shared Ticket objects.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.model.Ticket

class ResCouponsTicketAllModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: MutableList<Ticket>? = null
}
