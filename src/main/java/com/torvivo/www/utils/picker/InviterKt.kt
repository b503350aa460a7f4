/*
 * Builds staff-picking dialogs: a two-tab single pick returning a Triple, a one-list pick over
 * people loaded from the network, and two multi-select pickers. In each multi-select picker, one
 * shared flow carries add and remove pairs from both tab fragments and from each label's close
 * button to a single collector that edits the selection adapter. People passed in as list are
 * pushed into that flow after a delay, a watcher makes the text field filter both fragments, and
 * submit hands the adapter's data to block.
 */
package com.torvivo.www.utils.picker

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.delayBy
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.withViewPager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * A pick in either tab runs block with the chosen Triple as receiver and then dismisses the
 * dialog, so one pick ends the dialog.
 */
fun FragmentActivity.pickerInvite(block: Triple<String, String, String>.() -> Unit) {
    dialogPickerTab(
        "选择推销员", { init ->
            init(
                listOf(
                    "楼面" to ManagerListFragment { i -> block(i); dialog.dismiss() },
                    "技师" to TechListFragment { i -> block(i); dialog.dismiss() },
                )
            )
        }, {})
}

fun BaseActivity.pickerPerson(title: String = "请选择", block: RetDataPerson.() -> Unit) {
    pickerTitle(R.layout.simple_rv_vertical, title, 500.dp) {
        // The list is collected in dialog.dialogScope; each emission builds a new adapter and
        // attaches it to the dialog's RecyclerView.
        netClient.getPersonList().onEach {
            adapterCreate(
                R.layout.item_invite,
                it.retData,
                convert = {
                    onHasItem {
                        // Shows the code in full-width brackets before the name, e.g. code 07 and
                        // name X give （07）X.
                        setText(
                            R.id.item_invite_name,
                            String.format("（%s）%s", code, name)
                        )
                    }
                    onItemClick {
                        // block runs with the tapped person as receiver before the dialog closes.
                        item.block()
                        this@pickerTitle.dismiss()
                    }
                }
            ).withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView)
        }.launchIn(dialog.dialogScope)
    }
}

// Call form pickerPerson(activity, title) { … }
@JvmName("pickerPersonForm")
fun pickerPerson(activity: BaseActivity, title: String = "请选择", block: RetDataPerson.() -> Unit) =
    activity.pickerPerson(title, block)

/**
 * crossinline lets block be called from the submit lambda inside pickerTitle; list holds people
 * already selected when the dialog opens, and null adds none.
 */
inline fun FragmentActivity.pickerHandCardMulti(
    list: List<InvitePersonModel>? = null,
    crossinline block: List<InvitePersonModel>.() -> Unit,
) {

    pickerTitle(
        R.layout.picker_inviter_multi,
        "选择推销员工"
    ) {
        // first: 1 adds the person to the selection, -1 removes it
        val bus = MutableSharedFlow<Pair<Int, InvitePersonModel>>(1, 1, BufferOverflow.SUSPEND)
        // Holds the current selection as closable labels; its data is what submit passes to block.
        val adapter: BaseQuickAdapter<InvitePersonModel, EasyHolder<InvitePersonModel>> =
            adapterCreate(R.layout.item_label_close, convert = {
                onHasItem {
                    setText(
                        R.id.item_label_txt, "($code)$name"
                    )
                    // The row is removed at once, then -1 is sent; the collector below also gets
                    // this pair and calls adapter.remove for the same model.
                    setClick(R.id.item_label_close) {
                        removeItem()
                        bus.tryEmit(-1 to this)
                    }
                }
            })
        // A positive first value appends the model and any other value removes it, e.g. 1 to p
        // adds p and -1 to p removes p.
        bus.onEach { (code, model) ->
            code.let {
                if (code > 0) adapter.addData(model) else adapter.remove(model)
            }
        }.launchIn(dialog.dialogScope)
        // Both fragments share the one bus, so picks from either tab reach the same collector.
        val fragment1 = PickerLMPersonFragment(bus)
        val fragment2 = PickerTechFragment(bus)
        val tabView = findDialogView(R.id.picker_vp) as ViewPager2
        adapterViewPager(this@pickerHandCardMulti, fragment1, fragment2).withViewPager(
            tabView
        )

        // Keeps both pages created while the dialog is shown, not just the visible one.
        tabView.offscreenPageLimit = 2
        // Each preselected person becomes a 1 pair, sent in list order after delayBy(300).
        delayBy(300) {
            // emit suspends while the replay slot and the extra slot are both full, so every
            // pair is delivered in turn.
            dialog.dialogScope.launch { list?.forEach { bus.emit(1 to it) } }
        }

        val overTab = findDialogView(R.id.picker_tl) as TabLayout
        overTab.withViewPager(tabView, arrayOf("楼面", "技师"))

        // block receives the labels left after all adds and removes.
        onSubmitDismiss { block(adapter.data) }

        (findDialogView(R.id.picker_et) as TextView).addTextChangedListener(
            HandCardFilterWatcher(fragment1, fragment2)
        )

        adapter.withRecyclerView(
            findDialogView(R.id.picker_rv) as RecyclerView
        )
    }
}

/**
 * Same dialog as pickerHandCardMulti; only the watcher class attached to the filter field differs.
 */
inline fun FragmentActivity.pickerInviteMulti(
    list: List<InvitePersonModel>? = null,
    crossinline block: List<InvitePersonModel>.() -> Unit,
) {

    pickerTitle(
        R.layout.picker_inviter_multi,
        "选择推销员工"
    ) {
        // first: 1 adds the person to the selection, -1 removes it
        val bus = MutableSharedFlow<Pair<Int, InvitePersonModel>>(1, 1, BufferOverflow.SUSPEND)
        val adapter: BaseQuickAdapter<InvitePersonModel, EasyHolder<InvitePersonModel>> =
            adapterCreate(R.layout.item_label_close, convert = {
                onHasItem {
                    setText(R.id.item_label_txt, "($code)$name")
                    setClick(R.id.item_label_close) {
                        // As above, the row goes first and the -1 pair follows to the collector.
                        removeItem();bus.tryEmit(-1 to this)
                    }
                }
            })
        bus.onEach { (code, model) ->
            code.let {
                if (code > 0) adapter.addData(model) else adapter.remove(model)
            }
        }.launchIn(dialog.dialogScope)
        val fragment1 = PickerLMPersonFragment(bus)
        val fragment2 = PickerTechFragment(bus)
        val tabView = findDialogView(R.id.picker_vp) as ViewPager2
        adapterViewPager(this@pickerInviteMulti, fragment1, fragment2).withViewPager(
            tabView
        )

        tabView.offscreenPageLimit = 2
        delayBy(300) {
            // A null list sends nothing; otherwise every person is added in order.
            dialog.dialogScope.launch { list?.forEach { bus.emit(1 to it) } }
        }

        val overTab = findDialogView(R.id.picker_tl) as TabLayout
        overTab.withViewPager(tabView, arrayOf("楼面", "技师"))

        // Submitting hands the remaining selection to block and dismisses the dialog.
        onSubmitDismiss { block(adapter.data) }

        (findDialogView(R.id.picker_et) as TextView).addTextChangedListener(
            InviteMultiFilterWatcher(fragment1, fragment2)
        )

        adapter.withRecyclerView(
            findDialogView(R.id.picker_rv) as RecyclerView
        )
    }
}
