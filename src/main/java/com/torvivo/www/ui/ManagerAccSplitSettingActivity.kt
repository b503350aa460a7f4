/*
 * Edits split-account settings: three numeric fields (tax rate, maximum share, day limit) and a
 * list of persons, each with a ratio, loaded from and saved to the network client. loadData fills
 * splitAccInfo and dataList, whose first row is always the "add" row; the adapter shows dataList,
 * and the add row opens ManagerAccSplitStaffActivity, whose picked person is appended. Text
 * watchers cap values as characters are typed and write the parsed numbers straight into
 * splitAccInfo or the row's model. So actionSave only validates and sends a copy. A keyboard
 * listener animates a bottom panel's height and scrolls the focused field into view.
 */
package com.torvivo.www.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.SplitAccInfoModel
import com.torvivo.www.net.model.SplitAccPersonModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.KeyboardPatch
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialogProgress

/**
 * Holds the screen state in splitAccInfo (the settings model) and dataList (the rows). Both are
 * changed in place by watchers and callbacks.
 */
class ManagerAccSplitSettingActivity :
    BaseActivity(R.layout.activity_manager_acc_split_setting) {
    /**
     * Set once in onCreate from withRecyclerView; the staff result callback and loadData refresh
     * the list through it.
     */
    private var adapter: BaseQuickAdapter<SplitAccPersonModel, EasyHolder<SplitAccPersonModel>>? =
        null

    /**
     * Stays null until loadData's response arrives, so values typed before then are dropped by the
     * ?. writes in the watchers.
     */
    var splitAccInfo: SplitAccInfoModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams).let {
            // Pushes the action bar below the status bar by that bar's height.
            it.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
            findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = it
        }
        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        // A reported height of 0 while the keyboard is up falls back to 500 so the panel still
        // opens; hiding the keyboard collapses the panel to 0.
        KeyboardPatch.patch(this).setKeyboardListener(object : KeyboardPatch.OnKeyboardListener {
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                if (isPopup) {
                    updatePanelHeight(if (keyboardHeight == 0) 500 else keyboardHeight)
                } else {
                    updatePanelHeight(0)
                }
            }
        }).enable()

        // Registered in onCreate because result launchers must be registered before the activity
        // is started. The input list goes out as the "staffList" parcelable extra, and the
        // returned "staff" parcelable becomes the result.
        val staffLauncher =
            registerForActivityResult(object : ActivityResultContract<List<SplitAccPersonModel>?, SplitAccPersonModel?>() {
                override fun createIntent(context: Context, input: List<SplitAccPersonModel>?): Intent {
                    return Intent(
                        this@ManagerAccSplitSettingActivity,
                        ManagerAccSplitStaffActivity::class.java
                    ).apply {
                        val bundle = Bundle()
                        bundle.putParcelableArrayList(
                            "staffList",
                            input?.toArrayList()
                        )
                        putExtras(bundle)
                    }
                }

                override fun parseResult(resultCode: Int, intent: Intent?): SplitAccPersonModel? {
                    return intent?.getParcelableExtra("staff")
                }
            }) {
                // A null result, such as leaving the staff screen without an intent, leaves
                // dataList untouched. The add row (itemType 1) is never removed here.
                it?.let {
                    // Replace the empty entry with the selected staff member
                    dataList.removeAll { it.itemType != 1 && it.id.isEmpty() }
                    dataList.add(it)
                    adapter?.notifyDataSetChanged()
                }
            }
        // Row type 0 uses the person layout and type 1 the add layout; the local adapter is only
        // wired to the RecyclerView and then stored in the field.
        val adapter = multiItemAdapterCreate<SplitAccPersonModel>(
            arrayOf(
                Pair(0, R.layout.item_layout_acc_split_setting),
                Pair(1, R.layout.item_layout_acc_split_setting_add)
            ),
            dataList
        ) {
            onHasItem {
                // itemType 1 is the "add" row
                if (this.itemType == 1) {
                    setClick(R.id.layout_add) {
                        // Passes only rows that already have a staff id, so the blank row from
                        // loadData is not sent.
                        staffLauncher.launch(dataList.filter { it.itemType == 0 && it.id.isNotEmpty() })
                    }
                } else {
                    setText(com.mxkl.sass.R.id.text_name, this.name)
                    setText(R.id.edit_ratio, getMoney(this.ratio))
                    val editText = getView<AppCompatEditText>(R.id.edit_ratio)
                    var watcher: TextWatcher? = null
                    // The watcher is attached when this row's field gains focus and removed when
                    // it loses focus. Typing therefore updates only the focused row's ratio, and
                    // the bind-time setText above does not run it.
                    editText.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
                        if (b) {
                            val textWatcher = object : TextWatcher {
                                override fun afterTextChanged(p0: Editable?) {

                                }

                                override fun beforeTextChanged(
                                    p0: CharSequence?,
                                    p1: Int,
                                    p2: Int,
                                    p3: Int
                                ) {

                                }

                                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                                    // p3 is the count of inserted characters, so the checks run
                                    // only when one character is typed. The text minus its last
                                    // character (cText) is the fallback, and the last character
                                    // (string) is treated as the one just typed. Calling setText
                                    // re-enters this method with the full new length as the count,
                                    // so the checks run again only when that text is one character
                                    // long.
                                    if (p3 == 1) {
                                        val newText = p0.toString().getOe()
                                        val cText = newText.substring(0, newText.length - 1)
                                        val string = newText.substring(cText.length, newText.length)
                                        // Sum of the ratios of all other persons
                                        var totalInput =  dataList.filter { it.itemType != 1 }
                                            .filter { it.id != this@onHasItem.id }.sumOf {
                                                it.ratio.getOe()
                                            }
                                        var oldAmount = cText.toDoubleOrNull().getOe()
                                        val newAmount = newText.getOe().toDoubleOrNull().getOe()
                                        // Blocks a digit after a leading zero ("05" reverts to
                                        // "0") but lets "0." through.
                                        if (cText == "0" && string != ".") {
                                            editText.setText(cText)
                                            editText.text?.let { editText.setSelection(it.length) }
                                        } else if (newText.contains(".")) {
                                            val pIndex = newText.indexOf(".")
                                            val pText = newText.substring(pIndex + 1, newText.length)
                                            // More than two decimals are refused: "12.345" reverts
                                            // to "12.34".
                                            if (pText.length > 2) {
                                                editText.setText(cText)
                                                editText.text?.let {
                                                    editText.setSelection(it.length)
                                                }
                                            } else {
                                                if (newAmount+totalInput > splitAccInfo?.fyShareMax.getOe()) {
                                                    editText.setText(cText)
                                                    editText.text?.let {
                                                        editText.setSelection(it.length)
                                                    }
                                                }
                                            }
                                        } else {
                                            if (newAmount+totalInput > splitAccInfo?.fyShareMax.getOe()) {
                                                editText.setText(cText)
                                                editText.text?.let {
                                                    editText.setSelection(it.length)
                                                }
                                            }
                                        }

                                    }
                                    // Runs for every change, not only single-character inserts. An
                                    // empty or non-numeric text stores null, which actionSave
                                    // later reports as a missing ratio.
                                    this@onHasItem.ratio = editText.text.toString().toDoubleOrNull()
                                }
                            }
                            editText.addTextChangedListener(textWatcher)
                            watcher = textWatcher
                        } else {
                            (watcher as? TextWatcher)?.let {
                                editText.removeTextChangedListener(it)
                            }
                        }
                    }
                    setClick(R.id.btn_delete) {
                        // Removes every row whose non-empty id equals this row's id. A row with an
                        // empty id is never removed by this button.
                        dataList.removeAll { it.id.isNotEmpty() && it.id == this@multiItemAdapterCreate.item?.id }
                        this@multiItemAdapterCreate.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        this.adapter = adapter.withRecyclerView(
            findViewById<RecyclerView>(R.id.rv_content)
        )

        // The cap is passed per field, but the day field's branch compares with 365 directly.
        addEditTextInputFilter(findViewById<AppCompatEditText>(R.id.edit_tax), 100.0)
        addEditTextInputFilter(findViewById<AppCompatEditText>(R.id.edit_max), 100.0)
        addEditTextInputFilter(findViewById<AppCompatEditText>(R.id.edit_day), 365.0)

        findViewById<ShadowLayout>(R.id.btn_save).onClick {
            actionSave()
        }
        // The filters are added above before loadData, so the setText calls in its response also
        // go through them.
        loadData()
    }

    private fun actionSave() {
        // Checks run in a fixed order and stop at the first failure with a toast. An empty field
        // means the text length is 0.
        if (findViewById<AppCompatEditText>(R.id.edit_tax).text?.length == 0) {
            showToast("分账扣除税率不能为空")
            return
        }
        if (findViewById<AppCompatEditText>(R.id.edit_max).text?.length == 0) {
            showToast("最大允许分账比例不能为空")
            return
        }
        if (findViewById<AppCompatEditText>(R.id.edit_day).text?.length == 0) {
            showToast("订单结账后可以允许参与分账的天数不能为空")
            return
        }
        // Only the add row being present means no person has been added.
        if (dataList.all {
                it.itemType == 1
            }) {
            showToast("请添加分账人")
            return
        }
        // The index shown is the position in dataList. The add row sits at 0, so the first person
        // is reported as 1.
        dataList.forEachIndexed { index, splitAccPersonModel ->
            if (splitAccPersonModel.itemType != 1 && splitAccPersonModel.id?.length == 0) {
                showToast("请选择分账人$index")
                return
            }
            if (splitAccPersonModel.itemType != 1 &&
                !(splitAccPersonModel.ratio != null)
            ) {
                showToast("分账人${index},请设置可分账比例")
                return
            }
        }
        // The saved maximum is checked again here, because changing edit_max after entering ratios
        // does not re-check the rows.
        var totalInput =  dataList.filter { it.itemType != 1 }.sumOf { it.ratio.getOe() }
        if(totalInput>splitAccInfo?.fyShareMax.getOe()){
            showToast("分账比例总和不能大于最大允许分账比例")
            return
        }
        // The data-class copy gets its own persons list without the add row, so splitAccInfo
        // itself keeps its loaded persons.
        val pevParams = splitAccInfo?.copy()
        pevParams?.persons =  dataList.filter { it.itemType != 1 }
        // dialogProgress(getMe()) wraps the request with a progress dialog. The result branch
        // shows the server message, or a default toast when msg is null.
        sub(
            getNetClient().splitAccSetting(
                pevParams
            ).dialogProgress(getMe())
        ) {
            if (isSuccess()) {
                showToast("设置成功")
            } else {
                showToast(msg ?: "网络波动，请稍后再试")
            }
        }
    }

    private fun updatePanelHeight(height: Int) {
        // Animates from the panel's current layout height to the target over 100 ms. Each frame
        // sets the height and requests a layout pass.
        val animator = ValueAnimator.ofInt(findViewById<FrameLayout>(R.id.layout_panel).layoutParams.height, height)
        animator.duration = 100
        animator.addUpdateListener { animation ->
            val layoutParams = findViewById<FrameLayout>(R.id.layout_panel).layoutParams
            layoutParams.height = animation.animatedValue as Int
            findViewById<FrameLayout>(R.id.layout_panel).requestLayout()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                // Scroll the focused field into view if the keyboard covers it
                val rect = Rect()
                // The visible window frame excludes the area under the keyboard, so rect.bottom is
                // the lowest visible screen y.
                findViewById<NestedScrollView>(R.id.scrollView).getWindowVisibleDisplayFrame(rect)
                // Only large targets (keyboard shown) trigger scrolling; collapsing the panel to 0
                // skips it.
                if (height > 200) {
                    val focusedView = currentFocus
                    if (focusedView is EditText) {
                        val location = IntArray(2)
                        focusedView.getLocationOnScreen(location)
                        val isCovered = location[1] + focusedView.height > rect.bottom
                        if (isCovered) {
                            // Scrolls just enough for the field's bottom to reach the visible
                            // bottom: a field at y 1500, 100 high, with the visible frame's bottom
                            // at 1200 scrolls by 400.
                            val scrollY = location[1] - rect.bottom + focusedView.height
                            findViewById<NestedScrollView>(R.id.scrollView).scrollBy(
                                0,
                                scrollY
                            )
                        }
                    }
                }
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animator.start()
    }


    /**
     * Adds a watcher that limits typing in one settings field and writes its parsed value into the
     * matching splitAccInfo field.
     */
    private fun addEditTextInputFilter(editText: EditText, max: Double) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Same single-character check as the ratio rows. Example with max 100: "100" then
                // "5" gives 1005 > 100 and reverts to "100", and "100.5" reverts to "100.".
                if (p3 == 1) {
                    val newText = p0.toString().getOe()
                    val cText = newText.substring(0, newText.length - 1)
                    val string = newText.substring(cText.length, newText.length)
                    var oldAmount = cText.toDoubleOrNull().getOe()
                    val newAmount = newText.getOe().toDoubleOrNull().getOe()
                    // The day field has no decimal rule. It refuses a digit after a lone "0" ("07"
                    // reverts to "0") and any value over 365.
                    if (editText == findViewById<AppCompatEditText>(R.id.edit_day)) {
                        if (cText == "0" && cText.length == 1) {
                            editText.setText(cText)
                            editText.text?.let {
                                editText.setSelection(it.length)
                            }
                        } else if (newAmount > 365) {
                            editText.setText(cText)
                            editText.text?.let {
                                editText.setSelection(it.length)
                            }
                        }
                    } else {
                        if (cText == "0" && string != ".") {
                            editText.setText(cText)
                            editText.text?.let {
                                editText.setSelection(it.length)
                            }
                        } else if (newText.contains(".")) {
                            val pIndex = newText.indexOf(".")
                            val pText = newText.substring(pIndex + 1, newText.length)
                            if (pText.length > 2) {
                                editText.setText(cText)
                                editText.text?.let {
                                    editText.setSelection(it.length)
                                }
                            } else {
                                if (newAmount > max) {
                                    editText.setText(cText)
                                    editText.text?.let {
                                        editText.setSelection(it.length)
                                    }
                                }
                            }
                        } else {
                            if (newAmount > max) {
                                editText.setText(cText)
                                editText.text?.let {
                                    editText.setSelection(it.length)
                                }
                            }
                        }

                    }
                }
                // Runs on every change, including setText from loadData and the reverts above. An
                // empty field sets the model value to null.
                if (editText == findViewById<AppCompatEditText>(R.id.edit_tax)) {
                    splitAccInfo?.fyShareTax =
                        findViewById<AppCompatEditText>(R.id.edit_tax).text.toString()
                            .toDoubleOrNull()
                } else if (editText == findViewById<AppCompatEditText>(R.id.edit_max)) {
                    splitAccInfo?.fyShareMax =
                        findViewById<AppCompatEditText>(R.id.edit_max).text.toString()
                            .toDoubleOrNull()
                } else if (editText == findViewById<AppCompatEditText>(R.id.edit_day)) {
                    splitAccInfo?.fyHandShareDayLimit =
                        findViewById<AppCompatEditText>(R.id.edit_day).text.toString()
                            .toDoubleOrNull()
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
    }

    /**
     * Shared by the adapter, the staff result callback, the delete button and actionSave. After
     * loadData its first entry is the add row.
     */
    var dataList = mutableListOf<SplitAccPersonModel>()
    /**
     * Resets the list to the single add row (itemType 1), placed first.
     */
    private fun addPlaceHolder() {
        dataList.clear()
        val obj = SplitAccPersonModel()
        obj.itemType = 1
        dataList.add(obj)
    }

    private fun loadData() {
        sub(
            getNetClient().getSplitAccSettingInfo()
        ) {
            // Assigned before the setText calls below because the field watchers write into
            // splitAccInfo while those texts are set.
            splitAccInfo = retData ?: SplitAccInfoModel()
            findViewById<AppCompatEditText>(R.id.edit_tax).setText(
                getMoney(splitAccInfo?.fyShareTax)
            )
            findViewById<AppCompatEditText>(R.id.edit_max).setText(
                getMoney(
                    splitAccInfo?.fyShareMax
                )
            )
            // The day limit is shown without decimals: 30.0 shows "30", and null shows "0".
            findViewById<AppCompatEditText>(R.id.edit_day).setText(
                String.format("%.0f", splitAccInfo?.fyHandShareDayLimit ?: 0.0)
            )
            addPlaceHolder()
            // If no loaded person has a non-empty id, one blank person row is added for the user
            // to fill from the staff screen. Otherwise all loaded persons are added as they are.
            if (splitAccInfo?.persons?.filter { it.id.isNullOrEmpty().not() }
                    .isNullOrEmpty()) {
                dataList.add(SplitAccPersonModel())
            } else {
                dataList.addAll(splitAccInfo?.persons ?: mutableListOf())
            }
            adapter?.notifyDataSetChanged()
        }
    }
}
