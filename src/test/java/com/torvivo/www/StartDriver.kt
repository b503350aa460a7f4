package com.torvivo.www

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import backend.StubBackend
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Drives the app as a phone would: starts the stand-in backend, points BaseClient at it, launches
 * the launcher's intent and follows every activity the app starts on its own.
 */
class StartDriver {
    val backend = StubBackend().start()
    val app: Context = RuntimeEnvironment.getApplication().apply {
        getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("base_url", backend.url).commit()
    }
    lateinit var current: Activity

    /** Starts the program from the launcher and lets it route */
    fun launch() = apply {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        open(intent)
        settle()
    }

    /** Agrees to the privacy dialog, fills the login form (the SMS code's with [sms]) and submits; takes the first role if a wheel shows */
    fun login(phone: String, password: String, sms: Boolean = false) = apply {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.click("dialog_confirm_submit")
        settle()
        if (sms) current.findViewById<View>(id("rl_loginps")).performClick()
        current.findViewById<EditText>(id("login_phone")).setText(phone)
        current.findViewById<EditText>(id(if (sms) "login_code" else "login_pwd")).setText(password)
        current.findViewById<CheckBox>(id("login_protocol")).isChecked = true
        current.findViewById<View>(id("login_submit")).performClick()
        settle()
        // The role wheel starts on the first entry
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(id("login_role_submit")) != null }?.let {
            it.click("login_role_submit")
            settle()
        }
    }

    /** Drops the backend's socket and reconnects as the app's reconnect check does */
    fun reconnect() {
        val socket = (app as App).socketClient
        val end = System.currentTimeMillis() + 5000
        backend.drop()
        while (socket.connected.get() && System.currentTimeMillis() < end) Thread.sleep(20)
        socket.reConnect()
        while (!socket.connected.get() && System.currentTimeMillis() < end) Thread.sleep(20)
        settle()
    }

    /** Texts of the visible views on the current screen */
    fun texts(): List<String> = mutableListOf<String>().also { collect(current.window.decorView, it) }

    /** Draws the current screen into a PNG */
    fun png(file: File) {
        val decor = current.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun shutdown() = backend.shutdown()

    // Runs the main looper and opens every activity the app starts, until nothing changes for a while
    fun settle(quietMs: Long = 1500, maxMs: Long = 15000) {
        val end = System.currentTimeMillis() + maxMs
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next?.component != null) {
                open(next)
                quietSince = System.currentTimeMillis()
            } else {
                Thread.sleep(20)
            }
        }
    }

    private fun open(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        current = Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun Dialog.click(name: String) = findViewById<View>(id(name)).performClick()

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)
}
