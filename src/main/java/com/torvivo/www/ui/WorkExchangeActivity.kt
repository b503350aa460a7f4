/*
 * Shows a cashier shift handover screen: it displays the logged-in user and a time window, then
 * fetches handover totals for that window. When non-null handover data arrives, five lists are
 * bound with one shared row layout, and only then is the person list requested. The successor
 * picker and the submit button are wired inside that second callback, so neither responds until
 * both responses have delivered data. Submitting needs a chosen successor and a confirmation, then
 * sends the fetched handover data with the successor's code and the remark, closing the screen on
 * success.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.getTODAY_FIX
import com.torvivo.www.utils.getTOMORROW_FIX
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.picker.pickerList
import kotlinx.coroutines.flow.mapNotNull

class WorkExchangeActivity : BaseActionbarActivity(R.layout.activity_work_exchange) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("收银交班")
        findViewById<TextView>(R.id.work_exchange_user).setText(user.name ?: "--")
        // The window spans one day at the user's work start time, e.g. a start of 08:00 gives
        // today 08:00 to tomorrow 08:00; both strings go to getHandover as built here.
        val sTime = getTODAY_FIX() + " " + user.workTimeStart
        val eTime = getTOMORROW_FIX() + " " + user.workTimeStart
        findViewById<TextView>(R.id.work_exchange_time).setText(String.format("%s 至 %s", sTime, eTime))

        sub(netClient.getHandover(sTime, eTime).mapNotNull { it.retData }) {
            // The handover object is captured under its own name because `this` refers to other
            // receivers inside the nested lambdas below, and the submit request needs it.
            val handData = this
            // All five adapters render rows the same way: the name, a cash marker shown only when
            // isCash is exactly true (false or null hide it), and the total formatted to two
            // decimals.
            val consumeAdapter = adapterCreate(R.layout.item_pay_flow, consumes) {
                onHasItem {
                    setText(R.id.item_pay_title, name)
                    setVisible(R.id.item_pay_cash, isCash == true)
                    setText(R.id.item_pay_value, String.format("%.2f", total.getOe()))
                }
            }
            consumeAdapter.withRecyclerView(findViewById<RecyclerView>(R.id.list_consume))

            val storedAdapter = adapterCreate(R.layout.item_pay_flow, storeds) {
                onHasItem {
                    setText(R.id.item_pay_title, name)
                    setVisible(R.id.item_pay_cash, isCash == true)
                    setText(R.id.item_pay_value, String.format("%.2f", total.getOe()))
                }
            }
            storedAdapter.withRecyclerView(findViewById<RecyclerView>(R.id.list_stored))

            val equityAdapter = adapterCreate(R.layout.item_pay_flow, equitys) {
                onHasItem {
                    setText(R.id.item_pay_title, name)
                    setVisible(R.id.item_pay_cash, isCash == true)
                    setText(R.id.item_pay_value, String.format("%.2f", total.getOe()))
                }
            }
            equityAdapter.withRecyclerView(findViewById<RecyclerView>(R.id.list_equitys))

            val ticketAdapter = adapterCreate(R.layout.item_pay_flow, tickets) {
                onHasItem {
                    setText(R.id.item_pay_title, name)
                    setVisible(R.id.item_pay_cash, isCash == true)
                    setText(R.id.item_pay_value, String.format("%.2f", total.getOe()))
                }
            }
            ticketAdapter.withRecyclerView(findViewById<RecyclerView>(R.id.list_tickets))

            val cashAdapter = adapterCreate(R.layout.item_pay_flow, cashFlows) {
                onHasItem {
                    setText(R.id.item_pay_title, name)
                    setVisible(R.id.item_pay_cash, isCash == true)
                    setText(R.id.item_pay_value, String.format("%.2f", total.getOe()))
                }
            }
            cashAdapter.withRecyclerView(findViewById<RecyclerView>(R.id.list_cash))

            //人员信息
            sub(netClient.getPersonList().mapNotNull { it.retData }) {
                // Holds the picker's current selection across clicks; the picker callback writes
                // it, the submit handler reads it, and it is passed back into the picker as the
                // preselected entry.
                var toPerson: RetDataPerson? = null
                val persons = this
                findViewById<RelativeLayout>(R.id.work_exchange_user_to_layout).onClick {
                    // Null entries are dropped first, then only persons with deptId 1 whose code
                    // differs from the logged-in user's are offered, so a user cannot hand over to
                    // themselves.
                    pickerList("选择接班人", persons.filterNotNull().filter {
                        (it.deptId == 1 && it.code != user.code)
                    },
                        toPerson,
                        null,
                        { it.name.getOe() + "(" + it.code.getOe() + ")" }) {
                        toPerson = it
                        findViewById<TextView>(R.id.work_exchange_user_to).setText(it.name.getOe1())
                    }
                }
                findViewById<Button>(R.id.work_exchange_submit).onClick {

                    // Blocks submission until a successor has been picked; nothing is sent.
                    if (toPerson == null) {
                        showToast("请选择交接人")
                        return@onClick
                    }

                    val remark = findViewById<EditText>(R.id.work_exchange_remark).text.getStr()

                    // The handover request is sent only from the confirmation dialog's callback,
                    // and finish runs only in the success callback of doIt, which carries the
                    // success message.
                    dialog(String.format("确认交接给【%s】", toPerson?.name)) {
                        netClient.setHandover(handData, toPerson?.code, remark).doIt("交接成功") {
                            finish()
                        }
                    }
                }
            }
        }
    }
}
