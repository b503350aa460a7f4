/*
 * Dialog callback that asks the activity's netClient to delete boxId, wraps the request with
 * dialogProgress, and subscribes a BoxDeleteSuccessHandler for the reply.
 */
package com.torvivo.www.ui

import android.app.Dialog

import com.torvivo.www.utils.dialog.dialogProgress

internal class BoxDeleteDialogAction(
   private val activity: BoxManagerEditActivity,
   private val boxId: String
) : (Dialog) -> Unit {
   override fun invoke(dialog: Dialog) {
      activity.run {
         sub(netClient.boxDelete(boxId).dialogProgress(me), BoxDeleteSuccessHandler(this))
      }
   }
}
