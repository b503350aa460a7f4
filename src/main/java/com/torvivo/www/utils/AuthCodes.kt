/*
 * Permission checks keyed by string auth codes. The user-level check (hasAuth) passes a user for
 * whom getOe accepts isSys, or one whose authorize list holds the code. authCheck and
 * authCheckBack build on hasAuth and fall back to an authorization dialog for codes in
 * NEED_TO_AUTH. Report checks (authReportCheck) read the per-org code lists held by the shared
 * ReportAuthRepository instead, collecting its state flow and requesting data when it is neither
 * loading nor ready. They also let the user pick another org that holds the code. Fragment
 * overloads forward to their host activity when it is a BaseActivity and do nothing otherwise.
 */
package com.torvivo.www.utils

import com.torvivo.www.net.model.user
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.repository.OrgAuthState
import com.torvivo.www.repository.ReportAuthRepository
import com.torvivo.www.repository.pickerSwitchAuthOrgList
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogAuth
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Each auth code is a string equal to its own constant name. It is matched against the user's
 * authorizeAuthCodeList and against each org's authCodeList.
 */
const val APP_FW = "APP_FW"
const val APP_GL = "APP_GL"
const val APP_GL_FLOOR = "APP_GL_FLOOR"
const val APP_GL_HYTZ = "APP_GL_HYTZ"
const val APP_GL_HZ = "APP_GL_HZ"
const val APP_GL_KQ = "APP_GL_KQ"
const val APP_GL_QCSJ = "APP_GL_QCSJ"
const val APP_GL_ROLE = "APP_GL_ROLE"
const val APP_GL_TECH = "APP_GL_TECH"
const val APP_GL_YG = "APP_GL_YG"
const val APP_GL_YJTD = "APP_GL_YJTD"
const val APP_HJFW = "APP_HJFW"
const val APP_HY = "APP_HY"
const val APP_HY_CZ = "APP_HY_CZ"
const val APP_HY_CZ_CKCZ = "APP_HY_CZ_CKCZ"
const val APP_HY_CZ_CKHF = "APP_HY_CZ_CKHF"
const val APP_HY_CZ_CKYQ = "APP_HY_CZ_CKYQ"
const val APP_HY_CZ_CKZF = "APP_HY_CZ_CKZF"
const val APP_HY_CZ_CX = "APP_HY_CZ_CX"
const val APP_HY_CZ_CZBHK = "APP_HY_CZ_CZBHK"
const val APP_HY_CZ_CZCZ = "APP_HY_CZ_CZCZ"
const val APP_HY_CZ_CZGKBZ = "APP_HY_CZ_CZGKBZ"
const val APP_HY_CZ_CZGKLX = "APP_HY_CZ_CZGKLX"
const val APP_HY_CZ_CZGKZT = "APP_HY_CZ_CZGKZT"
const val APP_HY_CZ_CZGZ = "APP_HY_CZ_CZGZ"
const val APP_HY_CZ_CZGZHK = "APP_HY_CZ_CZGZHK"
const val APP_HY_CZ_CZJS = "APP_HY_CZ_CZJS"
const val APP_HY_CZ_CZKKR = "APP_HY_CZ_CZKKR"
const val APP_HY_CZ_CZYECJ = "APP_HY_CZ_CZYECJ"
const val APP_HY_CZ_CZYQ = "APP_HY_CZ_CZYQ"
const val APP_HY_CZ_CZZJ = "APP_HY_CZ_CZZJ"
const val APP_HY_CZ_KK = "APP_HY_CZ_KK"
const val APP_HY_CZ_QHF = "APP_HY_CZ_QHF"
const val APP_HY_CZ_QYBKHK = "APP_HY_CZ_QYBKHK"
const val APP_HY_CZ_QYCZ = "APP_HY_CZ_QYCZ"
const val APP_HY_CZ_QYGKKR = "APP_HY_CZ_QYGKKR"
const val APP_HY_CZ_QYGKZT = "APP_HY_CZ_QYGKZT"
const val APP_HY_CZ_QYJFKJ = "APP_HY_CZ_QYJFKJ"
const val APP_HY_CZ_QYJS = "APP_HY_CZ_QYJS"
const val APP_HY_CZ_QYQ = "APP_HY_CZ_QYQ"
const val APP_HY_CZ_QYYQ = "APP_HY_CZ_QYYQ"
const val APP_HY_CZ_QZF = "APP_HY_CZ_QZF"
const val APP_HY_CZ_XC = "APP_HY_CZ_XC"
const val APP_HY_CZ_XGXX = "APP_HY_CZ_XGXX"
const val APP_JDS_CZ_HXM = "APP_JDS_CZ_HXM"
const val APP_JJB = "APP_JJB"
const val APP_JS = "APP_JS"
const val APP_JSD_CZ = "APP_JSD_CZ"
const val APP_JSD_CZ_BZ = "APP_JSD_CZ_BZ"
const val APP_JSD_CZ_CKPW = "APP_JSD_CZ_CKPW"
const val APP_JSD_CZ_CZ = "APP_JSD_CZ_CZ"
const val APP_JSD_CZ_GDH = "APP_JSD_CZ_GDH"
const val APP_JSD_CZ_HFJ = "APP_JSD_CZ_HFJ"
const val APP_JSD_CZ_HJ = "APP_JSD_CZ_HJ"
const val APP_JSD_CZ_HXM = "APP_JSD_CZ_HXM"
const val APP_JSD_CZ_JD = "APP_JSD_CZ_JD"
const val APP_JSD_CZ_JZ = "APP_JSD_CZ_JZ"
const val APP_JSD_CZ_KD = "APP_JSD_CZ_KD"
const val APP_JSD_CZ_KQ = "APP_JSD_CZ_KQ"
const val APP_JSD_CZ_RK = "APP_JSD_CZ_RK"
const val APP_JSD_CZ_XD = "APP_JSD_CZ_XD"
const val APP_JSD_CZ_YJ = "APP_JSD_CZ_YJ"
const val APP_JSD_CZ_YY = "APP_JSD_CZ_YY"
const val APP_JSD_CZ_ZZXD = "APP_JSD_CZ_ZZXD"
const val APP_JS_CZ = "APP_JS_CZ"
const val APP_JS_CZ_CK = "APP_JS_CZ_CK"
const val APP_JS_CZ_HJS = "APP_JS_CZ_HJS"
const val APP_JS_CZ_HXM = "APP_JS_CZ_HXM"
const val APP_JS_CZ_JZ = "APP_JS_CZ_JZ"
const val APP_JS_CZ_KQ = "APP_JS_CZ_KQ"
const val APP_JS_CZ_QP = "APP_JS_CZ_QP"
const val APP_JS_CZ_RK = "APP_JS_CZ_RK"
const val APP_JS_CZ_SZ = "APP_JS_CZ_SZ"
const val APP_JS_CZ_TZ = "APP_JS_CZ_TZ"
const val APP_JS_CZ_XJ = "APP_JS_CZ_XJ"
const val APP_JS_CZ_YJ = "APP_JS_CZ_YJ"
const val APP_JZ = "APP_JZ"
const val APP_LP = "APP_LP"
const val APP_LPCP = "APP_LPCP"
const val APP_LP_FJ = "APP_LP_FJ"
const val APP_LP_FJCZ = "APP_LP_FJCZ"
const val APP_LP_FJ_BD = "APP_LP_FJ_BD"
const val APP_LP_FJ_CF = "APP_LP_FJ_CF"
const val APP_LP_FJ_GY = "APP_LP_FJ_GY"
const val APP_LP_FJ_HF = "APP_LP_FJ_HF"
const val APP_LP_FJ_JF = "APP_LP_FJ_JF"
const val APP_LP_FJ_JZ = "APP_LP_FJ_JZ"
const val APP_LP_FJ_KF = "APP_LP_FJ_KF"
const val APP_LP_FJ_LF = "APP_LP_FJ_LF"
const val APP_LP_FJ_XD = "APP_LP_FJ_XD"
const val APP_LP_FJ_ZD = "APP_LP_FJ_ZD"
const val APP_LP_SP_HP = "APP_LP_SP_HP"
const val APP_LP_SP_KP = "APP_LP_SP_KP"
const val APP_LP_SP_LP = "APP_LP_SP_LP"
const val APP_LP_XF = "APP_LP_XF"
const val APP_LP_XF_CD = "APP_LP_XF_CD"
const val APP_LP_XF_GJHDJ = "APP_LP_XF_GJHDJ"
const val APP_LP_XF_GTX = "APP_LP_XF_GTX"
const val APP_LP_XF_HJS = "APP_LP_XF_HJS"
const val APP_LP_XF_HXM = "APP_LP_XF_HXM"
const val APP_LP_XF_JZ = "APP_LP_XF_JZ"
const val APP_LP_XF_SZ = "APP_LP_XF_SZ"
const val APP_LP_XF_TD = "APP_LP_XF_TD"
const val APP_LP_XF_TG = "APP_LP_XF_TG"
const val APP_LP_XF_TQXZ = "APP_LP_XF_TQXZ"
const val APP_LP_XF_XGJG = "APP_LP_XF_XGJG"
const val APP_LP_XF_XGLX = "APP_LP_XF_XGLX"
const val APP_LP_XF_XGSL = "APP_LP_XF_XGSL"
const val APP_LP_XF_ZD = "APP_LP_XF_ZD"
const val APP_SQ = "APP_SQ"
const val APP_XD = "APP_XD"
const val APP_YY = "APP_YY"
const val APP_YYFX = "APP_YYFX"
const val APP_YYFX_CZ = "APP_YYFX_CZ"
const val APP_YYFX_CZZD = "APP_YYFX_CZZD"
const val APP_YYFX_CZZD_XGZF = "APP_YYFX_CZZD_XGZF"
const val APP_YYFX_CZZD_YJFP = "APP_YYFX_CZZD_YJFP"
const val APP_YYFX_FXPM = "APP_YYFX_FXPM"
const val APP_YYFX_GL = "APP_YYFX_GL"
const val APP_YYFX_HY = "APP_YYFX_HY"
const val APP_YYFX_HYMX = "APP_YYFX_HYMX"
const val APP_YYFX_HYXX = "APP_YYFX_HYXX"
const val APP_YYFX_JSXZ = "APP_YYFX_JSXZ"
const val APP_YYFX_QFPM = "APP_YYFX_QFPM"
const val APP_YYFX_SYZD = "APP_YYFX_SYZD"
const val APP_YYFX_SYZD_HJS = "APP_YYFX_SYZD_HJS"
const val APP_YYFX_SYZD_JB = "APP_YYFX_SYZD_JB"
const val APP_YYFX_SYZD_TXY = "APP_YYFX_SYZD_TXY"
const val APP_YYFX_SYZD_XGKFR = "APP_YYFX_SYZD_XGKFR"
const val APP_YYFX_SYZD_XGZFFS = "APP_YYFX_SYZD_XGZFFS"
const val APP_YYFX_SYZD_ZX = "APP_YYFX_SYZD_ZX"
const val APP_YYFX_TX = "APP_YYFX_TX"
const val APP_YYFX_XFPC = "APP_YYFX_XFPC"
const val APP_YYFX_XFPM = "APP_YYFX_XFPM"
const val APP_YYFX_XL = "APP_YYFX_XL"
const val APP_YYFX_ZS = "APP_YYFX_ZS"
const val APP_YY_CZ = "APP_YY_CZ"
const val APP_YY_CZ_CX = "APP_YY_CZ_CX"
const val APP_YY_CZ_JY = "APP_YY_CZ_JY"
const val APP_YY_CZ_RK = "APP_YY_CZ_RK"
const val APP_YY_CZ_XZ = "APP_YY_CZ_XZ"
const val APP_ZFGL = "APP_ZFGL"

/**
 * 无权限时可通过授权弹窗放行的权限
 */
val NEED_TO_AUTH = listOf("APP_LP_XF_XGSL",
    "APP_LP_XF_XGJG",
    "APP_LP_XF_XGLX",
    "APP_LP_XF_ZD",
    "APP_LP_XF_TD",
    "APP_LP_XF_GTX",

    "APP_YYFX_CZZD_YJFP",
    "APP_YYFX_CZZD_XGZF",

    "APP_YYFX_SYZD_XGZFFS",
    "APP_YYFX_SYZD_XGKFR",
    "APP_YYFX_SYZD_HJS",
    "APP_YYFX_SYZD_ZX",
    "APP_YYFX_SYZD_JB",
    "APP_YYFX_SYZD_TXY")

/**
 * 检查权限
 */
fun Fragment.hasAuth(code: String): Boolean {
    return when {
        // A user for whom getOe(isSys) is true passes every code. Otherwise the code must appear
        // in authorizeAuthCodeList, and a null user or a null list yields false.
        getOe(user?.isSys) -> true
        else -> user?.authorizeAuthCodeList?.any { it == code } ?: false
    }
}

/**
 * Same rule as the Fragment overload, but for activities. Keep the two in step, because authCheck
 * and authCheckBack call this one.
 */
fun BaseActivity.hasAuth(code: String): Boolean {
    return when {
        getOe(user?.isSys) -> true
        else -> user?.authorizeAuthCodeList?.any { it == code } ?: false
    }
}

/**
 * Runs the report check in the host activity's scope. If the host is not a BaseActivity the call
 * returns null and the block never runs.
 */
fun BaseFragment.authReportCheck(code: String, isSwitchOrg: Boolean = false, block: (RetOrgModel) -> Unit) =
    ((requireActivity() as? BaseActivity)?.authReportCheck(code, isSwitchOrg, block))

fun BaseActivity.authReportCheck(code: String, isSwitchOrg: Boolean = false, block: (RetOrgModel) -> Unit) =
    lifecycleScope.launch {
        // Each emission of the repository state reruns the branches below. Collection ends only
        // when a branch calls cancel(), which cancels this launched job so collect stops at its
        // next suspension, while the rest of that branch still runs.
        ReportAuthRepository.shared().stateFlow.collect {

            when (it) {
                OrgAuthState.LOADING -> {
                    // While loading, the check is abandoned rather than awaited, so the caller has
                    // to start it again once the data has arrived.
                    cancel()
                    dialog("正在获取门店权限数据，请稍后重试！")
                }
                OrgAuthState.SUCCEED -> {
                    // The current org's entry is looked up by orgId in the list. A null orgAuth,
                    // or an orgId missing from the list, gives null, and every code test on it
                    // below then fails.
                    val currentOrdAuth = ReportAuthRepository.shared().orgAuthList?.find {
                        it.orgId == ReportAuthRepository.shared().orgAuth?.orgId
                    }

                    // Switch mode does not test the current org first. It goes straight to a
                    // picker over every org, the current one included.
                    if (isSwitchOrg) {
                        /*  是切换门店 */
                        if (ReportAuthRepository.shared().orgAuthList?.size ?: 0 > 1) {
                            this@authReportCheck.pickerSwitchAuthOrgList(
                                checkedOrg = ReportAuthRepository.shared().orgAuth,
                                authList = ReportAuthRepository.shared().orgAuthList,
                            ) { d, _ ->
                                if (d?.authCodeList?.any { it == code } == true) {
                                    // Picking an org that holds the code makes it the repository's
                                    // current org before block runs, so later report checks start
                                    // from that org.
                                    cancel()
                                    // The pick becomes the current org, which getOrg() reads back.
                                    ReportAuthRepository.shared().orgAuth = d
                                    block(d)
                                } else {
                                    cancel()
                                    showToast("当前门店暂无权限")
                                }
                            }
                        } else {
                            cancel()
                            showToast("暂无权限")
                        }
                        // return@collect only ends the handling of this emission. In the picker
                        // case the job is cancelled from the picker callback once a pick arrives.
                        return@collect
                    }

                    when {
                        // Order matters here. An org-level grant wins, the dialog fallback is
                        // tried only when the current org lacks the code, and only after that are
                        // other orgs offered.
                        currentOrdAuth?.authCodeList?.any { it == code } == true -> {
                            /*  当前门店有权限  */
                            cancel()
                            block(currentOrdAuth)
                        }
                        NEED_TO_AUTH.any { it == code } -> {
                            /*  需要授权的权限  */
                            cancel()
                            // After the dialog grants access, block receives the current org
                            // entry. When that entry is null, the grant runs nothing.
                            this@authReportCheck.dialogAuth(
                                authCode = code,
                            ) {
                                currentOrdAuth?.also {
                                    block(it)
                                }
                            }
                        }
                        else -> { /*  没有权限的提示  */
                            // Example: with orgs A (current), B holding the code and C without it,
                            // authList is [B], so the picker shows only B. With only A and C,
                            // authList is empty and the toast appears instead.
                            if ((ReportAuthRepository.shared().orgAuthList?.size
                                    ?: 0) > 1
                            ) {
                                val authList = ReportAuthRepository.shared().orgAuthList?.filter {
                                    it.orgId != ReportAuthRepository.shared().orgAuth?.orgId
                                }?.filter {
                                    it.authCodeList?.any { it == code } == true
                                }
                                if (authList?.isEmpty() == true) {
                                    cancel()
                                    showToast("暂无权限")
                                } else {
                                    this@authReportCheck.pickerSwitchAuthOrgList(
                                        checkedOrg = ReportAuthRepository.shared().orgAuth,
                                        authList = authList,
                                    ) { d, _ ->

                                        if (d?.authCodeList?.any { it == code } == true) {
                                            cancel()
                                            // As in switch mode, the picked org replaces the
                                            // current org in the repository before block receives
                                            // it.
                                            ReportAuthRepository.shared().orgAuth = d
                                            block(d)
                                        } else {
                                            cancel()
                                            showToast("当前门店暂无权限")
                                        }
                                    }
                                }
                            } else {
                                cancel()
                                showToast("暂无权限")
                            }
                        }
                    }
                }
                else -> {
                    // Any other state asks the repository to load org auth data for app. The
                    // collector stays active, so the next emitted state is handled above, and a
                    // LOADING emission ends the check with the retry dialog.
                    ReportAuthRepository.shared().getReportOrgAuth(app)
                }
            }
        }
    }

/**
 * Returns the host activity after running the check on it. If the host is not a BaseActivity it
 * returns null and nothing happens.
 */
fun BaseFragment.authCheck(code: String, block: () -> Unit) =
    (requireActivity() as? BaseActivity)?.apply { authCheck(code, block) }

/**
 * Same forwarding as authCheck, so block is never called when the host is not a BaseActivity.
 */
fun BaseFragment.authCheckBack(code: String, block: (Int) -> Unit) =
    (requireActivity() as? BaseActivity)?.apply { authCheckBack(code, block) }

/**
 * Runs block at once when hasAuth passes. For NEED_TO_AUTH codes it runs block only from the
 * dialog's callback, and otherwise it shows a toast and never runs block.
 */
fun BaseActivity.authCheck(code: String, block: () -> Unit) {
    when {
        hasAuth(code) -> block()
        NEED_TO_AUTH.any { it == code } -> dialogAuth(code) {
            block()
        }
        else -> showToast("暂无权限")
    }
}

/**
 * Makes the same decision as authCheck but shows nothing. Block receives 1 when the user holds the
 * code, 2 when the code is one the dialog may grant, and 0 otherwise, leaving any prompt to the
 * caller.
 */
fun BaseActivity.authCheckBack(code: String, block: (Int) -> Unit) {
    when {
        hasAuth(code) -> block(1)
        NEED_TO_AUTH.any { it == code } -> block(2)
        else -> block(0)
    }
}

/**
 * 检查权限 true 不弹窗，false弹窗提示
 */
fun Fragment.hasAuthTips(code: String): Boolean {
    val auth = hasAuth(code)
    // The dialog's callback is empty, so a grant made through it runs nothing here and the
    // returned value stays false.
    if (!auth) {
        dialogAuth(code) {

        }
    }
    return auth
}

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@JvmName("authCheckForm1") fun authCheck(a: BaseActivity, code: String, block: () -> Unit) = a.authCheck(code, block)
/**
 * The fragment form goes through the fragment extension, so it also does nothing when the host is
 * not a BaseActivity.
 */
@JvmName("authCheckForm2") fun authCheck(f: BaseFragment, code: String, block: () -> Unit) = f.authCheck(code, block)
/**
 * Keeps the same isSwitchOrg default of false and returns the job launched by the activity
 * extension.
 */
@JvmName("authReportCheckForm3") fun authReportCheck(a: BaseActivity, code: String, isSwitchOrg: Boolean = false, block: (com.torvivo.www.net.model.RetOrgModel) -> Unit) =
    a.authReportCheck(code, isSwitchOrg, block)
