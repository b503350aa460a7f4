/*
 * Drives the manager's report tab under Robolectric: each test logs in, reaches a screen by
 * tapping grid tiles or rows by their visible text, then checks the texts shown or the request
 * bodies recorded by driver.backend. openTile and openReportTab bring every tile test to the
 * home's report grids. click, find and texts walk the view tree, so rows are hit and read by their
 * text rather than by position. laidOut must run on a list before it is searched, because a
 * RecyclerView builds its row views only during layout. Dialog pickers come from
 * ShadowDialog.getLatestDialog, so each one is read right after the tap that opens it.
 */
package com.torvivo.www

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvivo.www.ui.MonitorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Reports (jobs 49-58): the analysis tab of the manager home, its tiles behind authReportCheck, and report rights */
@RunWith(RobolectricTestRunner::class)
class ReportJobsTest {
    /**
     * JUnit builds a new instance of the class for every test method, so each test gets its own
     * driver, and stop() shuts it down after each test.
     */
    private val driver = StartDriver()

    @After
    fun stop() = driver.shutdown()

    @Test
    fun reportTabShowsTodaysBusinessTotals() {
        openReportTab()
        // isShown is true only when the view and all its ancestors are visible, which proves the
        // tab switch took effect.
        assertTrue(view("ll_analyse_top").isShown)
        assertEquals("1288.50", text("tv_shouru"))
        assertEquals("968.00", text("tv_xianjinliu"))
        assertEquals("500.00", text("tv_huiyuan"))
        // The totals request must name the logged-in manager's store. The ?. chain turns a missing
        // request into a failed equality instead of a crash.
        assertEquals("org-1", driver.backend.last("/api/App_Manager/Get_Business_Analysis")?.get("OrgId")?.asString)
    }

    @Test
    fun itemSalesShowSeededItem() {
        openTile("analyse_rv_yy", "项目统计")
        assertEquals("AnalyseStatisticsProjActivity", screen())
        assertEquals("2.0", text("statistics_sell_main_count"))
        assertEquals("396.00", text("statistics_sell_main_price"))
        val shown = shown("statistics_sell_rv_1")
        // shown() gathers every non-blank text of the list, so the group name and the item name
        // must each match a whole TextView text. The gathered list is the failure message.
        assertTrue(shown.toString(), "足疗" in shown && "足底按摩" in shown)
    }

    @Test
    fun rechargeBillReversedFromItsDetail() {
        openTile("analyse_rv_yy", "充值账单")
        assertEquals("AnalyseRechargeActivity", screen())
        // laidOut gives view_list its rows first. click then climbs from the matching label to the
        // first ancestor that has a click listener, which is the row.
        click(laidOut(view("view_list")), "会员老张：13912345678")
        driver.settle()
        assertEquals("AnalyseRechargeDetailActivity", screen())
        view("item_anti").performClick()
        driver.settle()
        val sent = driver.backend.last("/api/Member/AntiRechargeCard")!!
        assertEquals("c-1", sent["CardId"].asString)
        assertEquals("rb-1", sent["CardTradeId"].asString)
        // startsWith checks only the start of the text: the reversed mark followed by the bill
        // number. Anything after them is not checked.
        assertTrue(text("item_settle_no"), text("item_settle_no").startsWith("已反结R0001"))
        // A reversed bill is not reversed again
        view("item_anti").performClick()
        driver.settle()
        // Every recorded call to the reverse endpoint is counted, not just the last one. A count
        // of 2 would mean the second tap sent a second reversal.
        assertEquals(1, driver.backend.sent.count { it.path == "/api/Member/AntiRechargeCard" })
    }

    @Test
    fun consumeBillReversedFromItsDetail() {
        openTile("analyse_rv_yy", "消费账单")
        assertEquals("AnalyseConsumeActivity", screen())
        click(laidOut(view("view_list")), "账单S0001")
        driver.settle()
        assertEquals("AnalyseConsumeDetailActivity", screen())
        view("item_anti").performClick()
        driver.settle()
        val sent = driver.backend.last("/api/Consume/AntiSettle")!!
        assertEquals("st-1", sent["SettleId"].asString)
        assertEquals("102", sent["RoomCode"].asString)
    }

    @Test
    fun deductionBillsListSeededBill() {
        openTile("analyse_rv_yy", "冲减账单")
        assertEquals("AnalyseDeductionActivity", screen())
        val shown = shown("view_list")
        assertTrue(shown.toString(), "D0001" in shown && "会员老张：13912345678" in shown && "本金：50.00" in shown)
        // The picked payment type goes out with the list and the totals
        view("layout_pay_way").performClick()
        driver.settle()
        // The picker is a dialog with its own window, so its decor view is laid out on its own
        // before its rows can be found by text.
        val picker = laidOut(ShadowDialog.getLatestDialog().window!!.decorView)
        click(picker, "现金")
        picker.findViewById<View>(id("dialog_base_submit")).performClick()
        driver.settle()
        // Both the list request and its summary request must carry the picked payment id, so the
        // rows and the totals filter alike.
        assertEquals("pt-1", driver.backend.last("/api/balance-bills")!!["PaymentId"].asString)
        assertEquals("pt-1", driver.backend.last("/api/balance-bills/summary")!!["PaymentId"].asString)
    }

    @Test
    fun mainItemRankingShowsTechnician() {
        openTile("analyse_rv_pm", "主项排名")
        assertEquals("AnalysePerformanceClockActivity", screen())
        assertEquals("3.00", text("rank_clock_total_count"))
        val shown = shown("rank_clock_rv")
        // Texts are matched whole, so the number and the name must share one TextView, and amounts
        // keep their formatting, as in 总3.0 and 提成90.00.
        assertTrue(shown.toString(), "8 技师小王" in shown && "总3.0" in shown && "提成90.00" in shown)
    }

    @Test
    fun salaryListOpensEmployeeDetail() {
        openTile("analyse_rv_pm", "员工薪资")
        assertEquals("SalaryListActivity", screen())
        click(laidOut(view("salary_rv")), "8 技师小王")
        driver.settle()
        assertEquals("AnalysePerformanceSalaryDetailActivity", screen())
        assertEquals("8 技师小王", text("item_name_code"))
        assertEquals("提成合计：90.00", text("item_total_commission"))
        val cards = shown("home_achievement_rv_3")
        // Card counts show as decimals with a unit, for example 1.0 with 张 for new cards and 2.0
        // with 次 for top-ups.
        assertTrue(cards.toString(), "新开:1.0张" in cards && "续充:2.0次" in cards)
    }

    @Test
    fun memberRechargeRankingShowsMember() {
        openTile("analyse_rv_yg", "充值排名")
        assertEquals("AnalyseMemberActivity", screen())
        val shown = shown("rank_vip_rv")
        assertTrue(shown.toString(), "会员老张" in shown && "C10001" in shown && "500.00" in shown)
    }

    @Test
    fun sysUserGrantsReportRightToStaff() {
        driver.launch().login("13800000002", "123456")
        view("home_manager_5").performClick()
        driver.settle()
        view("home_profile_manager_permission").performClick()
        driver.settle()
        assertEquals("ManagerReportAuthActivity", screen())
        // findViewById returns the first match in the tree, so only the first row's rights button
        // is tapped.
        laidOut(view("view_recycler")).findViewById<View>(id("item_auth")).performClick()
        driver.settle()
        // The rights picker starts with the person's 营业日报; 项目统计 is added
        val picker = laidOut(ShadowDialog.getLatestDialog().window!!.decorView)
        click(picker, "项目统计")
        picker.findViewById<View>(id("btn_confirm")).performClick()
        driver.settle()
        val sent = driver.backend.last("/api/Person/SetAppReptManagerAuth")!!
        // JsonElement.toString gives compact JSON. PersonIdList must hold only the person whose
        // rights were opened, and AuthCodeList must hold exactly these two codes in this order.
        assertEquals("[\"p-floor-1\"]", sent["PersonIdList"].toString())
        assertEquals("[\"APP_YYFX_GL\",\"APP_YYFX_XL\"]", sent["AuthCodeList"].toString())
    }

    @Test
    fun monitorListsBackendsOperationRecords() {
        driver.launch().login("13800000002", "123456")
        // Nothing in the app starts 运营监管, so it is started by intent
        driver.current.startActivity(Intent(driver.current, MonitorActivity::class.java))
        driver.settle()
        assertEquals("MonitorActivity", screen())
        // The whole window is laid out so every list on the screen has its rows before text() and
        // shown() read them.
        laidOut(driver.current.window.decorView)
        // The first tab (反结账) asks for operation type 1 and lists the answer
        assertEquals(1, driver.backend.sent.first { it.path == "/api/Supervise/GetOptRecReponses_V2" }.body["OptType"].asInt)
        // The count of 1 matches the single record checked below.
        assertEquals("1", text("monitor_count"))
        val shown = shown("monitor_rv")
        assertTrue(shown.toString(), "102房反结账" in shown && "2024-05-01 10:00:00" in shown)
    }

    // Opens the report tab and taps a tile of one of its grids
    private fun openTile(grid: String, name: String) {
        // Every tile test therefore starts with a fresh login. The grid is laid out so its tiles
        // exist before click searches it.
        openReportTab()
        click(laidOut(view(grid)), name)
        driver.settle()
    }

    // Logs the manager in and clicks the 运营分析 tab
    private fun openReportTab() {
        driver.launch().login("13800000002", "123456")
        // home_manager_2 is the tab button. Nothing on the tab is looked up until settle has run.
        view("home_manager_2").performClick()
        driver.settle()
    }

    /**
     * The running activity's simple class name identifies the screen, and tests compare it after
     * each navigation.
     */
    private fun screen() = driver.current.javaClass.simpleName

    // Texts of a list laid out on a phone-sized screen
    private fun shown(list: String) = mutableListOf<String>().also { texts(laidOut(view(list)), it) }

    /**
     * Measures the view at exactly 1080×1920, lays it out at the origin, then settles with quietMs
     * = 300. It returns the same view, so calls can chain, as in click(laidOut(...)).
     */
    private fun laidOut(view: View) = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        driver.settle(quietMs = 300)
    }

    // Clicks the nearest clickable view around the text
    private fun click(root: View, text: String) {
        // If find does not locate the text, !! fails the test at once. The loop then walks up
        // through the parents, so a tap on a row's inner label reaches the listener of the view
        // that owns the row.
        var view: View? = find(root, text)!!
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        // If no ancestor has a listener, the loop ends on null and !! fails the test.
        view!!.performClick()
    }

    /**
     * Depth-first in child order: the first TextView whose whole text equals the target wins. A
     * later duplicate is never reached, and partial matches do not count.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Pre-order walk. Empty and blank labels are skipped, and the texts come out in tree order.
     */
    private fun texts(view: View, out: MutableList<String>) {
        if (view is TextView && !view.text.isNullOrBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun view(name: String) = driver.current.findViewById<View>(id(name))

    private fun text(name: String) = (view(name) as TextView).text.toString()

    /**
     * Ids are resolved from names at run time through getIdentifier, which returns 0 for a name
     * that has no resource.
     */
    private fun id(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)

    @Test
    fun rechargeBillPaymentChangedFromItsDetail() {
        // list is the dialog that the 修改支付 option opens on the bill's detail.
        val list = openRechargeOption("修改支付")
        // The 现金 row's pay way opens the shop's payments; 银盛支付 is picked and the list submitted
        list.findViewById<View>(id("layout_pay_way")).performClick()
        driver.settle()
        val picker = laidOut(ShadowDialog.getLatestDialog().window!!.decorView)
        click(picker, "银盛支付")
        picker.findViewById<View>(id("dialog_base_submit")).performClick()
        driver.settle()
        list.findViewById<View>(id("dialog_submit")).performClick()
        driver.settle()
        val sent = driver.backend.last("/api/Member/EditCardTradeDetail")!!
        // Payments has one entry per payment row, in order. rp-1 carries the newly picked pay way
        // pt-41, and the untouched rp-2 still goes out with pt-7.
        assertEquals("[{\"Id\":\"rp-1\",\"PaymentId\":\"pt-41\"},{\"Id\":\"rp-2\",\"PaymentId\":\"pt-7\"}]", sent["Payments"].toString())
        // After submit, the detail's payment list must show the new pay way's name.
        assertTrue(shown("item_list_payment").toString(), "银盛支付" in shown("item_list_payment"))
    }

    @Test
    fun rechargeBillSalesPersonChangedFromItsDetail() {
        val list = openRechargeOption("业绩分配")
        // Tapping the sale's name offers the shop's staff; the wheel stands on 楼面小张
        click(list, "楼面小赵")
        driver.settle()
        // No wheel is turned, so submit takes whatever entry the wheel stands on.
        ShadowDialog.getLatestDialog().findViewById<View>(id("dialog_base_submit")).performClick()
        driver.settle()
        list.findViewById<View>(id("dialog_submit")).performClick()
        driver.settle()
        val sent = driver.backend.last("/api/Member/EditCardTradeSale")!!
        assertEquals("rb-1", sent["CardTradeId"].asString)
        // The sale line keeps its amount of 300.0 and now names the person picked on the wheel.
        assertEquals("[{\"RechargeMoney\":300.0,\"SalesId\":\"p-floor-1\"}]", sent["RechargeSalesList"].toString())
        // After saving, the person picked on the wheel must be the only non-blank text in the
        // sales list.
        assertEquals(listOf("楼面小张"), shown("item_sales_list"))
    }

    @Test
    fun businessReportClockTabSwitchesList() {
        openTile("analyse_rv_yy", "营业日报")
        assertEquals("AnalyseStatisticsActivity", screen())
        // The card section counts the ticket cards' remaining uses
        assertEquals("5", text("analyse_detail_card_ticket_num"))
        // Before any tab is tapped, the clock list shows the 轮钟 rows.
        assertTrue(shown("analyse_detail_rv_6").toString(), "轮钟" in shown("analyse_detail_rv_6"))
        // This tab button switches the list to 加钟, so 轮钟 must disappear from it.
        view("analyse_statistics_clock_ext").performClick()
        driver.settle()
        val shown = shown("analyse_detail_rv_6")
        assertTrue(shown.toString(), "加钟" in shown && "轮钟" !in shown)
        // The tab's total follows it
        assertEquals("合计：1.0", (view("analyse_statistics_clock_count") as TextView).text.toString())
    }

    @Test
    fun lockedPaymentOfRechargeBillCannotBeChanged() {
        val list = openRechargeOption("修改支付")
        // 储值卡 is not among the shop's pay ways, so its row shows no arrow and ignores taps
        val row = (list.findViewById<View>(id("rv_content")) as ViewGroup).getChildAt(1)
        assertEquals(View.GONE, row.findViewById<View>(id("view_pay_way_arrow")).visibility)
        // The current latest dialog is kept, so identity after the tap proves that no new picker
        // opened.
        val before = ShadowDialog.getLatestDialog()
        row.findViewById<View>(id("layout_pay_way")).performClick()
        driver.settle()
        assertTrue(ShadowDialog.getLatestDialog() === before)
    }

    // Opens the seeded recharge bill's detail, picks one of its more options and returns the dialog it opens
    private fun openRechargeOption(option: String): View {
        openTile("analyse_rv_yy", "充值账单")
        click(laidOut(view("view_list")), "会员老张：13912345678")
        driver.settle()
        // item_filter opens the more-options dialog, where the option is chosen by its text and
        // then confirmed.
        view("item_filter").performClick()
        driver.settle()
        val more = laidOut(ShadowDialog.getLatestDialog().window!!.decorView)
        click(more, option)
        more.findViewById<View>(id("dialog_base_submit")).performClick()
        driver.settle()
        // Confirming the option opens a second dialog. That dialog is laid out so callers can
        // search its rows.
        return laidOut(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    @Test
    fun storePickedOnItemSalesIsShownAndSent() {
        openTile("analyse_rv_yy", "项目统计")
        // layout_org_name opens the store picker. Tapping 分店 alone closes it, with no confirm
        // button.
        view("layout_org_name").performClick()
        driver.settle()
        click(laidOut(ShadowDialog.getLatestDialog().window!!.decorView), "分店")
        driver.settle()
        assertEquals("分店", text("view_org_name"))
        assertEquals("org-2", driver.backend.last("/api/App_Manager/Get_Item_Sales_Analysis")!!["OrgId"].asString)
    }

    @Test
    fun storePickedAtATilesGateIsKeptForItsScreenAndTheNextTile() {
        // 消费排名's right stands only in 分店: its gate offers that store
        openTile("analyse_rv_yg", "消费排名")
        // The home activity is kept so the test can return to it without pressing back.
        val home = driver.current
        click(laidOut(ShadowDialog.getLatestDialog().window!!.decorView), "分店")
        driver.settle()
        assertEquals("AnalyseMemberActivity", screen())
        assertEquals("分店", text("view_org_name"))
        assertEquals("org-2", driver.backend.last("/api/member/consume/rank")!!["OrgId"].asString)
        // After this assignment, view(), text() and screen() look things up in the home again.
        driver.current = home
        // No new login takes place, so the store picked at the gate must still apply when the
        // item-sales screen opens.
        click(laidOut(view("analyse_rv_yy")), "项目统计")
        driver.settle()
        assertEquals("分店", text("view_org_name"))
        assertEquals("org-2", driver.backend.last("/api/App_Manager/Get_Item_Sales_Analysis")!!["OrgId"].asString)
    }
}
