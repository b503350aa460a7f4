package com.torvivo.www

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Members: job 42 finds a member by phone from the front desk's home; job 48 reads a card's trade records */
@RunWith(RobolectricTestRunner::class)
class MemberJobsTest {
    private val driver = StartDriver()

    @After
    fun stop() = driver.shutdown()

    @Test
    fun frontDeskFindsMemberByPhone() {
        val picker = searchMember()
        val sent = driver.backend.last("/api/org-users/asset")!!
        assertEquals(1, sent["Key"].asInt)
        assertEquals("13912345678", sent["Value"].asString)
        val shown = mutableListOf<String>().also { texts(picker, it) }
        assertTrue(shown.toString(), "会员老张" in shown && "Tel:13912345678" in shown && "NO：C10001" in shown)
    }

    @Test
    fun storedCardTradeRecordsShowSeededRecharge() {
        click(searchMember(), "NO：C10001")
        driver.settle()
        assertEquals("MemberManagerActivity", driver.current.javaClass.simpleName)
        // The stored-card tab is a ViewPager2 page: lay the screen out so it is created
        laidOut(driver.current.window.decorView)
        driver.current.findViewById<View>(id("text_trade_record")).performClick()
        driver.settle()
        assertEquals("MemberCardTradeRecordActivity", driver.current.javaClass.simpleName)
        assertEquals("c-1", driver.backend.last("/api/stored/trade")!!["Id"].asString)
        // The list's rows as laid out on a phone-sized screen
        laidOut(driver.current.window.decorView)
        val shown = mutableListOf<String>().also { texts(driver.current.findViewById(id("rv_content")), it) }
        assertTrue(shown.toString(), "充值" in shown && "+300.00" in shown && "本金：300.00" in shown)
    }

    // Logs the front desk in, taps 会员管理 on its home and searches the seeded member's phone; the picker's view
    private fun searchMember(): View {
        driver.launch().login("13800000002", "123456")
        // The home's tile list may not be laid out under Robolectric
        val tiles = laidOut(driver.current.findViewById(id("home_manager_fun_rv")))
        click(tiles, "会员管理")
        driver.settle()
        assertEquals("MemberCardActivity", driver.current.javaClass.simpleName)

        driver.current.findViewById<EditText>(id("edit_condition")).setText("13912345678")
        driver.current.findViewById<View>(id("layout_search")).performClick()
        driver.settle()
        return laidOut(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    private fun laidOut(view: View) = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        driver.settle(quietMs = 300)
    }

    // Clicks the nearest clickable view around the text
    private fun click(root: View, text: String) {
        var view: View? = find(root, text)!!
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (view is TextView && !view.text.isNullOrBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun id(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)
}
