/*
 * Maps the same paged appointment response shape as ResAppointmentListModel, but declares
 * ResultModel and PersonReg beside RetData instead of nesting them inside it. Its appointment list
 * reuses ResAppointmentListModel's Appointment type, so those items can be parceled as they are.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResAppointmentListPageModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("PageNum")
        var pageNum: Int? = null

        @SerializedName("PageSize")
        var pageSize: Int? = null

        @SerializedName("Total")
        var total: Int? = null

        @SerializedName("ResultModel")
        var resultModel: ResultModel? = null
    }

    class ResultModel {
        @SerializedName("Num")
        var num: Int? = null

        @SerializedName("NumCancel")
        var numCancel: Int? = null

        @SerializedName("NumComplete")
        var numComplete: Int? = null

        @SerializedName("AppointmentList")
        var appointmentList:List<ResAppointmentListModel.RetData.ResultModel.Appointment>? =null
    }
    /**
     * ResultModel here does not refer to this class. It only maps four per-person status fields.
     */
    class PersonReg {
        @SerializedName("IsCall")
        var isCall: Int? = null

        @SerializedName("IsForce")
        var isForce: Boolean? = null

        @SerializedName("PersonAppointmentState")
        var personAppointmentState : Int? = null

        @SerializedName("PersonState")
        var personState: Int? = null
    }
}
