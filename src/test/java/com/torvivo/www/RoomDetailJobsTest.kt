package com.torvivo.www

import android.content.Intent
import android.view.View
import com.torvivo.www.ui.RoomManagerDetailSettleActivity
import com.torvivo.www.ui.model.RoomModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 22 (with the line operations of job 26): an occupied room's detail */
@RunWith(RobolectricTestRunner::class)
class RoomDetailJobsTest {
    private val driver = StartDriver()

    @After
    fun stop() = driver.shutdown()

    @Test
    fun occupiedRoomShowsItsLinesWithTheirOperationsAndSettlesTheRoom() {
        driver.launch().login("13800000002", "123456")
        val room = RoomModel().apply { roomCode = "305"; roomState = 4 }
        driver.current.startActivity(Intent(driver.current, RoomManagerDetailSettleActivity::class.java).putExtra("key_obj", room))
        driver.settle()
        val req = driver.backend.last("/api/Consume/GetConsumeListPC")!!
        assertEquals("305", req["RoomCode"].asString)
        assertEquals(true, req["IsSingleRoom"].asBoolean)
        val shown = driver.texts()
        // A main item waiting for its clock (state 2) offers the operations getMenu gives it
        assertTrue(shown.toString(), "足底按摩" in shown && "305房间信息" in shown)
        assertTrue(shown.toString(), listOf("上钟", "换技师", "换项目", "退单", "改价格").all { it in shown })
        // A line still unpaid keeps 退房 out of the room's menu
        assertTrue(shown.toString(), "退房" !in shown && "新增消费" in shown)
        driver.current.findViewById<View>(R.id.room_detail_manager_settle_submit).performClick()
        driver.settle()
        assertEquals("ConsumeSettleActivity", driver.current.javaClass.simpleName)
        assertEquals(arrayListOf("305"), driver.current.intent.getStringArrayListExtra("codeList"))
    }
}
