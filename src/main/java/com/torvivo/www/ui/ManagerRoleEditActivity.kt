/*
 * Shows a form for adding a new role-permission record for a staff member, or editing an existing
 * one, and writes every user change straight into the single `PersonRoleModel` held in `itemData`.
 * `onCreate` reads the record and context values from the intent, then calls `renderUi`, which
 * binds pickers, switches, amount and discount fields, and the discount-plan list. `loadData` runs
 * after `renderUi`, since it relies on the adapter that `renderUi` creates. When the server
 * answers, `loadData` seeds the record's selected plans from its `discList` and shows the returned
 * plans, whose chips toggle membership in `selDiscList` by id. The ensure button hands the record
 * to `actionEnsure`.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.dm
import com.torvivo.www.net.model.PersonRoleDiscModel
import com.torvivo.www.net.model.PersonRoleModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.RoleModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.SwitchButton
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.money
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerRole
import com.torvivo.www.utils.picker.pickerStaff
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.activity_manager_role_edit.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ManagerRoleEditActivity : BaseActivity(R.layout.activity_manager_role_edit) {
    /**
     * Becomes true only when the intent carried an existing record. In that case the person and
     * role fields are locked.
     */
    var isEdit = false
    var itemData: PersonRoleModel? = null
    /**
     * Holds null instead of -1 when the intent carried no position; `onCreate` does this
     * conversion.
     */
    var position: Int? = null
    /**
     * Passed to the staff picker as its `excludeList`.
     */
    private var excludeList: List<String>? = null
    private var deptId: Int? = null
    /**
     * Backing list of the disc-plan adapter; `loadData` replaces its contents with the server
     * response.
     */
    var discList = mutableListOf<PersonRoleDiscModel>()
    /**
     * Assigned at the end of `renderUi` and read by `loadData`, so `renderUi` must run first.
     */
    var adapter: BaseQuickAdapter<PersonRoleDiscModel, EasyHolder<PersonRoleDiscModel>>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the action bar's top margin to the status bar height.
        val params = layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        layoutActionBar.layoutParams = params
        view_back.onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        // A missing "data" extra means add mode: a blank `PersonRoleModel` is created so later
        // code can write into it.
        itemData = intent.getParcelableExtra("data")
        if (itemData != null) {
            isEdit = true
        } else {
            itemData = PersonRoleModel()
        }
        position = intent.getIntExtra("position", -1)
        excludeList = intent.getStringArrayListExtra("excludeList")
        // Falls back to department 1 when the extra is absent.
        deptId = intent.getIntExtra("deptId", 1)
        // -1 is the default passed to `getIntExtra`, so it stands for "no position supplied".
        if (position == -1) {
            position = null
        }
        view_title.text = if (isEdit) "修改用户权限" else "添加用户权限"
        // Binding comes before loading because the network callback uses `adapter`, which
        // `renderUi` builds.
        renderUi()

        loadData()
    }

    private fun renderUi() {
        layout_code.isEnabled = !isEdit
        layout_code.setLayoutBackground(if (isEdit) Color.parseColor("#F7F7F7") else Color.parseColor("#FFFFFF"))
        // In add mode the border is 1dp, converted to pixels with `applyDimension`; in edit mode
        // there is no border.
        layout_code.setStrokeWidth(if (isEdit) 0f else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm))
        layout_code.setStrokeColor(if (isEdit) 0 else Color.parseColor("#E1E1E1"))
        view_code.text = if (isEdit) {
            "${itemData?.personCode.oe}(${itemData?.personName.oe})"
        } else {
            ""
        }
        layout_code.onClick {
            // The picker gets the current person, if one is chosen, so it can start with that
            // person preselected.
            pickerStaff(
                "选择员工",
                person = if (itemData?.personId != null) {
                    RetDataPerson().apply {
                        id = itemData?.personId
                        code = itemData?.personCode
                        name = itemData?.personName
                        phone = itemData?.personPhone
                    }
                } else {
                    null
                },
                excludeList = excludeList,
                deptId = deptId,
                isMajor = true
            ) {
                // The picker's result may be null; then all four person fields are cleared and the
                // label is emptied.
                itemData?.apply {
                    personId = it?.id
                    personCode = it?.code
                    personName = it?.name
                    personPhone = it?.phone
                }
                view_code?.text = if (it == null) {
                    ""
                } else {
                    "${it.code.oe}(${it.name.oe})"
                }
            }
        }

        layout_role.isEnabled = !isEdit
        layout_role.setLayoutBackground(if (isEdit) Color.parseColor("#F7F7F7") else Color.parseColor("#FFFFFF"))
        layout_role.setStrokeWidth(if (!isEdit) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm) else 0f)
        layout_role.setStrokeColor(if (isEdit) 0 else Color.parseColor("#E1E1E1"))
        view_role.text = itemData?.roleName.oe
        layout_role.onClick {
            // The current role, when set, is wrapped as a `RoleModel` for the picker.
            pickerRole(if (itemData?.roleId != null) {
                RoleModel().apply {
                    id = itemData?.roleId
                    name = itemData?.roleName
                }
            } else {
                null
            }, false) {
                itemData?.roleId = it?.id
                itemData?.roleName = it?.name
                view_role.text = it?.name.oe
            }
        }

        // Each permission switch writes its flag into `itemData` and recolours its label.
        view_switch_pc.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                itemData?.isAllowPC = isChecked
                view_pc.setTextColor(Color.parseColor(if (isChecked) "#3D31DE" else "#9B9B9B"))
            }
        })
        // The listener is already registered, but the label colour is also set explicitly on the
        // next line, so it is right whether or not the assignment calls the listener.
        view_switch_pc?.isChecked = itemData?.isAllowPC == true
        view_pc?.setTextColor(Color.parseColor(if (itemData?.isAllowPC == true) "#3D31DE" else "#9B9B9B"))

        view_switch_floor.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                itemData?.isAllowAppBusi = isChecked
                view_floor.setTextColor(Color.parseColor(if (isChecked) "#3D31DE" else "#9B9B9B"))
            }
        })
        view_switch_floor?.isChecked = itemData?.isAllowAppBusi == true
        view_floor?.setTextColor(Color.parseColor(if (itemData?.isAllowAppBusi == true) "#3D31DE" else "#9B9B9B"))

        view_switch_tech.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                itemData?.isAllowAppTech = isChecked
                view_tech.setTextColor(Color.parseColor(if (isChecked) "#3D31DE" else "#9B9B9B"))
            }
        })
        view_switch_tech?.isChecked = itemData?.isAllowAppTech == true
        view_tech?.setTextColor(Color.parseColor(if (itemData?.isAllowAppTech == true) "#3D31DE" else "#9B9B9B"))

        // The initial state is set before the listener is registered, because the listener zeroes
        // `favourableMoney` on every change and would otherwise wipe the loaded value.
        view_switch_favorable?.isChecked = (itemData?.favourableMoney.oe != 0.0)
        view_switch_favorable.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                // Turning the switch either way resets the amount to 0.0 before `toggleViewState`
                // runs.
                itemData?.favourableMoney = 0.0
                toggleViewState(view_switch_favorable, layout_favorable)
            }
        })
        // The input row starts open (30.dp) or collapsed (0.dp) to match the switch.
        layout_favorable.layoutParams.height = if (view_switch_favorable.isChecked) {
            30.dp
        } else {
            0.dp
        }
        view_favorable?.setText(itemData?.favourableMoney.money)
        // Limits the amount to at most two decimals and a value no greater than 10000, and keeps
        // `favourableMoney` in step with the field.
        val priceWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // count == 0 means characters were only removed. Deletions pass through unchecked
                // and are written to itemData as they are.
                if (text == null) {
                    return
                }
                if (count == 0) {
                    itemData?.favourableMoney = text.toString().toDoubleOrNull()
                    return
                }
                // `bText` is everything before the last character and `cText` is that last
                // character.
                val bText = text.subSequence(0, text.length - 1).toString()
                val cText = text.subSequence(bText.length, text.length).toString()
                // Stops a leading zero: "0" followed by "5" gives "05", which is reset to "0",
                // while "0." is kept.
                if (text.length == 2 && bText == "0" && cText != ".") {
                    view_favorable.setText(text.subSequence(0, text.length - 1).toString())
                } else if (text.contains(".")) {
                    val pIndex = text.indexOf(".")
                    val pText = text.subSequence(pIndex + 1, text.length).toString()
                    if (pText.length > 2) {
                        view_favorable.setText(text.subSequence(0, text.length - 1).toString())
                    }
                }
                // This parses the text as it was received; any truncation above has already
                // replaced the field content through `setText`.
                val priceD = text.toString().toDoubleOrNull()
                if (priceD != null) {
                    // Drops the characters just inserted when the value passes the cap: typing "1"
                    // after "1000" gives "10001", which is cut back to "1000".
                    if (priceD > 10000.0) {
                        view_favorable.setText(text.subSequence(0, text.length - count).toString())
                    }
                    if (itemData != null) {
                        // Reads the field back rather than using `priceD`, so the stored value
                        // matches any truncation made above.
                        itemData?.favourableMoney = view_favorable.text.toString().toDoubleOrNull()
                    }
                    view_favorable.text?.let {
                        val index = it.length
                        view_favorable.setSelection(index)
                    }
                }
                // `setText` moves the caret, so it is placed at the end again after every edit.
                view_favorable.text?.let {
                    val index = it.length
                    view_favorable.setSelection(index)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        view_favorable.addTextChangedListener(priceWatcher)
        view_switch_single_disc?.isChecked = (itemData?.singleDisCount.oe != 0.0)
        view_switch_single_disc.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                itemData?.singleDisCount = 0.0
                toggleViewState(view_switch_single_disc, layout_single_disc)
            }
        })
        layout_single_disc.layoutParams.height = if (view_switch_single_disc.isChecked) {
            30.dp
        } else {
            0.dp
        }
        // The model stores the discount as a fraction and the field shows it multiplied by 10:
        // 0.85 appears as 8.5.
        view_single_disc?.setText((itemData?.singleDisCount.oe * 10).money)
        val singleWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (text == null) {
                    return
                }
                // After a deletion the value is divided by 10 when nonzero. A field holding "0"
                // stores 0.0, and an empty or unparsable field stores null.
                if (count == 0) {
                    val priceInt = text.toString().toDoubleOrNull()
                    itemData?.singleDisCount = if (priceInt.oe != 0.0) {
                        priceInt.oe / 10
                    } else {
                        priceInt
                    }
                    return
                }
                // Applies the same leading-zero and two-decimal rules as the amount field.
                val bText = text.subSequence(0, text.length - 1).toString()
                val cText = text.subSequence(bText.length, text.length).toString()
                if (text.length == 2 && bText == "0" && cText != ".") {
                    view_single_disc.setText(text.subSequence(0, text.length - 1).toString())
                } else if (text.contains(".")) {
                    val pIndex = text.indexOf(".")
                    val pText = text.subSequence(pIndex + 1, text.length).toString()
                    if (pText.length > 2) {
                        view_single_disc.setText(text.subSequence(0, text.length - 1).toString())
                    }
                }
                val priceD = text.toString().toDoubleOrNull()
                if (priceD != null) {
                    // The discount is capped at 10: typing "5" after "9" gives "95", which is cut
                    // back to "9".
                    if (priceD > 10.0) {
                        view_single_disc.setText(text.subSequence(0, text.length - count).toString())
                    }
                    // The stored value is the field content divided by 10: "8.5" becomes 0.85, and
                    // "0" stays 0.0.
                    val priceInt = view_single_disc.text.toString().toDoubleOrNull()
                    if (itemData != null) {
                        itemData?.singleDisCount = if (priceInt.oe != 0.0) {
                            priceInt.oe / 10
                        } else {
                            priceInt
                        }
                    }
                }
                view_single_disc.text?.let {
                    val index = it.length
                    view_single_disc.setSelection(index)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        view_single_disc.addTextChangedListener(singleWatcher)
        // The whole-order discount follows the same scheme as the single discount: set the switch
        // before registering its listener, show the stored value times 10, and cap the entry at
        // 10.
        view_switch_whole_disc?.isChecked = (itemData?.wholeDisCount.oe != 0.0)
        view_switch_whole_disc.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                itemData?.wholeDisCount = 0.0
                toggleViewState(view_switch_whole_disc, layout_whole_disc)
            }
        })
        layout_whole_disc.layoutParams.height = if (view_switch_whole_disc.isChecked) {
            30.dp
        } else {
            0.dp
        }
        view_whole_disc?.setText((itemData?.wholeDisCount.oe * 10).money)
        val wholeWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (text == null) {
                    return
                }
                if (count == 0) {
                    val priceInt = text.toString().toDoubleOrNull()
                    itemData?.wholeDisCount = if (priceInt.oe != 0.0) {
                        priceInt.oe / 10
                    } else {
                        priceInt
                    }
                    return
                }
                val bText = text.subSequence(0, text.length - 1).toString()
                val cText = text.subSequence(bText.length, text.length).toString()
                if (text.length == 2 && bText == "0" && cText != ".") {
                    view_whole_disc.setText(text.subSequence(0, text.length - 1).toString())
                } else if (text.contains(".")) {
                    val pIndex = text.indexOf(".")
                    val pText = text.subSequence(pIndex + 1, text.length).toString()
                    if (pText.length > 2) {
                        view_whole_disc.setText(text.subSequence(0, text.length - 1).toString())
                    }
                }
                val priceD = text.toString().toDoubleOrNull()
                if (priceD != null) {
                    // "95" is cut back to "9" here, just as for the single discount.
                    if (priceD > 10.0) {
                        view_whole_disc.setText(text.subSequence(0, text.length - count).toString())
                    }
                    val priceInt = view_whole_disc.text.toString().toDoubleOrNull()
                    if (itemData != null) {
                        // "7" is stored as 0.7; "0" is stored as 0.0, and an unparsable value as
                        // null.
                        itemData?.wholeDisCount = if (priceInt.oe != 0.0) {
                            priceInt.oe / 10
                        } else {
                            priceInt
                        }
                    }
                }
                view_whole_disc.text?.let {
                    val index = it.length
                    view_whole_disc.setSelection(index)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        view_whole_disc.addTextChangedListener(wholeWatcher)

        // The plan chips are laid out in rows that wrap onto new lines.
        view_disc_plan.layoutManager = FixFlexboxLayoutManager(getMe())
        val manager = view_disc_plan.layoutManager as FlexboxLayoutManager
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        val discAdapter = adapterCreate(R.layout.item_layout_person_role_disc, discList) {
            onHasItem {
                val disc = this
                // A chip counts as selected when an entry with the same id is in `selDiscList`;
                // objects are compared by id, not by identity.
                val isSel = itemData?.selDiscList?.firstOrNull {
                    it.id == disc.id
                } != null
                setText(R.id.item_disc_name, disc.name.oe)
                setTextColor(R.id.item_disc_name, Color.parseColor(if (isSel) "#FFFFFF" else "#9B9B9B"))
                getView<ShadowLayout>(R.id.layout_disc_name).setLayoutBackground(Color.parseColor(if (isSel) "#3D31DE" else "#F0F0F0"))
                // Tapping a chip removes every selected entry with its id, or adds this item. Then
                // only that row is rebound, so its colours follow the new state.
                setClick(R.id.item_disc_name) {
                    if (isSel) {
                        itemData?.selDiscList?.removeIf {
                            it.id == disc.id
                        }
                    } else {
                        itemData?.selDiscList?.add(this@adapterCreate.item!!)
                    }
                    notifyItemChanged(layoutPosition)
                }
            }
        }
        adapter = discAdapter.withRecyclerView(view_disc_plan)
        // `actionEnsure` reads the state built up in `itemData`.
        view_ensure.onClick {
            actionEnsure()
        }
    }

    private fun loadData() {
        // The server response drives both the selection and the list of available plans.
        val call = getNetClient().getPersonRoleDiscList(2)
        sub(call) {
            // 主线程
            lifecycleScope.launch(Dispatchers.Main) {
                // Rebuilds the selection from copies of the record's own `discList`, so toggling
                // chips leaves those original entries unchanged.
                itemData?.selDiscList?.clear()
                itemData?.discList?.forEach {
                    itemData?.selDiscList?.add(it.copy())
                }
                // Clears the list and refills it in place, so `discList` stays the same list
                // object that `adapterCreate` was given.
                discList.clear()
                discList.addAll(this@sub.retData.orEmpty())
                // Adapter updates must run on the main thread, which this coroutine already uses.
                adapter?.setEmptyView(R.layout.empty_data_4)
                // Hands the refreshed list to the adapter, which rebinds every chip against the
                // newly seeded selection.
                adapter?.setNewInstance(discList)
            }
        }
    }
}
