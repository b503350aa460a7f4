/*
 * Finishes a settlement by saving the settle request as JSON in app storage, then switching to the
 * main thread. On the main thread it dismisses the loading dialog and opens the payment result
 * screen, passing the source, cards, user and result.
 */
package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.net.model.ReqConsumeSettle
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.picker.DialogLifeCycle
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 结算完成，跳转结算结果页面
internal suspend fun PaymentDetailActivity.jumToResultSettle(settle: ReqConsumeSettle?, loading: DialogLifeCycle, result: RetResultModel) {
    // 保存结算本地记录
    if (settle != null) {
        // With a null settle, nothing is written and any earlier file is left in place.
        val pFile = File(applicationContext.filesDir, "pConsume.json")
        if (pFile.exists()) pFile.delete()
        val s = GSON.toJson(settle)
        pFile.writeText(s)
    }
    // The file write runs on the caller's dispatcher; only the dialog and navigation move to Main,
    // because they touch the UI.
    withContext(Dispatchers.Main) {
        loading.dismiss()
        jump(
            PaymentResultActivity::class.java, Bundle().apply {
                putInt("from", from.value)

                putParcelable("pCard", pCard)

                putParcelable("pUser", pUser)

                putParcelable("pUserCard", pUserCard)

                putParcelable("retResult", result)
            }
        )
    }
}
