/*
 * Binds a PersonItem to a list row: it formats the service or goods description, price and image,
 * and wires a CounterView so that count changes are written back to the item and emitted through
 * the activity's carAdd flow. The car flag switches the row into cart mode, with package info, an
 * edit button and no add button. The bu flag bypasses the rotation-clock text and the SKU picker.
 * The helpers at the end pick the price and duration field that matches clockType.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.utils.setImageUrl
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.view.CounterView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.clockTypeName
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.show
import com.torvivo.www.utils.picker.during
import com.torvivo.www.utils.picker.pickerItemSku
import com.torvivo.www.utils.picker.pickerPackageO
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Maps the sex code to its display label; any unknown code gives an empty string.
 */
private val Int.sexStr: String
    get() = when (this) {
        0 -> "女"
        1 -> "男"
        2 -> "不限"
        else -> ""
    }

const val KEY_HAND_CODE = "handCode"
const val KEY_BU = "bu"
const val KEY_TECH_CODE = "techCode"
const val KEY_ITEM_CODE = "itemCode"
const val KEY_CATE = "cate"
const val KEY_ROOM_CODE = "roomCode"
const val KEY_CHANNEL = "channel"

internal fun EasyHolder<PersonItem>.showOnUI(
    activity: ConsumeAddActivity,
    car: Boolean = false,
    bu: Boolean = false,
) {
    // With no item bound, the row keeps whatever it showed before.
    val item = item ?: return
    setText(R.id.item_goods_name, item.name)

    // Categories 1 and 2 are services. For clockType 1, %.0f prints the count without decimals, so
    // 2.0 shows as "2".
    if (item.category in listOf(1, 2)) {
        //服务项目
        if (item.clockType == 1 && !bu) {
            //轮钟
            setText(R.id.item_goods_unit, String.format("%d分钟 %s %s(%.0f)", (item.during.oe), item.clockType.clockTypeName, item.sex?.sexStr, item.count))
        } else if (item.clockType == 4) {
            //加钟
            setText(R.id.item_goods_unit, String.format("%d分钟 加%s个钟 %s(%s)", (item.during.oe), item.count.show, item.techName, item.techCode))
        } else if (item.clockType == 6) {
            //买钟
            setText(R.id.item_goods_unit, String.format("%d分钟 买%s个钟 %s(%s)", (item.during.oe), item.count.show, item.techName, item.techCode))
        } else {
            //其他钟类型
            setText(R.id.item_goods_unit, String.format("%d分钟 %s %s(%s)", (item.during.oe), item.clockType.clockTypeName, item.techName, item.techCode))
        }
    } else {
        setText(R.id.item_goods_unit, String.format("(%s)", item.units.oe1))
    }

    setText(R.id.item_goods_price, "￥" + item.showPrice(car))
    val counterView = getView(R.id.item_goods_count) as CounterView

    // Every branch stores the new count and then emits the pair (count, item). For services other
    // than clockType 1, a value of -0.5 is stored as 0. For everything else, a value of exactly
    // 0.5 is stored as 0, so change(0.5) on goods gives 0.0.
    val change: (Double) -> Unit = { it: Double ->
        if (item.category in listOf(1, 2) && item.clockType != 1) {
            item.count = if (it == -0.5) 0.0 else it
            activity.carAdd.tryEmit(item.count to item)
        } else if (it == 0.5) {
            item.count = 0.0
            activity.carAdd.tryEmit(item.count to item)
        } else {
            item.count = it
            activity.carAdd.tryEmit(item.count to item)
        }
    }

    // The returned Boolean tells the counter whether to add by itself. Multi-spec goods outside
    // cart and bu mode return false: they fetch SKUs first and, once a spec is chosen, call
    // change(count + 1).
    val onAdd = {
        //商品
        if (item.category == 3 && item.specType == 2 && !car && !bu) {
            // The flow runs in the activity's lifecycleScope. A failure prints the stack trace and
            // shows a retry toast.
            activity.netClient.getItemSku(item.id).catch {
                it.printStackTrace()
                activity.showToast("网络波动，请稍后重试")
            }.onEach {
                // The picker gets a copy with selSpec cleared, so the bound item changes only when
                // a spec is picked.
                pickerItemSku(activity, item.copy().apply { selSpec = null }, it.retData) { spec ->
                    item.selSpec = spec
                    change(counterView.count + 1)
                }
            }.launchIn(activity.lifecycleScope)
            false
        } else true
    }

    // For multi-spec goods, reducing opens the cart panel instead of lowering the count.
    val onReduce = {
        if (item.category == 3 && item.specType == 2 && !car && !bu) {
            //商品
            activity.findViewById<RelativeLayout>(R.id.consume_car_top).visibility = View.VISIBLE
            false
        } else true
    }

    counterView.init(item.count, change)
    counterView.onAdd = onAdd
    counterView.onReduce = onReduce

    // In cart mode, packages (category 4) show their sub-item count and cannot be raised by the
    // counter. Goods with a chosen spec show its values joined by "-", so ["Red","L"] shows as
    // "Red-L".
    if (car) {
        setGone(R.id.text_package_flag, item.category != 4)
        setVisible(R.id.item_goods_unit, item.category != 4)
        setVisible(R.id.text_package_info, item.category == 4 || (item.category == 3 && item.selSpec != null))
        if (item.category == 4) {
            setText(R.id.text_package_info, "子项目${item.bindItemList?.size ?: 0}件")
        } else {
            setText(R.id.text_package_info, "${item.selSpec?.propVals?.joinToString("-")}")
        }
        setVisible(R.id.image_edit, item.category == 4)

        setVisible(R.id.item_goods_count, item.count != 0.0 && (item.category in listOf(1, 2, 3, 4)))
        val view = getView(R.id.item_goods_count) as CounterView
        view.canAdd = item.category != 4
    } else {
        // Outside the cart, the counter shows only for a nonzero count on goods, or on services
        // with clockType 1 or 4.
        setVisible(R.id.item_goods_count, item.count != 0.0 && (item.category !in listOf(1, 2) || item.clockType in intArrayOf(1, 4)))
    }

    if (car) {
        setVisible(R.id.item_goods_add, false)
    } else {
        // Other service rows keep this button, which deletes rather than adds.
        setVisible(R.id.item_goods_add, item.count == 0.0 || (item.category in listOf(1, 2) && item.clockType !in intArrayOf(1, 4)))
    }

    setImageUrl(R.id.item_goods_img, item.imgUrl,
        when (item.category) {
            1 -> R.mipmap.icon_default_item
            2 -> R.mipmap.icon_default_item_ex
            else -> R.mipmap.icon_default_goods
        })

    // Service rows ask for confirmation, naming a main item (category 1) or an extra item
    // (category 2), before removeItem. Other rows add one unit.
    setClick(R.id.item_goods_add) {
        if (item.category in listOf(1, 2)) {
            context.dialog(
                String.format("是否删除%s项", if (item.category == 1) "主" else "附")
            ) {
                removeItem(item)
            }
        } else {
            if (item.category == 3 && item.specType == 2 && !car && !bu) {
                onAdd()
            } else {
                change(1.0)
            }
        }
    }

    if (car) setImageResource(R.id.item_goods_add, R.mipmap.icon_delete_1)

    if (car) {
        setClick(R.id.image_edit) {
            // The picker edits a copy, and only its bindItemList is copied back.
            pickerPackageO(activity, item.copy(), bu) {
                item.bindItemList = it.bindItemList
            }
        }
    }
}

/**
 * Only cart mode uses the price for the clock type, so clockType 4 gives addPrice. Outside the
 * cart the row always shows wheelPrice.
 */
fun PersonItem.showPrice(car: Boolean) = if (car) when (clockType) {
    1 -> wheelPrice.oe
    2 -> pointPrice.oe
    3 -> callPrice.oe
    4 -> addPrice.oe
    5 -> choosePrice.oe
    6 -> buyPrice.oe
    else -> wheelPrice.oe
} else wheelPrice.oe

/**
 * Picks the duration for the clock type and falls back to wheelDuration for unknown types.
 */
fun PersonItem.showDuration() = when (clockType) {
    1 -> wheelDuration.oe
    2 -> pointDuration.oe
    3 -> callDuration.oe
    4 -> addDuration.oe
    5 -> chooseDuration.oe
    6 -> buyDuration.oe
    else -> wheelDuration.oe
}
