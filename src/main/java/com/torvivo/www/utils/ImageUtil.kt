/*
 * Deletes an image by its absolute path, first through the MediaStore row whose DATA column
 * matches the path and otherwise straight from the file system, and reports the outcome through an
 * optional FileUtilCallback. When Android 10 or later refuses the MediaStore delete with a
 * RecoverableSecurityException, it asks the user for consent through ActivityResultFragment. If
 * the user grants it, the whole deletion runs again.
 */
package com.torvivo.www.utils

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Intent
import android.content.IntentSender
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import java.io.File

object ImageUtil {

    /**
     * 删除图片文件，优先通过媒体数据库删除
     * @param activity 用于访问ContentResolver及请求删除授权
     * @param imgPath 文件的绝对路径
     * @param callBack 删除结果回调，成功为true，否则为false
     */
    fun deleteFileUri(activity: FragmentActivity, imgPath: String, callBack: FileUtilCallback? = null) {
        // Fetches only the _ID column, so the row id is read from column 0.
        val cursor: Cursor = MediaStore.Images.Media.query(
            activity.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=?",
            arrayOf(imgPath), null
        )
        try {
            if (cursor.moveToFirst()) {// 如果图片存在媒体数据库中，则通过媒体数据库删除
                val id = cursor.getLong(0)
                val contentUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val uri: Uri = ContentUris.withAppendedId(contentUri, id)
                // delete returns the number of rows removed, so zero is reported as false.
                val count = activity.contentResolver.delete(uri, null, null)
                if (count > 0) {
                    callBack?.onResult(true)
                } else {
                    callBack?.onResult(false)
                }
            } else {
                //如果图片不在手机的媒体数据库中
                val isSuccess = File(imgPath).delete()
                // File.delete returns false both for a missing file and for one it cannot remove,
                // so both cases report false.
                if (isSuccess) {
                    callBack?.onResult(true)
                } else {
                    callBack?.onResult(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only a RecoverableSecurityException on API 29 or later leads to the consent prompt.
            // Any other exception reports false straight away.
            if (Build.VERSION.SDK_INT >= 29 && e is RecoverableSecurityException) {
                val DELETE_REQUEST_CODE = 1001
                ActivityResultFragment.registerActivityResult(activity, object : ActivityResultFragment.ActivityResultListener {
                    override fun onRequest(fragment: ActivityResultFragment) {
                        try {
                            // Starting the intent from the fragment routes the result to its
                            // onActivityResult with request code 1001.
                            fragment!!.startIntentSenderForResult(
                                e.userAction.actionIntent.intentSender,
                                DELETE_REQUEST_CODE, null, 0, 0, 0, null
                            )
                        } catch (sendIntentException: IntentSender.SendIntentException) {
                            sendIntentException.printStackTrace()
                            callBack?.onResult(false)
                        }
                    }

                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (requestCode == DELETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                            // The retry queries a fresh cursor and deletes again, so a second
                            // refusal can prompt once more.
                            deleteFileUri(activity, imgPath, callBack)
                        } else {
                            callBack?.onResult(false)
                        }
                    }
                })
            } else {
                callBack?.onResult(false)
            }
        } finally {
            // Closes the cursor on every branch. The consent path only registers a listener here,
            // so the retry never touches this cursor.
            cursor.close()
        }
    }
}
