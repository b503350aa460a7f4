/*
 * Carries the org, person id and person code that Gson reads from the OrgId, PersonId and
 * PersonCode keys.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class ClassicExchangeModel {
    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("PersonId")
    var personId: String? = null

    @SerializedName("PersonCode")
    var personCode: String? = null
}
