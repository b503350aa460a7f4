/*
 * Shows the consumption lines of a room or hand card, and gives each line a menu of operations
 * chosen by a key built from its category, package flag, status code and state. showConsume builds
 * the key for each row and passes it to getMenu, whose branches pick the menu labels. A tapped
 * label goes back through doMenu to the matching picker action, with the row's Consume. The last
 * list passed to showConsume is kept for the batch transfer, and the jump helpers start the settle
 * and add screens with Bundle extras.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.picker.*
import com.torvivo.www.utils.withRecyclerView

/**
 * The occupied-room and hand-card detail screens: the consumption list, each line's operations (getMenu)
 * and the menu actions both screens share.
 */
abstract class ManagerDetailBaseActivity : BaseActivity(R.layout.activity_room_manager_detail_settle) {
    /**
     * Passed to the single and batch transfer actions.
     */
    abstract val isRoom: Boolean
    /**
     * Recomputed through isHandPlate(this) on every read.
     */
    val isHandPlate get() = isHandPlate(this)
    /**
     * Stays an empty list until showConsume runs, so showTrans transfers nothing before the first
     * list is shown.
     */
    private var consumes = listOf<Consume>()

    /** One row per line, with the operations its key allows */
    fun showConsume(list: List<Consume>) {
        consumes = list
        adapterCreate(R.layout.item_layout_consume_settle_proj, list) {
            onHasItem {
                text(R.id.text_name, itemName.oe)
                text(R.id.text_tech_info, "技师：".plus(techCode.oe))
                text(R.id.text_count, "x".plus(count))
                text(R.id.text_price, "¥".plus(price))
                // For example, category 1, no meal group, not settled or donated, no coupon group,
                // isNotice true and state 2 give the key "1_0_6_2", which is compared with the
                // "[1-2]_0_6_2" branch.
                val key = "${itemCategory}_${isPackage()}_${getStatus2()}_${state}"
                // Each row builds its own inner adapter, bound to the rv_menu inside that row.
                adapterCreate(R.layout.item_layout_consume_settle_menu, getMenu(key)) {
                    onHasItem { text(R.id.item_name, this) }
                    // this@onHasItem is the row's Consume, not the tapped label.
                    onItemClick { doMenu(it, this@onHasItem) }
                }.withRecyclerView(getView<RecyclerView>(R.id.rv_menu))
            }
        }.withRecyclerView(findViewById(R.id.room_detail_manager_consume_rv))
    }

    /**
     * Labels must match getMenu's strings exactly, and any other label does nothing; "下钟" uses the
     * same call as "上钟" with false.
     */
    private fun doMenu(name: String, pi: Consume) = when (name) {
        "选派技师" -> itemSelectTech(pi)
        "上钟" -> itemClockUpDown(pi)
        "下钟" -> itemClockUpDown(pi, false)
        "加钟" -> itemClockAdd(pi)
        "换技师" -> itemChangeTech(pi)
        "换项目" -> itemChange(pi)
        "换男女" -> itemChangeSex(pi)
        "换推销员" -> itemChangInvite(pi)
        "改上钟类型" -> itemChangClockType(pi)
        "改上钟时间" -> itemChangeClockTime(pi)
        "转单" -> itemTrans(arrayOf(pi), isRoom)
        "通知转房" -> itemTransRoom(pi)
        "赠单" -> itemDonate(pi)
        "取消赠单" -> itemCancelDonate(pi)
        "退单" -> itemCancel(pi)
        "改数量" -> itemChangeCount(pi)
        "改价格" -> itemChangePrice(pi)
        else -> Unit
    }

    /** Transfers the open lines in one go */
    fun showTrans() = batchTransConsume(consumes.filter { !it.isSettle && !it.isCancel }, isRoom)

    fun toSettle(codes: List<String?>?, roomModel: RoomModel? = null, handCardInfo: HandCardInfo? = null) =
        jump(ConsumeSettleActivity::class.java, Bundle().apply {
            // A null list becomes an empty one and null codes are dropped.
            putStringArrayList("codeList", ArrayList(codes.orEmpty().filterNotNull()))
            putParcelable("roomInfo", roomModel)
            putParcelable("handInfo", handCardInfo)
        })

    fun jumpConsumeAdd(bu: Boolean, roomCode: String?, handCode: String? = null) =
        jump(ConsumeAddActivity::class.java, Bundle().apply {
            putString("roomCode", roomCode)
            putString(KEY_HAND_CODE, handCode)
            // The channel is always 1 from these screens.
            putInt("channel", 1)
            putBoolean("bu", bu)
        })

    fun toXd(roomCode: String) = RoomManagerDetailSettleConsumeAddAction(this, roomCode)()

    fun toBd(roomCode: String) = RoomManagerDetailSettleConsumeAddLinkedAction(this, roomCode)()

    /**
     * Works only when the activity is a RoomManagerDetailSettleActivity, because the cast throws
     * for any other subclass.
     */
    fun toLf() = RoomManagerDetailSettleRoomLinkPicker(this as RoomManagerDetailSettleActivity)()

    fun toHf(roomCode: String) = RoomManagerDetailSettleRoomChangePicker(this, roomCode)()
}

fun getMenu(key:String):List<String>{
    // Each branch compares this Reg with one built from a pattern string, and the first branch
    // that compares equal gives the list.
    val reg = Reg(key)
    return when(reg){
        Reg("[1-2]_[0,1]_1_1")->listOf("选派技师","换男女","换推销员")
        Reg("[1-2]_[0,1]_1_2")->listOf("上钟","换技师","改上钟类型","换推销员")
        Reg("[1-2]_[0,1]_1_3")->listOf("下钟","加钟","换技师","换推销员","改上钟类型","改上钟时间")
        Reg("[1-2]_[0,1]_1_4")->listOf("加钟","换推销员","改上钟类型")
        Reg("[1-2]_0_0_1")->listOf("选派技师","换项目","换男女","换推销员","转单","赠单","退单","改数量","改价格")
        Reg("[1-2]_0_5_1")->listOf("选派技师","换项目","换男女","换推销员","转单")
        Reg("[1-2]_1_0_1")->listOf("选派技师","换男女","换推销员")
        Reg("[1-2]_0_2_1")->listOf("选派技师","换项目","换男女","换推销员","转单","取消赠单","退单","改数量","改价格")
        Reg("[1-2]_1_2_1")->listOf("选派技师","换男女","换推销员")
        Reg("[1-2]_0_0_2")->listOf("上钟","换技师","换项目","改上钟类型","换推销员","转单","赠单","退单","改数量","改价格")
        Reg("[1-2]_0_5_2")->listOf("上钟","换技师","换项目","改上钟类型","换推销员")
        Reg("[1-2]_1_0_2")->listOf("上钟","换技师","改上钟类型","换推销员")
        Reg("[1-2]_0_2_2")->listOf("上钟","换技师","换项目","改上钟类型","换推销员","转单","取消赠单","退单","改数量","改价格")
        Reg("[1-2]_1_2_2")->listOf("上钟","换技师","改上钟类型","换推销员")
        Reg("[1-2]_0_0_3")->listOf("下钟","加钟","换技师","换项目","换推销员","改上钟类型","改上钟时间","转单","赠单","退单","改数量","改价格")
        Reg("[1-2]_0_5_3")->listOf("下钟","加钟","换技师","换项目","换推销员","改上钟类型","改上钟时间")
        Reg("[1-2]_1_0_3")->listOf("下钟","加钟","换技师","换推销员","改上钟类型","改上钟时间")
        Reg("[1-2]_0_2_3")->listOf("下钟","加钟","换技师","换项目","换推销员","改上钟类型","改上钟时间","转单","取消赠单","退单","改数量","改价格")
        Reg("[1-2]_1_2_3")->listOf("下钟","加钟","换技师","换推销员","改上钟类型","改上钟时间")
        Reg("[1-2]_0_0_4")->listOf("加钟","换项目","换推销员","改上钟类型","转单","赠单","退单","改数量","改价格")
        Reg("[1-2]_0_5_4")->listOf("加钟","换项目","换推销员","改上钟类型")
        Reg("[1-2]_1_0_4")->listOf("加钟","换推销员","改上钟类型")
        Reg("[1-2]_0_2_4")->listOf("加钟","换项目","换推销员","改上钟类型","转单","取消赠单","退单","改数量","改价格")
        Reg("[1-2]_1_2_4")->listOf("加钟","换推销员","改上钟类型")



        // Status "6" has branches only for states 1 and 2, and only these add "通知转房".
        Reg("[1-2]_0_6_1")->listOf("选派技师","换项目","换男女","换推销员","退单","通知转房")
        Reg("[1-2]_1_6_1")->listOf("选派技师","换男女","换推销员","通知转房")
        Reg("[1-2]_0_6_2")->listOf("上钟","换技师","换项目","换推销员","改上钟类型","退单","通知转房")
        Reg("[1-2]_1_6_2")->listOf("上钟","换技师","换推销员","改上钟类型","通知转房")


        // Category 3 covers states 1 to 4 in each branch, so its menus leave out all clock and
        // technician operations.
        Reg("[3]_[0,1]_1_[1-4]")->listOf("换推销员")
        Reg("[3]_0_0_[1-4]")->listOf("换推销员","转单","赠单","退单","改数量","改价格")
        Reg("[3]_0_5_[1-4]")->listOf("换推销员","转单")
        Reg("[3]_1_0_[1-4]")->listOf("换推销员")
        Reg("[3]_0_2_[1-4]")->listOf("换推销员","转单","取消赠单","退单","改数量","改价格")
        Reg("[3]_1_2_[1-4]")->listOf("换推销员")
        else->{
            // A key that no branch matches gets an empty menu.
            listOf()
        }
    }
}

// Status code: "1" settled, "2" donated, "5" coupon group, "6" notice, otherwise "0"
fun ResConsumeListModel.RetData.Consume.getStatus2():String{
    // The order sets the priority: a line that is both settled and donated gets "1", not "2".
    return if (isSettle){
        "1"
    }else if (isDonate){
        "2"
    }else if (couponGroupId.isNotEmpty()){
        "5"
    }else if (isNotice == true){
        "6"
    }else{
        "0"
    }
}

/**
 * Gives "1" when the line has a meal group id, and otherwise "0".
 */
fun ResConsumeListModel.RetData.Consume.isPackage():String{
    return if (mealGroupId.isNotEmpty()){
        "1"
    }else{
        "0"
    }
}
