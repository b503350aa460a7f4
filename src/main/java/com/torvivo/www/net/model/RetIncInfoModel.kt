/*
 * Holds fields Gson maps from PascalCase JSON keys. The two Boolean flags default to false when a
 * key is absent, while the other fields stay null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetIncInfoModel {

    @SerializedName("MchntCd")
    var mchntCd: String? = null

    @SerializedName("MchntStatus")
    var mchntStatus: Int? = null

    @SerializedName("IsFy")
    var isFy: Boolean = false

    @SerializedName("ApiSecret")
    var apiSecret: String? = null

    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("ConcactPhone")
    var concactPhone: String? = null

    @SerializedName("IsRead")
    var isRead: Boolean = false

    @SerializedName("CompanyId")
    var companyId: String? = null

    @SerializedName("OrgName")
    var orgName: String? = null

    /**
     * With no annotation, default Gson naming maps this field to the JSON key url.
     */
    var url: String? = null

    @SerializedName("OrgStatus")
    var orgstatus: Int? = null


}
