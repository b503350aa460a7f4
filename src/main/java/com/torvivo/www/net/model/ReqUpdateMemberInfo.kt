package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*[SMemberEdit]修改会员信息*/
class ReqUpdateMemberInfo(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("Id")
    private var id: String? = null

    @SerializedName("Name")
    private var name: String? = null

    @SerializedName("Sex")
    private var sex: Int? = null

    @SerializedName("Phone")
    private var phone: String? = null

    @SerializedName("Birthday")
    private var birthday: String? = null

    @SerializedName("IsBindSMS")
    private var bindSMS: Boolean? = null

    @SerializedName("Remark")
    private var remark: String? = null

    fun setId(v: String?) { id = v }
    fun setName(v: String?) { name = v }
    fun setSex(v: Int?) { sex = v }
    fun setPhone(v: String?) { phone = v }
    fun setBirthday(v: String?) { birthday = v }
    fun setBindSMS(v: Boolean?) { bindSMS = v }
    fun setRemark(v: String?) { remark = v }
}
