/*
 * Holds a user's profile as Gson maps it from JSON by the SerializedName keys, and writes it to
 * the app's shared preferences. save is the only path out: it copies most fields under "user_*"
 * keys in one commit, then drives the App's socket client and switches its socket to
 * nettySocketUrl. The computed properties derive roles and a start time from postType and
 * workSTime. sysId reads the user that getUser returns instead of this instance.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.App
import com.torvivo.www.net.sendByType
import com.torvivo.www.utils.getJsonStr
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.getTimeShort

class ResUserBeanModel {

    /**
     * One entry of imgList. imgType stays 0 when the JSON has no ImgType. It is parsed, but save
     * never writes it.
     */
    class ImgInfo {
        @SerializedName("ImgType")
        var imgType = 0

        @SerializedName("ImgUrl")
        var imgUrl: String? = null
    }

    /**
     * One entry of allowOrgList. save stores each entry as a JSON string in a string set, so two
     * entries that serialize the same way are kept only once.
     */
    class OrgInfo {

        @SerializedName("PwdValid")
        var pwdValid: Boolean? = null

        @SerializedName("OrgId")
        var orgId: String? = null

        @SerializedName("OrgName")
        var orgName: String? = null

        @SerializedName("RoleId")
        var roleId: String? = null

        @SerializedName("RoleName")
        var roleName: String? = null

        @SerializedName("PersonId")
        var personId: String? = null

        @SerializedName("IsAllow")
        var isAllow: Boolean? = null
    }

    /**
     * Call this after the fields are filled from a response. A null pwd keeps the password already
     * stored. The password field from the response is never written.
     */
    fun save(ctx: Context, pwd: String? = null) {
        if (pwd != null) getShp(ctx).edit().putString("user_pwd", pwd).commit()
        // The stored password is read before this editor commits, so when pwd is null the old
        // value is written back unchanged. In the platform's editor a null value removes the key,
        // so a null field clears its old entry. Boolean? fields fall back to false. Lists become
        // sets, so authCodeList ["A","B","A"] is stored as {"A","B"} and loses its order.
        // password, dataFrom, isWeekPwd, imgList, busiCard, workETime and nettySocketUrl are not
        // persisted.
        getShp(ctx).edit().putString("user_pwd", pwd ?: getShp(ctx).getString("user_pwd", null))
                .putString("user_id", id)
                .putString("user_name", name)
                .putBoolean("user_is_tech", isTech)
                .putString("user_token", token)
                .putString("user_code", code)
                .putString("user_rold_id", roleId)
                .putString("user_phone", phone)
                .putInt("user_sex", sex)
                .putString("user_org_id", orgId)
                .putString("user_org_name", orgName)
                .putString("user_org_address", orgAddress)
                .putInt("user_post_type", postType)
                .putString("user_post_name", postName)
                .putInt("user_sys_model", sysModel)
                .putStringSet("user_auth_code_LIST", authCodeList.toSet())
                .putStringSet("user_auth_code_LIST_1", authorizeAuthCodeList.toSet())
                .putString("user_dis_count", disCount)
                .putString("user_free_money", freeMoney)
                .putString("user_favourable_money", favourableMoney)
                .putBoolean("user_is_allow_up_clock_choose_item", isAllowUpClockChooseItem
                        ?: false)
                .putBoolean("user_is_change_for_low", isChangeForLow ?: false)
                .putString("user_app_report_url", appReportUrl)
                .putString("user_app_report_busi_url", aPPReportBusiUrl)
                .putBoolean("user_is_allow_edit_card_settle", isAllowEditCardSettle)
                .putInt("user_return_duration", returnDuration)
                .putInt("user_change_person_duration", changePersonDuration)
                .putInt("user_change_item_duration", changeItemDuration)
                .putBoolean("user_is_org_allow_add_clock", isOrgAllowAddClock)
                .putString("user_work_s_time", workSTime)
                .putBoolean("user_is_sys",isSys)
                .putStringSet("user__allow_org", allowOrgList?.map { getJsonStr(it) }?.toSet()).commit()

        // These calls run only after commit returns, so the preferences are written before the
        // socket is touched. The cast requires the application context to be an App.
        val ct = ctx.applicationContext as App
        ct.socketClient.sendByType(-1)
        ct.socketClient.sendInter(1)
        // nettySocketUrl reaches the app only here and is never saved.
        ct.changeSocket(nettySocketUrl)
    }

    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("IsTech")
    var isTech: Boolean = false

    @SerializedName("AccessToken")
    var token: String? = null

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("RoleId")
    var roleId: String? = null

    @SerializedName("Phone")
    var phone: String? = null

    @SerializedName("Sex")
    var sex: Int = 0

    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("OrgName")
    var orgName: String? = null

    @SerializedName("OrgAddress")
    var orgAddress: String? = null

    @SerializedName("PostType")
    var postType: Int = 0

    @SerializedName("PostName")
    var postName: String? = null

    @SerializedName("SysModel")
    var sysModel: Int = 0

    @SerializedName("Password")
    var password: String? = null

    @SerializedName("AuthCodeList")
    var authCodeList: List<String> = listOf()

    @SerializedName("AuthorizeAuthCodeList")
    var authorizeAuthCodeList: List<String> = listOf()

    @SerializedName("DataFrom")
    var dataFrom: Int = 0

    @SerializedName("DisCount")
    var disCount: String? = null

    @SerializedName("FreeMoney")
    var freeMoney: String? = null

    @SerializedName("FavourableMoney")
    var favourableMoney: String? = null

    @SerializedName("IsWeekPwd")
    var isWeekPwd: Boolean = false

    @SerializedName("IsAllowUpClockChooseItem")
    var isAllowUpClockChooseItem: Boolean? = null

    @SerializedName("IsChangeForLow")
    var isChangeForLow: Boolean? = null

    @SerializedName("AppReportUrl")
    var appReportUrl: String? = null

    @SerializedName("APPReportBusiUrl")
    var aPPReportBusiUrl: String? = null

    @SerializedName("IsAllowEditCardSettle")
    var isAllowEditCardSettle: Boolean = false

    @SerializedName("ImgList")
    var imgList: List<ImgInfo>? = null

    @SerializedName("ReturnDuration")
    var returnDuration: Int = 0

    @SerializedName("ChangePersonDuration")
    var changePersonDuration: Int = 0

    @SerializedName("ChangeItemDuration")
    var changeItemDuration: Int = 0

    @SerializedName("BusiCard")
    var busiCard: String? = null

    @SerializedName("IsOrgAllowAddClock")
    var isOrgAllowAddClock: Boolean = false

    //上班时间
    @SerializedName("WorkSTime")
    var workSTime: String? = null

    //下班时间
    @SerializedName("WorkETime")
    var workETime: String? = null

    @SerializedName("NettySocketUrl")
    var nettySocketUrl: String? = null

    @SerializedName("IsSys")
    var isSys: Boolean = false

    //允许多店
    @SerializedName("AllowOrgList")
    var allowOrgList: List<OrgInfo>? = null

    /**
     * Here postType 1 or 2 counts as a technician. The separate isTech flag is not consulted.
     */
    val isTechnician: Boolean
        get() = postType == 1 || postType == 2

    val isWaiter: Boolean
        get() = postType == 3


    val isCleaner: Boolean
        get() = postType == 4


    /**
     * When workSTime is null the result is "00:00:00". Otherwise the value comes from
     * getTimeShort.
     */
    val workTimeStart: String
        get() = workSTime?.let { it.getTimeShort() } ?: "00:00:00"

    /**
     * Uses the user that getUser returns for the App instance, not this object's own isTech.
     */
    val sysId: Int
        get() {
            // An isTech of true gives 41 and false gives 4. With no App instance or a null user
            // the result is also 4. The Byte branch is turned back into an Int by toInt.
            return App.getInstance()?.let { getUser(it) }?.isTech?.let {
                if (it) 41 else 4.toByte()
            }?.toInt() ?: 4
        }
}
