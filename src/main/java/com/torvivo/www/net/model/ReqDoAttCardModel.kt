/*
 * Attendance card request body. It holds a record id, an action type, the shift's start and end
 * times, its name and id, a keep-working flag, and the operator and person details, each sent by
 * Gson under the key shown.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqDoAttCardModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("AttId")
    var attId: String? = null; //打卡记录ID
    @SerializedName("DoType")
    var doType: Int? = null;

    /**
     * Stime and Etime are plain strings, and no format is checked in this class.
     */
    @SerializedName("Stime")
    var stime: String? = null;
    @SerializedName("Etime")
    var etime: String? = null;
    @SerializedName("ClassName")
    var className: String? = null;
    @SerializedName("ClassId")
    var classId: String? = null;
    @SerializedName("IsKeepWork")
    var isKeepWork: Boolean? = null;

    /**
     * Every field is nullable and starts as null, so the caller fills in only what a given action
     * needs.
     */
    @SerializedName("OptPersonId")
    var optPersonId: String? = null
    @SerializedName("PostName")
    var postName: String? = null
    @SerializedName("PersonName")
    var personName: String? = null
    @SerializedName("PersonCode")
    var personCode: String? = null
}
