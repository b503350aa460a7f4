/*
 * Lets the user replace the service item on an existing consumption record with another item. The
 * current item's name, duration and price come from intent extras. A picker chooses the new item,
 * which is accepted only if the user holds the permission for that direction of price change. The
 * chosen item sits in a local variable that both the picker callback and the submit handler
 * capture. Submit requires a chosen item, asks for confirmation, sends a change request and closes
 * the screen on success.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ReqChangeItemModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.getDoubleValue
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.hasAuth
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.getDuring
import com.torvivo.www.utils.picker.pickerItemList

/**
 * 换项目
 */
class ServiceChangeActivity : BaseActionbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_change)
        setTitleActivity("更换项目")
        val price1 = intent.getStringExtra("price")
        val type = intent.getIntExtra("type", 1)
        // Stays null until a pick passes the permission check, and submit refuses to proceed while
        // it is null.
        var itemNew: PersonItem? = null
        val choose = {
            pickerItemList(itemNew, null, false, getUser(me).code, null) { action, value ->
                val doIt = {
                    itemNew = value
                    findViewById<TextView>(R.id.service_change_during_new).text = "%d分钟".format(itemNew?.getDuring() ?: 0)
                    findViewById<TextView>(R.id.service_change_price_new).text = "￥%s".format(itemNew?.priceByType(type))
                    findViewById<TextView>(R.id.service_change_name_new).text = itemNew?.itemName ?: itemNew?.name.getOe1()
                    findViewById<InfoInputShowView>(R.id.service_change_item).visibility = if (itemNew == null) View.VISIBLE else View.GONE
                    findViewById<RelativeLayout>(R.id.service_change_new).visibility = if (itemNew != null) View.VISIBLE else View.GONE
                }
                // Compares the old price with the new item's price for this order type. For
                // example, old "100" with new 80 needs APP_JSD_CZ_GDH, while equal or higher
                // prices (80 to 80, 80 to 120) need APP_JSD_CZ_HXM. A denied pick only shows a
                // dialog and leaves the earlier choice in place.
                if (price1.getDoubleValue() > value?.priceByType(type).getOe())
                    if (hasAuth("APP_JSD_CZ_GDH")) doIt()
                    else dialog("暂无高价项目换低价项目的权限")
                else if (hasAuth("APP_JSD_CZ_HXM")) doIt()
                else dialog("暂无低价项目换高价项目的权限")
            }
        }
        // The placeholder and the selected-item row both reopen the picker, and doIt shows exactly
        // one of them depending on whether an item is chosen.
        findViewById<InfoInputShowView>(R.id.service_change_item).onClick {
            choose()
        }
        findViewById<RelativeLayout>(R.id.service_change_new).onClick {
            choose()
        }
        findViewById<TextView>(R.id.service_change_name).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.service_change_during).text = "%s分钟".format(intent.getStringExtra("during"))
        findViewById<TextView>(R.id.service_change_price).text = "￥%s".format(price1)
        findViewById<Button>(R.id.service_change_submit).onClick {
            if (itemNew == null) {
                showToast("请选择更换项目")
                return@onClick
            }
            dialog("是否更换项目") {
                val req = ReqChangeItemModel(me)
                req.consumeId = intent.getStringExtra("id_consume")
                // Uses itemId when present and falls back to id when itemId is null.
                req.itemId = itemNew?.itemId ?: itemNew?.id
                req.operator = getUser(me).name
                req.salesCode = getUser(me).code
                // Reports whether the user holds the high-to-low permission, whatever the
                // direction of this particular change.
                req.isChangeForLowAuth = hasAuth("APP_JSD_CZ_GDH")
                sub(netClient.changeItem(req).dialogProgress(me)) {
                    // On failure the screen stays open with the chosen item intact, so the user
                    // can retry.
                    if (isSuccess(this@ServiceChangeActivity)) finish()
                }
            }
        }
    }
}
