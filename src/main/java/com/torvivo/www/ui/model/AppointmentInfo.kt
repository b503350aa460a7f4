/*
 * Gson-mapped appointment record, with a nested list of PersonInfosBean entries mapped the same
 * way. The class holds data only, and each field is bound to the JSON key in its @SerializedName.
 * Int fields stay 0 and String fields stay null when their key is absent.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

class AppointmentInfo {

    @SerializedName("ArrivalTime")
    var arrivalTime: String? = null
    @SerializedName("Count")
    var count: Int = 0
    @SerializedName("DjTime")
    var djTime: Int = 0
    @SerializedName("Id")
    var id: String? = null
    @SerializedName("IsCall")
    var isCall: Int = 0
    @SerializedName("LeveTime")
    var leveTime: String? = null
    @SerializedName("Name")
    var name: String? = null
    @SerializedName("Nstate")
    var nstate: Int = 0
    @SerializedName("Operator")
    var operator: String? = null
    @SerializedName("OptTime")
    var optTime: String? = null
    @SerializedName("PersonCode")
    var personCode: String? = null
    @SerializedName("PersonState")
    var personState: Int = 0
    @SerializedName("Phone")
    var phone: String? = null
    @SerializedName("RoomCode")
    var roomCode: String? = null
    @SerializedName("State")
    var state: Int = 0
    @SerializedName("Type")
    var type: Int = 0
    /**
     * Null when PersonInfos is missing or JSON null, while an empty array gives an empty list, so
     * callers must handle both cases.
     */
    @SerializedName("PersonInfos")
    var personInfos: List<PersonInfosBean>? = null

    class PersonInfosBean {

        @SerializedName("PersonCode")
        var personCode: String? = null
        @SerializedName("PersonId")
        var personId: String? = null
        @SerializedName("PersonState")
        var personState: Int = 0
        @SerializedName("PersonTime")
        var personTime: Int = 0
    }
}
