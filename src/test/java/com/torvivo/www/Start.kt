package com.torvivo.www

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): boots App and MainActivity as the launcher would against the stand-in
 * backend, logs in with -Dphone/-Dpassword when given, prints where it lands and saves a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val driver = StartDriver().launch()
        val phone = System.getProperty("phone")
        if (!phone.isNullOrEmpty()) driver.login(phone, System.getProperty("password") ?: "")
        val png = File(System.getProperty("png") ?: "target/start.png").absoluteFile
        driver.png(png)
        println("== landed on ${driver.current.javaClass.name}")
        driver.texts().forEach { println("   $it") }
        println("== screen saved to $png")
        driver.shutdown()
    }
}
