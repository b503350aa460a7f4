/*
 * Gson bean for one edge gateway record. It holds the gateway's identity, its group, its state and
 * its tech room, plus a list of nested join records that link the gateway to other objects. Some
 * fields default to null and others to an empty value.
 */
package com.torvivo.www.net.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson maps each field from the JSON key named in its annotation. Gson does not call Kotlin
 * initializers, so a key missing from the JSON can leave a field null whatever its default.
 */
class DeviceBox {

    // 边缘网关ID
    @SerializedName("Id")
    var id: String? = null

    //通道数
    @SerializedName("Channel")
    var channel: Int? = 0

    //关联信息列表
    @SerializedName("Device_Box_Join_List")
    var deviceBoxJoinList: List<DeviceBoxJoin>? = emptyList()

    //是否显示技术编号    true or false
    @SerializedName("IsShowTech")
    var isShowTech: Boolean? = false

    //设备号
    @SerializedName("Mac")
    var mac: String? = ""

    //名称
    @SerializedName("Name")
    var name: String? = ""

    //组织ID（网关分组）
    @SerializedName("OrgId")
    var orgId: String? = ""

    // 组织名称（网关分组）
    @SerializedName("OrgName")
    var orgName: String? = ""

    //状态
    @SerializedName("State")
    var state: Int? = 0

    //房间数
    @SerializedName("RoomNum")
    var roomNum: String? = ""

    //技术编号
    @SerializedName("TechNum")
    var techNum: String? = ""

    //技术房间ID
    @SerializedName("TechRoomId")
    var techRoomId: String? = ""

    //技术房间名称
    @SerializedName("TechRoomName")
    var techRoomName: String? = ""

    /**
     * One link record. It ties the gateway in boxId to the object in joinId, and joinType holds
     * the object's kind.
     */
    class DeviceBoxJoin {

        //网关ID
        @SerializedName("BoxId")
        var boxId: String? = null

        //关联ID
        @SerializedName("Id")
        var id: String? = null

        //关联对象ID
        @SerializedName("JoinId")
        var joinId: String? = null

        //关联对象名称
        @SerializedName("JoinName")
        var joinName: String? = null

        //所属组织
        @SerializedName("OrgId")
        var orgId: String? = null

        // 网关关联对象类型
        @SerializedName("JoinType")
        var joinType: Int? = 0
    }
}
