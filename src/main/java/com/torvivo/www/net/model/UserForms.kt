package com.torvivo.www.net.model

import android.content.Context
import androidx.fragment.app.Fragment
import com.torvivo.www.repository.ReportAuthRepository
import com.torvivo.www.net.model.user as storedUser

// Call forms of the user and org properties (ResUserBeanModel.2.kt): getUser(ctx), getOrg(ctx), ….
// Context.getUser() of the SDK hides `ctx.user`, so these reach the property by an import alias.

fun getUser(ctx: Context) = ctx.storedUser
fun Fragment.getUser() = storedUser
@JvmName("getUserOf") fun getUser(f: Fragment) = f.storedUser
@JvmName("getOrgForm") fun getOrg(ctx: Context) = ctx.org
fun Context.getOrg() = org
fun Fragment.getOrg() = context?.org
// Stores the picked org as the current one, which Context.org reads back.
fun Context.setOrg(org: RetOrgModel?) {
    ReportAuthRepository.shared().orgAuth = org
}
fun getSysOrgSet() = sysOrgSet
fun RetDataOrg?.setSysOrgSet() {
    sysOrgSet = this
}
fun isHandPlate(ctx: Context) = ctx.isHandPlate()
fun isLogin(ctx: Context) = ctx.isLogin()
