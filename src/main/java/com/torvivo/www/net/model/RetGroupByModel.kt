/*
 * Gson holder for the Items and Diffs lists; a missing key leaves its list null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetGroupByModel {

    @SerializedName("Items")
    var items: List<GroupByModel>? = null

    @SerializedName("Diffs")
    var diffs: List<GroupByModel>? = null

}
