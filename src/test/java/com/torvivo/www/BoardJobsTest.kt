/*
 * Drives the front desk's board screens end to end under Robolectric, one scenario per test. Each
 * test logs in through a fresh StartDriver and taps its way from the home's function list, or the
 * home's top_1 view, to a board or detail screen. It then checks what that screen shows and the
 * last request body the driver's backend recorded for a path. Interaction keeps one rhythm: lay
 * the window out at a fixed phone size so RecyclerView binds its rows, tap, then call
 * driver.settle() before reading the next screen or dialog. The private helpers turn resource
 * names into ids, lists and adapter data, so tests name views only by their layout names.
 */
package com.torvivo.www

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.androidpicker.wheelview.widget.WheelView
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.ui.MenuModel
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.repository.RoomRepository
import com.torvivo.www.ui.RoomOrderActivity
import com.torvivo.www.ui.fragment.TechManagerModel
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.IconModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 20–25, 27 and 28 (and 26's line menus): the front desk opens the boards from its home, and a room's detail from the board */
@RunWith(RobolectricTestRunner::class)
class BoardJobsTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own driver and
     * its own launched app.
     */
    private val driver = StartDriver()

    /**
     * JUnit runs this after every test, failed ones included, so the driver is shut down even when
     * an assertion throws.
     */
    @After
    fun stop() = driver.shutdown()

    @Test
    fun roomBoardListsSeededRoomsUnderTheirType() {
        driver.launch().login("13800000002", "123456")
        openEntry("房间")
        assertEquals("RoomManagerActivity", driver.current.javaClass.simpleName)
        // last(path) is null when no request went to that path, so a non-null body shows that
        // opening the board asked for the shop's rooms.
        assertNotNull(driver.backend.last("/api/Room/GetOrgRoomList"))
        // The shop's own reminder time (5 minutes) stays
        assertEquals(5, sysOrgSet?.downClockForwardTimeRemind)
        // One 足疗房 header with its count over its two rooms, 101 and 102
        layout()
        val shown = driver.texts()
        // The header must read 足疗房（2）, with full-width brackets around the count of the two rooms
        // listed under it.
        assertTrue(shown.toString(), listOf("足疗房（2）", "101", "102").all { it in shown })
    }

    @Test
    fun handCardBoardStatusTabNarrowsToItsStateAndAllShowsEveryCard() {
        driver.launch().login("13800000003", "123456")
        openEntry("房间/手牌")
        // Tab positions follow the order checked in
        // handCardShopBoardHasHandCardTabWithSeededCards: 0 房间, 1 技师, 2 手牌. Index 2 opens the
        // hand-card list.
        driver.current.findViewById<TabLayout>(id("room_manager_tab")).getTabAt(2)!!.view.performClick()
        driver.settle()
        // 状态 占用 keeps 002 alone; 全部 (status 0) lets every card through again
        listOf(2 to listOf("002"), 0 to listOf("001", "002")).forEach { (pos, codes) ->
            driver.current.findViewById<View>(id("room_manager_tab_hand_status")).performClick()
            driver.settle()
            val picker = ShadowDialog.getLatestDialog()
            // Setting the wheel's position takes the place of scrolling it. Index 2 and index 0
            // are the two statuses named above, and submit applies whichever one the wheel holds.
            picker.findViewById<WheelView>(id("picker_list_wheel")).setDefaultPosition(pos)
            picker.findViewById<View>(id("dialog_base_submit")).performClick()
            driver.settle()
            // mapNotNull drops cards without a code, and sorting makes the check ignore the order
            // the adapter holds the cards in.
            assertEquals(codes, data<HandCardInfo>("hand_rv").mapNotNull { it.code }.sorted())
        }
    }

    @Test
    fun occupiedRoomNotOvernightIsSetOvernight() {
        driver.launch().login("13800000002", "123456")
        openEntry("房间")
        // openRoom(1) taps adapter position 2, room 102, which is occupied and opens the
        // settle-style detail with the overnight toggle.
        openRoom(1)
        // 102 is not overnight, so the toggle asks to set it; the overlay shows once the backend agrees
        driver.current.findViewById<View>(id("room_detail_manager_settle_night")).performClick()
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否设置过夜房", dialog.findViewById<TextView>(id("dialog_confirm_msg")).text.toString())
        dialog.findViewById<View>(id("dialog_confirm_submit")).performClick()
        driver.settle()
        // The body carries the state the toggle asks for, IsNight true because 102 was not
        // overnight, along with the room's code.
        val req = driver.backend.last("/api/Room/NightRoom")!!
        assertEquals(listOf(true, "102"), listOf(req["IsNight"].asBoolean, req["RoomCode"].asString))
        // This is read only after the confirm and a settle, so the overlay's visibility reflects
        // the screen after the NightRoom request has gone out.
        assertEquals(View.VISIBLE, driver.current.findViewById<View>(id("room_detail_manager_bg_night")).visibility)
    }

    @Test
    fun techBoardListsSeededTechnicianUnderPost() {
        driver.launch().login("13800000002", "123456")
        openEntry("技师状态")
        assertEquals("RoomManagerActivity", driver.current.javaClass.simpleName)
        assertNotNull(driver.backend.last("/api/Person/GetOrgPersonList"))
        // One 技师 header and 技师小王 under it
        val rows = data<TechnicianInfo>("room_manager_rv_tech")
        assertEquals(listOf(1, 0), rows.map { it.itemType })
        assertEquals("技师", rows[0].postName)
        assertEquals("技师小王", rows[1].name)
    }

    @Test
    fun handCardShopBoardHasHandCardTabWithSeededCards() {
        driver.launch().login("13800000003", "123456")
        openEntry("房间/手牌")
        val tabs = driver.current.findViewById<TabLayout>(id("room_manager_tab"))
        // The tab texts are read in position order, so the check fixes both the labels and their
        // indexes. The other hand-card tests rely on index 2 being 手牌.
        assertEquals(listOf("房间", "技师", "手牌"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(2)!!.view.performClick()
        driver.settle()
        // Opening the 手牌 tab is what requests the cards. The list is read only after settle, once
        // the answer has been bound to the adapter.
        assertNotNull(driver.backend.last("/api/HandCard/GetHandCardList"))
        assertEquals(listOf("001", "002"), data<HandCardInfo>("hand_rv").mapNotNull { it.code }.sorted())
    }

    @Test
    fun handCardDetailShowsItsLinesAndSavesItsRemark() {
        driver.launch().login("13800000003", "123456")
        openEntry("房间/手牌")
        driver.current.findViewById<TabLayout>(id("room_manager_tab")).getTabAt(2)!!.view.performClick()
        driver.settle()
        layout()
        // The card's position is looked up by code, so the tap does not depend on the order the
        // cards arrive in.
        val pos = data<HandCardInfo>("hand_rv").indexOfFirst { it.code == "001" }
        list("hand_rv").findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
        assertEquals("HandManagerDetailActivity", driver.current.javaClass.simpleName)
        val req = driver.backend.last("/api/Consume/GetConsumeListPC")!!
        assertEquals("001", req["HandCardCode"].asString)
        // IsSingleHandCard restricts the line query to this one card, as IsSingleRoom does for a
        // room's detail.
        assertEquals(true, req["IsSingleHandCard"].asBoolean)
        layout()
        val shown = driver.texts()
        // 手牌：001 is the detail's heading, 足底按摩 its open line, and 换牌 and 手牌进房 entries of the
        // card's own menu.
        assertTrue(shown.toString(), listOf("手牌：001", "足底按摩", "换牌", "手牌进房").all { it in shown })
        // A line still open keeps 退牌 out of the card's menu
        assertTrue(shown.toString(), "退牌" !in shown)
        // The remark editor opens as a dialog. Its text goes out with the card's code, and
        // afterwards the detail's own remark view must show the same text.
        driver.current.findViewById<View>(id("room_detail_manager_remark_edit")).performClick()
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(id("dialog_room_msg_et")).setText("加毛巾")
        dialog.findViewById<View>(id("dialog_msg_submit")).performClick()
        driver.settle()
        val msg = driver.backend.last("/api/HandCard/RemarkHandCard")!!
        assertEquals(listOf("001", "加毛巾"), listOf(msg["HandCardCode"].asString, msg["Remark"].asString))
        assertEquals("加毛巾", driver.current.findViewById<TextView>(id("room_detail_manager_remark")).text.toString())
    }

    @Test
    fun idleRoomOpensFromItsDetail() {
        driver.launch().login("13800000002", "123456")
        openEntry("房间")
        // openRoom(0) taps adapter position 1, room 101, which is idle, so
        // RoomManagerDetailActivity opens instead of the settle detail.
        openRoom(0)
        assertEquals("RoomManagerDetailActivity", driver.current.javaClass.simpleName)
        driver.current.findViewById<View>(id("room_detail_btn_submit")).performClick()
        driver.settle()
        // Submitting the idle room's detail opens that room, and the request names it by code.
        assertEquals("101", driver.backend.last("/api/Room/OpenRoom")!!["RoomCode"].asString)
    }

    @Test
    fun idleRoomDetailGivesWayToTheOccupiedRoomWhenTheSocketSaysSo() {
        driver.launch().login("13800000002", "123456")
        openEntry("房间")
        openRoom(0)
        // Another till opens room 101: the room list (socket 1) holds it occupied
        driver.backend.push(1, listOf(mapOf("RoomCode" to "101", "RoomState" to 2)))
        driver.settle()
        assertEquals("RoomManagerDetailSettleActivity", driver.current.javaClass.simpleName)
        assertEquals("101", driver.backend.last("/api/Consume/GetConsumeListPC")!!["RoomCode"].asString)
    }

    @Test
    fun occupiedRoomShowsItsLinesWithTheirOperationsAndSettles() {
        driver.launch().login("13800000002", "123456")
        openEntry("房间")
        openRoom(1)
        assertEquals("RoomManagerDetailSettleActivity", driver.current.javaClass.simpleName)
        // The settle detail asks only for this room's lines: RoomCode 102 with IsSingleRoom true.
        val req = driver.backend.last("/api/Consume/GetConsumeListPC")!!
        assertEquals("102", req["RoomCode"].asString)
        assertEquals(true, req["IsSingleRoom"].asBoolean)
        val shown = driver.texts()
        // A main item waiting for its clock (state 2) offers the operations getMenu gives it
        assertTrue(shown.toString(), "足底按摩" in shown && "102房间信息" in shown)
        assertTrue(shown.toString(), listOf("上钟", "换技师", "换项目", "退单", "改价格").all { it in shown })
        // A line still unpaid keeps 退房 out of the room's menu
        assertTrue(shown.toString(), "退房" !in shown && "新增消费" in shown)
        // Settling hands the room to ConsumeSettleActivity as a one-item codeList extra.
        driver.current.findViewById<View>(id("room_detail_manager_settle_submit")).performClick()
        driver.settle()
        assertEquals("ConsumeSettleActivity", driver.current.javaClass.simpleName)
        assertEquals(arrayListOf("102"), driver.current.intent.getStringArrayListExtra("codeList"))
    }

    @Test
    fun occupiedRoomLineChangesItsPrice() {
        driver.launch().login("13800000002", "123456")
        openEntry("房间")
        openRoom(1)
        layout()
        // The line's own operation list (getMenu) runs 改价格 from Action.kt
        val menu = list("room_detail_manager_consume_rv").findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<RecyclerView>(id("rv_menu"))
        @Suppress("UNCHECKED_CAST")
        val pos = (menu.adapter as BaseQuickAdapter<String, *>).data.indexOf("改价格")
        menu.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("【足底按摩】", dialog.findViewById<TextView>(id("picker_price_change_name")).text.toString())
        val price = dialog.findViewById<EditText>(id("picker_price_change_et"))
        // The field opens on the line's current price with two decimals. 168 replaces it and goes
        // out as 168.0 together with the line's id cs-1.
        assertEquals("198.00", price.text.toString())
        price.setText("168")
        dialog.findViewById<View>(id("dialog_submit")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Consume/UpdateConsumePrice")!!
        assertEquals("cs-1", req["ConsumeId"].asString)
        assertEquals(168.0, req["Price"].asDouble, 0.0)
    }

    @Test
    fun equalityOrderWaitUpTabListsSeededLine() {
        driver.launch().login("13800000002", "123456")
        layout()
        // top_1 sits on the home itself and opens EqualityOrderActivity without going through the
        // function list.
        driver.current.findViewById<View>(id("top_1")).performClick()
        driver.settle()
        assertEquals("EqualityOrderActivity", driver.current.javaClass.simpleName)
        // The 待上钟 tab reloads on show and asks for search type 5
        driver.current.findViewById<TabLayout>(id("tabLayout")).getTabAt(1)!!.view.performClick()
        driver.settle()
        // A second layout and settle follow the tab switch, because the tab reloads when shown and
        // its rows can bind only after that answer arrives.
        layout()
        driver.settle()
        assertEquals(5, driver.backend.last("/api/Person/GetTechList")!!["SearchType"].asInt)
        val shown = driver.texts()
        // 待上钟(1) counts the one seeded line. 102, 足底按摩, 5分 and 技师：8 are that line's room, item,
        // time and technician as the row shows them.
        assertTrue(shown.toString(), listOf("待上钟(1)", "102", "足底按摩", "5分", "技师：8").all { it in shown })
    }

    @Test
    fun linkRoomsSendsBothPickedRooms() {
        driver.launch().login("13800000002", "123456")
        openEntry("联房/拆房")
        assertEquals("LinkedActivity", driver.current.javaClass.simpleName)
        assertNotNull(driver.backend.last("/api/Room/GetLinkRoomList"))
        driver.current.findViewById<View>(id("linked_new")).performClick()
        driver.settle()
        // The picker offers the rooms in use (102, 201); tick both, submit and confirm both prompts
        val picker = ShadowDialog.getLatestDialog()
        // A dialog has its own window, so its decor view is laid out here rather than the
        // activity's.
        layout(picker.window!!.decorView)
        val rv = picker.findViewById<RecyclerView>(id("picker_linked_rv"))
        assertEquals(2, rv.adapter!!.itemCount)
        (0 until 2).forEach { rv.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        picker.findViewById<View>(id("dialog_base_submit")).performClick()
        // Submitting raises two confirm prompts, one after the other. Each pass settles first so
        // that the prompt to confirm is the latest dialog.
        repeat(2) {
            driver.settle()
            ShadowDialog.getLatestDialog().findViewById<View>(id("dialog_confirm_submit")).performClick()
        }
        driver.settle()
        val req = driver.backend.last("/api/Room/LinkRoom")!!
        assertEquals(true, req["IsLink"].asBoolean)
        // The rooms go out in list order, each as an object carrying its RoomCode.
        assertEquals(listOf("102", "201"), req["LinkRoomList"].asJsonArray.map { it.asJsonObject["RoomCode"].asString })
    }

    @Test
    fun oldRoomListGroupsSeededRoomsByType() {
        driver.launch().login("13800000002", "123456")
        // Nothing in the app opens RoomOrderActivity (U), so it starts by intent
        driver.current.startActivity(Intent(driver.current, RoomOrderActivity::class.java))
        driver.settle()
        assertEquals("RoomOrderActivity", driver.current.javaClass.simpleName)
        assertNotNull(driver.backend.last("/api/Room/GetOrgRoomList"))
        // One section per room type, in the order the rooms come: 足疗房 with 101 and 102, then 包房 with 201
        assertEquals(listOf("足疗房", "包房"), data<Pair<String?, List<RoomModel>>>("room_order_rv").map { it.first })
        layout()
        val shown = driver.texts()
        assertTrue(shown.toString(), listOf("钟房管理", "足疗房", "101", "102", "包房", "201").all { it in shown })
    }

    // Taps the room at this index of the room board (after its type's header)
    private fun openRoom(index: Int) {
        layout()
        // Position 0 is the first type header. Worked positions from these tests: index 0 →
        // position 1, room 101; 1 → 102; 3 → position 4, room 201, because the 包房 header sits at
        // position 3. The index therefore counts any later header as well.
        list("room_manager_rv").findViewHolderForAdapterPosition(index + 1)!!.itemView.performClick()
        driver.settle()
    }

    // Lays out the home with a phone's size and taps the function entry that bears this name
    private fun openEntry(name: String) {
        // The first layout creates the home's rows, so the entry's data and position can be read.
        layout()
        val rv = list("home_manager_fun_rv")
        val pos = data<IconModel>("home_manager_fun_rv").indexOfFirst { it.name == name }
        // The entry may lie below the first screen. findViewHolderForAdapterPosition returns null
        // for a position with no bound row, so the list is scrolled there and laid out again
        // before the tap.
        rv.scrollToPosition(pos)
        layout()
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
        // The tapped entry opens another screen, which is laid out and settled once more so its
        // lists bind before the test reads them.
        layout()
        driver.settle()
    }

    /**
     * Measures and lays out at exactly 1080 × 1920 pixels. Without this pass, RecyclerView creates
     * no view holders, and the callers' !! on findViewHolderForAdapterPosition would fail.
     */
    private fun layout(decor: View = driver.current.window.decorView) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> data(name: String) = (list(name).adapter as BaseQuickAdapter<T, *>).data

    /**
     * Gives null when the current screen has no view with that id, and callers turn that null into
     * a failure.
     */
    private fun list(name: String) = driver.current.findViewById<RecyclerView>(id(name))

    /**
     * Looks the name up among the app's own id resources. getIdentifier returns 0 for a name that
     * is not there.
     */
    private fun id(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)

    @Test
    fun techBoardMenuCirclesAnIdleTechnician() {
        driver.launch().login("13800000002", "123456")
        openEntry("技师状态")
        // An idle technician (personState 1) gets 圈牌 first and 查看详情 last
        val menu = techMenu()
        // The order is part of the check: position 0 is 圈牌, which the next tap uses.
        assertEquals(listOf("圈牌", "休假", "预约", "下班打卡", "查看详情"), menu.data.map { it.name })
        menu.rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.settle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("dialog_confirm_submit")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Person/UpdatePersonState")!!
        // 圈牌 goes out for technician 8 as OptType 3, both values sent as strings.
        assertEquals(listOf("8", "3"), listOf(req["TechCode"].asString, req["OptType"].asString))
    }

    @Test
    fun techBoardMenuOpensTheTechniciansDetail() {
        driver.launch().login("13800000002", "123456")
        openEntry("技师状态")
        val menu = techMenu()
        // 查看详情 is found by its label, so the tap follows it wherever it sits in the menu.
        menu.rv.findViewHolderForAdapterPosition(menu.data.indexOfFirst { it.name == "查看详情" })!!.itemView.performClick()
        driver.settle()
        assertEquals("TechManagerDetailActivity", driver.current.javaClass.simpleName)
        assertEquals("8", driver.backend.last("/api/Person/GetTechDetail")!!["PersonCode"].asString)
        layout()
        driver.settle()
        layout()
        // Counts by clock type, skills, and the clock history page with its seeded line
        val shown = driver.texts()
        // The detail shows the code and name together, the clock-type count, the skill in 【】 and
        // both history tabs with one entry each, plus the seeded clock line.
        assertTrue(shown.toString(), listOf("8 技师小王", "2", "【足底按摩】", "上钟动态(1)", "操作日志(1)", "（轮钟）足底按摩").all { it in shown })
    }

    @Test
    fun techOnClockGetsClockDownInsteadOfCircle() {
        driver.launch().login("13800000002", "123456")
        openEntry("技师状态")
        // The board's technician is on clock (personState 2) in room 102
        data<TechnicianInfo>("room_manager_rv_tech")[1].apply { personState = 2; consumeRoomCode = "102" }
        val names = techMenu().data.map { it.name }
        assertTrue(names.toString(), "技师下钟" in names && "圈牌" !in names)
    }

    /**
     * Keeps the menu's list and its items together, so a test can read the labels and tap the
     * matching row.
     */
    private class Menu(val rv: RecyclerView, val data: List<TechManagerModel>)

    // Taps the first technician of the technician board and lays out the menu it opens
    private fun techMenu(): Menu {
        layout()
        /**
         * Position 1 is the first technician, under the post header at position 0.
         */
        list("room_manager_rv_tech").findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        layout(dialog.window!!.decorView)
        val rv = dialog.findViewById<RecyclerView>(id("dialog_tech_manager_rv"))
        @Suppress("UNCHECKED_CAST")
        return Menu(rv, (rv.adapter as BaseQuickAdapter<TechManagerModel, *>).data)
    }

    @Test
    fun roomBoardAsksForRoomsAgainWhenTheSocketReconnects() {
        // The repository is a process singleton: a phone's run starts with none on an earlier test's App
        RoomRepository.shared().logout()
        driver.launch().login("13800000002", "123456")
        openEntry("房间")
        // Counts the room-list requests made so far, so the check after reconnecting needs a new
        // request and not just the one from opening the board.
        val asked = driver.backend.sent.count { it.path == "/api/Room/GetOrgRoomList" }
        driver.reconnect()
        assertTrue(driver.backend.sent.count { it.path == "/api/Room/GetOrgRoomList" } > asked)
    }

    @Test
    fun anotherOccupiedRoomShowsItsOwnLines() {
        driver.launch().login("13800000002", "123456")
        openEntry("房间")
        // openRoom(3) taps adapter position 4, room 201, which lies past the 包房 header.
        openRoom(3)
        assertEquals("201", driver.backend.last("/api/Consume/GetConsumeListPC")!!["RoomCode"].asString)
        val shown = driver.texts()
        assertTrue(shown.toString(), "精油推背" in shown && "足底按摩" !in shown)
    }

    @Test
    fun idleRoomMenuShowsItsEntriesAndRunsDispatchAndDirty() {
        driver.launch().login("13800000002", "123456")
        openEntry("房间")
        openRoom(0)
        layout()
        // The detail screen is kept because later taps go to its menu after ConsumeAddActivity has
        // become current, and its finishing is checked at the end.
        val room = driver.current
        val rv = list("room_empty_manager_menu_rv")
        // rowTexts needs every row bound, so it runs after the layout pass. The labels are
        // compared in menu order.
        assertEquals(listOf("技师派工", "商品下单", "置为脏房", "维修房"), rowTexts(rv, "item_room_empty_manager_tv"))
        // 技师派工 opens the order screen for room 101
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.settle()
        assertEquals("ConsumeAddActivity", driver.current.javaClass.simpleName)
        assertEquals("101", driver.current.intent.getStringExtra("roomCode"))
        // 置为脏房 asks, then sends the room
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        driver.settle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("dialog_confirm_submit")).performClick()
        driver.settle()
        assertEquals("101", driver.backend.last("/api/Room/CleanRoom")!!["RoomCode"].asString)
        // Confirming 置为脏房 ends the detail screen once the request has gone out.
        assertTrue(room.isFinishing)
    }

    @Test
    fun handCardChangeAndLinkPickersListTheCards() {
        driver.launch().login("13800000003", "123456")
        openEntry("房间/手牌")
        driver.current.findViewById<TabLayout>(id("room_manager_tab")).getTabAt(2)!!.view.performClick()
        driver.settle()
        layout()
        val pos = data<HandCardInfo>("hand_rv").indexOfFirst { it.code == "002" }
        list("hand_rv").findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
        layout()
        // 换牌 offers the idle cards: 001 once another till frees it
        val change = handPicker("换牌")
        // Channel 9 with isAll = true sends the whole card list, 001 in state 1 and 002 in state
        // 2. The open 换牌 picker then offers only 001, which ties the idle cards to state 1.
        driver.backend.push(9, listOf(mapOf("Code" to "001", "HandCardState" to 1), mapOf("Code" to "002", "HandCardState" to 2)), isAll = true)
        driver.settle()
        assertEquals(listOf("001"), handCodes(change))
        // The first picker is closed before the second one opens, so only the new picker remains
        // showing.
        change.dismiss()
        driver.settle()
        // 联牌拆牌 offers the cards in use, 002 among them
        assertEquals(listOf("002"), handCodes(handPicker("联牌拆牌")))
    }

    // Taps the hand card detail's menu entry of this name; the picker it opens
    private fun handPicker(name: String): Dialog {
        // The entry is found by name among the menu's MenuModel rows. The tap goes to the row's
        // item_tech_manager_img view, not to the row itself.
        val at = data<MenuModel>("room_detail_manager_menu_rv").indexOfFirst { it.name == name }
        list("room_detail_manager_menu_rv").findViewHolderForAdapterPosition(at)!!.itemView
            .findViewById<View>(id("item_tech_manager_img")).performClick()
        driver.settle()
        return ShadowDialog.getLatestDialog()
    }

    private fun handCodes(picker: Dialog): List<String> {
        // The picker is laid out through its own window so that its grid binds every card row
        // before the codes are read.
        layout(picker.window!!.decorView)
        return rowTexts(picker.findViewById(id("simple_rv_grid_4_rv")), "item_hand_code")
    }

    @Test
    fun equalityOrderFastDownAndOutRoomTabsListSeededRows() {
        driver.launch().login("13800000002", "123456")
        layout()
        driver.current.findViewById<View>(id("top_1")).performClick()
        driver.settle()
        // Each pair gives a tab index and the texts it must show: 2 is 最快下钟 with the remaining
        // time and shift, 3 is 出房 with the room type and opening time.
        listOf(2 to listOf("最快下钟(1)", "102", "剩余12分", "技师/班次：8 早班"),
            3 to listOf("出房(1)", "102", "12分", "足疗房 2人间", "开房时间：05-01 10:00")).forEach { (tab, rows) ->
            driver.current.findViewById<TabLayout>(id("tabLayout")).getTabAt(tab)!!.view.performClick()
            driver.settle()
            // Layout, settle and layout again: the tab loads when shown, and its rows bind only
            // after the answer arrives.
            layout()
            driver.settle()
            layout()
            val shown = driver.texts()
            assertTrue(shown.toString(), rows.all { it in shown })
        }
    }

    // The text of this view in every row of the list
    private fun rowTexts(rv: RecyclerView, name: String) = (0 until rv.adapter!!.itemCount).map {
        // Every position must have a bound row. A list longer than the laid-out area would leave
        // positions without a holder and fail at !!.
        rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id(name)).text.toString()
    }
}
