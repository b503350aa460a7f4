/*
 * Shows a titled picker dialog that lists room cards in a four-column grid, with a search box that
 * filters them by card face code. Cards come from the network, and those whose codes are in `has`
 * start checked. Item clicks toggle the selection, either single or multiple, and report the
 * checked count to the dialog. On submit, the checked cards are passed to `block`. The shared list
 * `data` holds every loaded card, while the adapter shows filtered lists of the same objects.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.RoomCardModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

fun BaseActivity.pickerRoomCard(
    title: String?,
    isSingleSelect: Boolean = false,
    has: List<String>,
    block: (List<RoomCardModel>) -> Unit
) {
    pickerTitle(
        R.layout.simple_rv_vertical_search,
        title ?: "选择手牌",
        getDp(400)
    ) {
        // Because filtering keeps the same objects, checked flags set through the adapter are
        // visible here when counting and on submit.
        val data = mutableListOf<RoomCardModel>()
        val rvContent = findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical).apply {
            layoutManager = GridLayoutManager(context,4)
                (this.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    getDp(5),0,getDp(5),0)
        }
        adapterCreate(
                R.layout.picker_item_layout_room_card,
                emptyList<RoomCardModel>()){
                onHasItem {
                    setText(R.id.item_name,cardFaceCode.getOe())
                    getView<ShadowLayout>(com.mxkl.sass.R.id.layout_root).apply {
                        setStrokeColor(if (this@onHasItem.checked) Color.parseColor("#3D31DE") else Color.parseColor("#E9E9E9"))
                        setLayoutBackground(Color.parseColor(if (this@onHasItem.checked) "#EBEDFF" else "#F5F5F5"))
                    }
                    setTextColor(R.id.item_name,if (checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B"))
                    setTextColor(R.id.item_name,if (checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B"))
                }
                onItemClick {
                    if (isSingleSelect)
                        checkSingle(this).also {
                            // The count is taken over all of `data`, so checked cards hidden by
                            // the current search still count.
                            this@pickerTitle.onChange(data.count { it.checked })
                        }
                    else
                        checkMultiple(this).also {
                            this@pickerTitle.onChange(data.count { it.checked })
                        }
                }
            }
            .withRecyclerView(rvContent)
            .withEmptyLayout(
                R.layout.empty_data_img2
            ).apply {
                fun loadData(input:String?){
                    // A null input keeps every card. An empty string also keeps every card with a
                    // non-null code, since any string contains "".
                    setNewInstance(data.filter { input == null || (it.cardFaceCode?.contains(input)).getOe() }.toMutableList())
                }
                val viewSearch = this@pickerTitle.findDialogView<EditText>(com.mxkl.sass.R.id.view_search).apply {
                    hint = "请输入房卡卡号"
                    // Debounced by 300 ms, and collectLatest drops a filter still running when
                    // newer text arrives.
                    this@pickerTitle.dialog.dialogScope.launch {
                        getChangeFlow(this@apply)
                            .debounce(300)
                            .collectLatest {
                                loadData(it)
                            }
                    }
                }
                val progress = this@pickerTitle.findDialogView<View>(R.id.item_progress).apply {
                    visibility = View.VISIBLE
                }
                netClient.getRoomCardList().sub {
                    // available cards first, then the cards that were already chosen
                    val tmp = mutableListOf<RoomCardModel>()
                    // A held card is left out here even when its state is 1, so it appears only
                    // once, in the second group. For example, with A (state 1), B (state 1, held)
                    // and C (state 0) and has = [B], the list is A, B, and C is dropped.
                    tmp.addAll(retData?.filter { it.state == 1 && !has.contains(it.cardFaceCode) } ?: emptyList())
                    tmp.addAll(retData?.filter { has.any{i->i == it.cardFaceCode} } ?: emptyList())
                    data.clear()
                    data.addAll(tmp.map {
                        it.apply {
                            // Sets the flag on the returned models themselves.
                            checked = (has.contains(cardFaceCode))
                        }
                    })
                    progress.visibility = View.GONE
                    // Reapplies the current search text, so text typed before the response arrived
                    // still filters the list.
                    loadData(viewSearch.text.toString())
                }
            }
        onSubmitDismiss {
            // Takes the checked cards from the full list, not only the visible ones.
            block(data.filter { it.checked })
        }
    }
}
