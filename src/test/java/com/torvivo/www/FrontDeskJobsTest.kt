/*
 * Drives the front desk's and a technician's screens under Robolectric through one StartDriver,
 * which launches the app, logs in, settles the main looper and keeps the requests sent to its fake
 * backend. Each test logs in, opens a home tile by its label with openEntry or tap, and works the
 * screen with clicks, wheel positions and synthetic touch drags. It then reads the last recorded
 * body for an endpoint and checks its fields. The helpers layout and dialogRow measure a window at
 * a fixed 1080×1920 so that RecyclerViews bind their rows before row, tap, detailMenu or dialogRow
 * fetch a view holder. Clicks are followed by driver.settle so that dialogs, new activities and
 * requests exist before the next step reads them.
 */
package com.torvivo.www

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.androidpicker.wheelview.widget.WheelView
import com.torvivo.www.utils.IconModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper

/** Jobs 29–36: the front desk's tiles for rotation, service notices, authorization, handover, appointments and free ordering */
@RunWith(RobolectricTestRunner::class)
class FrontDeskJobsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver and
     * starts from a fresh launch.
     */
    private val driver = StartDriver()

    /**
     * Runs after every test, whether it passed or failed, so each driver is shut down before the
     * next test builds its own.
     */
    @After
    fun stop() = driver.shutdown()

    @Test
    fun serviceNoticeListsGroupAndDoneSendsItsLines() {
        openEntry("服务通知")
        assertEquals("ServiceNoticeActivity", driver.current.javaClass.simpleName)
        // The notice list request must have gone out on opening, before any of its rows can be
        // shown.
        assertNotNull(driver.backend.last("/api/Consume/GetGoodsNoticeList"))
        val shown = driver.texts()
        // The message argument prints every shown text on failure, so a missing room, item line or
        // time shows what was rendered instead.
        assertTrue(shown.toString(), listOf("201", "果盘 x 2", "2024-05-01 10:00:00").all { it in shown })
        // The submit button of the first notice group only opens a confirm dialog; nothing is sent
        // until confirm taps 确定.
        row("service_notice_rv", 0).findViewById<View>(id("item_notice_service_submit")).performClick()
        confirm()
        val req = driver.backend.last("/api/Consume/DoConsume")!!
        // ConsumeIdList is compared as a whole list, so an extra, missing or reordered id fails
        // the test.
        assertEquals(listOf("cs-9"), req["ConsumeIdList"].asJsonArray.map { it.asString })
        // The ServerId must be p-mgr-1, and the notice row shown above does not carry it.
        assertEquals("p-mgr-1", req["ServerId"].asString)
    }

    @Test
    fun handoverSendsPickedSuccessorAndRemark() {
        openEntry("收银交班")
        assertEquals("WorkExchangeActivity", driver.current.javaClass.simpleName)
        // The same path is used to load the summary and later to submit, so last() here only
        // proves the load; it is read again after submitting.
        assertNotNull(driver.backend.last("/api/handover"))
        // 300.00 is the shown cash figure; the submit must carry the same 300 as the Total of the
        // first cash consume.
        assertTrue(driver.texts().toString(), "300.00" in driver.texts())
        driver.current.findViewById<View>(id("work_exchange_user_to_layout")).performClick()
        // settle lets the successor picker dialog open, so getLatestDialog returns it rather than
        // an older dialog.
        driver.settle()
        // The picker offers the floor staff other than the user; turn it to the second
        val picker = ShadowDialog.getLatestDialog()
        // setDefaultPosition selects index 1 directly, with no fling; the expected HandoverCode
        // F02 depends on that index.
        picker.findViewById<WheelView>(id("picker_list_wheel")).setDefaultPosition(1)
        picker.findViewById<View>(id("dialog_base_submit")).performClick()
        driver.settle()
        driver.current.findViewById<EditText>(id("work_exchange_remark")).setText("备用金200")
        driver.current.findViewById<View>(id("work_exchange_submit")).performClick()
        confirm()
        val req = driver.backend.last("/api/handover")!!
        // F02 is the successor at wheel index 1; another wheel index or a reordered staff list
        // would send a different code.
        assertEquals("F02", req["HandoverCode"].asString)
        assertEquals("备用金200", req["Remark"].asString)
        // A delta of 0.0 demands that the double Total is exactly 300.
        assertEquals(300.0, req["CashData"].asJsonObject["Consumes"].asJsonArray[0].asJsonObject["Total"].asDouble, 0.0)
    }

    @Test
    fun authRequestIsAgreedFromItsDetail() {
        openEntry("授权管理")
        assertEquals("ManagerAuthActivity", driver.current.javaClass.simpleName)
        // The first tab, 待授权, asks for state 1
        assertTrue(sent("/api/Auth/Get_LogOpt_Auth").any { it["AuditStateList"].toString() == "[1]" })
        assertTrue(driver.texts().toString(), "技师小王申请权限：退单" in driver.texts())
        // Tapping the first pending request opens its detail screen, which fetches the same
        // endpoint again with that request's LogOptId.
        row("simple_rv_vertical", 0).performClick()
        driver.settle()
        assertEquals("ManagerAuthDetailActivity", driver.current.javaClass.simpleName)
        // last() now returns the detail's fetch rather than the list's, because it was sent later.
        assertEquals("lo-1", driver.backend.last("/api/Auth/Get_LogOpt_Auth")!!["LogOptId"].asString)
        driver.current.findViewById<View>(id("manager_auth_detail_submit")).performClick()
        confirm()
        val req = driver.backend.last("/api/Auth/Grant_Res_Auth")!!
        assertEquals("lo-1", req["LogOptId"].asString)
        assertEquals(true, req["IsGrant"].asBoolean)
        // IsGrant true marks agreement, and AuditCode must be A01 in the same body.
        assertEquals("A01", req["AuditCode"].asString)
    }

    @Test
    fun lineCancelWithoutRightAsksSupervisor() {
        // The hand-card shop's desk is no system user, so its missing codes are refused
        driver.launch().login("13800000003", "123456")
        // This account lands on a home that has the 房间/手牌 tile in the default home_manager_fun_rv
        // list.
        tap("房间/手牌")
        // The occupied room 102 (after its type's header), then its line's 退单, which the desk may not do alone
        row("room_manager_rv", 2).performClick()
        // settle lets the room detail screen open; layout then binds its consume rows.
        driver.settle()
        layout()
        // rv_menu is a list nested inside the first consume row; its adapter data holds the menu
        // labels as plain strings.
        val menu = row("room_detail_manager_consume_rv", 0).findViewById<RecyclerView>(id("rv_menu"))
        // The label is looked up by text, so reordering the menu does not move the tap; a missing
        // label gives -1 and the !! below throws.
        @Suppress("UNCHECKED_CAST")
        val pos = (menu.adapter as BaseQuickAdapter<String, *>).data.indexOf("退单")
        menu.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
        // Before any grant is sent, the app asks which role persons hold APP_LP_XF_TD, the code
        // checked again on the grant.
        assertEquals("APP_LP_XF_TD", driver.backend.last("/api/Auth/Get_RolePerson_ByAuth")!!["AuthCode"].asString)
        // The auth dialog is kept by reference because getLatestDialog will next return the person
        // picker and then the wait dialog.
        val auth = ShadowDialog.getLatestDialog()
        auth.findViewById<View>(id("dialog_auth_person")).performClick()
        driver.settle()
        // The person picker is submitted with its default selection, which fills the auth dialog
        // with the supervisor shown below.
        ShadowDialog.getLatestDialog().findViewById<View>(id("dialog_base_submit")).performClick()
        driver.settle()
        // Read through the saved reference, since the latest dialog is now the picker, not the
        // auth dialog.
        assertEquals("店长老陈", auth.findViewById<TextView>(id("dialog_auth_person")).text.toString())
        auth.findViewById<View>(id("dialog_submit")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Auth/Grant_Req_Auth")!!
        assertEquals("APP_LP_XF_TD", req["AuthCode"].asString)
        // The chosen supervisor's id travels nested under Auth_RolePerson, not at the top of the
        // body.
        assertEquals("p-boss-1", req["Auth_RolePerson"].asJsonObject["PersonId"].asString)
        // The wait dialog shows the request's id
        val wait = ShadowDialog.getLatestDialog()
        // lo-2 is the LogOptId the fake backend answers for this grant request; the wait dialog
        // shows it as its code.
        assertEquals("lo-2", wait.findViewById<TextView>(id("dialog_auth_code")).text.toString())
    }

    @Test
    fun appointmentListShowsBooking() {
        openEntry("预约管理")
        assertEquals("PreOrderListActivity", driver.current.javaClass.simpleName)
        // The safe call lets a body without State count as a non-match instead of throwing.
        assertTrue(sent("/api/Appointment/GetAppointmentToManyList").any { it["State"]?.asInt == 1 })
        val shown = driver.texts()
        // Guest name, booked room and phone must all be on screen for the first booking.
        assertTrue(shown.toString(), listOf("张先生", "101", "13911112222").all { it in shown })
    }

    @Test
    fun appointmentAddSendsGuestAndArrival() {
        openEntry("预约管理")
        val list = driver.current
        // The list loads are counted before adding, so the reload after returning can be checked
        // as exactly one more.
        val loads = sent("/api/Appointment/GetAppointmentToManyList").size
        list.findViewById<View>(id("pre_order_add_btn")).performClick()
        driver.settle()
        val add = driver.current
        assertEquals("PreOrderAddActivity", add.javaClass.simpleName)
        // Name and phone are the third child (the input) of their rows
        (add.findViewById<ViewGroup>(id("pre_order_name")).getChildAt(2) as EditText).setText("李女士")
        (add.findViewById<ViewGroup>(id("pre_order_phone")).getChildAt(2) as EditText).setText("13722223333")
        // The arrival picker's second entry is 40分钟后; the counter's ＋ twice makes two guests
        add.findViewById<View>(id("pre_order_time")).performClick()
        driver.settle()
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<WheelView>(id("picker_list_wheel")).setDefaultPosition(1)
        picker.findViewById<View>(id("dialog_base_submit")).performClick()
        driver.settle()
        val counter = add.findViewById<ViewGroup>(id("info_input_num_count"))
        // Child index 2 of the counter is its ＋ button; two taps giving Count 2 means the counter
        // starts at zero.
        repeat(2) { counter.getChildAt(2).performClick() }
        // The room picker's 全部 tab offers the free room 101
        add.findViewById<View>(id("pre_order_room_no")).performClick()
        driver.settle()
        // dialogRow lays out the dialog's own window, which the activity's layout() does not
        // measure.
        dialogRow(ShadowDialog.getLatestDialog(), "simple_rv_grid_3", 0).performClick()
        driver.settle()
        add.findViewById<View>(id("pre_order_submit")).performClick()
        confirm()
        val req = driver.backend.last("/api/Appointment/AddAppointmentToManyRoom")!!
        assertEquals("李女士", req["Name"].asString)
        assertEquals("13722223333", req["Phone"].asString)
        assertEquals(2, req["Count"].asInt)
        assertEquals("101", req["PersonRegs"].asJsonArray.single().asJsonObject["RoomCode"].asString)
        val arrival = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(req["ArrivalTime"].asString).time
        // 40 minutes is 2,400,000 ms; the arrival must lie within 180,000 ms, three minutes, of
        // now plus that, so an arrival cut to the minute or a slow run still passes.
        assertTrue(req.toString(), Math.abs(arrival - System.currentTimeMillis() - 40 * 60_000) < 180_000)
        // The add screen closes with OK; handed back, the list asks again
        assertTrue(add.isFinishing)
        // Robolectric does not deliver activity results by itself; receiveResult hands the add
        // screen's result code to the list, with no data intent.
        shadowOf(list).receiveResult(add.intent, shadowOf(add).resultCode, null)
        driver.settle()
        // Exactly one more list request proves the list reloads on the returned result, not on
        // every resume or twice.
        assertEquals(loads + 1, sent("/api/Appointment/GetAppointmentToManyList").size)
    }

    @Test
    fun appointmentCheckInSendsGroupAndRoom() {
        openEntry("预约管理")
        // The done button of the first booking opens the check-in screen for that booking's group.
        row("simple_rv_vertical", 0).findViewById<View>(id("item_pre_order_done_btn")).performClick()
        driver.settle()
        assertEquals("PreOrderDoneActivity", driver.current.javaClass.simpleName)
        assertTrue(driver.texts().toString(), "张先生 13911112222" in driver.texts())
        // The guest goes to 102 instead of the booked 101
        driver.current.findViewById<EditText>(id("pre_order_done_room")).setText("102")
        driver.current.findViewById<View>(id("pre_order_done_submit")).performClick()
        // Submitting sends at once, with no confirm dialog, unlike most actions here.
        driver.settle()
        val req = driver.backend.last("/api/Appointment/CompleteAppointmentToMany")!!
        assertEquals("g-1", req["GroupId"].asString)
        assertEquals("102", req["RoomCode"].asString)
        // The typed room 102 replaces the booked 101, and IsRoom must be 1 in the same body.
        assertEquals(1, req["IsRoom"].asInt)
    }

    @Test
    fun techRotationDragSendsSwappedOrder() {
        openEntry("钟房安排")
        assertEquals("TechOrderActivity", driver.current.javaClass.simpleName)
        // The socket brings the whole technician list: two technicians under one post
        driver.backend.push(2, listOf(tech("p-tech-1", "8", "技师小王"), tech("p-tech-2", "9", "技师小刘")), isAll = true)
        // settle lets the pushed list reach the screen; layout then binds the section row and its
        // nested technician list.
        driver.settle()
        layout()
        // The first section row holds a nested RecyclerView with one row per technician under that
        // post.
        val rv = row("tech_order_rv", 0).findViewById<RecyclerView>(id("item_room_section_rv"))
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        val second = rv.findViewHolderForAdapterPosition(1)!!.itemView
        // Long-press the first and drag it just past the second
        val x = first.width / 2f
        // The gesture starts at the centre of the first technician's row, in the nested list's
        // coordinates.
        val y = (first.top + first.bottom) / 2f
        touch(rv, MotionEvent.ACTION_DOWN, x, y)
        // Idling the main looper 800 ms after the down event exceeds the platform's default
        // long-press timeout, so the long press fires and a drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        // Moving half a row, then one row plus 5 px, carries the dragged row across the second one
        // so the two swap.
        touch(rv, MotionEvent.ACTION_MOVE, x, y + (second.top - first.top) / 2f)
        touch(rv, MotionEvent.ACTION_MOVE, x, y + (second.top - first.top) + 5)
        // Releasing ends the drag; the app then asks to confirm the new order, and confirm taps
        // 确定.
        touch(rv, MotionEvent.ACTION_UP, x, y + (second.top - first.top) + 5)
        confirm()
        val req = driver.backend.last("/api/Person/SetTechRank")!!
        // CurrTechId names the dragged technician; PostType 1 matches the post every tech fixture
        // carries.
        assertEquals("p-tech-1", req["CurrTechId"].asString)
        assertEquals(1, req["PostType"].asInt)
    }

    @Test
    fun newConsumptionOrdersPickedItem() {
        openEntry("新增消费")
        assertEquals("ConsumeAddActivity", driver.current.javaClass.simpleName)
        assertNotNull(driver.backend.last("/api/Item/GetItemList"))
        // Laying out binds the item list so its names appear in driver.texts().
        layout()
        assertTrue(driver.texts().toString(), "足底按摩" in driver.texts())
        // 主项's first item is 足底按摩: add it as 轮钟 for one technician of either sex
        driver.current.findViewById<View>(id("item_ext_add")).performClick()
        driver.settle()
        val picker = ShadowDialog.getLatestDialog()
        // The first row of the picker's type list chooses the clock type, and child 2 of the count
        // row is its ＋ button, giving one technician.
        dialogRow(picker, "picker_item_type_rv", 0).performClick()
        picker.findViewById<ViewGroup>(id("picker_item_count_all")).getChildAt(2).performClick()
        picker.findViewById<View>(id("picker_item_submit")).performClick()
        driver.settle()
        // The footer counts one item after a single add.
        assertEquals("合计1件商品", driver.current.findViewById<TextView>(id("consume_tips")).text.toString())
        // Check out: the guest dialog asks for a room, picked from the room picker's 全部 tab (101)
        driver.current.findViewById<View>(id("consume_submit")).performClick()
        driver.settle()
        // The guest dialog is kept by reference because the room picker opens over it and becomes
        // the latest dialog.
        val info = ShadowDialog.getLatestDialog()
        info.findViewById<View>(id("dialog_hand_room_code")).performClick()
        driver.settle()
        dialogRow(ShadowDialog.getLatestDialog(), "simple_rv_grid_3", 0).performClick()
        driver.settle()
        // The room picked from the grid is written back into the guest dialog's room field.
        assertEquals("101", info.findViewById<TextView>(id("dialog_hand_room_code")).text.toString())
        info.findViewById<View>(id("dialog_submit")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Person/DoOrder")!!
        assertEquals("101", req["RoomCode"].asString)
        val line = req["DispatchList"].asJsonArray.single().asJsonObject
        assertEquals("I01", line["ItemCode"].asString)
        // The order line must carry ClockType 1 and Sex 2, the values the picks above are expected
        // to produce.
        assertEquals(1, line["ClockType"].asInt)
        assertEquals(2, line["Sex"].asInt)
    }

    @Test
    fun freeOrderDispatchesPickedRoomItemAndClockType() {
        // The technician's home offers 自由开单
        driver.launch().login("13800000001", "123456")
        // The technician's home keeps its tiles in home_fun_rv, not in the desk's default list.
        tap("自由开单", "home_fun_rv")
        assertEquals("OrderCreateActivity", driver.current.javaClass.simpleName)
        // The shop allows 轮钟 and 点钟 for free orders, listed last first; 加钟 is left out
        layout()
        // The check needs 点钟 offered and 加钟 absent together.
        assertTrue(driver.texts().toString(), "点钟" in driver.texts() && "加钟" !in driver.texts())
        driver.current.findViewById<View>(id("order_create_room")).performClick()
        driver.settle()
        // The first cell of the room grid is room 101, the RoomCode checked below.
        dialogRow(ShadowDialog.getLatestDialog(), "simple_rv_grid_3", 0).performClick()
        driver.settle()
        driver.current.findViewById<View>(id("order_create_item")).performClick()
        driver.settle()
        val picker = ShadowDialog.getLatestDialog()
        // The first item of the picker is chosen and only takes effect once the picker's submit is
        // tapped.
        dialogRow(picker, "simple_rv_vertical", 0).performClick()
        picker.findViewById<View>(id("dialog_base_submit")).performClick()
        driver.settle()
        // Because the allowed types are listed last first, the first row is 点钟, which sets the
        // shown price and is sent as ClockType "2".
        row("picker_item_type_rv", 0).performClick()
        driver.settle()
        // 精油推背 at its 点钟 price
        assertTrue(driver.texts().toString(), "精油推背" in driver.texts() && "￥ 298.00" in driver.texts())
        driver.current.findViewById<View>(id("order_create_submit")).performClick()
        confirm()
        val req = driver.backend.last("/api/Person/DispatchingUpClock")!!
        assertEquals("101", req["RoomCode"].asString)
        assertEquals("I02", req["ItemCode"].asString)
        // On this endpoint ClockType travels as a string, unlike the integer ClockType in
        // DoOrder's lines.
        assertEquals("2", req["ClockType"].asString)
        // The technician dispatches to themself
        assertEquals("8", req["TechCode"].asString)
    }

    // The row at this position of the named list in a dialog, after laying the dialog out
    private fun dialogRow(dialog: android.app.Dialog, list: String, pos: Int): View {
        // A dialog has its own window and decor view, so it needs its own measure and layout
        // before its RecyclerView creates view holders.
        val decor = dialog.window!!.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        // findViewHolderForAdapterPosition returns null for a row that is not bound, and the !!
        // turns that into an immediate failure.
        return dialog.findViewById<RecyclerView>(id(list)).findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * All recorded bodies for one path, in the order sent; used where last() would hide earlier
     * calls or where calls are counted.
     */
    private fun sent(path: String) = driver.backend.sent.filter { it.path == path }.map { it.body }

    /**
     * Builds a technician in the shape the pushed list carries; each shares org-1 and the 技师 post
     * with PostType 1, so they fall under one section.
     */
    private fun tech(id: String, code: String, name: String) =
        mapOf("Id" to id, "Code" to code, "Name" to name, "OrgId" to "org-1", "Sex" to 2, "PostName" to "技师", "PostType" to 1, "PersonState" to 0, "IsWork" to 1)

    /**
     * Down time of the gesture in progress, shared between the touch calls of one drag.
     */
    private var downTime = 0L

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Every event of one gesture must carry the same downTime, so it is set on ACTION_DOWN and
        // reused by later moves and the up.
        if (action == MotionEvent.ACTION_DOWN) downTime = now
        // Coordinates are relative to the view the event is dispatched to, here the nested
        // technician list.
        val event = MotionEvent.obtain(downTime, now, action, x, y, 0)
        view.dispatchTouchEvent(event)
        // The event goes back to MotionEvent's pool once dispatched; it is not used after this.
        event.recycle()
    }

    // Taps 确定 on the confirm dialog
    private fun confirm() {
        // Settling first lets the dialog opened by the previous click exist; settling after lets
        // the request sent by 确定 be recorded.
        driver.settle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("dialog_confirm_submit")).performClick()
        driver.settle()
    }

    // Logs the desk in and taps the home's tile that bears this name
    private fun openEntry(name: String) {
        // The desk account, whose home lists its tiles in home_manager_fun_rv.
        driver.launch().login("13800000002", "123456")
        tap(name)
    }

    /**
     * Defaults to the desk home's tile list; the technician's home passes its own list.
     */
    private fun tap(name: String, list: String = "home_manager_fun_rv") {
        layout()
        val rv = driver.current.findViewById<RecyclerView>(id(list))
        // Tiles are found by their model's name, not by position, so the test follows a tile
        // wherever the grid puts it.
        @Suppress("UNCHECKED_CAST")
        val pos = (rv.adapter as BaseQuickAdapter<IconModel, *>).data.indexOfFirst { it.name == name }
        // Scrolling first lets a tile below the fold be bound by the next layout, before its
        // holder is fetched.
        rv.scrollToPosition(pos)
        layout()
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
        // The second layout and settle let the newly opened screen lay out and send its first
        // requests.
        layout()
        driver.settle()
    }

    // The row view at this position of the named list, after laying the screen out
    private fun row(list: String, pos: Int): View {
        layout()
        return driver.current.findViewById<RecyclerView>(id(list)).findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Measures the current activity's decor at exactly 1080×1920 and lays it out, so its
     * RecyclerViews bind the rows that fit that size.
     */
    private fun layout() {
        val decor = driver.current.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }

    /**
     * Looks up view ids by resource name at run time; getIdentifier returns 0 for an unknown name.
     */
    private fun id(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)

    @Test
    fun roomLineCancelSendsItsReason() {
        openEntry("房间")
        lineMenu("退单")
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog names the line's item in 【】 brackets before a reason is typed.
        assertEquals("【足底按摩】", dialog.findViewById<TextView>(id("picker_cancel_name")).text.toString())
        dialog.findViewById<EditText>(id("picker_cancel_reason")).setText("客人未做")
        dialog.findViewById<View>(id("dialog_submit")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Consume/CancelConsume")!!
        // cs-1 is the first line of room 102, the line lineMenu acts on.
        assertEquals("cs-1", req["ConsumeId"].asString)
        assertEquals("客人未做", req["CancelReason"].asString)
    }

    @Test
    fun roomLineChangeTechAsksTheRotationForAMan() {
        openEntry("房间")
        lineMenu("换技师")
        val picker = ShadowDialog.getLatestDialog()
        // The second choice (男) names no technician, so the rotation's next man takes the line
        picker.findViewById<View>(id("picker_item_tech_change_1")).performClick()
        // Submitting the male choice sends a request for the rotation's next technician instead of
        // a named one.
        picker.findViewById<View>(id("picker_item_change_tech_submit")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Person/ChangeNextTech")!!
        assertEquals(listOf("cs-1", "8"), listOf(req["ConsumeId"].asString, req["TechCode"].asString))
        // Sex 1 stands for the 男 choice picked above.
        assertEquals(1, req["Sex"].asInt)
    }

    @Test
    fun roomLineCountChangeSendsTheRaisedCount() {
        openEntry("房间")
        lineMenu("改数量")
        val dialog = ShadowDialog.getLatestDialog()
        // The counter starts at the line's 1; its ＋ raises it to 2
        val counter = dialog.findViewById<ViewGroup>(id("picker_num_change_num"))
        // The last child of the counter is its ＋ button, whatever the counter's child count.
        counter.getChildAt(counter.childCount - 1).performClick()
        dialog.findViewById<View>(id("dialog_submit")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Consume/UpdateConsumeCount")!!
        assertEquals("cs-1", req["ConsumeId"].asString)
        // Count is compared as a double; from the line's count of 1, one ＋ gives exactly 2.
        assertEquals(2.0, req["Count"].asDouble, 0.0)
    }

    @Test
    fun roomLineClockTypeChangeSendsPointClock() {
        openEntry("房间")
        lineMenu("改上钟类型")
        // Submitted with no pick, the line keeps its own type (cs-1 has none, which counts as 轮钟, 1)
        ShadowDialog.getLatestDialog().findViewById<View>(id("dialog_submit")).performClick()
        driver.settle()
        // This first change proves that an unpicked dialog still sends the line's current type.
        assertEquals("1", driver.backend.last("/api/Consume/ChangeConsumeClockType")!!["ClockType"].asString)
        // The room detail is still open after the first change, so only the line menu needs
        // reopening.
        detailMenu("改上钟类型")
        val dialog = ShadowDialog.getLatestDialog()
        // The second type, 点钟, is clock type 2
        dialog.findViewById<View>(id("picker_clock_type_dian")).performClick()
        // Submitting after picking 点钟 sends type 2 for the same line.
        dialog.findViewById<View>(id("dialog_submit")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Consume/ChangeConsumeClockType")!!
        assertEquals(listOf("cs-1", "2"), listOf(req["ConsumeId"].asString, req["ClockType"].asString))
    }

    @Test
    fun roomLineClockUpStartsItsTechnician() {
        openEntry("房间")
        lineMenu("上钟")
        val dialog = ShadowDialog.getLatestDialog()
        // The clock-up dialog is filled with the line's technician code before anything is tapped.
        assertEquals("8", dialog.findViewById<TextView>(id("dialog_clock_up_artificer")).text.toString())
        dialog.findViewById<View>(id("dialog_clock_up_ok")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Person/TechUpClock")!!
        assertEquals(listOf("cs-1", "8"), listOf(req["ConsumeId"].asString, req["TechCode"].asString))
    }

    @Test
    fun roomLineTransferWithoutRoomIsRefused() {
        openEntry("房间")
        lineMenu("转单")
        // Submitting the transfer dialog with no room picked.
        ShadowDialog.getLatestDialog().findViewById<View>(id("picker_order_trans_room_submit")).performClick()
        driver.settle()
        // No target room picked: the app asks for one and sends nothing
        assertEquals("请选择房间", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // last() returns null when no request was recorded for the path.
        assertEquals(null, driver.backend.last("/api/Consume/SplitConsume"))
    }

    @Test
    fun roomLineItemChangeSendsThePickedItem() {
        openEntry("房间")
        lineMenu("换项目")
        val dialog = ShadowDialog.getLatestDialog()
        // Tapping the item field opens a second picker over the change dialog, which is kept by
        // reference.
        dialog.findViewById<View>(id("item_change_item_has")).performClick()
        driver.settle()
        // The item list of technician 8; its one row is picked
        val picker = ShadowDialog.getLatestDialog()
        // The picked row only takes effect once the picker's submit is tapped.
        dialogRow(picker, "simple_rv_vertical", 0).performClick()
        driver.settle()
        picker.findViewById<View>(id("dialog_base_submit")).performClick()
        driver.settle()
        // The picked name is copied back into the still-open change dialog.
        assertEquals("精油推背", dialog.findViewById<TextView>(id("item_change_item_name")).text.toString())
        dialog.findViewById<View>(id("item_change_submit")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Consume/ChangeConsumeItem")!!
        // The item is sent by its id it-2, not by its name or code.
        assertEquals(listOf("cs-1", "it-2"), listOf(req["ConsumeId"].asString, req["ItemId"].asString))
    }

    // Opens room 102's detail and taps this entry of its first line's menu (getMenu)
    private fun lineMenu(name: String) {
        // Position 2 of the room list is room 102, after its type's header row and the first room.
        row("room_manager_rv", 2).performClick()
        driver.settle()
        detailMenu(name)
    }

    // Taps the named entry of the first line's menu on the room's detail
    private fun detailMenu(name: String) {
        // rv_menu is the menu list nested inside the first consume row of the room detail.
        val menu = row("room_detail_manager_consume_rv", 0).findViewById<RecyclerView>(id("rv_menu"))
        // The entry is found by its label, so a missing label gives -1 and the !! below fails at
        // once.
        @Suppress("UNCHECKED_CAST")
        val pos = (menu.adapter as BaseQuickAdapter<String, *>).data.indexOf(name)
        menu.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
    }

    @Test
    fun techRotationCancelAfterDragRestoresOrder() {
        openEntry("钟房安排")
        // Four technicians with codes 21 to 24, all under one post, so they share one nested list.
        driver.backend.push(2, listOf("21", "22", "23", "24").map { tech("p-$it", it, "技师$it") }, isAll = true)
        driver.settle()
        layout()
        val rv = row("tech_order_rv", 0).findViewById<RecyclerView>(id("item_room_section_rv"))
        // A lambda, so each call reads the adapter's current data after a drag or a cancel.
        @Suppress("UNCHECKED_CAST")
        val codes = { (rv.adapter as BaseQuickAdapter<com.torvivo.www.ui.model.TechnicianInfo, *>).data.map { it.code } }
        // h is the row pitch, the distance between the tops of the first two rows.
        val h = rv.findViewHolderForAdapterPosition(1)!!.itemView.top - rv.findViewHolderForAdapterPosition(0)!!.itemView.top
        val last = rv.findViewHolderForAdapterPosition(3)!!.itemView
        // Long-press 24 and drag it two rows up, half a row at a time, to just below 21
        val x = last.width / 2f
        val y = (last.top + last.bottom) / 2f
        touch(rv, MotionEvent.ACTION_DOWN, x, y)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        // Moving up by 0.5h, h, 1.5h, 2h and 2h+5 px, with a layout after each step, lets the drag
        // helper see each swap before the next move.
        for (dy in listOf(h / 2f, h * 1f, h * 1.5f, h * 2f, h * 2f + 5)) {
            touch(rv, MotionEvent.ACTION_MOVE, x, y - dy)
            layout()
        }
        touch(rv, MotionEvent.ACTION_UP, x, y - h * 2 - 5)
        driver.settle()
        // Before any confirmation the adapter already holds the dragged order: 24 has passed 23
        // and 22 and sits just below 21.
        assertEquals(listOf("21", "24", "22", "23"), codes())
        // Cancelling the confirm dialog puts the list back in its pre-drag order.
        ShadowDialog.getLatestDialog().findViewById<View>(id("dialog_confirm_cancel")).performClick()
        driver.settle()
        assertEquals(listOf("21", "22", "23", "24"), codes())
    }
}
