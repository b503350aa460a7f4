package com.torvivo.www.net.model

import android.content.Context
import androidx.fragment.app.Fragment

// Call forms of the user and org properties (ResUserBeanModel.2.kt): getUser(ctx), getOrg(ctx), ….

fun getUser(ctx: Context) = ctx.user
fun Fragment.getUser() = user
fun getOrg(ctx: Context) = ctx.org
fun Context.getOrg() = org
fun Fragment.getOrg() = context?.org
fun getSysOrgSet() = sysOrgSet
fun RetDataOrg?.setSysOrgSet() {
    sysOrgSet = this
}
fun isHandPlate(ctx: Context) = ctx.isHandPlate()
fun isLogin(ctx: Context) = ctx.isLogin()
