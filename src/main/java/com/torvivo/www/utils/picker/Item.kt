/*
 * Opens the picker dialogs used to choose an item type, a list item, a single item or a
 * technician's item, and to record how an item is consumed. Each picker calls pickerTitle or
 * dialogPickerClose and does its work inside that dialog. Most loading runs in dialog.dialogScope
 * through launchWhenCreated, while pickerItem collects a flow launched in that scope. The
 * BaseFragment variants forward to the host activity and do nothing, returning null, when that
 * activity is not a BaseActivity. The consume dialog gives the same mutable Ref holders to several
 * listener objects so that they share state.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.Counter1View
import com.torvivo.www.ui.view.InfoBooleanView
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.internal.Ref

/**
 * BaseFragment选项类型
 * @param default String?
 * @param block Function1<String, Unit>
 */
fun BaseFragment.pickerItemType(
    default: String? = null,
    block: (type: String) -> Unit
) = (requireActivity() as? BaseActivity)?.pickerItemType(default, block)

/**
 * BaseActivity选项类型
 * @param default String?
 * @param block Function1<String, Unit>
 */
fun BaseActivity.pickerItemType(
    default: String? = null,
    block: (type: String) -> Unit
) {
    // The title and a 267dp value go to pickerTitle, and loading starts only once the dialog's
    // scope reaches the created state.
    pickerTitle(R.layout.simple_rv_vertical_loading, "项目类型", 267.dp) {
        // A null default reaches the subscriber as an empty string.
        dialog.dialogScope.launchWhenCreated { PickerItemTypeSubscriber(this@pickerItemType, this@pickerTitle, default.orEmpty(), block).run() }
    }
}

/**
 * 产品消费
 * @param bu Boolean
 * @param block Function1<List<PersonItem>, Unit>
 * */
fun BaseActivity.pickerItemConsume(
    org: PersonItem,
    bu: Boolean = false,
    block: (producers: List<PersonItem>) -> Unit
) {
    // Every view and listener below reads req, which comes from org.copy(), and never org itself.
    val req = org.copy()
    dialogPickerClose(layout = R.layout.picker_item_consume) {
        findTextView(R.id.picker_item_name).text = req.name
        findTextView(R.id.picker_item_during).text = "${req.during}分钟"
        val techNum: View = findDialogView(R.id.picker_item_tech_num)
        val artificer: View = findDialogView(R.id.picker_item_artificer)
        val mClock: View = findDialogView(R.id.picker_item_clock_add)
        val isClock: InfoBooleanView = findDialogView(R.id.picker_item_add_clock)
        // The bu flag decides whether the technician-count view or the artificer view is shown,
        // never both. The add-clock toggle always starts hidden.
        techNum.visibility = (if (bu) View.GONE else View.VISIBLE)
        artificer.visibility = (if (bu) View.VISIBLE else View.GONE)
        isClock.visibility = View.GONE
        val clockNum: EditText = findDialogView(R.id.picker_clock_num)
        // The same DoubleRef, starting at 0.5, goes to both the minus listener and the clock-type
        // callback, so a value either one writes is seen by the other.
        val min = Ref.DoubleRef().apply { element = 0.5 }
        //加钟减钟
        setClick(R.id.picker_clock_sub, ClockMinusClickListener(clockNum, min))
        setClick(R.id.picker_clock_add, ClockPlusClickListener(clockNum))
        //顾客
        val male: Counter1View = findDialogView(R.id.picker_item_count_male)
        // A counter starts at 1 only when the org's defaultSex matches its code: 1 for male, 0 for
        // female and 2 for all. If sysOrgSet is null, all three counters start at 0.
        male.init(if (sysOrgSet?.defaultSex == 1) 1.0 else 0.0,
            CountViewMaleChange)
        val female: Counter1View = findDialogView(R.id.picker_item_count_female)
        female.init(if (sysOrgSet?.defaultSex == 0) 1.0 else 0.0,
            CountViewFemaleChange)
        val all: Counter1View = findDialogView(R.id.picker_item_count_all)
        all.init(if (sysOrgSet?.defaultSex == 2) 1.0 else 0.0,
            CountViewAllChange)
        //技师
        val artificerUI: InfoInputShowView = findDialogView(R.id.picker_item_artificer)
        // This holder starts empty and is shared by the clock-type callback, the technician loader
        // or opener, and the submit listener. Whichever path fills it decides what the confirm
        // step sees.
        val currentClock = Ref.ObjectRef<List<TechnicianInfo>?>()
        //选钟列表
        val clocks = if (getUser(this@pickerItemConsume).isTech && bu) {
            listOf("点钟", "Call钟", "选钟", "加钟", "M钟")
        } else {
            listOf("轮钟", "点钟", "Call钟", "选钟", "加钟", "M钟")
        }
        // Each clock name starts unchecked, and every bound row runs pickerItemConsumeClockType
        // with the shared views and holders.
        val adapter = adapterCreate(R.layout.item_clock_type, clocks.map { ItemNameCheckable(it, false) }) {
            pickerItemConsumeClockType(
                techNum,
                bu,
                artificer,
                mClock,
                isClock,
                min,
                clockNum,
                currentClock,
                artificerUI
            )
        }
        // This is the same test used for the clock list. In that case the org person list is
        // loaded at once, and otherwise technicians are chosen only when artificerUI is tapped.
        if (getUser(this@pickerItemConsume).isTech && bu) {
            //选择技师
            sub(netClient.getOrgPersonList(),
                ConsumeTechListHandler(currentClock, this@pickerItemConsume, artificerUI, isClock))
        } else {
            //选择技师
            artificerUI.onClick {
                // A new opener is built on each tap and then invoked with artificerUI.
                ConsumeTechPickerOpener(
                    this@pickerItemConsume,
                    currentClock,
                    bu,
                    req,
                    adapter,
                    isClock
                )(artificerUI)
            }
        }
        // The submit listener receives this alias of req, so it sees the same object the views
        // were filled from.
        val item = req
        //提交
        setClick(R.id.picker_item_submit,
            PickerConsumeConfirm(
                adapter,
                bu,
                male,
                female,
                all,
                this@pickerItemConsume,
                currentClock,
                item,
                clockNum,
                block,
                this@dialogPickerClose,
                isClock
            )
        )
        // The adapter is attached to the recycler view last, after every listener has been wired.
        adapter.withRecyclerView(findDialogView<RecyclerView>(com.mxkl.sass.R.id.picker_item_type_rv))
    }
}


/**
 * @param old PersonItem?
 * @param category IntArray 项目类型
 * @param block Function2<Int, PersonItem, Unit>
 * @return Unit?
 */
fun BaseFragment.pickerItemList(
    old: PersonItem? = null,
    category: IntArray? = intArrayOf(1, 2),
    isAll: Boolean = true,
    techCode: String? = null,
    sex: Int? = null,
    block: (sex: Int?, item: PersonItem?) -> Unit
) = (requireActivity() as? BaseActivity)?.pickerItemList(old, category, isAll, techCode, sex, block)

/**
 * @param old PersonItem?
 * @param category IntArray 项目类型
 * @param block Function2<Int, PersonItem, Unit>
 */
fun BaseActivity.pickerItemList(
    old: PersonItem? = null,
    category: IntArray? = intArrayOf(1, 2),
    isAll: Boolean = true,
    techCode: String? = null,
    sex: Int? = null,
    block: (sex: Int?, item: PersonItem?) -> Unit
) {
    pickerTitle(R.layout.picker_item_list, "选择项目") {
        // As with the type picker, the item list loads inside the dialog's scope. This is unlike
        // pickerItem, which collects its flow directly.
        // A null category asks for both kinds.
        dialog.dialogScope.launchWhenCreated {
            // The sex filter, the techCode, the isAll flag and the old selection are all passed
            // through unchanged to the loader.
            loadPickerItemList(
                sex,
                this@pickerTitle,
                isAll,
                techCode,
                this@pickerItemList,
                category ?: intArrayOf(1, 2),
                block,
                old
            )
        }
    }
}


/**
 * @param old PersonItem?
 * @param type Int
 * @param techCode String?
 * @param block Function1<PersonItem, Unit>
 */
fun BaseActivity.pickerItem(
    old: PersonItem? = null,
    type: Int = 1,
    category: IntArray = intArrayOf(1, 2),
    techCode: String? = null,
    block: (item: PersonItem?) -> Unit
) {
    pickerTitle(R.layout.picker_item, "选择项目") {
        // Responses with a null retData are dropped and null entries are filtered out. Each
        // remaining list then goes to PickerItemLoader, and the collection lives in the dialog's
        // scope.
        netClient.getItemList(category).mapNotNull { it.retData?.filterNotNull() }
            .onEach(PickerItemLoader(type, this, block)::invoke).launchIn(dialog.dialogScope)
    }
}

/**
 * @param isAll Boolean 可以选择的所有项目
 * @param type Int 显示级别
 * @param category IntArray 项目类型
 * @param block Function1<PersonItem, Unit>
 */
fun BaseActivity.pickerItemTech(
    old: PersonItem? = null,
    isAll: Boolean = false,
    type: Int = 1,
    category: IntArray = intArrayOf(1, 2),
    block: (item: PersonItem?) -> Unit
) {
    pickerTitle(R.layout.picker_item, "选择项目") {
        // The old item and the isAll flag are passed to loadTechItems, along with the display
        // type.
        dialog.dialogScope.launchWhenCreated { loadTechItems(type, this@pickerTitle,
            isAll, category, old, block) }
    }
}

/**
 * Builds an item_item adapter over this list, where type controls how each row is bound and block
 * runs on item clicks.
 */
fun List<PersonItem>.adapterItem(
    type: Int = 1,
    block: () -> Unit
): BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>> =
    adapterCreate(R.layout.item_item, this) {
        onHasItem(AdapterItemBinder(this, type))
        onItemClick(ItemClickHandler(block))
    }

/**
 * 项目点钟时长
 */
val PersonItem.during: Int?
    get() = pointDuration

/**
 * The during property's getter already compiles to a static getDuring(PersonItem), so JvmName
 * gives this function and the next one distinct JVM names.
 */
@JvmName("getDuringForm") fun PersonItem.getDuring() = during
/**
 * Returns null when the item is null.
 */
@JvmName("getDuringOf") fun getDuring(item: PersonItem?) = item?.during
