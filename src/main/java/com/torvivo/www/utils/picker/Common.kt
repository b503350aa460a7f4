/*
 * Builds bottom-sheet pickers and centered dialogs on DialogLifeCycle by overriding show(), so
 * that layout inflation, the caller's setup block and window styling all run before super.show()
 * puts the dialog on screen. Several pickers are built on pickerTitle. It fills a ViewStub inside
 * a titled confirm layout, hands a PickerModel to the caller's block, and then sets the title and
 * cancel button. The wheel, list, tab and multi-select pickers build their content inside that
 * block and report the choice through onSubmitDismiss. dialogCustom is the centered counterpart
 * that dialogTitle and dialogList build on, and the Fragment and top-level overloads only forward
 * to the activity or context versions.
 */
package com.torvivo.www.utils.picker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.androidpicker.wheelpicker.OptionPicker
import com.github.androidpicker.wheelview.widget.WheelView
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.CheckStr
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.withViewPager

/**
 * Shows a titled bottom picker whose pages come from `data`; the default block never calls the
 * setter, so the picker then has no pages.
 */
fun FragmentActivity.dialogPickerTab(
    title: String,
    data: DialogModel.((kotlin.collections.List<kotlin.Pair<String, androidx.fragment.app.Fragment>>) -> kotlin.Unit) -> kotlin.Unit = {},
    ok: (DialogModel) -> kotlin.Unit
) {
    pickerTitle(R.layout.picker_tab, title) {
        val vp = dialogView.findViewById<ViewPager2>(R.id.picker_vp)
        // The setter handed to `data` can be called again to replace the pages. It keeps the
        // current page index, so a refresh with [A, B, C] while on page 1 stays on page 1.
        data(this) { ls ->
            val old = vp.currentItem
            // Keeps every page alive off screen, so fragments are not recreated when swiping
            // between tabs.
            vp.offscreenPageLimit = ls.map { it.first }.size
            adapterViewPager(this@dialogPickerTab, ls.map { it.second }).withViewPager(vp)
            dialogView.findViewById<TabLayout>(R.id.picker_tab).withViewPager(vp, ls.map { it.first }.toTypedArray())
            // This runs after the adapter is replaced, because a new adapter resets the pager;
            // `false` skips the scroll animation.
            vp.setCurrentItem(old, false)
        }
        onSubmitDismiss {
            ok(this)
        }
    }
}

/**
 * Inflates `layout` into the close-button frame, and passes the model to `onInit` both as receiver
 * and as argument.
 */
fun FragmentActivity.dialogPickerClose(layout: Int, onInit: DialogModel.(DialogModel) -> kotlin.Unit) {
    dialogPickerBase(R.layout.picker_close) {
        (findDialogView(R.id.picker_view_sub) as ViewStub).apply {
            // The layout must be set before inflate(), because the stub replaces itself with that
            // layout.
            layoutResource = layout
            inflate()
        }
        findDialogView<View>(R.id.picker_close).onClick {
            dialog.dismiss()
        }
        onInit(this, this)
    }
}

/**
 * Plain bottom sheet with no title bar; unlike pickerTitle, a tap outside the sheet cancels it.
 */
fun FragmentActivity.dialogPickerBase(layout: Int, onInit: DialogModel.() -> Unit) {
    object : DialogLifeCycle(this, R.style.picker) {
        override fun show() {
            //设置布局
            val contentView = LayoutInflater.from(context).inflate(layout, null)
            setContentView(contentView)
            setCanceledOnTouchOutside(true)
            // The caller's block runs after setContentView, so it can look up views in
            // `contentView`.
            onInit(DialogModel(contentView, this))
            window?.let {
                //设置背景颜色
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                //在底部
                it.setGravity(Gravity.BOTTOM)
                //宽度铺满
                it.setLayout(-1, -2)
                //设置动画
                it.setWindowAnimations(R.style.dialogAnim)
            }
            // Window styling and the caller setup are done before this call, so the first frame
            // already shows them.
            super.show()
        }
    }.show()
}

fun <T : Showable> FragmentActivity.pickerWheel(title: String, data: List<T>? = null, showable: T? = null, block: (model: DialogModel, item: T) -> kotlin.Unit) {
    pickerTitle(R.layout.picker_wheel, title) {
        val wheel = findDialogView(R.id.picker_wheel) as WheelView
        // When `data` is null, position 0 is used. Otherwise the position is the index of
        // `showable` in `data`, compared with equals.
        wheel.setData(data, if (data == null) 0 else data.indexOf(showable))
        onSubmitDismiss {
            // The selected item is read at submit time, not tracked while the wheel scrolls.
            block(this, wheel.getCurrentItem())
        }
    }
}


fun Fragment.pickerTitle(@LayoutRes layout: Int, title: String = "", height: Int = -2, onInit: PickerModel.() -> Unit) {
    requireActivity().pickerTitle(layout, title, height, onInit)
}

// called with the activity as the first argument
@JvmName("pickerTitleForm")
fun pickerTitle(act: FragmentActivity, @LayoutRes layout: Int, title: String = "", height: Int = -2, onInit: PickerModel.() -> Unit) =
    act.pickerTitle(layout, title, height, onInit)

/**
 * A non-negative `height` gives the window a fixed height, and the inner view then fills it (-1).
 * A negative height, such as the default -2 (wrap), is used for both the window and the inner
 * view.
 */
fun FragmentActivity.pickerTitle(@LayoutRes layout: Int, title: String = "", height: Int = -2, picker: PickerModel.() -> Unit) {
    object : DialogLifeCycle(this, R.style.dialogPicker) {
        override fun show() {
            //设置布局
            setContentView(R.layout.dialog_base_confirm)
            val view = findViewById<ViewStub>(R.id.dialog_base_view_sub)
            view.layoutResource = layout
            // Example: with 300.dp the stub content is MATCH_PARENT inside a 300dp window; with -2
            // both wrap their content.
            view.inflate().layoutParams = LinearLayoutCompat.LayoutParams(-1, if (height >= 0) -1 else height)
            picker(PickerModel(findViewById(R.id.dialog_base_view), this))
            window?.let {
                //设置背景颜色
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                //在底部
                it.setGravity(Gravity.BOTTOM)
                //设置高度
                it.setLayout(-1, height)
                //设置动画
                it.setWindowAnimations(R.style.dialogAnim)
            }
            // The title is set after the caller's block, so a title the block writes into this
            // view is overwritten.
            findViewById<TextView>(R.id.dialog_base_title).text = title
            findViewById<View>(R.id.dialog_base_cancel).onClick {
                dismiss()
            }
            super.show()
        }

    }.show()
}


fun Fragment.pickerCustom(layout: Int, onInit: DialogModel.(DialogModel) -> kotlin.Unit) {
    requireActivity().pickerCustom(layout, onInit)
}

// called with the activity as the first argument; the block gets the dialog as receiver and argument
@JvmName("pickerCustomForm")
fun pickerCustom(act: FragmentActivity, layout: Int, onInit: DialogModel.(DialogModel) -> Unit) =
    act.pickerCustom(layout, onInit)

/**
 * Same as dialogPickerBase, but with the dialogPicker style and no cancel on outside touch set
 * here.
 */
fun FragmentActivity.pickerCustom(layout: Int, onInit: DialogModel.(DialogModel) -> kotlin.Unit) {
    object : DialogLifeCycle(this, R.style.dialogPicker) {
        override fun show() {
            //设置布局
            val contentView = LayoutInflater.from(this@pickerCustom).inflate(layout, null)
            setContentView(contentView)
            // The same model instance is both receiver and argument, so `this` and `it` are the
            // same object inside onInit.
            DialogModel(contentView, this).let { it.onInit(it) }

            window?.let {
                //设置背景颜色
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                //在底部
                it.setGravity(Gravity.BOTTOM)
                //宽度铺满
                it.setLayout(-1, -2)
                //设置动画
                it.setWindowAnimations(R.style.dialogAnim)
            }

            super.show()
        }
    }.show()
}


fun Fragment.dialogCustom(layout: Int, onInit: DialogModel.(DialogModel) -> kotlin.Unit) = requireActivity().dialogCustom(layout, onInit)

@JvmName("dialogCustomForm") fun dialogCustom(ctx: Context, layout: Int, onInit: DialogModel.(DialogModel) -> Unit) = ctx.dialogCustom(layout, onInit)

/**
 * Centered dialog with no window sizing. Unlike the other builders, it returns the shown
 * DialogLifeCycle, so the caller can keep it and dismiss it later.
 */
fun Context.dialogCustom(layout: Int, onInit: DialogModel.(DialogModel) -> kotlin.Unit) = object : DialogLifeCycle(this, R.style.dialogCenter) {
    override fun show() {
        //设置布局
        val contentView = LayoutInflater.from(this@dialogCustom).inflate(layout, null)
        setContentView(contentView)
        DialogModel(contentView, this).let { it.onInit(it) }
        super.show()
    }
}.apply {
    show()
}


/**
 * Centered titled dialog. `height` follows the same stub rule as pickerTitle.
 */
fun Context.dialogTitle(@LayoutRes layout: Int, title: String = "", height: Int = -2, picker: DialogTitleModel.() -> Unit) {
    dialogCustom(R.layout.dialog_title) {
        (it.findDialogView(R.id.dialog_title_view_sub) as ViewStub).apply {
            this.layoutResource = layout
            this.inflate().layoutParams = LinearLayoutCompat.LayoutParams(-1, if (height >= 0) -1 else height)
        }
        picker(DialogTitleModel(it.findDialogView(R.id.dialog_title_root), it.dialog))
        it.dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is the screen width minus a 20dp margin on each side; for example, 1080px at
            // density 3 gives 1080 - 120 = 960px.
            window.setLayout(resources.displayMetrics.widthPixels - 40.dp, height)
        }
        (it.findDialogView(R.id.dialog_title) as TextView).text = title
        // The title and cancel button are wired after `picker` runs, so a title set inside the
        // block is replaced by `title`.
        it.dismissBy(R.id.dialog_cancel)
    }
}

/**
 * Centered list dialog. `convert` binds each row, and `onInit` can adjust the title area before
 * the title text is applied.
 */
fun <T> Context.dialogList(
    @LayoutRes itemLayout: Int,
    data: List<T>? = null,
    title: String = "",
    height: Int = -2,
    onInit: (DialogTitleModel.() -> Unit)? = null,
    convert: (EasyHolder<T>) -> kotlin.Unit) {
    dialogCustom(R.layout.dialog_list) {
        adapterCreate(itemLayout, data, null, convert).withRecyclerView(it.findDialogView(com.mxkl.sass.R.id.rv_content) as RecyclerView)
        // Runs only when `onInit` is given; the title text below is still applied afterwards.
        onInit?.invoke(DialogTitleModel(it.findDialogView(R.id.dialog_title_root), it.dialog))
        it.dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(resources.displayMetrics.widthPixels - 40.dp, height)
        }
        (it.findDialogView(R.id.dialog_title) as TextView).text = title
        it.dismissBy(R.id.dialog_cancel)
    }
}

// Call form dialogList(layout = …, list = …, title = …, holderBlock = { … }) { holder as receiver }.
fun <T> Context.dialogList(@LayoutRes layout: Int, list: List<T>?, title: String = "", holderBlock: DialogTitleModel.() -> Unit, convert: EasyHolder<T>.() -> Unit) =
    dialogList(layout, list, title, onInit = holderBlock) { it.convert() }

fun Fragment.pickerList(title: String, list: List<String>, defaultValue: String? = null, onSelect: (String) -> Unit) {
    requireActivity().pickerList(title, list, defaultValue, onSelect)
}

// called with the activity as the first argument
@JvmName("pickerListForm")
fun pickerList(act: FragmentActivity, title: String, list: List<String>, defaultValue: String? = null, onSelect: (String) -> Unit) =
    act.pickerList(title, list, defaultValue, onSelect)
// Call form pickerList(fragment, title, list, defaultValue, onSelect).
@JvmName("pickerListFragmentForm") fun pickerList(fragment: Fragment, title: String, list: List<String>, defaultValue: String? = null, onSelect: (String) -> Unit) =
    fragment.pickerList(title, list, defaultValue, onSelect)

/**
 * Wheel of plain strings with a fixed 300dp window.
 */
fun FragmentActivity.pickerList(title: String, list: List<String>, defaultValue: String? = null, onSelect: (String) -> Unit) {
    pickerTitle(R.layout.picker_list_1, title, 300.dp) {
        val wheel = findDialogView(R.id.picker_list_wheel) as WheelView
        wheel.setData(list)
        wheel.setDefaultValue(defaultValue)
        onSubmitDismiss {
            (wheel.getCurrentItem() as String?)?.let {
                onSelect(it)
            }
        }
    }
}


/**
 * `me` is cast to FragmentActivity; any other value throws ClassCastException. No onInit hook is
 * passed.
 */
inline fun <reified T> BaseFragment.pickerList(title: String, list: List<T>, defaultValue: T? = null, noinline convert: (T) -> String, noinline onSelect: (T) -> Unit) {
    (me as FragmentActivity).pickerList(title, list, defaultValue, null, convert, onSelect)
}


// called with the activity as the first argument
@JvmName("pickerListOfForm")
inline fun <reified T> pickerList(act: FragmentActivity, title: String, list: List<T>, defaultValue: T? = null, noinline onInit: ((DialogModel) -> Unit)? = null, noinline convert: (T) -> String, noinline onSelect: (T) -> Unit) =
    act.pickerList(title, list, defaultValue, onInit, convert, onSelect)

/**
 * Shows `convert` labels but returns the original element. Selection is tracked by position, so
 * equal labels do not get mixed up.
 */
inline fun <reified T> FragmentActivity.pickerList(title: String, list: List<T>, defaultValue: T? = null, noinline onInit:  ((DialogModel) -> kotlin.Unit)?= null, noinline convert: (T) -> String, noinline onSelect: (T) -> Unit) {
    pickerTitle(R.layout.picker_list_1, title, 300.dp) {
        val wheel = findDialogView(R.id.picker_list_wheel) as WheelView
        // onInit runs before the wheel gets its data, so data set by the block is replaced by the
        // list below.
        onInit?.invoke(this)
        wheel.setData(list.map { convert(it) })
        // indexOf gives -1 when `defaultValue` is null or not in the list. For example, with list
        // [A, B, C] and default B, the wheel starts at position 1.
        wheel.setDefaultPosition(list.indexOf(defaultValue))
        onSubmitDismiss {
            // getOrNull means an out-of-range position gives no callback instead of throwing.
            list.getOrNull(wheel.currentPosition)?.let {
                onSelect(it)
            }
        }
    }
}

fun FragmentActivity.pickerListMultiple(title: String, list: List<String>, defaultValues: List<String>? = null, onSelect: (List<String>) -> Unit) {
    pickerTitle(R.layout.picker_list_multiple, title, 300.dp) {
        // Each entry starts checked if its string appears in `defaultValues`, so duplicates of a
        // default are all checked; a null `defaultValues` means none are checked.
        val data = list.map { CheckStr(it, defaultValues?.contains(it) ?: false) }
        val adapter = adapterCreate(R.layout.item_txt_checkable, data) {
            onHasItem {
                setText(R.id.item_list_txt, str)
                setChecked(R.id.item_list_check, checked)
            }
            onItemClick { checkMultiple() }
        }
        onSubmitDismiss {
            // The result follows list order, not click order; for example, [a, b, c] with c then a
            // clicked gives [a, c].
            onSelect(adapter.data.filter { it.checked }.map { it.str })
        }
        adapter.withRecyclerView(findDialogView(R.id.picker_list_multiple_rv) as RecyclerView)
    }
}

/**
 * The library OptionPicker shows titles only. The default is matched by title text, and the picked
 * position indexes back into `list`.
 */
inline fun <reified T : PotionTitle> FragmentActivity.dialogPickerItemT(title: String, list: List<T>, defaultValue: String? = null, noinline onSelect: (T) -> kotlin.Unit) {
    OptionPicker(this).apply {
        setTitle(title)
        setData(list.map { it.title })
        setDefaultValue(defaultValue)
        setOnOptionPickedListener { position, _ ->
            onSelect(list[position])
        }
    }.show()
}

/**
 * associateWith keys a LinkedHashMap by string, so duplicates collapse to their first position.
 * Every value is false, so only index 0 decides the check; for example, ["a", "b", "a"] gives [a
 * checked, b unchecked], and an empty list gives an empty result.
 */
val List<String>.to: List<ItemNameCheckable>
    get() {
        // the first entry starts out checked
        return associateWith { false }.toList().mapIndexed { index, pair ->
            ItemNameCheckable(pair.first, index == 0 || pair.second)
        }
    }

// Call forms: x.getTo() and getTo(x), for callers written that way.
@JvmName("toOfN") fun List<String>.getTo() = to
@JvmName("toOf") fun getTo(x: List<String>) = x.to
