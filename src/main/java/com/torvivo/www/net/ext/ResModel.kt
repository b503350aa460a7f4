/*
 * Generic response wrapper that adds a RetData payload of type T to Code and Msg. Setters are
 * private, so values come from deserialization. The 200 checks match ResBaseModel, but the toast
 * is short and centered.
 */
package com.torvivo.www.net.ext

import android.content.Context
import android.view.Gravity
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ifFalse

class ResModel<out T> {

    @SerializedName("Code")
    var code: Int? = null
        private set

    @SerializedName("Msg")
    var msg: String? = null
        private set

    @SerializedName("RetData")
    var retData: @UnsafeVariance T? = null
        private set

    fun isSuccess(ctx: Context? = null) = (code == 200).ifFalse {
        ctx?.let {
            // When msg is null, return@let leaves early, so no toast is built.
            Toast.makeText(it, msg ?: return@let, Toast.LENGTH_SHORT)
                .apply { setGravity(Gravity.CENTER, 0, 0) }
                .show()
        }

    }

    fun Fragment.isSuccess() = (code == 200).ifFalse {
        // return@ifFalse ends the block when msg is null, so no empty toast appears.
        Toast.makeText(requireActivity(), msg ?: return@ifFalse, Toast.LENGTH_SHORT)
            .apply { setGravity(Gravity.CENTER, 0, 0) }
            .show()
    }

    // Call form: isSuccess(fragment).
    @JvmName("isSuccessOf") fun isSuccess(fragment: Fragment) = fragment.isSuccess()

    fun FragmentActivity.isSuccess() = (code == 200).ifFalse {
        Toast.makeText(this, msg ?: return@ifFalse, Toast.LENGTH_SHORT)
            .apply { setGravity(Gravity.CENTER, 0, 0) }
            .show()
    }
}
