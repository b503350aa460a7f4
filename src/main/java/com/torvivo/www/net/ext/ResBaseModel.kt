/*
 * Base for Gson-decoded responses that carry only Code and Msg. Each isSuccess overload compares
 * code with 200 and hands ifFalse a block that shows msg in a long toast on a Context, a
 * Fragment's activity or an activity.
 */
package com.torvivo.www.net.ext

import android.content.Context
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ifFalse

open class ResBaseModel {

    @SerializedName("Code")
    var code: Int? = null
        private set

    @SerializedName("Msg")
    var msg: String? = null
        private set

    /**
     * A null code never equals 200, so it fails the check. Without a Context, nothing is shown.
     */
    fun isSuccess(ctx: Context? = null) = (code == 200).ifFalse {
        if (ctx != null) Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * This is a member extension, so fragment.isSuccess() works only in this class's scope.
     * requireActivity throws if the fragment is detached.
     */
    fun Fragment.isSuccess() = (code == 200).ifFalse {
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_LONG).show()
    }

    // Call form: isSuccess(fragment).
    @JvmName("isSuccessOf") fun isSuccess(fragment: Fragment) = fragment.isSuccess()

    fun FragmentActivity.isSuccess() = (code == 200).ifFalse {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }
}
