/*
 * Gson maps an appointment-detail reply onto nullable fields. RetData wraps a list of
 * AppointmentDetail records, and each record holds counts, times, integer state codes and a nested
 * PersonReg list. Keys missing from the JSON leave fields null, so callers must null-check each
 * value before use.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResAppointmentDetailModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("AppointmentDetailList")
        var appointmentDetailList: List<AppointmentDetail>? = null

    }

    /**
     * One appointment record. Its fields largely match ResAppointmentList1Model.RetData, but this
     * type has DjTime and lacks ItemId, ItemName and IsPartInto. Unlike that type, it is not
     * Parcelable.
     */
    class AppointmentDetail {
        @SerializedName("ApoCount")
        var apoCount: Int? = null

        @SerializedName("ArrivalTime")
        var arrivalTime: String?= null

        @SerializedName("Count")
        var count: Int? = null

        @SerializedName("DjTime")
        var djTime: String? = null

        @SerializedName("GroupId")
        var groupId: String?= null

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("IsCall")
        var isCall: Int? = null

        @SerializedName("Name")
        var name: String? = null

        @SerializedName("Nstate")
        var nstate: Int? = null

        @SerializedName("Operator")
        var operator: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null

        @SerializedName("PersonRegs")
        var personRegs: List<PersonReg>? = null

        @SerializedName("PersonState")
        var personState: Int? = null

        @SerializedName("Phone")
        var phone: String? = null

        @SerializedName("RoomCode")
        var roomCode: String? = null

        @SerializedName("State")
        var state: Int? = null

        @SerializedName("Type")
        var type: Int? = null

    }
}
