package com.torvivo.www.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.PersonReg
import com.torvivo.www.net.model.ReqAppointmentAddModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoShowView
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getNowC
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.toggleVisible
import com.torvivo.www.utils.viewSelectSingle
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.picker.pickerInvite
import com.torvivo.www.utils.picker.pickerList
import com.torvivo.www.utils.picker.pickerRoom
import com.torvivo.www.utils.picker.pickerTech
import com.torvivo.www.utils.picker.pickerItemList
import kotlinx.android.synthetic.main.activity_pre_order_add.*
import java.util.Calendar

open class PreOrderAddActivity : BaseActionbarActivity(R.layout.activity_pre_order_add) {

    /**
     * Per-technician registrations sent with the booking, index-aligned with the rows of both
     * technician lists. Null or empty means no technician is chosen. Row callbacks write call and
     * item choices into the entry at their own position.
     */
    var techs: List<PersonReg>? = null

    /**
     * Label and minute offset of the chosen arrival time. The default of 20 equals the first
     * option offered by the time picker.
     */
    var timePair: Pair<String, Int> = "20分钟后" to 20

    /**
     * Placeholder shown in the room field, compared against at submit to detect that no room was
     * picked, and mapped to a null roomCode.
     */
    val NO_ROOM_TIPS = "请选择房间"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("新增预约")

        val roomCode = intent.getStringExtra("roomCode")
        val tech = intent.getParcelableExtra<TechnicianInfo>("key_obj")
        // listOfNotNull turns a missing technician extra into an empty list rather than null, so
        // techs starts empty and the submit check treats it as no technician.
        techs = listOfNotNull(tech?.let {
            PersonReg().apply {
                personCode = it.code
                personId = it.id
            }
        })
        showTech(listOfNotNull(tech))

        // Without a roomCode extra the field shows the placeholder, which the submit check reads
        // as no room.
        pre_order_room_no.value = roomCode ?: NO_ROOM_TIPS
        pre_order_room_no.onClick {
            pickerRoom(listOf(1)) { room ->
                pre_order_room_no.value = room.roomCode
                img_delete.visibility = View.VISIBLE
            }
        }
        img_delete.onClick {
            // Clearing leaves an empty string, which the submit check also counts as no room.
            pre_order_room_no.value = ""
            img_delete.visibility = View.GONE
        }

        pre_order_time.onClick {
            // Offers 20, 40, 60, 80, 100 and 120 minutes, e.g. "40分钟后" to 40. The current timePair
            // is passed in as the preselected entry.
            pickerList(
                "到点时间",
                (20..120 step 20).map { String.format("%d分钟后", it) to it },
                timePair,
                null,
                { it.first }
            ) {
                timePair = it
                pre_order_time.value = it.first
            }
        }

        pre_order_submit.onClick {
            // Time is checked first. The room/technician dialog below only stops submission when
            // both the room and techs are missing.
            if (pre_order_time.value.isNullOrBlank()) {
                showToast("到店时间不能为空")

                return@onClick
            }
            if (TextUtils.isEmpty(pre_order_room_no.value) || pre_order_room_no.value == NO_ROOM_TIPS) {
                if (techs == null || techs.isNullOrEmpty()) {
                    dialog("技师和房间号不能为同时为空")

                    return@onClick
                }
            }

            val data = ReqAppointmentAddModel(me)
            // Arrival is now plus the chosen minutes: at 14:05:00 with 40 minutes this gives
            // 14:45:00.
            data.arrivalTime = formatDate(
                "yyyy-MM-dd HH:mm:ss",
                getNowC().also { it.add(Calendar.MINUTE, timePair.second) }.timeInMillis
            )


            data.name = pre_order_name.value
            data.phone = pre_order_phone.value
            data.count = pre_order_num.count.toInt()
            data.operator = pre_order_jdr.value

            // With no technician chosen, a single registration carrying only the room is sent, so
            // the room alone can be booked.
            if (techs == null || techs.isNullOrEmpty()) {
                techs = listOf(PersonReg().also {
                    it.roomCode = pre_order_room_no.value
                })
            }
            // Every registration gets the same room. The placeholder becomes null, while a real
            // code is copied as shown.
            techs?.forEach { techlist ->
                techlist?.let {
                    it.roomCode =
                        if (pre_order_room_no.value == NO_ROOM_TIPS) null else pre_order_room_no.value
                }
            }
            data.personRegs = techs

            // The request is only sent after the user confirms the dialog.
            dialog("是否确认预约") {
                netClient.appointmentAdd(data).done()
            }
        }

        pre_order_add_artificer_item_choose_title.onClick {
            pre_order_add_artificer_item_choose_rv.toggleVisible()
        }

    }


    /**
     * Builds two adapters over the same code-filtered list, an item/call chooser and a removable
     * selected list. It also wires the operator and technician pickers, so later changes to either
     * list must keep techs in step by position.
     */
    protected fun showTech(data: List<TechnicianInfo>? = null) {
        val tech = data?.filter { it.code != null }
        //选项目
        val adapterChoose = adapterCreate(R.layout.item_pre_order_item_choose, tech) {
            val holder = this
            onHasItem {
                // The label is one-based: row position 0 shows "技师派工(1)".
                val num = holder.position + 1
                holder.setText(R.id.item_pre_order_item_choose_index, String.format("技师派工(%d)", num))
                holder.setVisible(R.id.item_pre_order_item_choose_check, false)

                //是否叫钟
                val pickItem = techs?.getOrNull(holder.position)
                holder.getView<TextView>(R.id.item_pre_order_done_call_yes).run {
                    // A missing entry or isCall 0 selects the "yes" option. Only isCall 1 selects
                    // "no".
                    isSelected = (pickItem?.isCall ?: 0) == 0
                }
                holder.getView<TextView>(R.id.item_pre_order_done_call_no).run {
                    isSelected = (pickItem?.isCall == 1)
                }
                viewSelectSingle(
                    *arrayOf<View>(
                        holder.getView(R.id.item_pre_order_done_call_yes),
                        holder.getView(R.id.item_pre_order_done_call_no)
                    )
                ) {
                    // The selected value is stored on the registration at this row's index, so it
                    // survives until techs is rebuilt.
                    techs?.getOrNull(holder.position)?.isCall = it
                }


                holder.getView<InfoShowView>(R.id.item_pre_order_item_choose_tech).value = String.format(
                    "(%s)%s", code.getOe1(), name.getOe1()
                )
                holder.getView<InfoInputShowView>(R.id.item_pre_order_item_choose_item).run {
                    // Holds the row's current item so the item picker can open with it
                    // preselected. It stays null when techs has no entry at this position.
                    var o: PersonItem? = null
                    techs?.getOrNull(holder.position)?.let {
                        value = it.itemName
                        o = PersonItem(it.itemId, null, null, holder.item?.code)
                    }
                    onClick {
                        me.pickerItemList(o, techCode = holder.item?.code) { _, item ->
                            techs?.getOrNull(holder.position)?.let {
                                it.itemId = item?.id
                                it.itemName = item?.name
                                it.itemCode = item?.itemCode
                            }
                            // Redraws only this row so it shows the newly chosen item name.
                            holder.notifyItemChanged(holder.position)
                        }
                    }
                }
            }

        }.withRecyclerView(pre_order_add_artificer_item_choose_rv)
        pre_order_add_artificer_item_choose_title.visibility =
            if (adapterChoose.data.isEmpty()) View.GONE else View.VISIBLE

        //已选择
        val adapterSelect = adapterCreate(R.layout.item_artificer_selected, tech) {
            val holder = this
            onHasItem {
                val user = this
                holder.setText(R.id.item_artificer_name, String.format("(%s)%s", user.code.getOe1(), user.name.getOe1()))
                // Deleting removes the technician from the selected list, the chooser row at the
                // same position and the matching techs entry. This keeps the three aligned by
                // index, and the placeholder text and chooser title are updated to match.
                holder.setClick(R.id.item_artificer_delete) {
                    holder.removeItem(user)
                    pre_order_add_artificer.value = if (holder.data.isEmpty()) "请选择(可多选)" else ""
                    adapterChoose.remove(holder.position)
                    pre_order_add_artificer_item_choose_title.visibility =
                        if (adapterChoose.data.isEmpty()) View.GONE else View.VISIBLE
                    techs = techs?.filterIndexed { index, _ -> !(index == holder.position) }
                }
            }
        }.withRecyclerView(pre_order_add_artificer_list)

        pre_order_jdr.onClick {
            pickerInvite {
                pre_order_jdr.value = second
            }
        }
        // The operator field defaults to the logged-in user's code until another is picked.
        pre_order_jdr.value = getUser(this).code

        pre_order_add_artificer.value = if (adapterSelect.data.isEmpty()) "请选择(可多选)" else ""
        pre_order_add_artificer.onClick {
            // Opens with the currently selected codes preselected. The result replaces both
            // adapters with separate copies of the list.
            pickerTech(
                false,
                adapterSelect.data.mapNotNull { it.code },
                listOf(1, 2, 7, 8, 9)
            ) {
                pre_order_add_artificer.value = if (it.isEmpty()) "请选择(可多选)" else ""
                adapterSelect.setNewInstance(it.toMutableList())
                adapterChoose.setNewInstance(it.toMutableList())
                pre_order_add_artificer_item_choose_title.visibility =
                    if (adapterChoose.data.isEmpty()) View.GONE else View.VISIBLE
                // techs is rebuilt from the new selection with only code and id, so call and item
                // choices made earlier are discarded.
                techs = it.map {
                    PersonReg().apply {
                        personCode = it.code
                        personId = it.id
                    }
                }

            }
        }
    }
}
