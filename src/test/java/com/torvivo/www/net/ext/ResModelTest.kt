/*
 * Parses server replies with toObject and checks how isSuccess treats them. Code 200 succeeds and
 * shows no toast. Code 500 fails and shows the server's Msg as a toast, which Robolectric's
 * ShadowToast lets the test read. A ResBaseModel with no Code at all also counts as a failure.
 */
package com.torvivo.www.net.ext

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.torvivo.www.utils.toObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ResModelTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun successReplyParsesRetDataAndShowsNothing() {
        val res = """{"Code":200,"Msg":"ok","RetData":["APP_JS","APP_HY"]}""".toObject<ResModel<List<String>>>()
        assertTrue(res.isSuccess(ctx))
        assertEquals(listOf("APP_JS", "APP_HY"), res.retData)
        // A null latest toast proves the success path shows nothing to the user.
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun otherCodesFailAndToastTheServerMessage() {
        val res = """{"Code":500,"Msg":"密码错误","RetData":null}""".toObject<ResModel<List<String>>>()
        assertFalse(res.isSuccess(ctx))
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        // Code is missing entirely here, and isSuccess is called without a context, so only the
        // result is checked.
        val base = """{"Msg":"无权限"}""".toObject<ResBaseModel>()
        assertFalse(base.isSuccess())
    }
}
