/*
 * Gson type token used to parse the member-coupon settlement action from message JSON.
 */
package com.torvivo.www.ui

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ActionSettleMemberCoupon

class SettleMemberCouponToken : TypeToken<ActionSettleMemberCoupon>()
