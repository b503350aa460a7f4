/*
 * Drives the app's member screens end to end under Robolectric. Each test logs the front desk in
 * through StartDriver and walks from the home tile list into one flow: member search, card
 * opening, recharge, member management, transfer, debt repayment or the password dialogs. It then
 * checks the JSON bodies the backend recorded and the texts or toasts shown. The private helpers
 * stack in a fixed order: memberCards logs in and opens the member screen, searchMember searches
 * on it and returns the picker dialog, manageMember picks a card there, and memberEditButton opens
 * the edit dialog from that screen. List and pager rows exist only once measured, so laidOut
 * forces a 1080 by 1920 layout before all, find, texts, click and row walk the view tree, and
 * settleUntil waits for answers that arrive late.
 */
package com.torvivo.www

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.torvivo.www.ui.MemberCardOpenActivity
import com.torvivo.www.ui.MemberManagerActivity
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Members: job 42 finds a member by phone from the front desk's home; 43 opens a card, 44 recharges one,
 * 45 views a member's tabs and changes or resets the password, 46 keeps a card's remark and repays its debt,
 * 47 transfers between cards; 48 reads a card's trade records
 */
@RunWith(RobolectricTestRunner::class)
class MemberJobsTest {
    private val driver = StartDriver()

    @After
    fun stop() = driver.shutdown()

    @Test
    fun frontDeskFindsMemberByPhone() {
        val picker = searchMember()
        // The assertions read the body recorded for the path as a JSON object; a search left on
        // the default condition sends Key 1, while choosing 姓名 sends Key 2 (see
        // memberFoundByNameOpensThatMember).
        val sent = driver.backend.last("/api/org-users/asset")!!
        assertEquals(1, sent["Key"].asInt)
        assertEquals("13912345678", sent["Value"].asString)
        // texts gathers every non-blank TextView text in the picker, so the check is membership,
        // not order; the picker writes NO： in capitals and the matches are exact, colon form
        // included.
        val shown = mutableListOf<String>().also { texts(picker, it) }
        // The whole collected list is the failure message, so a failing run shows what the picker
        // actually displayed.
        assertTrue(shown.toString(), "会员老张" in shown && "Tel:13912345678" in shown && "NO：C10001" in shown)
    }

    @Test
    fun frontDeskOpensStoredCardThenPays() {
        openCardScreen("C20001", "500")
        // The card number is checked with the backend before the info screen opens, and that
        // screen appearing means the check passed.
        assertEquals("C20001", driver.backend.last("/api/card-types/exists/card-no")!!["CardNo"].asString)
        assertEquals("MemberCardOpenInfoActivity", driver.current.javaClass.simpleName)
        // The seeded member's phone fills the holder's details
        driver.current.findViewById<EditText>(id("edit_phone")).setText("13912345678")
        // The name arrives from a lookup answered later, so a single settle may not be enough;
        // settleUntil keeps settling until it appears.
        settleUntil { driver.current.findViewById<EditText>(id("edit_name")).text.toString() == "会员老张" }
        driver.current.findViewById<View>(id("btn_next")).performClick()
        driver.settle()
        assertEquals("PaymentDetailActivity", driver.current.javaClass.simpleName)
        // The amount typed as 500 reaches the payment screen formatted with two decimals.
        assertEquals("500.00", driver.current.findViewById<TextView>(id("text_amount")).text.toString())
    }

    @Test
    fun cardOpenSalespersonPickerListsTheFloorStaff() {
        memberCards()
        driver.current.findViewById<View>(id("btn_open")).performClick()
        driver.settle()
        driver.current.findViewById<View>(id("layout_recommend_person")).performClick()
        driver.settle()
        // The picker is a dialog, so its decor view is laid out by hand; the check wants the
        // title, both tab names and one staff member's name all present.
        val shown = mutableListOf<String>().also { texts(laidOut(ShadowDialog.getLatestDialog().window!!.decorView), it) }
        assertTrue(shown.toString(), listOf("选择推销人", "楼面", "技师", "楼面小张").all { it in shown })
    }

    @Test
    fun cardOpenScreenIsRebuiltWithTheSalespersonPickerOpen() {
        memberCards()
        driver.current.findViewById<View>(id("btn_open")).performClick()
        driver.settle()
        // A second activity is built from the same intent so that its ActivityController can
        // recreate it; setup takes it through create, start and resume.
        val screen = Robolectric.buildActivity(MemberCardOpenActivity::class.java, driver.current.intent).setup()
        screen.get().findViewById<View>(id("layout_recommend_person")).performClick()
        driver.settle()
        laidOut(ShadowDialog.getLatestDialog().window!!.decorView)
        // The picker's pages are fragments, and their presence in the manager is the state the
        // recreation must cope with.
        assertTrue(screen.get().supportFragmentManager.fragments.isNotEmpty())
        // A turn of the phone while the picker's pages are shown recreates the screen
        driver.current = screen.recreate().get()
        driver.settle()
        // The test passes when recreating with those fragments present does not throw and the same
        // screen comes back.
        assertEquals("MemberCardOpenActivity", driver.current.javaClass.simpleName)
    }

    @Test
    fun cardNumberShorterThanFiveIsRefused() {
        // C201 has four characters, one short of the five required.
        openCardScreen("C201", "500")
        assertEquals("卡号不能小于5位", ShadowToast.getTextOfLatestToast())
        // The refusal happens on the device, so no number check is recorded and the screen stays
        // put.
        assertNull(driver.backend.last("/api/card-types/exists/card-no"))
        assertEquals("MemberCardOpenActivity", driver.current.javaClass.simpleName)
    }

    @Test
    fun storedCardRechargeGoesToPayment() {
        val picker = searchMember()
        // The recharge button on the seeded card's row
        row(picker, "NO：C10001").findViewById<View>(id("btn_recharge")).performClick()
        driver.settle()
        assertEquals("MemberCardRechargeActivity", driver.current.javaClass.simpleName)
        // The recharge scheme is requested by the seeded card's type id, ct-1, not by the card
        // itself.
        assertEquals("ct-1", driver.backend.last("/api/stored/scheme")!!["CardTypeId"].asString)
        driver.current.findViewById<EditText>(id("edit_recharge_amount")).setText("600")
        driver.current.findViewById<View>(id("btn_card_recharge")).performClick()
        driver.settle()
        assertEquals("PaymentDetailActivity", driver.current.javaClass.simpleName)
        // Typed 600 shows as 600.00 on the payment screen.
        assertEquals("600.00", driver.current.findViewById<TextView>(id("text_amount")).text.toString())
    }

    @Test
    fun memberTabsListTicketsAndCoupons() {
        manageMember()
        // Tickets load by the member's id, m-1, rather than by the card's.
        assertEquals("m-1", driver.backend.last("/api/recharges/ticket")!!["UserId"].asString)
        // The tabs count the seeded ticket card and coupon; the 次卡 tab shows the ticket
        val shown = mutableListOf<String>().also { texts(driver.current.window.decorView, it) }
        assertTrue(shown.toString(), "次卡(1)" in shown && "优惠券(1)" in shown && "足浴10次卡" in shown)
    }

    @Test
    fun storedCardRemarkReachesBackend() {
        manageMember()
        val remark = driver.current.findViewById<EditText>(id("edit_remark"))
        remark.setText("周末常客")
        // The remark is saved on the keyboard's search action, not by a button; onEditorAction
        // fires that action directly.
        remark.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        driver.settle()
        val sent = driver.backend.last("/api/org-user-cards/remark")!!
        // The remark is keyed by the card id c-1 of the card picked in manageMember.
        assertEquals("c-1", sent["Id"].asString)
        assertEquals("周末常客", sent["Remark"].asString)
        assertEquals("备注修改成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun transferToAnotherCardBySmsCode() {
        manageMember()
        // The stored tab's operation list, laid out on its own so its rows exist
        click(laidOut(driver.current.findViewById(id("rv_card_opt"))), "转账")
        driver.settle()
        val transfer = driver.current
        assertEquals("MemberTransferActivity", transfer.javaClass.simpleName)
        // The target card, the second seeded member's, is picked on the member search the screen opens
        transfer.findViewById<View>(id("layout_tcard_empty")).performClick()
        driver.settle()
        // This phone belongs to the second seeded member, whose card C10002 becomes the target.
        driver.current.findViewById<EditText>(id("edit_condition")).setText("13912345679")
        driver.current.findViewById<View>(id("layout_search")).performClick()
        driver.settle()
        click(laidOut(ShadowDialog.getLatestDialog().window!!.decorView), "NO：C10002")
        driver.settle()
        // The transfer screen writes No： with a lowercase o, unlike the picker's NO：.
        assertEquals("No：C10002", transfer.findViewById<TextView>(id("text_tcard_no")).text.toString())

        transfer.findViewById<EditText>(id("edit_amount")).setText("100")
        // Selecting the SMS tab first makes the send button and the code field the ones that count
        // on ensure.
        transfer.findViewById<View>(id("tab_sms_code")).performClick()
        transfer.findViewById<View>(id("btn_sms_code")).performClick()
        driver.settle()
        // The code goes to the source card holder's phone, not to the target member's.
        assertEquals("13912345678", driver.backend.last("/api/Org/SendVerifCodeSms")!!["Phone"].asString)
        transfer.findViewById<EditText>(id("edit_sms_code")).setText("123456")
        transfer.findViewById<View>(id("btn_ensure")).performClick()
        // Ensure posts only after the typed code is handled, which can take several settle rounds.
        settleUntil { driver.backend.last("/api/org-user-cards/transfer") != null }
        val sent = driver.backend.last("/api/org-user-cards/transfer")!!
        // Type is 2 with the SMS-code tab chosen, and the typed code travels as Code.
        assertEquals(listOf("c-1", "c-2", "2", "123456"), listOf("SCardId", "TCardId", "Type", "Code").map { sent[it].asString })
        // The amount travels as a number and must equal 100 exactly (delta 0).
        assertEquals(100.0, sent["Amount"].asDouble, 0.0)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun storedCardTradeRecordsShowSeededRecharge() {
        manageMember()
        driver.current.findViewById<View>(id("text_trade_record")).performClick()
        driver.settle()
        assertEquals("MemberCardTradeRecordActivity", driver.current.javaClass.simpleName)
        // Trade records load by the card id c-1.
        assertEquals("c-1", driver.backend.last("/api/stored/trade")!!["Id"].asString)
        // The list's rows as laid out on a phone-sized screen
        laidOut(driver.current.window.decorView)
        val shown = mutableListOf<String>().also { texts(driver.current.findViewById(id("rv_content")), it) }
        assertTrue(shown.toString(), "充值" in shown && "+300.00" in shown && "本金：300.00" in shown)
        // The card's banner, 95dp high as the screen sets it, shows its number, balance and store whole
        val banner = driver.current.findViewById<View>(id("layout_banner"))
        // getLocationInWindow fills x then y, so index 1 is the banner's top in window pixels.
        val top = IntArray(2).also { banner.getLocationInWindow(it) }[1]
        for (text in listOf("No：C10001", "¥500.00", "总店")) {
            // Each laid-out page's copy of the text
            val views = mutableListOf<View>().also { all(banner, text, it) }.filter { it.width > 0 }
            assertTrue(text, views.isNotEmpty())
            for (view in views) {
                val y = IntArray(2).also { view.getLocationInWindow(it) }[1]
                // Each copy must lie wholly inside the banner vertically: with the banner at 200
                // and 285 high, a view at 300 and 40 high passes because 340 ≤ 485.
                assertTrue("$text at $y+${view.height} in $top+${banner.height}", view.height > 0 && y >= top && y + view.height <= top + banner.height)
            }
        }
    }

    @Test
    fun memberPasswordChangeSendsTypedPassword() {
        val pwd = memberEditButton("btn_edit_pwd")
        pwd.findViewById<EditText>(id("edit_old_pwd")).setText("123456")
        pwd.findViewById<EditText>(id("edit_new_pwd")).setText("654321")
        pwd.findViewById<EditText>(id("edit_ensure_pwd")).setText("654321")
        pwd.findViewById<View>(id("btn_ensure")).performClick()
        // The request leaves after the dialog's own checks and is recorded some rounds later.
        settleUntil { driver.backend.last("/api/org-users/pwd") != null }
        val sent = driver.backend.last("/api/org-users/pwd")!!
        // Type 1 is the old-password way; the old password travels as Code
        assertEquals(listOf("m-1", "1", "654321", "654321", "123456"), listOf("UserId", "Type", "NewPwd", "ConfirmPwd", "Code").map { sent[it].asString })
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun memberPasswordResetAfterConfirm() {
        // Reset asks for confirmation first; the dialog memberEditButton returns is that confirm
        // dialog.
        memberEditButton("btn_reset_pwd").findViewById<View>(id("dialog_confirm_submit")).performClick()
        settleUntil { driver.backend.last("/api/org-users/reset-pwd") != null }
        assertEquals("m-1", driver.backend.last("/api/org-users/reset-pwd")!!["UserId"].asString)
        // The toast is read after the request is recorded, so it reflects the backend's answer.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun storedCardDebtRepaidInCash() {
        // The third seeded member's card owes 80
        manageMember("13912345670", "NO：C10003")
        driver.current.findViewById<View>(id("text_dept_repayment")).performClick()
        val payments = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(id("rv_payment"))
        // The payment ways load after the dialog opens, so rows are waited for before laying out.
        settleUntil { payments.adapter!!.itemCount > 0 }
        // The whole debt typed against the first way, 现金
        laidOut(payments)
        // Row 0 is the first payment way, and typing the full 80 clears the debt.
        payments.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(id("edit_amount")).setText("80")
        ShadowDialog.getLatestDialog().findViewById<View>(id("btn_ensure")).performClick()
        settleUntil { driver.backend.last("/api/org-user-cards/replay") != null }
        val sent = driver.backend.last("/api/org-user-cards/replay")!!
        assertEquals("c-3", sent["CardId"].asString)
        assertEquals(80.0, sent["Amount"].asDouble, 0.0)
        // pt-1 is the id of that first way, named 现金 in typeAmount.
        assertEquals("pt-1", sent["Payments"].asJsonArray[0].asJsonObject["PaymentId"].asString)
        assertEquals("还款成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mismatchedNewPasswordsAreRefused() {
        val pwd = memberEditButton("btn_edit_pwd")
        pwd.findViewById<EditText>(id("edit_old_pwd")).setText("123456")
        pwd.findViewById<EditText>(id("edit_new_pwd")).setText("654321")
        pwd.findViewById<EditText>(id("edit_ensure_pwd")).setText("654320")
        pwd.findViewById<View>(id("btn_ensure")).performClick()
        // A mismatch is refused on the device, so one settle is enough.
        driver.settle()
        assertEquals("新密码与确认密码不一致，请检查后重新提交", ShadowToast.getTextOfLatestToast())
        // No password request may be recorded.
        assertNull(driver.backend.last("/api/org-users/pwd"))
    }

    @Test
    fun memberScreenIsRebuiltWhenTheSystemRecreatesIt() {
        manageMember()
        // A turn of the phone, or the process ended in the background, recreates the screen from its saved state
        val screen = Robolectric.buildActivity(MemberManagerActivity::class.java, driver.current.intent).setup()
        driver.current = screen.recreate().get()
        // After recreation the loads run again, so the test waits until the stored-card count
        // reappears.
        settleUntil { "储值卡(1)" in mutableListOf<String>().also { texts(driver.current.window.decorView, it) } }
        // Laying out again makes the pager page holding the card number exist.
        val shown = mutableListOf<String>().also { texts(laidOut(driver.current.window.decorView), it) }
        assertTrue(shown.toString(), "储值卡(1)" in shown && "No：C10001" in shown)
    }

    // Opens the member's edit dialog from MemberManagerActivity's 编辑 and taps the button; the dialog it opens
    private fun memberEditButton(button: String): View {
        manageMember()
        driver.current.findViewById<View>(id("layout_edit")).performClick()
        driver.settle()
        // getLatestDialog now returns the member dialog, and after the tap and settle it returns
        // the dialog the button opened.
        ShadowDialog.getLatestDialog().findViewById<View>(id(button)).performClick()
        driver.settle()
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    // Opens the card-open screen from the member screen's button, types the number and amount and submits
    private fun openCardScreen(cardNo: String, amount: String) {
        memberCards()
        driver.current.findViewById<View>(id("btn_open")).performClick()
        driver.settle()
        // Checked before typing, so a wrong screen fails here rather than on a null view.
        assertEquals("MemberCardOpenActivity", driver.current.javaClass.simpleName)
        driver.current.findViewById<EditText>(id("edit_card_no")).setText(cardNo)
        driver.current.findViewById<EditText>(id("edit_recharge_amount")).setText(amount)
        driver.current.findViewById<View>(id("btn_card_open")).performClick()
        driver.settle()
    }

    // Picks the seeded member's card to open MemberManagerActivity, laid out so its ViewPager2 pages exist
    private fun manageMember(phone: String = "13912345678", card: String = "NO：C10001") {
        // click finds the picker row by its card text and climbs to the ancestor that handles
        // clicks.
        click(searchMember(phone), card)
        driver.settle()
        assertEquals("MemberManagerActivity", driver.current.javaClass.simpleName)
        // The three loads end by counting the stored cards on the first tab
        settleUntil { "储值卡(1)" in mutableListOf<String>().also { texts(driver.current.window.decorView, it) } }
        // Laid out so the ViewPager2 pages and their lists hold real views for later lookups.
        laidOut(driver.current.window.decorView)
    }

    // Lets the looper run until the screen shows the backend's answer (a loaded machine answers late)
    private fun settleUntil(done: () -> Boolean) {
        // At most 20 rounds; done is checked before each one, so a condition already true costs
        // nothing, and one that never holds ends the loop quietly, leaving the caller's next
        // assertion to fail.
        repeat(20) { if (!done()) driver.settle(quietMs = 500) }
    }

    // Logs the front desk in and taps 会员管理 on its home
    private fun memberCards() {
        // The front desk account whose home lists the 会员管理 tile.
        driver.launch().login("13800000002", "123456")
        // The home's tile list may not be laid out under Robolectric
        val tiles = laidOut(driver.current.findViewById(id("home_manager_fun_rv")))
        click(tiles, "会员管理")
        driver.settle()
        assertEquals("MemberCardActivity", driver.current.javaClass.simpleName)
    }

    // Searches the seeded member's phone on the member screen; the picker's view
    private fun searchMember(phone: String = "13912345678"): View {
        memberCards()
        driver.current.findViewById<EditText>(id("edit_condition")).setText(phone)
        driver.current.findViewById<View>(id("layout_search")).performClick()
        driver.settle()
        // The picker dialog's decor view, laid out so its result rows exist.
        return laidOut(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    private fun laidOut(view: View) = view.apply {
        // Exact specs force a 1080 by 1920 pixel size whatever the views ask for, so lists bind as
        // many rows as fit.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // Settling lets work posted during layout, such as adapter binds, run before the caller
        // looks for rows.
        driver.settle(quietMs = 300)
    }

    // Clicks the nearest clickable view around the text
    private fun click(root: View, text: String) {
        // Fails at once if the text is nowhere in the tree.
        var view: View? = find(root, text)!!
        // For example, a TextView inside a row whose item view holds the listener leads to the row
        // being clicked; if no ancestor has a listener, view ends null and the next line fails.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    // The list row holding the text
    private fun row(root: View, text: String): View {
        var row: View = find(root, text)!!
        // Needs a RecyclerView ancestor; the climb stops at the item view that sits directly under
        // the list.
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    private fun all(view: View, text: String, out: MutableList<View>) {
        if (view is TextView && view.text.toString() == text) out += view
        // Depth-first and pre-order, matching whole texts exactly, so every copy across laid-out
        // pages is collected.
        if (view is ViewGroup) for (i in 0 until view.childCount) all(view.getChildAt(i), text, out)
    }

    /**
     * The first match in that pre-order walk, or null when nothing matches.
     */
    private fun find(view: View, text: String): View? = mutableListOf<View>().also { all(view, text, it) }.firstOrNull()

    private fun texts(view: View, out: MutableList<String>) {
        // Blank texts are skipped, so empty labels and fields add nothing to the lists the
        // assertions print.
        if (view is TextView && !view.text.isNullOrBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    /**
     * Ids are resolved by name from the app's resources at run time, so the tests need no compiled
     * R references.
     */
    private fun id(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)

    @Test
    fun paidRechargeResultListsItsCashPayment() {
        val picker = searchMember()
        row(picker, "NO：C10001").findViewById<View>(id("btn_recharge")).performClick()
        driver.settle()
        driver.current.findViewById<EditText>(id("edit_recharge_amount")).setText("600")
        driver.current.findViewById<View>(id("btn_card_recharge")).performClick()
        driver.settle()
        // The cash row takes the amount owed when focused
        val rows = laidOut(driver.current.window.decorView).findViewById<RecyclerView>(id("rv_content"))
        // Focusing the cash amount fills it with the amount owed, so nothing has to be typed.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(id("edit_amount")).requestFocus()
        driver.settle()
        driver.current.findViewById<View>(id("btn_pay")).performClick()
        driver.settle()
        assertEquals("PaymentResultActivity", driver.current.javaClass.simpleName)
        val shown = mutableListOf<String>().also { texts(laidOut(driver.current.window.decorView), it) }
        // The result screen shows the way's name and the paid 600 as 600.00元.
        assertTrue(shown.toString(), "现金" in shown && "600.00元" in shown)
    }

    @Test
    fun debtRepaidInPartAndBalanceOffsetSendTheTypedAmounts() {
        // The third seeded member's card owes 80; 30 of it is typed against 现金
        manageMember("13912345670", "NO：C10003")
        driver.current.findViewById<View>(id("text_dept_repayment")).performClick()
        typeAmount("30")
        settleUntil { driver.backend.last("/api/org-user-cards/replay") != null }
        // Only the typed 30 is sent, not the full 80 owed.
        assertEquals(30.0, driver.backend.last("/api/org-user-cards/replay")!!["Amount"].asDouble, 0.0)
        // 余额冲减 lists the same ways and sends what is typed
        click(laidOut(driver.current.findViewById(id("rv_card_opt"))), "余额冲减")
        driver.settle()
        typeAmount("20")
        settleUntil { driver.backend.last("/api/org-user-cards/balance") != null }
        // Payments holds one entry per way, and the first is the cash row typed into.
        val pay = driver.backend.last("/api/org-user-cards/balance")!!["Payments"].asJsonArray[0].asJsonObject
        // Pay is sent as the number 20.0, which reads back as the string 20.0.
        assertEquals(listOf("pt-1", "20.0"), listOf(pay["PaymentId"].asString, pay["Pay"].asString))
    }

    // Waits for the open picker's ways of payment, checks 现金 is named, types amount into it and confirms
    private fun typeAmount(amount: String) {
        val picker = ShadowDialog.getLatestDialog()
        val payments = picker.findViewById<RecyclerView>(id("rv_payment"))
        settleUntil { payments.adapter!!.itemCount > 0 }
        laidOut(payments)
        val row = payments.findViewHolderForAdapterPosition(0)!!.itemView
        // Confirms row 0 is 现金 before typing, so the amount goes to the intended way.
        assertEquals("现金", row.findViewById<TextView>(id("text_name")).text.toString())
        row.findViewById<EditText>(id("edit_amount")).setText(amount)
        // Confirms the dialog without settling; callers wait for the request with settleUntil.
        picker.findViewById<View>(id("btn_ensure")).performClick()
    }

    @Test
    fun memberFoundByNameOpensThatMember() {
        memberCards()
        // view_condition opens a dialog choosing what the search text means.
        driver.current.findViewById<View>(id("view_condition")).performClick()
        driver.settle()
        val condition = ShadowDialog.getLatestDialog()
        // Choosing 姓名 and submitting switches the search to names.
        click(laidOut(condition.window!!.decorView), "姓名")
        condition.findViewById<View>(id("dialog_base_submit")).performClick()
        driver.settle()
        driver.current.findViewById<EditText>(id("edit_condition")).setText("会员小陈")
        driver.current.findViewById<View>(id("layout_search")).performClick()
        driver.settle()
        val sent = driver.backend.last("/api/org-users/asset")!!
        // The name search sends Key 2, against 1 for the default phone search.
        assertEquals(2, sent["Key"].asInt)
        click(laidOut(ShadowDialog.getLatestDialog().window!!.decorView), "NO：C10002")
        driver.settle()
        assertEquals("MemberManagerActivity", driver.current.javaClass.simpleName)
        // The manager screen writes Tel： with a full-width colon, unlike the picker's Tel:.
        settleUntil { "Tel：13912345679" in mutableListOf<String>().also { texts(driver.current.window.decorView, it) } }
        val shown = mutableListOf<String>().also { texts(driver.current.window.decorView, it) }
        assertTrue(shown.toString(), "会员小陈(女)" in shown && "Tel：13912345679" in shown)
    }
}
