package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable

/**
 * A shop (organisation) the user may see, as the org pickers list it.
 */
class RetOrgModel : ItemCheckable {
    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("OrgName")
    var orgName: String? = null

    @SerializedName("PersonId")
    var personId: String? = null

    @SerializedName("AuthCodeList")
    var authCodeList: List<String>? = null

    override var checked: Boolean = false
}
