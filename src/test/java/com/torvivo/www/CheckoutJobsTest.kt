/*
 * Runs the checkout flows under Robolectric. Some start from the settle screen reached through the
 * home's 消费结账 entry, and some from older screens started directly by intent. Each test logs in
 * through a fresh StartDriver and taps with driver.settle() between steps. Camera reads, socket
 * pushes and activity results are fed in by hand. The test then checks the request bodies the
 * backend recorded per path and the screen that ends up current. Some tests change shop settings
 * on sysOrgSet before the step that reads them. The helpers find views by resource name or by
 * visible text, and lay windows out at a fixed size so lists bind their rows.
 */
package com.torvivo.www

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.FrameMetadata
import com.torvivo.www.net.model.AggPaymentType
import com.torvivo.www.net.model.DiscType
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.BillListActivity
import com.torvivo.www.ui.ChargeActivity
import com.torvivo.www.ui.GroupByScanActivity
import com.torvivo.www.ui.PaymentScanActivity
import com.torvivo.www.ui.SettleCardConfirmActivity
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.utils.IconModel
import com.torvivo.www.utils.qrImg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Checkout and payment: job 37 settles room 102 from the front desk's home, job 38 redeems a group-buy voucher on a line, job 39 takes its payment in cash or by the member's card, job 40 by a scanned pay code, job 41 recharges a card through the old cashier */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    /**
     * JUnit makes a new instance per test method, so every test gets its own driver.
     */
    private val driver = StartDriver()

    /**
     * Runs after each test, failed ones too, so the driver is shut down either way.
     */
    @After
    fun stop() = driver.shutdown()

    @Test
    fun settleListsRoomLinesAndDonatesOne() {
        openSettle()
        // openSettle picked only room 102, so the settle screen asks for that one room's lines.
        assertEquals(listOf("102"), driver.backend.last("/api/checkout/consume")!!["RoomCodeList"].asJsonArray.map { it.asString })
        val shown = driver.texts()
        // The screen heads the room as 102房 and shows its one line with technician 8. The 198.00
        // total is that single line.
        assertTrue(shown.toString(), listOf("102房", "足底按摩", "技师：8 不限", "总消费：198.00").all { it in shown })
        // Tap the line: its menu offers 团购/打折/赠单/退单; 赠单 asks for a reason and sends the line
        list("rv_content").findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        driver.settle()
        // The menu is laid out so that find() can reach 赠单 among visible views, and click() then
        // taps its nearest clickable ancestor.
        layout()
        click(driver.current.window.decorView, "赠单")
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(id("picker_donate_reason")).setText("老客")
        dialog.findViewById<View>(id("dialog_submit")).performClick()
        driver.settle()
        val sent = driver.backend.last("/api/Consume/DonateConsumeItem")!!
        // The donated line goes out in a list by its id, with IsDonate true.
        assertEquals(listOf("cs-1"), sent["ConsumeIdList"].asJsonArray.map { it.asString })
        assertEquals(true, sent["IsDonate"].asBoolean)
    }

    @Test
    fun groupBuyPickerListsVoucherAndScannedCodeIsRedeemed() {
        openSettle()
        list("rv_content").findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        driver.settle()
        layout()
        click(driver.current.window.decorView, "团购")
        driver.settle()
        // The voucher config is fetched for the tapped line, cs-1, under the field name
        // ConsumerId.
        assertEquals("cs-1", driver.backend.last("/api/groupbuy/item/config")!!["ConsumerId"].asString)
        // The picker lists the seeded voucher; tapping its row selects it
        val picker = shown("layout_vp")
        // The picker is laid out, settled while its config answer binds, and laid out again so the
        // voucher row exists before it is searched.
        layout(picker.window!!.decorView)
        driver.settle()
        layout(picker.window!!.decorView)
        // The voucher's name view sits inside its row, and that row's layout_root is the part that
        // takes the tap.
        val row = find(picker.window!!.decorView, "足疗单人团购")!!.parent as View
        row.findViewById<View>(id("layout_root")).performClick()
        driver.settle()
        picker.findViewById<View>(id("btn_ensure")).performClick()
        driver.settle()
        // The code step: its scan button opens GroupByScanActivity, whose read fills the code
        val codeStep = shown("edit_code")
        codeStep.findViewById<View>(id("image_scan")).performClick()
        driver.settle()
        // The scan is built by hand: a QR Result holding the code's text, with empty frame bytes
        // and a 1×1 frame, passed to the callback the camera would call.
        val code = Result("6600123456789", null, null, BarcodeFormat.QR_CODE)
        (driver.current as GroupByScanActivity).onScanResultCallback(AnalyzeResult(ByteArray(0), ImageFormat.NV21, FrameMetadata(1, 1, 0), code))
        driver.settle()
        // The read lands in the code step that is still open, so its field shows the scanned code.
        assertEquals("6600123456789", codeStep.findViewById<EditText>(id("edit_code")).text.toString())
        codeStep.findViewById<View>(id("btn_ensure")).performClick()
        driver.settle()
        // The voucher needs verifying: receipt first, then confirm, both for cs-1 with config gb-1
        for (path in listOf("/api/groupbuy/receipt/consume", "/api/groupbuy/confirm")) {
            val sent = driver.backend.last(path)!!
            assertEquals(path, "6600123456789", sent["ReceiptCode"].asString)
            assertEquals(path, "cs-1", sent["ConsumeId"].asString)
            assertEquals(path, "gb-1", sent["ConfigId"].asString)
            assertEquals(path, "pf-mt", sent["PlatformId"].asString)
            assertEquals(path, 1, sent["ReceiptType"].asInt)
        }
        // After the confirm, both the code step and the picker are closed.
        assertTrue(!codeStep.isShowing && !picker.isShowing)
    }

    @Test
    fun individualSettlePaysCashAndShowsResult() {
        openSettle()
        driver.current.findViewById<View>(id("btn_individual_settle")).performClick()
        driver.settle()
        assertEquals("PaymentDetailActivity", driver.current.javaClass.simpleName)
        layout()
        // The cash row takes the amount still owed when focused
        val amount = list("rv_content").findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(id("edit_amount"))
        // Focusing the field fills in the amount still owed, 198.00, with no typing.
        amount.requestFocus()
        driver.settle()
        assertEquals("198.00", amount.text.toString())
        driver.current.findViewById<View>(id("btn_pay")).performClick()
        driver.settle()
        // The first payment in the checkout body is the cash row with the full 198.
        val sent = driver.backend.last("/api/checkout")!!
        assertEquals("现金", sent["Payments"].asJsonArray[0].asJsonObject["PaymentName"].asString)
        assertEquals(198.0, sent["Payments"].asJsonArray[0].asJsonObject["Pay"].asDouble, 0.001)
        assertEquals("PaymentResultActivity", driver.current.javaClass.simpleName)
        // The result screen heads itself 散客结账 for this walk-in settle.
        assertTrue(driver.texts().toString(), "散客结账" in driver.texts())
    }

    @Test
    fun scannedPayWaitsWhilePendingAndSettlesOncePaid() {
        openSettle()
        // The shop takes aggregated payment through YS
        sysOrgSet!!.payType = AggPaymentType.ys.value
        driver.current.findViewById<View>(id("btn_individual_settle")).performClick()
        driver.settle()
        driver.current.findViewById<View>(id("btn_pay")).performClick()
        driver.settle()
        assertEquals("PaymentScanActivity", driver.current.javaClass.simpleName)
        // The customer's pay code as the camera reads it
        val code = Result("284000000000000001", null, null, BarcodeFormat.QR_CODE)
        (driver.current as PaymentScanActivity).onScanResultCallback(AnalyzeResult(ByteArray(0), ImageFormat.NV21, FrameMetadata(1, 1, 0), code))
        // The scanned code goes out as AuthCode with the owed 198 as Amount.
        driver.settle()
        val launch = driver.backend.last("/api/ysepay/BarCodePay")!!
        assertEquals("284000000000000001", launch["AuthCode"].asString)
        assertEquals(198.0, launch["Amount"].asDouble, 0.001)
        // The stand-in answers pending: the screen waits and polls, nothing is settled
        assertEquals("PaymentPrefixResultActivity", driver.current.javaClass.simpleName)
        assertEquals(View.VISIBLE, driver.current.findViewById<View>(id("layout_wait")).visibility)
        assertNotNull(driver.backend.last("/api/ysepay/TradeOrderQuery"))
        // A null last body shows no checkout request has gone out yet.
        assertNull(driver.backend.last("/api/checkout"))
        // paid() sets the query path's answer to a TRADE_SUCCESS body. After the next settle the
        // checkout goes out.
        driver.backend.paid("/api/ysepay/TradeOrderQuery", mapOf("ysepay_online_trade_order_query_response" to mapOf("trade_status" to "TRADE_SUCCESS")))
        driver.settle()
        // single() requires exactly one payment, so the scanned pay covers the whole 198 by
        // itself.
        val pay = driver.backend.last("/api/checkout")!!["Payments"].asJsonArray.single().asJsonObject
        assertEquals("银盛支付", pay["PaymentName"].asString)
        assertEquals(198.0, pay["Pay"].asDouble, 0.001)
        assertEquals("PaymentResultActivity", driver.current.javaClass.simpleName)
    }

    @Test
    fun legacyRechargeTakesSchemeInCashAndChargesCard() {
        driver.launch().login("13800000002", "123456")
        // Nothing in the app starts the old recharge screen (job 41, U): open it as its callers would, with the found card
        val card = CardModel().apply { id = "c-1"; cardNo = "C10001"; cardTypeId = "ct-1"; cardTypeName = "金卡"; balance = 500.0 }
        driver.current.startActivity(Intent(driver.current, ChargeActivity::class.java).putExtra("key_obj", card))
        driver.settle()
        // The recharge schemes are requested for the card's type, ct-1.
        assertEquals("ct-1", driver.backend.last("/api/Member/GetCardTypeChargeSchemeList")!!["CardTypeId"].asString)
        layout()
        // The desk's tiles: custom amount first, then the seeded scheme; tap the scheme and confirm it
        list("charge_rv").findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        driver.settle()
        // shown("pre_charge_submit") picks the scheme's confirm dialog by the button it holds.
        shown("pre_charge_submit").findViewById<View>(id("pre_charge_submit")).performClick()
        driver.settle()
        assertEquals("PrePayActivity", driver.current.javaClass.simpleName)
        layout()
        // Row 0 of the payment list is the one that goes out as pt-1.
        list("pre_pay_rv").findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.current.findViewById<View>(id("pre_pay_submit")).performClick()
        driver.settle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("dialog_confirm_submit")).performClick()
        driver.settle()
        val sent = driver.backend.last("/api/Member/RechargeCard")!!
        assertEquals("c-1", sent["CardId"].asString)
        assertEquals(500.0, sent["Money"].asDouble, 0.001)
        // 500 is paid and 550 credited, so the seeded scheme adds 50 on top of the 500.
        assertEquals(550.0, sent["TotalMoney"].asDouble, 0.001)
        val trade = sent["CardTradeDetailList"].asJsonArray.single().asJsonObject
        assertEquals("pt-1", trade["PaymentId"].asString)
        // The recharge carries exactly one trade line, the 500 paid through pt-1.
        assertEquals(500.0, trade["Pay"].asDouble, 0.001)
    }

    // Logs the front desk in, taps 消费结账, picks room 102 and taps 结账
    private fun openSettle() {
        driver.launch().login("13800000002", "123456")
        // Under load the home may come a little after the login's settle
        repeat(3) { if (list("home_manager_fun_rv") == null) driver.settle() }
        layout()
        val pos = data<IconModel>("home_manager_fun_rv").indexOfFirst { it.name == "消费结账" }
        list("home_manager_fun_rv").scrollToPosition(pos)
        layout()
        list("home_manager_fun_rv").findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
        assertEquals("BillRoomChooseActivity", driver.current.javaClass.simpleName)
        layout()
        // Rooms in use only: 102 and 201
        val rooms = list("bill_room_rv")
        // Only rooms in use are offered, 102 and 201. Position 0 is 102, as the settle request in
        // settleListsRoomLinesAndDonatesOne shows.
        assertEquals(2, rooms.adapter!!.itemCount)
        rooms.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.settle()
        // baseMenuViewr moves the picked room on to ConsumeSettleActivity.
        driver.current.findViewById<View>(id("baseMenuViewr")).performClick()
        driver.settle()
        assertEquals("ConsumeSettleActivity", driver.current.javaClass.simpleName)
        // Layout, settle and layout again let the settle screen's line list bind after its lines
        // arrive.
        layout()
        driver.settle()
        layout()
    }

    // The last dialog shown that holds the view
    private fun shown(name: String) = ShadowDialog.getShownDialogs().last { it.findViewById<View>(id(name)) != null }

    // Clicks the nearest clickable view around the text
    private fun click(root: View, text: String) {
        // find()!! fails when the text is absent. Walking up stops at the first ancestor with a
        // click listener. Reaching the root without one leaves null, and the !! below fails.
        var view: View? = find(root, text)!!
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    /**
     * Searches depth-first in child order and returns the first exact text match. Any subtree that
     * is not VISIBLE, whether INVISIBLE or GONE, is skipped whole.
     */
    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun layout(decor: View = driver.current.window.decorView) {
        // Measures and lays out at exactly 1080 × 1920. RecyclerView binds rows only during
        // layout, so holders exist only after this pass.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> data(name: String) = (list(name).adapter as BaseQuickAdapter<T, *>).data

    private fun list(name: String) = driver.current.findViewById<RecyclerView>(id(name))

    /**
     * Looks names up among the app's own id resources. getIdentifier gives 0 for a name not found
     * there.
     */
    private fun id(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)

    @Test
    fun legacyBillListFindsMemberCardAndSettlesByCardPassword() {
        driver.launch().login("13800000002", "123456")
        // Nothing in the app opens the legacy bill list (job 41, U): open it as its starter would, with two occupied rooms
        driver.current.startActivity(Intent(driver.current, BillListActivity::class.java).putStringArrayListExtra("code_list", arrayListOf("102", "201")))
        driver.settle()
        assertEquals(listOf("102", "201"), driver.backend.last("/api/Consume/GetConsumeListPC_V3")!!["RoomCodeList"].asJsonArray.map { it.asString })
        layout()
        val bill = driver.texts()
        // 198 for 102 plus 298 for 201 makes the 496.00 settled across both rooms.
        assertTrue(bill.toString(), listOf("102", "足底按摩", "共消费：￥198.00", "结算：￥496.00").all { it in bill })
        // Scrolling to position 3 and laying out binds 201's part of the bill, which lies below
        // 102's.
        list("bill_rv").scrollToPosition(3)
        layout()
        assertTrue(driver.texts().toString(), listOf("201", "精油推背", "共消费：￥298.00").all { it in driver.texts() })
        // A line unpicked settles a part of the bill (IsAA); picked again, the whole
        val billList = driver.current
        fun pickLine() {
            // A row's click listener is set on the main looper once the row is bound
            driver.settle(quietMs = 300)
            layout()
            list("bill_rv").findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(id("item_bill_layout")).performClick()
            driver.settle()
        }
        pickLine()
        // With one line unpicked, submitting opens the next screen with key_is_aa true, marking a
        // partial bill.
        driver.current.findViewById<View>(id("bill_submit")).performClick()
        driver.settle()
        assertTrue(driver.current.intent.getBooleanExtra("key_is_aa", false))
        // The test returns to the bill list by pointing driver.current at it, then picks the line
        // again so the whole bill goes on to SettlePreActivity.
        driver.current = billList
        pickLine()
        driver.current.findViewById<View>(id("bill_submit")).performClick()
        driver.settle()
        assertEquals("SettlePreActivity", driver.current.javaClass.simpleName)
        // 会员结账 finds the member's card by phone; a card without tickets goes straight to the confirm screen
        driver.current.findViewById<View>(id("pre_pay_vip")).performClick()
        driver.settle()
        driver.current.findViewById<EditText>(id("settle_card_et")).setText("13912345678")
        driver.current.findViewById<View>(id("settle_card_search")).performClick()
        // The card is found by the member's phone, sent as MemberPhone. A card without tickets
        // lands straight on SettleCardConfirmActivity.
        driver.settle()
        assertEquals("13912345678", driver.backend.last("/api/Member/GetCardList")!!["MemberPhone"].asString)
        assertEquals("SettleCardConfirmActivity", driver.current.javaClass.simpleName)
        assertTrue(driver.texts().toString(), "需支付（￥496.00）" in driver.texts())
        // Ticking check-out here is what sends IsCheckOutRoom true with the settle below.
        driver.current.findViewById<CheckBox>(id("settle_card_confirm_is_check_out_room")).isChecked = true
        // A wrong password is refused with the backend's message and nothing is settled
        for (pwd in listOf("000000", "888888")) {
            driver.current.findViewById<View>(id("settle_card_confirm_go_pay")).performClick()
            driver.settle()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(id("dialog_pwd_et")).setText(pwd)
            dialog.findViewById<View>(id("dialog_settle_pwd_submit")).performClick()
            driver.settle()
            assertEquals(pwd, driver.backend.last("/api/Member/CheckMemberCardPassword")!!["Password"].asString)
            if (pwd == "000000") assertEquals("会员卡密码错误", ShadowToast.getTextOfLatestToast())
            // After the wrong password, a null DoSettle body shows that nothing was settled.
            if (pwd == "000000") assertNull(driver.backend.last("/api/Consume/DoSettle"))
        }
        assertEquals("c-1", driver.backend.last("/api/Member/CheckMemberCardPassword")!!["CardId"].asString)
        val sent = driver.backend.last("/api/Consume/DoSettle")!!
        // Both rooms' lines go out by id, in bill order.
        assertEquals(listOf("cs-11", "cs-12"), sent["ConsumeDetailList"].asJsonArray.map { it.asJsonObject["ConsumeId"].asString })
        assertEquals(listOf("102", "201"), sent["RoomCodeList"].asJsonArray.map { it.asString })
        // IsAA is false because every line was picked again before submitting.
        assertFalse(sent["IsAA"].asBoolean)
        assertTrue(sent["IsCheckOutRoom"].asBoolean)
        val card = sent["SettleDetailList"].asJsonArray.single().asJsonObject
        assertEquals("c-1", card["CardId"].asString)
        // The card's line goes out as the list's member-card type
        assertEquals("pt-3", card["PaymentId"].asString)
        // The card line's amount goes out as a two-decimal string, along with the accepted
        // password.
        assertEquals("496.00", card["Pay"].asString)
        assertEquals("888888", card["Password"].asString)
    }

    @Test
    fun qrImageDrawsTheCodeRowByRow() {
        val url = "http://127.0.0.1/qr/T0001"
        val image = url.qrImg
        val code = MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, 250, 250)
        // Counts, over all 250 × 250 positions, the pixels whose blackness differs from ZXing's
        // own matrix for the same text and size. getPixel throws if the image is smaller than
        // that.
        val wrong = (0 until 250).sumOf { y -> (0 until 250).count { x -> (image.getPixel(x, y) == Color.BLACK) != code.get(x, y) } }
        // Zero differences means the image matches the matrix pixel for pixel.
        assertEquals(0, wrong)
    }

    @Test
    fun legacyCardSettleBySmsPaysTheRestByQrAndSettlesOnTheSocketResult() {
        driver.launch().login("13800000002", "123456")
        // With settleSms on, the card is checked by an SMS code instead of a password.
        sysOrgSet!!.settleSms = true
        // The card holds 100 of the 198 owed
        val line = ResConsumeListModel.RetData.Consume().apply { consumeId = "cs-11"; roomCode = "102"; itemName = "足底按摩"; price = 198.0; count = 1.0; discMoney = 198.0 }
        val card = CardModel().apply { id = "c-1"; cardNo = "C10001"; memberPhone = "13912345678"; balance = 100.0 }
        // The screen gets the room, the picked line and the card through its extras, with no
        // earlier screen involved.
        driver.current.startActivity(Intent(driver.current, SettleCardConfirmActivity::class.java).putStringArrayListExtra("code_list", arrayListOf("102"))
            .putParcelableArrayListExtra("code_selected", arrayListOf(line)).putExtra("key_card", card))
        driver.settle()
        val confirm = driver.current
        assertTrue(driver.texts().toString(), "仍需支付（¥98.00）" in driver.texts())
        confirm.findViewById<CheckBox>(id("settle_card_confirm_is_check_out_room")).isChecked = true
        // go_pay_1 is the pay button that opens the SMS code dialog.
        confirm.findViewById<View>(id("settle_card_confirm_go_pay_1")).performClick()
        driver.settle()
        // An empty SMS code is refused without a request
        val sms = ShadowDialog.getLatestDialog()
        sms.findViewById<View>(id("dialog_settle_sms_submit")).performClick()
        driver.settle()
        // The empty code is refused locally with a toast, and the null check below shows no check
        // request was made.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        assertNull(driver.backend.last("/api/Member/CheckMemberCardPassword"))
        sms.findViewById<EditText>(id("dialog_sms_et")).setText("123456")
        sms.findViewById<View>(id("dialog_settle_sms_submit")).performClick()
        driver.settle()
        // The code goes out in the card check as SmsVerifCode, and the 98 still owed moves on to
        // QrPayActivity.
        assertEquals("123456", driver.backend.last("/api/Member/CheckMemberCardPassword")!!["SmsVerifCode"].asString)
        assertEquals("QrPayActivity", driver.current.javaClass.simpleName)
        val qr = driver.current
        // The socket's payment result for the QR's trade number closes the QR screen with the result
        driver.backend.push(10, mapOf("OutTradeNo" to "T0001", "ResultCode" to "SUCCESS"))
        driver.settle()
        assertTrue(qr.isFinishing)
        // Robolectric does not pass a finished activity's result back by itself, so the QR
        // screen's result code and data are handed to the confirm screen here.
        shadowOf(confirm).receiveResult(qr.intent, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
        driver.settle()
        val sent = driver.backend.last("/api/Consume/DoSettle")!!
        assertTrue(sent["IsCheckOutRoom"].asBoolean)
        // Destructuring takes the first two detail lines, the card's and then the QR's, and throws
        // if fewer than two were sent.
        val (detail, qrLine) = sent["SettleDetailList"].asJsonArray.map { it.asJsonObject }
        assertEquals("c-1", detail["CardId"].asString)
        assertEquals("100.00", detail["Pay"].asString)
        // The card line pays the card's whole 100.00 and carries the SMS code used for the check.
        assertEquals("123456", detail["SmsVerifCode"].asString)
        // The QR's 98.00 goes out beside the card's line, as the pay type the QR screen showed
        assertEquals(listOf("98.00", "pt-4"), listOf(qrLine["Pay"].asString, qrLine["PaymentId"].asString))
    }

    @Test
    fun memberSettleFindsTheCardAndPaysByItAfterTheMemberPassword() {
        openSettle()
        driver.current.findViewById<View>(id("btn_member_settle")).performClick()
        driver.settle()
        driver.current.findViewById<EditText>(id("edit_condition")).setText("13912345678")
        driver.current.findViewById<View>(id("layout_search")).performClick()
        driver.settle()
        // The phone goes out as Value to checkout-asset, and the answer opens a card picker
        // dialog.
        assertEquals("13912345678", driver.backend.last("/api/org-users/checkout-asset")!!["Value"].asString)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        layout(picker)
        // The picker is laid out, given a longer quiet wait for its rows to bind, and laid out
        // again before its card text is searched.
        driver.settle(quietMs = 300)
        layout(picker)
        // Tapping the card's NO：C10001 text reaches its row's click listener through click(),
        // which opens PaymentDetailActivity.
        click(picker, "NO：C10001")
        driver.settle()
        assertEquals("PaymentDetailActivity", driver.current.javaClass.simpleName)
        layout()
        // The card takes what is owed; the member's password is checked first and a wrong one settles nothing
        driver.current.findViewById<View>(id("btn_pay")).performClick()
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        // The password is typed as dots
        assertTrue(dialog.findViewById<EditText>(id("dialog_pwd_et")).transformationMethod is PasswordTransformationMethod)
        // Each attempt reuses the same dialog: 000000 is refused, then 666666 passes.
        for (pwd in listOf("000000", "666666")) {
            dialog.findViewById<EditText>(id("dialog_pwd_et")).setText(pwd)
            dialog.findViewById<View>(id("dialog_settle_pwd_submit")).performClick()
            driver.settle()
            val user = driver.backend.last("/api/org-users/verify")!!["Users"].asJsonArray.single().asJsonObject
            // The verify body carries exactly one user, member m-1 of Type 1 with the typed
            // password as Code.
            assertEquals(listOf("m-1", "1", pwd), listOf("Id", "Type", "Code").map { user[it].asString })
            if (pwd == "000000") assertEquals("会员密码或验证码错误", ShadowToast.getTextOfLatestToast())
            if (pwd == "000000") assertNull(driver.backend.last("/api/checkout"))
        }
        val sent = driver.backend.last("/api/checkout")!!
        assertEquals("m-1", sent["UserId"].asString)
        // The card's payment is the one with PaymentType 3, and it takes the full 198.
        val card = sent["Payments"].asJsonArray.map { it.asJsonObject }.single { it["PaymentType"].asInt == 3 }
        assertEquals(198.0, card["Pay"].asDouble, 0.001)
        // The result shows what the card paid and the member's points
        assertEquals("PaymentResultActivity", driver.current.javaClass.simpleName)
        val shown = driver.texts()
        // The result shows the card's deduction as -198.00 and the member's points as 120分.
        assertTrue(shown.toString(), "-198.00" in shown && "120分" in shown)
    }

    @Test
    fun paidSettleResultListsItsPayments() {
        openSettle()
        driver.current.findViewById<View>(id("btn_individual_settle")).performClick()
        driver.settle()
        layout()
        // Focusing the cash row fills the owed 198.00, which the result then lists.
        list("rv_content").findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(id("edit_amount")).requestFocus()
        driver.settle()
        driver.current.findViewById<View>(id("btn_pay")).performClick()
        driver.settle()
        assertEquals("PaymentResultActivity", driver.current.javaClass.simpleName)
        layout()
        val shown = driver.texts()
        // The result lists each payment by name with its amount in 元, here cash for 198.00.
        assertTrue(shown.toString(), "现金" in shown && "198.00元" in shown)
    }

    @Test
    fun eightTenthsOnALineCutsTheExactDiscount() {
        openSettle()
        // twoPoint is set after the settle screen opens and before the discount picker is built.
        sysOrgSet!!.discType = DiscType.twoPoint.value
        list("rv_content").findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        driver.settle()
        layout()
        click(driver.current.window.decorView, "打折")
        driver.settle()
        val picker = pickEightTenths()
        // 198 × (1 − 0.8) is 39.599999…, which the two-place cut left at 39.59
        assertTrue(find(picker.window!!.decorView, "预计折扣金额为39.60元，实际金额以收银页面为准") != null)
    }

    // Taps 8折 in the discount picker that has just opened
    private fun pickEightTenths(): Dialog {
        // The picker is laid out, settled while its options bind, and laid out again so the 8折 row
        // can be found.
        val picker = ShadowDialog.getLatestDialog()
        layout(picker.window!!.decorView)
        driver.settle()
        layout(picker.window!!.decorView)
        (find(picker.window!!.decorView, "8折")!!.parent as View).findViewById<View>(id("layout_disc")).performClick()
        return picker
    }

    @Test
    fun wholeBillEightTenthsCutsEveryLine() {
        openSettle()
        // layout_bill_opt opens the bill's options dialog, where layout_whole_disc picks a
        // discount for the whole bill.
        driver.current.findViewById<View>(id("layout_bill_opt")).performClick()
        driver.settle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("layout_whole_disc")).performClick()
        driver.settle()
        val picker = pickEightTenths()
        assertTrue(find(picker.window!!.decorView, "预计折扣金额为39.60元，实际金额以收银页面为准") != null)
        picker.findViewById<View>(id("btn_ensure")).performClick()
        driver.settle()
        layout()
        // Applying 8折 to the 198 line cuts 39.60, so the settle screen shows 198 − 39.60 = 158.40.
        assertTrue(driver.texts().toString(), "¥158.40" in driver.texts())
    }
}
