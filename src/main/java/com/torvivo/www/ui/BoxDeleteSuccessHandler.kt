/*
 * Handles the box delete reply; the activity reports RESULT_OK and closes only when isSuccess
 * accepts the reply, otherwise it stays open.
 */
package com.torvivo.www.ui

import android.app.Activity

import com.torvivo.www.net.model.ResBoxUpdateModel

internal class BoxDeleteSuccessHandler(
   private val activity: BoxManagerEditActivity
) : (ResBoxUpdateModel) -> Unit {
   override fun invoke(res: ResBoxUpdateModel) {
      if (res.isSuccess(activity)) {
         activity.setResult(Activity.RESULT_OK)
         activity.finish()
      }
   }
}
