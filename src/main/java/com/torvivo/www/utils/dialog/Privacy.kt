package com.torvivo.www.utils.dialog

import android.view.Gravity
import androidx.fragment.app.FragmentActivity

/** The first-start consent to the user agreement and privacy policy: disagree or agree. */
fun dialogPrivacyPolicy(activity: FragmentActivity, onDisagree: () -> Unit, onAgree: () -> Unit) {
    activity.dialogConfirm(
        "用户协议和隐私政策",
        "欢迎使用本APP！请您仔细阅读《用户协议》和《隐私政策》，我们将严格按照协议内容为您提供服务、保护您的个人信息。点击“同意”即表示您已阅读并同意全部条款。",
        Gravity.START,
        "不同意",
        "同意",
        false,
        onDisagree,
    ) { onAgree() }
}
