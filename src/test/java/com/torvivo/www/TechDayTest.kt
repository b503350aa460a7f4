/*
 * Runs the technician's working day through the app's real screens. Each test logs the technician
 * in through StartDriver, taps views by id, and then checks both the texts on screen and the
 * requests the backend recorded. Clocks reach the home as socket pushes of type 8, built by
 * pushClock, after clockFromSocket has started ClockService by hand. RecyclerViews only make rows
 * after a layout pass, so tests lay screens out at 1080 by 1920 and settle again, sometimes twice,
 * before reading rows. Requests are read back with backend.last, whose null result the tests treat
 * as no request, or with sent.last, which throws when nothing matched.
 */
package com.torvivo.www

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.socket.ClockService
import com.torvivo.www.ui.AchievementClockActivity
import com.torvivo.www.ui.PaiMingActivity
import com.torvivo.www.ui.PunchStatisticsActivity
import com.torvivo.www.utils.IconModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 9 to 15, 18 and 19 of the technician's day, through the technician's home */
@RunWith(RobolectricTestRunner::class)
class TechDayTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own StartDriver.
     * Constructing it starts a fresh backend and writes that backend's URL into the app's "server"
     * preferences before anything launches.
     */
    private val driver = StartDriver()

    @After
    fun stop() = driver.shutdown()

    @Test
    fun homeShowsNameStateAndSocketRoomList() {
        // This phone and password are the technician account used by every test here. StartTest
        // shows that this login lands on HomeActivity.
        driver.launch().login("13800000001", "123456")
        val shown = driver.texts()
        // driver.texts() returns whole view texts and `in` compares them exactly, so the two
        // spaces on each side of "8" must match the screen.
        assertTrue(shown.toString(), "技师小王" in shown && "工号  8  技师" in shown)
        assertTrue(shown.toString(), "空闲" in shown && "暂无安排" in shown)
        // The home asks the socket for its room list (type 8) and shows the rows pushed back
        assertTrue(driver.backend.frames.any { it["RequestType"]?.asInt == 8 })
        driver.backend.push(8, listOf(mapOf(
            "ConsumeId" to "c-1", "NoticeId" to "n-1", "RoomCode" to "305", "ItemName" to "足底按摩",
            "ClockType" to 2, "State" to 2, "SalesName" to "小张", "WaitTime" to "2024-05-01 10:00:00",
        )))
        // settle runs the main looper so that the pushed rows reach the list's adapter before any
        // views are read.
        driver.settle()
        // The placeholder layout leaves the weighted list no height: give it a real size
        driver.current.findViewById<View>(R.id.home_rooms_rv).apply {
            measure(exactly(1080), exactly(1920))
            layout(0, 0, 1080, 1920)
        }
        val rows = driver.texts()
        // The pushed row has ClockType 2 and State 2, and it is expected to read "(点钟)" and "待钟".
        // Its SalesName shows with the "推荐人：" prefix.
        assertTrue(rows.toString(), listOf("305", "足底按摩", "(点钟)", "待钟", "推荐人：小张").all { it in rows })
    }

    @Test
    fun homeShowsTodaysFiguresAndTheRingFromTheTechnicianList() {
        // State 4 is pushed here. The five figures below come from the backend's data for this
        // technician, not from the pushed clock.
        clockFromSocket(4)
        val figures = listOf(R.id.home_detail_rank_today, R.id.home_detail_rank_total, R.id.home_detail_rank_me,
            R.id.home_detail_clock_num, R.id.home_detail_total).map { driver.current.findViewById<TextView>(it).text.toString() }
        // The expected values line up, in order, with the ids listed above: today's rank, total
        // rank, own rank, clock count and total.
        assertEquals(listOf("2", "12", "3", "5", "86.50"), figures)
        assertTrue("已圈牌" !in driver.texts())
        // The technician list (socket 2) holds this technician ringed (圈牌): the clock button follows it
        driver.backend.push(2, listOf(mapOf("Id" to "p-tech-1", "Code" to "8", "PersonState" to 3)))
        driver.settle()
        // The list's change makes the app ask for its clocks again (socket 8): they come back unchanged
        pushClock(4)
        assertTrue(driver.texts().toString(), "已圈牌" in driver.texts())
    }

    @Test
    fun messagesTabListsClockMessagesOfTypeOne() {
        driver.launch().login("13800000001", "123456")
        // home_4 is the tab that opens the message list. settle lets its first request complete
        // before the sent body is checked.
        driver.current.findViewById<View>(R.id.home_4).performClick()
        driver.settle()
        // The first tab (上钟消息) asks for type 1 and lists the clock messages
        assertEquals("[1]", driver.backend.last("/api/Person/GetPersonMessageList")?.get("MsgTypeList")?.toString())
        val shown = driver.texts()
        assertTrue(shown.toString(), "请到305房上钟" in shown && "2024-05-01 10:00:00" in shown)
    }

    @Test
    fun commissionTabShowsSeededTotalAndDay() {
        driver.launch().login("13800000001", "123456")
        driver.current.findViewById<View>(R.id.home_2).performClick()
        driver.settle()
        // The list goes to the report host, for the logged-in technician's own code
        val sent = driver.backend.sent.last { it.path == "/app/tech/comm" }
        assertEquals("rept.example", sent.host)
        assertEquals("8", sent.body["Code"]?.asString)
        // The weighted list has no height of its own: give it a real size before reading rows
        driver.current.findViewById<View>(R.id.rv_content).apply {
            measure(exactly(1080), exactly(1920))
            layout(0, 0, 1080, 1920)
        }
        val shown = driver.texts()
        assertTrue(shown.toString(), "总提成：128.50" in shown)
        assertTrue(shown.toString(), "2024-05-01" in shown && "当日提成合计：128.50" in shown)
    }

    @Test
    fun daysClockDetailShowsItsClockTotals() {
        driver.launch().login("13800000001", "123456")
        driver.current.findViewById<View>(R.id.home_2).performClick()
        driver.settle()
        // The days list is laid out first so it has children. The shorter quiet time of 300 ms is
        // enough for the rows to bind.
        val days = driver.current.findViewById<RecyclerView>(R.id.rv_content)
        layout(days)
        driver.settle(quietMs = 300)
        // The day's row opens its commission detail, whose clock part opens the clock detail
        val row = (0 until days.childCount).map { days.getChildAt(it) }.first { it.hasOnClickListeners() && "2024-05-01" in texts(it) }
        row.performClick()
        driver.settle()
        driver.current.findViewById<View>(R.id.layout_comm_detail_clock).performClick()
        driver.settle()
        assertEquals("CommissionClockDetailActivity", driver.current.javaClass.simpleName)
        // The clock detail only binds its totals after a layout pass, so settle must follow the
        // layout before texts are read.
        layout(driver.current.window.decorView)
        driver.settle()
        val shown = driver.texts()
        assertTrue(shown.toString(), "上钟合计：3.0个" in shown && "其中加班：1.0个" in shown && "房间：305" in shown)
    }

    /**
     * Unlike driver.texts, this walk ignores visibility and keeps blank texts. Hidden views in a
     * row or dialog therefore still count as matches.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    @Test
    fun roomConsumptionShowsTheClockRoomsLinesAndTotals() {
        // State 3 marks the pushed clock as in progress. The room consumption screen then asks for
        // room 305's consumption.
        clockFromSocket(state = 3)
        tapTile("房间消费")
        assertEquals("TechRoomConsumeDescActivity", driver.current.javaClass.simpleName)
        // `!!` makes a missing request fail at once with a NullPointerException instead of a later
        // assertion.
        val req = driver.backend.last("/api/Consume/GetConsumeListPC")!!
        assertEquals("305", req["RoomCode"].asString)
        layout(driver.current.window.decorView)
        val shown = driver.texts()
        // The two strings use different yen signs: "¥198.00" has the narrow one and "共消费：￥198.00"
        // the full-width one. Each must match the screen exactly.
        assertTrue(shown.toString(), "¥198.00" in shown && "共消费：￥198.00" in shown)
        assertTrue(shown.toString(), shown.any { "足底按摩" in it } && "技师：8" in shown)
    }

    @Test
    fun orderButtonOpensConsumeAddForTheClockRoom() {
        clockFromSocket(state = 3)
        // home_consume_add opens the order screen for the room of the in-progress clock.
        driver.current.findViewById<View>(R.id.home_consume_add).performClick()
        driver.settle()
        assertEquals("ConsumeAddActivity", driver.current.javaClass.simpleName)
        // The default of 1 differs from the expected 3, so a missing "channel" extra fails instead
        // of passing by chance.
        assertEquals(3, driver.current.intent.getIntExtra("channel", 1))
        assertEquals("305", driver.current.intent.getStringExtra("roomCode"))
    }

    @Test
    fun memberRechargeTileOpensMemberCardsForTheTechnician() {
        driver.launch().login("13800000001", "123456")
        tapTile("会员充值")
        assertEquals("MemberCardActivity", driver.current.javaClass.simpleName)
        assertTrue(driver.texts().toString(), "会员管理" in driver.texts())
    }

    @Test
    fun callPickerSendsTheChosenKindForTheClockRoom() {
        clockFromSocket(state = 3)
        driver.current.findViewById<View>(R.id.home_3).performClick()
        driver.settle()
        // The call picker is a dialog, not an activity, so it is read through ShadowDialog rather
        // than driver.current.
        val picker = ShadowDialog.getLatestDialog()
        val rows = picker.findViewById<RecyclerView>(R.id.picker_call_rv)
        // findViewHolderForAdapterPosition returns null for rows that have never been laid out.
        // The dialog's decor view is therefore measured first.
        layout(picker.window!!.decorView)
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // 加茶水
        driver.settle()
        val req = driver.backend.last("/api/Consume/CallService")!!
        assertEquals("305", req["RoomCode"].asString)
        // Tapping adapter position 2 is expected to send OptType "2" for room 305.
        assertEquals("2", req["OptType"].asString)
    }

    @Test
    fun serviceChangeToDearerItemSendsItWithHxm() {
        clockFromSocket(state = 2)
        driver.current.findViewById<View>(R.id.home_service_change).performClick()
        driver.settle()
        assertEquals("ServiceChangeActivity", driver.current.javaClass.simpleName)
        driver.current.findViewById<View>(R.id.service_change_item).performClick()
        driver.settle()
        val picker = ShadowDialog.getLatestDialog()
        // The item list arrives after the first layout. settle loads it and the second layout
        // binds it, so row 0 has a view holder.
        layout(picker.window!!.decorView)
        driver.settle()
        layout(picker.window!!.decorView)
        // The one item the technician offers, at its point-clock price
        val rows = picker.findViewById<RecyclerView>(R.id.simple_rv_vertical)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.settle()
        // Picking the row only selects the item. dialog_base_submit carries the choice back to the
        // change screen.
        picker.findViewById<View>(R.id.dialog_base_submit).performClick()
        driver.settle()
        // 298 is above the clock's 198, which APP_JSD_CZ_HXM allows
        assertTrue(driver.texts().toString(), "精油推背" in driver.texts() && "￥298.0" in driver.texts())
        driver.current.findViewById<View>(R.id.service_change_submit).performClick()
        driver.settle()
        // Submitting the change opens a confirmation dialog, and only its confirm button sends
        // ChangeConsumeItem.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm_submit).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Consume/ChangeConsumeItem")!!
        assertEquals("c-1", req["ConsumeId"].asString)
        assertEquals("it-2", req["ItemId"].asString)
        // The new item at 298 costs more than the clock's 198, so IsChangeForLowAuth is expected
        // false.
        assertEquals(false, req["IsChangeForLowAuth"].asBoolean)
    }

    @Test
    fun serviceDelayAddsOneAndAHalfClocksOfTheClockItem() {
        clockFromSocket(state = 3)
        driver.current.findViewById<View>(R.id.home_service_delay).performClick()
        driver.settle()
        assertEquals("ServiceDelayActivity", driver.current.javaClass.simpleName)
        // The clock's item I01 is looked up among the shop's items and shown
        assertTrue(driver.texts().toString(), "足底按摩" in driver.texts() && "60分钟" in driver.texts())
        // One tap on the counter's plus adds half a clock to the starting one
        (driver.current.findViewById<View>(R.id.service_delay_num) as android.view.ViewGroup).getChildAt(2).performClick()
        driver.current.findViewById<View>(R.id.service_delay_submit).performClick()
        driver.settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm_submit).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Person/TechAddClock")!!
        assertEquals("305", req["RoomCode"].asString)
        assertEquals("I01", req["ItemCode"].asString)
        // The counter starts at one clock and one plus tap adds half, so 1 + 0.5 = 1.5. A delta of
        // 0.0 works because 1.5 is exact in binary.
        assertEquals(1.5, req["Count"].asDouble, 0.0)
    }

    @Test
    fun techRankingShowsTheShopsTechniciansUnderTheirPost() {
        driver.launch().login("13800000001", "123456")
        driver.current.findViewById<View>(R.id.layout_tech_ranking).performClick()
        driver.settle()
        assertEquals("TechRankingActivity", driver.current.javaClass.simpleName)
        layout(driver.current.window.decorView)
        driver.settle()
        layout(driver.current.window.decorView)
        // GetOrgPersonList's one technician, under a header naming the post and its count
        val shown = driver.texts()
        // The header uses full-width parentheses, "技师（1）". The 1 is the count of technicians that
        // GetOrgPersonList returns.
        assertTrue(shown.toString(), listOf("技师（1）", "8", "空闲").all { it in shown })
    }

    @Test
    fun paiMingRanksTheShopsTechniciansInTheBackendsOrder() {
        openUnstarted(PaiMingActivity::class.java)
        val shown = driver.texts()
        assertTrue(shown.toString(), listOf("1", "8 技师小王", "空闲").all { it in shown })
    }

    @Test
    fun punchStatisticsDayPageAsksThisMonthAndShowsNoPunches() {
        openUnstarted(PunchStatisticsActivity::class.java)
        // The expected month comes from the test's own clock as "yyyy-MM", for example "2024-05".
        val month = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM"))
        assertEquals(month, driver.backend.last("/api/AttSheet/GetperMonAttResponse")?.get("AttMon")?.asString)
        // The backend holds no attendance, so today reads as no punches
        val shown = driver.texts()
        // Both strings must match whole views, including the full-width colon and the "0次" and
        // "0小时" counts.
        assertTrue(shown.toString(), "8号技师 技师小王" in shown && "出勤统计：打卡0次，工时0小时" in shown)
    }

    @Test
    fun clockUpDialogOkSendsTechUpClockForTheWaitingClock() {
        clockFromSocket(state = 2)
        // With the clock waiting (state 2), home_btn opens the clock-up dialog with the clock's
        // room, item, duration and sales name.
        driver.current.findViewById<View>(R.id.home_btn).performClick()
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialogTexts(dialog).toString(), listOf("305", "足底按摩", "60分钟", "小张").all { it in dialogTexts(dialog) })
        dialog.findViewById<View>(R.id.dialog_clock_up_ok).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Person/TechUpClock")!!
        assertEquals("305", req["RoomCode"].asString)
        // ConsumeId and NoticeId must echo the pushed clock's "c-1" and "n-1", which ties
        // TechUpClock to that clock.
        assertEquals("c-1", req["ConsumeId"].asString)
        assertEquals("n-1", req["NoticeId"].asString)
    }

    @Test
    fun clockDownIsRefusedBeforeTheAllowedTime() {
        // AllowDownClockTime is set to now plus 30 minutes, so the tap happens about 30 minutes
        // too early. The dialog then refuses it.
        clockFromSocket(state = 3, allowDownInMinutes = 30)
        driver.current.findViewById<View>(R.id.home_btn).performClick()
        driver.settle()
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).any { "不允许提前下钟" in it })
        // assertNull checks that the refusal happens in the app: no TechDownClock request reaches
        // the backend.
        assertNull(driver.backend.last("/api/Person/TechDownClock"))
    }

    @Test
    fun inviteGiftTabListsActivityAndItsDetail() {
        driver.launch().login("13800000001", "123456")
        driver.current.findViewById<View>(R.id.home_5).performClick()
        driver.settle()
        // The profile tab's home_profile_manager_yqyl entry opens the invite screen. Its data
        // loads only after the two layout passes below.
        driver.current.findViewById<View>(R.id.home_profile_manager_yqyl).performClick()
        driver.settle()
        assertEquals("InviteOurtesyActivity", driver.current.javaClass.simpleName)
        layout(driver.current.window.decorView)
        driver.settle()
        layout(driver.current.window.decorView)
        val shown = driver.texts()
        assertTrue(shown.toString(), "邀请好友送储值" in shown)
        assertTrue(shown.toString(), "储值：¥100.00" in shown && "次卡：2次" in shown && "赠券：3张" in shown)
        // The cashback tab's record names its store and its time
        driver.current.findViewById<View>(R.id.tab_cash).performClick()
        driver.settle()
        layout(driver.current.window.decorView)
        val cash = driver.texts()
        assertTrue(cash.toString(), "消费门店：总店" in cash && "消费时间：2024-05-01 10:00:00" in cash)
    }

    @Test
    fun walletWithdrawalSendsAmountToTheDefaultCard() {
        driver.launch().login("13800000001", "123456")
        driver.current.findViewById<View>(R.id.home_5).performClick()
        driver.settle()
        // The wallet shows once the real name is approved
        driver.current.findViewById<View>(R.id.layout_wallet).performClick()
        driver.settle()
        assertEquals("MineWalletActivity", driver.current.javaClass.simpleName)
        driver.current.findViewById<View>(R.id.btn_withdrawal).performClick()
        driver.settle()
        assertEquals("WithdrawalActivity", driver.current.javaClass.simpleName)
        // Typing the amount triggers the fee line. settle lets it update before the text is
        // checked.
        driver.current.findViewById<EditText>(R.id.edit_withdrawal_amount).setText("200")
        driver.settle()
        // The expected amount arrived is 200 minus the 1.00 fee, which gives 199.00.
        assertTrue(driver.texts().toString(), "本次提现手续费1.00元，实际到账199.00元" in driver.texts())
        driver.current.findViewById<View>(R.id.btn_withdrawal).performClick()
        driver.settle()
        val req = driver.backend.last("/app/fy/withdrawals/apply")!!
        assertEquals("bk-1", req["BankId"].asString)
        assertEquals(200.0, req["Amount"].asDouble, 0.0)
        // Submitting is expected to move to WithdrawalDetailActivity with Amount 200.0 and
        // ArriveType 1, sent to the default card "bk-1".
        assertEquals(1, req["ArriveType"].asInt)
        assertEquals("WithdrawalDetailActivity", driver.current.javaClass.simpleName)
    }

    // Logs the technician in, runs the ClockService the home starts, and pushes one clock for room 305
    @Test
    fun homeAsksForItsClocksAgainWhenTheSocketReconnects() {
        driver.launch().login("13800000001", "123456")
        // Type-8 requests are counted before the reconnect, so the check needs at least one new
        // request after it.
        val asked = driver.backend.frames.count { it["RequestType"]?.asInt == 8 }
        // reconnect drops the backend's socket and waits for the app to reconnect, up to 5 seconds
        // in total.
        driver.reconnect()
        assertTrue(driver.backend.frames.count { it["RequestType"]?.asInt == 8 } > asked)
    }

    /**
     * After login, this starts ClockService and pushes one clock for room 305 in the given state.
     * allowDownInMinutes moves its allowed clock-down time.
     */
    private fun clockFromSocket(state: Int, allowDownInMinutes: Long = 0) {
        driver.launch().login("13800000001", "123456")
        // HomeActivity starts ClockService, which Robolectric leaves unstarted: run it as the system would
        Robolectric.buildService(ClockService::class.java).create().startCommand(0, 1)
        // The push must come after the service starts, or the clock would arrive before anything
        // is running to take it.
        pushClock(state, allowDownInMinutes)
    }

    // The socket pushes one clock for room 305 in this state
    private fun pushClock(state: Int, allowDownInMinutes: Long = 0) {
        val now = LocalDateTime.now()
        // Times use "yyyy-MM-dd HH:mm:ss", for example "2024-05-01 10:00:00", the same form the
        // other pushes use.
        val time = { t: LocalDateTime -> t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) }
        // The clock carries item "it-1", code I01, 60 minutes, one count and price 198. The
        // service change and delay tests rely on these values.
        driver.backend.push(8, listOf(mapOf(
            "ConsumeId" to "c-1", "NoticeId" to "n-1", "RoomCode" to "305", "ItemId" to "it-1", "ItemCode" to "I01",
            "ItemName" to "足底按摩", "Duration" to 60, "Count" to 1, "ClockType" to 2, "State" to state, "ItemCategory" to 1,
            "Price" to 198, "SalesName" to "小张", "IsNotice" to false, "STime" to time(now), "WaitTime" to time(now),
            "AllowDownClockTime" to time(now.plusMinutes(allowDownInMinutes)),
        )))
        driver.settle()
    }

    // Logs the technician in and opens a screen nothing in the app starts (U), as a plain start would, laid out
    private fun openUnstarted(screen: Class<*>) {
        driver.launch().login("13800000001", "123456")
        // startActivity only records the intent. settle picks it up from the next started activity
        // and builds the screen.
        driver.current.startActivity(Intent(driver.current, screen))
        driver.settle()
        layout(driver.current.window.decorView)
    }

    // Lays the home out with a phone's size and taps the tile that bears this name
    private fun tapTile(name: String) {
        // The home is laid out first so the tile grid has view holders to click.
        layout(driver.current.window.decorView)
        val rv = driver.current.findViewById<RecyclerView>(R.id.home_fun_rv)
        @Suppress("UNCHECKED_CAST")
        val pos = (rv.adapter as BaseQuickAdapter<IconModel, *>).data.indexOfFirst { it.name == name }
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
    }

    /**
     * Goes through the local texts helper, so hidden and blank views inside the dialog are
     * included.
     */
    private fun dialogTexts(dialog: Dialog) = texts(dialog.window!!.decorView)

    // Logs the technician in and opens the bank picker from the wallet's 提现
    private fun openBankPicker(): Dialog {
        driver.launch().login("13800000001", "123456")
        // Each tap opens the next screen, so settle must run after it before the next id can be
        // found. The last tap opens the bank picker dialog.
        listOf(R.id.home_5, R.id.layout_wallet, R.id.btn_withdrawal, R.id.btn_picker_bank).forEach {
            driver.current.findViewById<View>(it).performClick()
            driver.settle()
        }
        return ShadowDialog.getLatestDialog()
    }

    private fun layout(view: View) {
        // EXACTLY specs force this size whatever the layout params say, which gives weighted and
        // zero-height lists room for rows.
        view.measure(exactly(1080), exactly(1920))
        view.layout(0, 0, 1080, 1920)
    }

    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    @Test
    fun clockCommissionShowsSeededTotalsAndRow() {
        driver.launch().login("13800000001", "123456")
        // Nothing in the app opens it: start it as the old 业绩 tab did, with the range in "key_obj"
        driver.current.startActivity(Intent(driver.current, AchievementClockActivity::class.java)
            .putExtra("key_obj", Pair("2024-05-01 09:00:00", "2024-05-02 09:00:00")))
        driver.settle()
        // The pager makes its first page once laid out; the rows bind on the next layout
        layout(driver.current.window.decorView)
        driver.settle()
        layout(driver.current.window.decorView)
        val sent = driver.backend.last("/api/APP_V2/Get_Item_TC")!!
        assertEquals("2024-05-01 09:00:00", sent["STime"].asString)
        assertEquals("2024-05-02 09:00:00", sent["ETime"].asString)
        val shown = driver.texts()
        // 60 basic plus 8 overtime gives 68. The total shows two decimals, while the two parts
        // show one.
        assertTrue(shown.toString(), listOf("共计：￥68.00", "基本合计：￥60.0", "加班合计：￥8.0").all { it in shown })
        assertTrue(shown.toString(), listOf("足底按摩", "数量：1  基本：60.00 加班：8.0", "￥68.00", "房间：305").all { it in shown })
    }

    @Test
    fun bankPickerConfirmSetsTheDefaultCard() {
        val picker = openBankPicker()
        layout(picker.window!!.decorView)
        // Tapping row 0 selects the first card. dialog_base_submit then sends /app/fy/banks/change
        // with that card's Id.
        picker.findViewById<RecyclerView>(R.id.rv_content).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        picker.findViewById<View>(R.id.dialog_base_submit).performClick()
        driver.settle()
        assertEquals("bk-1", driver.backend.last("/app/fy/banks/change")!!["Id"].asString)
        // The picker must close after the change succeeds, and the withdrawal screen then shows
        // the chosen card.
        assertTrue(!picker.isShowing)
        assertEquals("工商银行(1234)", driver.current.findViewById<TextView>(R.id.text_bank_Info).text.toString())
    }

    @Test
    fun homeShowsTheSeededWaitingClockFromTheStart() {
        driver.launch().login("13800000001", "123456")
        // No clock is pushed here: the waiting clock comes from the backend's data at login. Only
        // the rooms list needs a layout.
        layout(driver.current.findViewById(R.id.home_rooms_rv))
        val shown = driver.texts()
        assertTrue(shown.toString(), listOf("305", "足底按摩", "(点钟)", "待钟").all { it in shown })
    }

    @Test
    fun bankAddFromThePickerSendsTheTypedCard() {
        openBankPicker().findViewById<View>(R.id.layout_new_bank).performClick()
        driver.settle()
        assertEquals("NewBankActivity", driver.current.javaClass.simpleName)
        driver.current.findViewById<EditText>(R.id.edit_bank_name).setText("建设银行")
        driver.current.findViewById<EditText>(R.id.edit_bank_card).setText("6217000010002345")
        driver.current.findViewById<View>(R.id.btn_save).performClick()
        driver.settle()
        // Filtering on POST picks the add request out of any other exchange on the same path.
        val req = driver.backend.sent.last { it.method == "POST" && it.path == "/app/fy/banks" }.body
        assertEquals("建设银行", req["BankName"].asString)
        assertEquals("6217000010002345", req["BankCardNumber"].asString)
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
    }
}
