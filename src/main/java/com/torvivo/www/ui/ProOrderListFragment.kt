/*
 * Shows a pull-to-refresh list of appointments for the integer type held in the fragment's data,
 * with one card per appointment. load fetches the list, hides the refresh spinner and builds a new
 * adapter whose rows show state, staff, items and an arrival countdown. It attaches that adapter
 * with an empty view that offers to add an appointment. Handle, edit and cancel buttons go through
 * permission codes that depend on whether the current user is a tech. Cancelling reloads on
 * success, while handling and editing open screens with request codes 1 and 2, and
 * onActivityResult answers those by calling load again.
 */
package com.torvivo.www.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqAppointmentCancelModel
import com.torvivo.www.net.model.user
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.oe2
import com.torvivo.www.utils.now
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import kotlinx.coroutines.flow.mapNotNull
import kotlin.math.abs

class ProOrderListFragment : BaseFragment(R.layout.simple_rv_vertical_refresh) {
    /**
     * This is a getter with no backing field, so every load reads the current data value.
     */
    val type: Int get() = getDataInt().oe

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetches once when the view is created, and the swipe listener below reuses the same
        // load.
        load()
        requireView().findViewById<SwipeRefreshLayout>(R.id.simple_rv_vertical_refresh)
            .setOnRefreshListener { load() }
    }

    fun load() {
        // onBack clears the spinner, and mapNotNull drops responses whose retData is null, so the
        // block only runs with a list whose null entries filterNotNull then removes.
        sub(netClient.appointmentList(type).onBack { requireView().findViewById<SwipeRefreshLayout>(R.id.simple_rv_vertical_refresh).isRefreshing = false }.mapNotNull { it.retData }) {
            // A new adapter is created on every load, so each refresh rebinds the whole list.
            val adapter = adapterCreate(
                R.layout.item_pre_order_list, filterNotNull()
            ) {
                val holder = this
                holder.onHasItem {
                    val item = this
                    // groupId is captured here so the cancel callback sends the id of the row it
                    // was bound with.
                    val gid = item.groupId
                    holder.setText(R.id.item_pre_order_state, item.getStateStr())
                    holder.setText(R.id.item_pre_order_name, item.name)
                    holder.setText(R.id.item_pre_order_room, "%s".format(item.roomCode.oe2))
                    // Only registrations with personAppointmentState 1 are listed, joined with the
                    // Chinese enumeration comma; the item line below uses the same filter, so
                    // names and items appear in matching order.
                    holder.setText(
                        R.id.item_pre_order_artificer,
                        "%s".format(
                            item.personRegs?.filter { it?.personAppointmentState == 1 }
                                ?.joinToString("、") { (it?.personCode).oe2 })
                    )
                    holder.setText(
                        R.id.item_pre_order_item,
                        "%s".format(
                            item.personRegs?.filter { it?.personAppointmentState == 1 }
                                ?.joinToString("、") { (it?.itemName).oe1 })
                    )
                    holder.setText(
                        R.id.item_pre_order_phone,
                        "%s".format((item.phone).oe2)
                    )
                    holder.setText(
                        R.id.item_pre_order_host,
                        "接待：%s".format((item.operator).oe2)
                    )
                    holder.setText(R.id.item_pre_order_time, "时间：%s".format((item.optTime).oe2))
                    holder.setText(com.mxkl.sass.R.id.item_time, "时间：%s".format((item.optTime).oe2))

                    /**处理*/
                    holder.setClick(R.id.item_pre_order_done_btn) {
                        // Techs and other users need different permission codes for the same
                        // handle action.
                        val authCode = if (user?.isTech.oe) "APP_JSD_CZ_RK"
                        else "APP_YY_CZ_RK"
                        authCheck(
                            this@ProOrderListFragment,
                            authCode
                        ) {
                            // Request code 1 makes onActivityResult reload when the handle screen
                            // returns RESULT_OK.
                            jumpForResult(PreOrderDoneActivity::class.java, 1, "key_obj" to item)
                        }
                    }
                    // Both branches of the edit button use this, and request code 2 triggers a
                    // reload on RESULT_OK.
                    val editPreOrder = {
                        val intent = Intent(me, PreOrderEditActivity::class.java)
                        intent.putExtra("id", item.groupId)
                        startActivityForResult(
                            intent,
                            2
                        )
                    }
                    /**修改*/
                    holder.setClick(R.id.item_pre_order_edit_btn) {
                        // Techs open the editor with no permission check, while others must pass
                        // APP_YY_CZ_JY first.
                        if (user?.isTech.oe) {
                            editPreOrder()
                        } else {
                            authCheck(
                                this@ProOrderListFragment,
                                "APP_YY_CZ_JY"
                            ) {
                                editPreOrder()
                            }
                        }
                    }
                    // Only state 1 rows show the cancel and handle buttons and the rl_yy block,
                    // and they hide the plain time line; edit shows only for state 1 rows where
                    // isPart() is false.
                    holder.setVisible(R.id.item_pre_order_cancel_btn, item.state == 1)
                    holder.setVisible(R.id.item_pre_order_done_btn, item.state == 1)
                    holder.setGone(R.id.rl_yy, item.state != 1)
                    holder.setGone(R.id.item_pre_order_time, item.state == 1)
                    holder.setGone(
                        R.id.item_pre_order_edit_btn,
                        !(item.state == 1) || (item.isPart())
                    )
                    // The colour block and the state text share one colour: state 1 is red_2,
                    // state 2 is green, and any other state is color_normal.
                    val res = when (item.state) {
                        1 -> R.color.red_2
                        2 -> R.color.green
                        else -> R.color.color_normal
                    }
                    holder.setBackgroundResource(R.id.item_color_block, res)
                    holder.setTextColorRes(R.id.item_pre_order_state, res)

                    /**取消*/
                    holder.setClick(R.id.item_pre_order_cancel_btn) {
                        // The user must confirm first; cancelType is fixed at 1, and the list
                        // reloads only when the response reports success.
                        dialog("是否取消预约") {
                            val reqAppointmentCancelModel = ReqAppointmentCancelModel(me)
                            reqAppointmentCancelModel.groupId = gid
                            reqAppointmentCancelModel.cancelType = 1
                            sub(
                                netClient.appointmentCancelMany(reqAppointmentCancelModel)
                                    .dialogProgress(me)
                            ) {
                                if (isSuccess(this@ProOrderListFragment)) load()
                            }
                        }
                    }
                    // Minutes until arrival come from the millisecond gap truncated by integer
                    // division. An arrival 90 s ahead gives 90000/1000/60 = 1, shown as about 1
                    // minute; one 30 s late gives -30/60 = 0, which is not positive, so the
                    // overdue text shows 0 minutes.
                    val date =
                        (parseDate("yyyy-MM-dd HH:mm:ss", item.arrivalTime).time - now) / 1000 / 60
                    holder.setText(
                        R.id.item_pre_order_arrived_time,
                        "${
                            if ((date > 0)) {
                                "约%d'分钟后到店"
                            } else {
                                "已超时%d'分钟"
                            }
                        }".format(abs(date))
                    )
                }
            }
            // The empty view is inflated without a parent for each new adapter; its add button
            // checks a tech or non-tech create permission before opening the add screen.
            val emptyView = layoutInflater.inflate(R.layout.empty_data_img, null)
            emptyView.findViewById<Button>(R.id.preOrder_add).onClick {
                authCheck(
                    this@ProOrderListFragment,
                    if (user?.isTech.oe) "APP_JSD_CZ_YY"
                    else "APP_YY_CZ_XZ"
                ) {
                    jump(PreOrderAddActivity::class.java)
                }
            }
            adapter.setEmptyView(emptyView)
            adapter.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.simple_rv_vertical))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only request codes 1 and 2 are handled, and any result other than RESULT_OK leaves
            // the list unchanged.
            1, 2 -> if (resultCode == Activity.RESULT_OK) load()
        }
    }
}
