/*
 * Describes a reply where RetData is one object wrapping OrgImgList, so the JSON nests as RetData,
 * then OrgImgList, then items with Title, CTime and Url. Each Url stays an unchecked string.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResOrgImgListModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("OrgImgList")
        var orgImgList: List<OrgImg>? = null

        class OrgImg {
            @SerializedName("Title")
            var title: String? = null

            @SerializedName("CTime")
            var cTime: String? = null

            @SerializedName("Url")
            var url: String? = null
        }
    }
}
