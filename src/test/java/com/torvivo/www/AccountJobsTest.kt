/*
 * Runs account and profile flows end to end under Robolectric through one StartDriver. Each test
 * launches the app, usually logs in and opens a profile entry, then fills views looked up by
 * resource name and taps them. It checks the request the fake backend recorded for an API path,
 * along with the screen, toast or dialog text that follows. Taps go through click or confirm,
 * which settle the driver so the work a tap starts ends before the next step; text and field only
 * set values.
 */
package com.torvivo.www

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.github.androidpicker.wheelpicker.entity.DatimeEntity
import com.github.androidpicker.wheelpicker.widget.DatimeWheelLayout
import com.github.androidpicker.wheelview.widget.WheelView
import com.torvivo.www.net.model.isLogin
import com.torvivo.www.ui.view.InfoInputFieldView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo

/** Jobs 3–8, 16 and 17: password, store switch, security, logout, settings, feedback, punch and leave */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own driver and
     * backend.
     */
    private val driver = StartDriver()

    /**
     * Shuts the driver down after every test, whether the test passed or failed.
     */
    @After
    fun stop() = driver.shutdown()

    @Test
    fun forgottenPasswordIsResetBySms() {
        driver.launch()
        // If a confirm dialog is showing after launch, its confirm button is tapped; when none is
        // showing, the ?. chain skips the tap.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id("dialog_confirm_submit"))?.performClick()
        click("login_pwd_forget")
        assertEquals("PwdForgetActivity", driver.current.javaClass.simpleName)
        text("et_phone", "13800000001")
        click("pwd_forget_get_code")
        // last returns the most recent request body sent to that path, or null if it was never
        // sent, so a missing request fails the equality.
        assertEquals("13800000001", driver.backend.last("/api/SMS/Login_Send_VerifSMS")?.get("Phone")?.asString)
        text("et_code", "123456")
        text("pwd_forget_pwd", "654321")
        text("pwd_forget_pwd_confirm", "654321")
        click("btn_submit")
        // The !! turns a reset that was never sent into an immediate test failure.
        val reset = driver.backend.last("/api/Person/UpdatePasswordAllAfterForget")!!
        assertEquals("13800000001", reset["Phone"].asString)
        assertEquals("123456", reset["ValidCode"].asString)
        assertEquals("654321", reset["Password"].asString)
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackFromProfileIsSent() {
        openProfile("home_profile_feedback")
        assertEquals("FeedbackActivity", driver.current.javaClass.simpleName)
        text("feedback_content", "房间空调太冷")
        click("feedback_submit")
        confirm()
        assertEquals("房间空调太冷", driver.backend.last("/api/Org/Set_Org_Advice")?.get("Advice")?.asString)
    }

    @Test
    fun profileChannelPickIsKeptForTheCommissionFigures() {
        // The default of 1 passed to getInt means a preference that was never written reads as 1
        // and fails against 2.
        openProfile("home_profile_channel_2")
        // The commission screens and the home's figures read the channel the technician picked
        assertEquals(2, driver.app.getSharedPreferences("config", 0).getInt("key_channel_tech", 1))
    }

    @Test
    fun passwordChangeFromProfileIsSent() {
        openProfile("home_profile_secure")
        click("secure_reset_pwd")
        assertEquals("SecurePwdResetActivity", driver.current.javaClass.simpleName)
        // These are InfoInputFieldView views, so field sets their value instead of EditText text.
        field("pwd_reset_old", "123456")
        field("pwd_reset_new_1", "abc789")
        field("pwd_reset_new_2", "abc789")
        click("pwd_reset_submit")
        confirm()
        val reset = driver.backend.last("/api/Person/ResetPersonPwd")!!
        assertEquals("123456", reset["OldPwd"].asString)
        assertEquals("abc789", reset["NewPwd"].asString)
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun switchToSecondStoreReopensManagerHome() {
        initWork()
        // The second phone number logs in as a manager; home_manager_5 is the manager home's
        // profile tab.
        driver.launch().login("13800000002", "123456")
        click("home_manager_5")
        val home = driver.current
        click("home_profile_manager_switch")
        val wheel = ShadowDialog.getLatestDialog()
        // Turns the wheel to the second store's entry
        wheel.findViewById<WheelView>(id("login_role_choose")).apply { setDefaultPosition(data.indexOf("分店:店长")) }
        wheel.findViewById<View>(id("login_role_submit")).performClick()
        // Lets the SwitchOrg request and the reopening of the home finish before the request and
        // screen are checked.
        driver.settle()
        val req = driver.backend.last("/api/Person/SwitchOrg")!!
        assertEquals("org-2", req["OrgId"].asString)
        assertEquals("p-mgr-2", req["PersonId"].asString)
        assertEquals("r-boss", req["RoleId"].asString)
        assertEquals("HomeManagerActivity", driver.current.javaClass.simpleName)
        // The home must be a new instance, not the one held before the switch.
        assertNotSame(home, driver.current)
    }

    @Test
    fun logoutFromProfileReturnsToEmptyLogin() {
        initWork()
        openProfile("home_profile_logout")
        confirm()
        assertEquals("LoginActivity", driver.current.javaClass.simpleName)
        assertFalse(isLogin(driver.app))
        assertEquals("", driver.current.findViewById<EditText>(id("login_phone")).text.toString())
    }

    @Test
    fun settingsUpdateCheckSaysUpToDate() {
        openProfile("home_profile_settings")
        assertEquals("ManagerSettingsActivity", driver.current.javaClass.simpleName)
        // Requests are counted before the tap, so the check needs exactly one more request and
        // ignores any sent at startup.
        val asked = driver.backend.sent.count { it.path == "/api/Org/SaaSAppVersion" }
        click("settings_check_for_update")
        assertEquals(asked + 1, driver.backend.sent.count { it.path == "/api/Org/SaaSAppVersion" })
        assertEquals("当前已是最新版本", ShadowDialog.getLatestDialog().findViewById<TextView>(id("dialog_confirm_msg")).text.toString())
    }

    @Test
    fun punchOnShopWifiSendsOnDutyCard() {
        // Android hides the Wi-Fi SSID and BSSID from apps without fine location permission.
        shadowOf(driver.app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The phone is on the shop's WiFi
        val cm = driver.app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val wifi = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("shop-wifi"); shadowOf(it).setBSSID("aa:bb:cc:dd:ee:ff") }
        shadowOf(driver.app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
        openProfile("layout_profile_punch")
        assertEquals("PunchActivity", driver.current.javaClass.simpleName)
        // Fires every network callback registered so far with the active network, as if Wi-Fi had
        // just come up; toList copies the set before the loop runs.
        shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(cm.activeNetwork!!) }
        driver.settle()
        val asked = driver.backend.last("/api/AttSheet/VailWifi")!!
        assertEquals("shop-wifi", asked["WifiName"].asString)
        // The request's SSid field carries the BSSID set above.
        assertEquals("aa:bb:cc:dd:ee:ff", asked["SSid"].asString)
        assertEquals("当前WIFI可打卡", shownText("punch_wifi"))
        assertEquals("上班打卡", shownText("punch_status"))
        click("punch_btn")
        val card = driver.backend.last("/api/AttSheet/DoAttCard")!!
        assertEquals("att-1", card["AttId"].asString)
        // DoType 1 goes with the 上班打卡 state shown above.
        assertEquals(1, card["DoType"].asInt)
        assertEquals("上班打卡成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leaveRequestSendsTimesAndApprover() {
        openProfile("home_profile_holiday")
        assertEquals("HolidayActivity", driver.current.javaClass.simpleName)
        // The start is set three days back; the end keeps the wheel's default value.
        pickTime("holiday_time_begin", DatimeEntity.dayOnFuture(-3))
        pickTime("holiday_time_end", null)
        click("holiday_s_person")
        val picker = ShadowDialog.getLatestDialog()
        val rv = picker.findViewById<RecyclerView>(id("simple_rv_vertical"))
        // The dialog's list is not laid out on its own here, so it is measured and laid out at
        // 1080×1500 to give position 0 a view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1500)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.settle()
        click("holiday_submit")
        confirm()
        val req = driver.backend.last("/api/Person/PersonHolidays")!!
        assertEquals("p-floor-1", req["SPersonId"].asString)
        assertEquals("8", req["PersonCode"].asString)
        // Sent times must equal the date text and time text as shown, joined by one space.
        assertEquals(shownTime("holiday_time_begin"), req["StartTime"].asString)
        assertEquals(shownTime("holiday_time_end"), req["EndTime"].asString)
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast())
    }

    // Opens a date-time field's picker, turns it to value (if given) and confirms
    private fun pickTime(field: String, value: DatimeEntity?) {
        // The tap goes to the inner date-time layout of the field, not to the field itself.
        driver.current.findViewById<View>(id(field)).findViewById<View>(id("info_date_time_layout")).performClick()
        driver.settle()
        val picker = ShadowDialog.getLatestDialog()
        // A null value leaves the wheel at its default, and that default is then confirmed.
        value?.let { picker.findViewById<DatimeWheelLayout>(id("picker_date_time_wheel")).setDefaultValue(it) }
        picker.findViewById<View>(id("dialog_base_submit")).performClick()
        driver.settle()
    }

    private fun shownTime(field: String) = driver.current.findViewById<View>(id(field)).let {
        it.findViewById<TextView>(id("info_date")).text.toString() + " " + it.findViewById<TextView>(id("info_time")).text
    }

    private fun shownText(name: String) = driver.current.findViewById<TextView>(id(name)).text.toString()

    // cleanLogin cancels WorkManager's work; the host does not start WorkManager on its own
    private fun initWork() {
        // WorkManager.getInstance throws while WorkManager is not initialized, so a failure here
        // means it must be initialized with a default configuration.
        if (runCatching { WorkManager.getInstance(driver.app) }.isFailure) {
            WorkManager.initialize(driver.app, Configuration.Builder().build())
        }
    }

    // Logs the technician in, opens the profile tab and taps the entry
    private fun openProfile(entry: String) {
        driver.launch().login("13800000001", "123456")
        click("home_5")
        click(entry)
    }

    // Taps 确定 on the confirm dialog
    private fun confirm() {
        // Assumes the latest dialog is a confirm dialog; another dialog would have no
        // dialog_confirm_submit view.
        ShadowDialog.getLatestDialog().findViewById<View>(id("dialog_confirm_submit")).performClick()
        driver.settle()
    }

    private fun field(name: String, value: String) {
        driver.current.findViewById<InfoInputFieldView>(id(name)).value = value
    }

    private fun click(name: String) {
        // Any view can be tapped; settle runs the work the tap queued.
        driver.current.findViewById<View>(id(name)).performClick()
        driver.settle()
    }

    /**
     * Sets the text without settling; only a later click or confirm runs the queued work.
     */
    private fun text(name: String, value: String) = driver.current.findViewById<EditText>(id(name)).setText(value)

    /**
     * Ids are looked up by name at run time from the app's own package.
     */
    private fun id(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)
}
