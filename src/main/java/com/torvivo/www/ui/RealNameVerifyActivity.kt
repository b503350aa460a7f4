/*
 * Collects identity-card and bank-card details for real-name verification, fills the form from the
 * server's saved record and posts it back. onCreate sets up three scan launchers, the input
 * filters and formatters on the text fields, the date pickers and the keyboard panel, then calls
 * loaData, whose response fills the shared realNameInfo model. Scanned photos are kept as local
 * paths in imageFront, imageBack and imageBank until actionSubmit runs. actionSubmit validates the
 * form, compresses and uploads only the changed photos in parallel, copies the returned URLs and
 * field values into realNameInfo, and posts it. actionSubmit depends on loaData having set
 * realNameInfo, because it dereferences it with !! before posting.
 */
package com.torvivo.www.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope

import com.github.androidpicker.wheelpicker.entity.DateEntity
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RealNameInfoModel
import com.torvivo.www.net.model.RetUploadResult
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.KeyboardPatch
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.loadUrl
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerDate

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

/**
 * The layout holds both the editable form (layout_content) and an auditing view (layout_auditing),
 * and loaData decides which one is shown.
 */
class RealNameVerifyActivity : BaseActivity(R.layout.activity_real_name_verify) {

    /**
     * Server-side verification record. It is null until loaData's response arrives and is never
     * null afterwards, because an empty model replaces a null response. The forever toggle and
     * actionSubmit write into it, and the safe calls skip those writes while it is still null.
     */
    private var realNameInfo: RealNameInfoModel? = null

    /**
     * Local file paths returned by the scan screen, one each for the ID front, ID back and bank
     * card. In actionSubmit, a non-empty path that differs from the matching URL in realNameInfo
     * marks that photo for upload.
     */
    private var imageFront: String? = null
    private var imageBack: String? = null
    private var imageBank: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pushes the action bar down by the status bar height so that it starts below the status
        // bar.
        val layoutActionBarPar =
            findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        layoutActionBarPar.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = layoutActionBarPar

        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // Grows the bottom panel to the keyboard height when the keyboard opens and shrinks it to
        // zero when the keyboard closes, so the scroll view has room to move the focused field
        // above the keyboard.
        KeyboardPatch.patch(this)
            .setKeyboardListener(object : KeyboardPatch.OnKeyboardListener {
                override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                    if (isPopup) {
                        // If the keyboard is reported as open with a height of 0, the panel falls
                        // back to 500 pixels.
                        val height = if (keyboardHeight == 0) 500 else keyboardHeight
                        updatePanelHeight(height)
                    } else {
                        //键盘收起
                        updatePanelHeight(0)
                    }
                }
            }).enable()

        // Each launcher must be registered here in onCreate, before the activity reaches STARTED,
        // as the Activity Result API requires. The contract opens ORCScanActivity and reads its
        // imagePath extra. The result code is ignored, so a return without that extra yields null,
        // and that null overwrites any previously stored path.
        val imageFontLauncher =
            registerForActivityResult(object : ActivityResultContract<Unit, String?>() {
                override fun createIntent(context: Context, input: Unit): Intent {
                    return Intent(this@RealNameVerifyActivity, ORCScanActivity::class.java)
                }

                override fun parseResult(resultCode: Int, intent: Intent?): String? {
                    return intent?.getStringExtra("imagePath")
                }
            }) { result ->
                imageFront = result
                findViewById<AppCompatImageView>(R.id.image_front).loadUrl(
                    result,
                    R.mipmap.ic_idcard_front
                )
            }
        findViewById<AppCompatImageView>(R.id.image_front).onClick {
            imageFontLauncher.launch(Unit)
        }

        // Same contract as the front launcher; its result goes to imageBack and the ID-back
        // preview.
        val imageBackLauncher =
            registerForActivityResult(object : ActivityResultContract<Unit, String?>() {
                override fun createIntent(context: Context, input: Unit): Intent {
                    return Intent(this@RealNameVerifyActivity, ORCScanActivity::class.java)
                }

                override fun parseResult(resultCode: Int, intent: Intent?): String? {
                    return intent?.getStringExtra("imagePath")
                }
            }) { result ->
                imageBack = result
                findViewById<AppCompatImageView>(R.id.image_back).loadUrl(
                    result,
                    R.mipmap.ic_idcard_back
                )
            }
        findViewById<AppCompatImageView>(R.id.image_back).onClick {
            imageBackLauncher.launch(Unit)
        }

        // Same contract again; its result goes to imageBank and the bank-card preview.
        val imageBankLauncher =
            registerForActivityResult(object : ActivityResultContract<Unit, String?>() {
                override fun createIntent(context: Context, input: Unit): Intent {
                    return Intent(this@RealNameVerifyActivity, ORCScanActivity::class.java)
                }

                override fun parseResult(resultCode: Int, intent: Intent?): String? {
                    return intent?.getStringExtra("imagePath")
                }
            }) { result ->
                imageBank = result
                findViewById<AppCompatImageView>(R.id.image_bank).loadUrl(
                    result,
                    R.mipmap.ic_bank_bg
                )
            }
        findViewById<AppCompatImageView>(R.id.image_bank).onClick {
            imageBankLauncher.launch(Unit)
        }

        // Only Chinese characters are accepted
        findViewById<AppCompatEditText>(R.id.edit_name).filters = arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                for (i in start until end) {
                    val charAt = source[i]
                    // A single rejected character discards the whole inserted chunk, because
                    // returning an empty string replaces the entire insertion. For example,
                    // pasting two characters where one is a Latin letter inserts nothing.
                    if (!isChineseCharacter(charAt)) {
                        return@InputFilter ""
                    }
                }
                // Returning null keeps the inserted text exactly as typed.
                return@InputFilter null
            }
        )

        findViewById<AppCompatEditText>(R.id.edit_name).addTextChangedListener(object :
            android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Caps the name at 8 characters. setText calls this listener again with an
                // 8-character string, which passes the check and ends the recursion. For example,
                // pasting into a 7-character name to reach 10 characters keeps the first 8 and
                // moves the cursor to the end.
                val cString = s.toString()
                if (cString.length > 8) {
                    val newString = cString.substring(0, 8)
                    findViewById<AppCompatEditText>(R.id.edit_name).setText(newString)
                    findViewById<AppCompatEditText>(R.id.edit_name).setSelection(newString.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The bank name gets the same single-range character filter and the same 8-character cap
        // as the name field.
        findViewById<AppCompatEditText>(R.id.edit_bank_name).filters = arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                for (i in start until end) {
                    val charAt = source[i]
                    if (!isChineseCharacter(charAt)) {
                        return@InputFilter ""
                    }
                }
                return@InputFilter null
            }
        )
        findViewById<AppCompatEditText>(R.id.edit_bank_name).addTextChangedListener(object :
            android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val cString = s.toString()
                if (cString.length > 8) {
                    val newString = cString.substring(0, 8)
                    findViewById<AppCompatEditText>(R.id.edit_bank_name).setText(newString)
                    findViewById<AppCompatEditText>(R.id.edit_bank_name).setSelection(newString.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<AppCompatEditText>(R.id.edit_idcard).addTextChangedListener(object :
            android.text.TextWatcher {
            // Guards against re-entry. formatAndSetText calls setText, which calls onTextChanged
            // again, and the flag makes that nested call return at once.
            private var isFormatting = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isFormatting) return
                isFormatting = true

                // Spaces are stripped before regrouping, so formatting already-formatted text
                // gives the same result, and the 18-character cap counts only real characters.
                val cleanString = s.toString().replace(" ", "")
                if (cleanString.length > 18) {
                    val truncatedString = cleanString.substring(0, 18)
                    formatAndSetText(truncatedString)
                } else {
                    formatAndSetText(cleanString)
                }
                isFormatting = false
            }

            override fun afterTextChanged(s: Editable?) {}

            private fun formatAndSetText(cleanString: String) {
                val formattedString = StringBuilder()
                for (i in cleanString.indices) {
                    // Inserts a space before every fifth character of the cleaned string; for
                    // example, 123456789012345678 becomes 12345 67890 12345 678. Characters that
                    // are not letters or digits are dropped, but they still count toward the index
                    // that decides where spaces go.
                    if (i > 0 && i % 5 == 0) formattedString.append(" ")
                    val char = cleanString[i]
                    if (char.isLetterOrDigit()) {
                        formattedString.append(char)
                    }
                }
                findViewById<AppCompatEditText>(R.id.edit_idcard).setText(formattedString.toString())
                // The cursor is moved to the end after every change, including edits made in the
                // middle of the number.
                findViewById<AppCompatEditText>(R.id.edit_idcard).setSelection(formattedString.length)
            }
        })

        findViewById<AppCompatEditText>(R.id.edit_bank_card).addTextChangedListener(object :
            android.text.TextWatcher {
            // Uses the same re-entry guard as the ID field, with a 19-character cap on the cleaned
            // number.
            private var isFormatting = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isFormatting) return
                isFormatting = true

                val cleanString = s.toString().replace(" ", "")
                if (cleanString.length > 19) {
                    val truncatedString = cleanString.substring(0, 19)
                    formatAndSetText(truncatedString)
                } else {
                    formatAndSetText(cleanString)
                }
                isFormatting = false
            }

            override fun afterTextChanged(s: Editable?) {}

            private fun formatAndSetText(cleanString: String) {
                val formattedString = StringBuilder()
                for (i in cleanString.indices) {
                    // Groups characters in fours without filtering any of them; for example, the
                    // 19 digits 1234567890123456789 become 1234 5678 9012 3456 789.
                    if (i > 0 && i % 4 == 0) formattedString.append(" ")
                    formattedString.append(cleanString[i])
                }
                findViewById<AppCompatEditText>(R.id.edit_bank_card).setText(formattedString.toString())
                findViewById<AppCompatEditText>(R.id.edit_bank_card).setSelection(
                    formattedString.length
                )
            }
        })

        findViewById<AppCompatTextView>(R.id.text_start_time).onClick {
            // The picker spans 50 years back to 50 years ahead and opens on today. The chosen date
            // is shown as yyyy-MM-dd, the same format actionSubmit parses back, and the start and
            // end dates are never compared with each other.
            pickerDate(
                DateEntity.yearOnFuture(-50),
                DateEntity.yearOnFuture(50),
                DateEntity.today()
            ) {
                findViewById<AppCompatTextView>(R.id.text_start_time).text =
                    formatDate("yyyy-MM-dd", it)
            }
        }
        findViewById<AppCompatTextView>(R.id.text_end_time).onClick {
            pickerDate(
                DateEntity.yearOnFuture(-50),
                DateEntity.yearOnFuture(50),
                DateEntity.today()
            ) {
                findViewById<AppCompatTextView>(R.id.text_end_time).text =
                    formatDate("yyyy-MM-dd", it)
            }
        }
        findViewById<LinearLayoutCompat>(R.id.btn_forever).onClick {
            // Flips isForever and clears both dates, in the model and on screen. While forever is
            // on, actionSubmit skips the date checks and leaves both dates null in the record.
            realNameInfo?.isForever = !(realNameInfo?.isForever.oe)
            realNameInfo?.cardDataStart = null
            realNameInfo?.cardDataEnd = null

            findViewById<AppCompatTextView>(R.id.text_start_time).text = ""
            findViewById<AppCompatTextView>(R.id.text_end_time).text = ""

            findViewById<AppCompatImageView>(R.id.image_forever).setBackgroundResource(
                if (realNameInfo?.isForever.oe) R.mipmap.ic_checked_circle else R.mipmap.ic_unchecked_circle
            )
        }

        findViewById<AppCompatTextView>(R.id.btn_submit).onClick {
            actionSubmit()
        }

        // Fetches the saved record. Until its response arrives, realNameInfo stays null.
        loaData()
    }

    /**
     * Animates layout_panel from its current height to the target height over 100 ms, requesting a
     * layout on every frame. When the animation ends, a target above 200 triggers a check of the
     * focused field; this threshold excludes the collapse to 0.
     */
    private fun updatePanelHeight(height: Int) {
        val animator =
            ValueAnimator.ofInt(findViewById<FrameLayout>(R.id.layout_panel).layoutParams.height, height)
        animator.duration = 100
        animator.addUpdateListener { animation ->
            val params = findViewById<FrameLayout>(R.id.layout_panel).layoutParams
            params.height = animation.animatedValue as Int
            findViewById<FrameLayout>(R.id.layout_panel).requestLayout()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                val rect = Rect()
                findViewById<ScrollView>(R.id.scrollView).getWindowVisibleDisplayFrame(rect)
                if (height <= 200) {
                    return
                }

                val focusedView = currentFocus

                if (focusedView is EditText) {
                    val location = IntArray(2)
                    focusedView.getLocationOnScreen(location)
                    // Compares the field's bottom edge on screen with the bottom of the visible
                    // window frame, which excludes the area covered by the keyboard.
                    val isCovered = (location[1] + focusedView.height) > rect.bottom

                    if (isCovered) {
                        // 计算滚动距离
                        val scrollY =
                            location[1] - rect.bottom + focusedView.height
                        // Scrolls by exactly the overlap. For example, a field at y 1500 with
                        // height 100 and a frame bottom of 1400 scrolls by 200, which leaves the
                        // field's bottom edge at the frame bottom.
                        findViewById<ScrollView>(R.id.scrollView).scrollBy(0, scrollY)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * Validates the form in screen order and stops with a toast at the first missing item. A photo
     * passes if there is either a freshly scanned path or a URL already on the record. The text
     * checks reject only a non-null empty value, and the validity dates are checked only when
     * isForever is off.
     */
    private fun actionSubmit() {
        if (imageFront.isEmpty() && realNameInfo?.idCardFace.isEmpty()) {
            Toast.makeText(this, "请上传身份证正面照片", Toast.LENGTH_SHORT).show()
            return
        }
        if (imageBack.isEmpty() && realNameInfo?.idCardBack.isEmpty()) {
            Toast.makeText(this, "请上传身份证背面照片", Toast.LENGTH_SHORT).show()
            return
        }
        val name = findViewById<AppCompatEditText>(R.id.edit_name).text
        if (name != null && name.length == 0) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show()
            return
        }
        val idCard = findViewById<AppCompatEditText>(R.id.edit_idcard).text
        if (idCard != null && idCard.length == 0) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show()
            return
        }
        if (!realNameInfo?.isForever.oe) {
            val startTime = findViewById<AppCompatTextView>(R.id.text_start_time).text
            if (startTime != null && startTime.length == 0) {
                Toast.makeText(this, "请选择身份证有效期开始时间", Toast.LENGTH_SHORT).show()
                return
            }
            val endTime = findViewById<AppCompatTextView>(R.id.text_end_time).text
            if (endTime != null && endTime.length == 0) {
                Toast.makeText(this, "请选择身份证有效期结束时间", Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (imageBank.isEmpty() && realNameInfo?.bankCard.isEmpty()) {
            Toast.makeText(this, "请上传银行卡照片", Toast.LENGTH_SHORT).show()
            return
        }
        val bankName = findViewById<AppCompatEditText>(R.id.edit_bank_name).text
        if (bankName != null && bankName.length == 0) {
            Toast.makeText(this, "请输入银行名称", Toast.LENGTH_SHORT).show()
            return
        }
        val bankCard = findViewById<AppCompatEditText>(R.id.edit_bank_card).text
        if (bankCard != null && bankCard.length == 0) {
            Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show()
            return
        }

        // The progress dialog stays open until either the post callback or the upload-failure
        // branch dismisses it.
        val dialog = dialogProgress()
        lifecycleScope.launch(Dispatchers.IO) {
            // supervisorScope stops one failed upload from cancelling the others. Each failure
            // instead surfaces at its await and is caught below.
            supervisorScope {
            var hasFail = false
            var errorMsg = ""
            // A photo is uploaded only when a local path exists and differs from the stored URL.
            // Luban compresses it synchronously on this IO thread, and the first compressed file
            // is then uploaded in its own async block, so up to three uploads run in parallel.
            // Only the first emission of each upload Flow is used.
            val upImageFront = if (imageFront.isNotEmpty() && imageFront != realNameInfo?.idCardFace) {
                val result = Luban.with(this@RealNameVerifyActivity).load(imageFront!!).get()
                async {
                    uploadImage(result.firstOrNull()?.absolutePath!!).firstOrNull()
                }
            } else {
                null
            }

            val upImageBack =if (imageBack.isNotEmpty() && imageBack != realNameInfo?.idCardBack) {
                val result = Luban.with(this@RealNameVerifyActivity).load(imageBack!!).get()
                async {
                    uploadImage(result.firstOrNull()?.absolutePath!!).firstOrNull()
                }
            } else {
                null
            }

            val upImageBank = if (imageBank.isNotEmpty() && imageBank != realNameInfo?.bankCard) {
                val result = Luban.with(this@RealNameVerifyActivity).load(imageBank!!).get()
                async {
                    uploadImage(result.firstOrNull()?.absolutePath!!).firstOrNull()
                }
            } else {
                null
            }

            // Results are awaited in front, back, bank order. A null response, an unsuccessful
            // response or a thrown exception sets hasFail, and errorMsg keeps the message of the
            // last failure. On success, the record takes the compressUrl returned by the upload.
            try {
                if (upImageFront != null) {
                    val upImageFrontResult = upImageFront.await()
                    if (upImageFrontResult != null && upImageFrontResult.isSuccess()) {
                        realNameInfo?.idCardFace = upImageFrontResult.retData?.compressUrl.oe
                    } else {
                        hasFail = true
                        errorMsg = upImageFrontResult?.msg ?: "上传身份证正面照片失败"
                    }
                }
            } catch (e: Exception) {
                hasFail = true
                errorMsg = e.message ?: "上传身份证正面照片失败"
            }

            try {
                if (upImageBack != null) {
                    val upImageBackResult = upImageBack.await()
                    if (upImageBackResult != null && upImageBackResult.isSuccess()) {
                        realNameInfo?.idCardBack = upImageBackResult.retData?.compressUrl.oe
                    } else {
                        hasFail = true
                        errorMsg = upImageBackResult?.msg ?: "上传身份证背面照片失败"
                    }
                }
            } catch (e: Exception) {
                hasFail = true
                errorMsg = e.message ?: "上传身份证背面照片失败"
            }

            try {
                if (upImageBank != null) {
                    val upImageBankResult = upImageBank.await()
                    if (upImageBankResult != null && upImageBankResult.isSuccess()) {
                        realNameInfo?.bankCard = upImageBankResult.retData?.compressUrl.oe
                    } else {
                        hasFail = true
                        errorMsg = upImageBankResult?.msg ?: "上传银行卡照片失败"
                    }
                }
            } catch (e: Exception) {
                hasFail = true
                errorMsg = e.message ?: "上传银行卡照片失败"
            }

            // The text fields are copied into the record only when every needed upload succeeded.
            // The ID and bank numbers have their display spaces removed first.
            if (!hasFail) {
                realNameInfo?.cardName =
                    findViewById<AppCompatEditText>(R.id.edit_name).text.toString()
                realNameInfo?.cardNumber =
                    findViewById<AppCompatEditText>(R.id.edit_idcard).text.toString().replace(" ", "")
                realNameInfo?.bankName =
                    findViewById<AppCompatEditText>(R.id.edit_bank_name).text.toString()
                realNameInfo?.bankCardNumber = findViewById<AppCompatEditText>(R.id.edit_bank_card).text.toString().replace(" ", "")
                // Dates are read back from the yyyy-MM-dd display text and stored in the
                // yyyy-MM-dd HH:mm:ss form that loaData expects when it reads them.
                if (!realNameInfo?.isForever.oe) {
                    realNameInfo?.cardDataStart = formatDate(
                        "yyyy-MM-dd HH:mm:ss",
                        parseDate("yyyy-MM-dd", findViewById<AppCompatTextView>(R.id.text_start_time).text.toString())
                    )
                    realNameInfo?.cardDataEnd = formatDate(
                        "yyyy-MM-dd HH:mm:ss",
                        parseDate("yyyy-MM-dd", findViewById<AppCompatTextView>(R.id.text_end_time).text.toString())
                    )
                }

                // Posts the filled record. On success, the callback refreshes the shared real-name
                // state through FyRepository, shows a toast and closes the screen. Otherwise it
                // shows the server message or a default network message.
                sub(netClient.postRealNameInfo(realNameInfo!!)) {
                    dialog.dismiss()
                    if (isSuccess()) {
                        FyRepository.shared().loadRealNameState()
                        showToast("提交成功")
                        finish()
                    } else {
                        showToast(msg ?: "网络波动，请稍后再试")
                    }
                }
            } else {
                // This branch switches to the main thread itself before it dismisses the dialog
                // and shows the toast.
                withContext(Dispatchers.Main) {
                    dialog.dismiss()
                    showToast(errorMsg)
                }
            }
            }
        }

    }

    private fun loaData() {
        // Fills every field from the server record. A null retData is replaced by an empty model,
        // so the toggle and actionSubmit have a record to write into.
        sub(netClient.getRealNameInfo()) {
            realNameInfo = retData
            if (realNameInfo == null) {
                realNameInfo = RealNameInfoModel()
            }
            findViewById<AppCompatImageView>(R.id.image_front).loadUrl(
                realNameInfo?.idCardFace,
                R.mipmap.ic_idcard_front
            )
            findViewById<AppCompatImageView>(R.id.image_back).loadUrl(
                realNameInfo?.idCardBack,
                R.mipmap.ic_idcard_back
            )
            // setText runs through the filters and watchers installed in onCreate. As a result,
            // the stored ID and bank numbers appear grouped with spaces, and stored names pass
            // through the character filter.
            findViewById<AppCompatEditText>(R.id.edit_name).setText(realNameInfo?.cardName.oe)
            findViewById<AppCompatEditText>(R.id.edit_idcard).setText(realNameInfo?.cardNumber.oe)
            // Stored dates use yyyy-MM-dd HH:mm:ss and are shown as yyyy-MM-dd, dropping the time
            // part. An empty date leaves the field blank.
            if (realNameInfo?.cardDataStart.isNotEmpty()) {
                findViewById<AppCompatTextView>(R.id.text_start_time).text =
                    formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", realNameInfo?.cardDataStart))
            }
            if (realNameInfo?.cardDataEnd.isNotEmpty()) {
                findViewById<AppCompatTextView>(R.id.text_end_time).text =
                    formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", realNameInfo?.cardDataEnd))
            }
            findViewById<AppCompatImageView>(R.id.image_forever).setBackgroundResource(
                if (realNameInfo?.isForever.oe) R.mipmap.ic_checked_circle else R.mipmap.ic_unchecked_circle
            )

            findViewById<AppCompatImageView>(R.id.image_bank).loadUrl(
                realNameInfo?.bankCard,
                R.mipmap.ic_bank_bg
            )
            findViewById<AppCompatEditText>(R.id.edit_bank_name).setText(realNameInfo?.bankName.oe)
            findViewById<AppCompatEditText>(R.id.edit_bank_card).setText(realNameInfo?.bankCardNumber.oe)

            // An auditStatus of 2 hides the whole form and shows layout_auditing instead. Any
            // other value, including null, shows the form.
            findViewById<LinearLayout>(R.id.layout_content).visibility =
                if (realNameInfo?.auditStatus == 2) View.GONE else View.VISIBLE
            findViewById<View>(R.id.layout_auditing).visibility =
                if (realNameInfo?.auditStatus == 2) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reads the image's pixel size with inJustDecodeBounds, which fills outWidth and outHeight
     * without decoding any pixels. It then passes the absolute path, the file name, the flag false
     * and those two dimensions to netClient.uploadImage and returns that Flow unchanged.
     */
    fun uploadImage(imagePath: String): Flow<ResModel<RetUploadResult>> {
        val photoFile = File(imagePath)
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(photoFile.absolutePath, options)
        val width = options.outWidth
        val height = options.outHeight

        return netClient.uploadImage(
            photoFile.absolutePath,
            photoFile.name,
            false,
            width,
            height
        )
    }

    /**
     * Tests a single character against the range U+4E00 to U+9FA5. Both name filters call it once
     * for each inserted character.
     */
    private fun isChineseCharacter(c: Char): Boolean {
        return c.toString().matches(Regex("[\\u4E00-\\u9FA5]"))
    }
}
