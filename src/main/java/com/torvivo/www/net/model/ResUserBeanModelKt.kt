/*
 * Rebuilds the signed-in user's profile from the `shp` preference store on every read of
 * `Context.user`, and derives login and system-mode checks from a profile obtained through
 * `getUser`. Fragments get a profile only while they are added, and null otherwise. Organization
 * data is read from the shared ReportAuthRepository instance. `sysOrgSet` is a process-wide
 * mutable holder.
 */
package com.torvivo.www.net.model

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.google.gson.reflect.TypeToken
import com.torvivo.www.repository.ReportAuthRepository
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.shp

/**
 * A new ResUserBeanModel is built on each access. A missing key falls back to null, false, 0 or
 * the field's own initial value in the model, for example orgAddress or postType.
 */
val Context.user: ResUserBeanModel
    get() = ResUserBeanModel().apply {
        shp.apply {
            id = getString("user_id", null)
            name = getString("user_name", null)
            isTech = getBoolean("user_is_tech", false)
            token = getString("user_token", null)
            code = getString("user_code", null)
            roleId = getString("user_rold_id", null)
            phone = getString("user_phone", null)
            password = getString("user_pwd", null)
            sex = getInt("user_sex", 0)
            orgId = getString("user_org_id", null)
            orgName = getString("user_org_name", null)
            orgAddress = getString("user_org_address", orgAddress)
            postType = getInt("user_post_type", postType)
            postName = getString("user_post_name", postName)
            sysModel = getInt("user_sys_model", sysModel)
            // A missing key gives an empty list rather than null, so callers can iterate without
            // null checks.
            authCodeList = getStringSet("user_auth_code_LIST", setOf())?.toList() ?: listOf()
            authorizeAuthCodeList = getStringSet("user_auth_code_LIST_1", setOf())?.toList()
                ?: listOf()
            disCount = getString("user_dis_count", disCount)
            freeMoney = getString("user_free_money", freeMoney)
            favourableMoney = getString("user_favourable_money", favourableMoney)
            // Nullable Boolean fields fall back to false when the model's initial value is null,
            // because getBoolean needs a non-null default.
            isAllowUpClockChooseItem =
                getBoolean("user_is_allow_up_clock_choose_item", isAllowUpClockChooseItem ?: false)
            isChangeForLow = getBoolean("user_is_change_for_low", isChangeForLow ?: false)
            appReportUrl = getString("user_app_report_url", appReportUrl)
            aPPReportBusiUrl =
                getString("user_app_report_busi_url", aPPReportBusiUrl)
            isAllowEditCardSettle = getBoolean("user_is_allow_edit_card_settle", isAllowEditCardSettle)
            returnDuration = getInt("user_return_duration", returnDuration)
            changePersonDuration = getInt("user_change_person_duration", changePersonDuration)
            changeItemDuration = getInt("user_change_item_duration", changeItemDuration)
            isOrgAllowAddClock = getBoolean("user_is_org_allow_add_clock", isOrgAllowAddClock)
            workSTime = getString("user_work_s_time", workSTime)
            workETime = getString("user_work_e_time", workETime)
            isSys = getBoolean("user_is_sys", isSys)
            // Each entry is a JSON-encoded OrgInfo; entries that fail to parse are skipped
            allowOrgList = getStringSet("user__allow_org", setOf())
                ?.mapNotNull {
                    GSON.fromJson<ResUserBeanModel.OrgInfo>(
                        it,
                        object : TypeToken<ResUserBeanModel.OrgInfo>() {}.type
                    )
                } ?: listOf()
        }
    }

/**
 * TextUtils.isEmpty treats both null and "" as empty, so an id of either kind counts as logged
 * out.
 */
fun Context.isLogin(): Boolean {
    return !TextUtils.isEmpty(getUser(this).id)
}

/**
 * True only when sysModel is exactly 2.
 */
fun Context.isHandPlate(): Boolean {
    return getUser(this).sysModel == 2
}

/**
 * Checking isAdded first avoids requireContext, which throws when the fragment is not attached to
 * a context.
 */
val Fragment.user: ResUserBeanModel?
    get() = if (isAdded) {
        getUser(requireContext())
    } else {
        null
    }

/**
 * Starts as null and is shared by all callers, with no synchronization.
 */
var sysOrgSet: RetDataOrg? = null

/**
 * Ignores the receiver context and reads orgAuth from the shared repository instance.
 */
val Context.org: RetOrgModel?
    get() = ReportAuthRepository.shared().orgAuth
