/*
 * Runs the consumption entry screen. It reads the bu flag, the channel and the room and hand codes
 * from the intent, and titles itself as a supplementary or a new consumption. It then loads item
 * types 1 to 4 and passes them to ConsumeAddPagerInit.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.EasyHolder
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.jvm.internal.Ref

class ConsumeAddActivity : BaseActionbarActivity(R.layout.activity_consume_add) {

    /**
     * bu sets the title and, in CartUpdateHandler, turns off the per-sex row split.
     */
    var bu = false
    var channel = 1

    lateinit var adapterCar : BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>>
    /**
     * Holds up to five extra cart events; when the buffer is full, the newest event is dropped, so
     * tryEmit never suspends.
     */
    val carAdd = MutableSharedFlow<Pair<Double,PersonItem?>>(extraBufferCapacity = 5, onBufferOverflow = BufferOverflow.DROP_LATEST)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bu = intent.getBooleanExtra("bu", false)
        channel = intent.getIntExtra("channel", 1)
        setTitleActivity(if (bu) "消费补单" else "新增消费")
        // The codes are wrapped in Ref cells so ConsumeAddPagerInit receives holders rather than
        // plain strings.
        val roomID = Ref.ObjectRef<String?>().apply { element = intent.getStringExtra("roomCode") }
        val handCode = Ref.ObjectRef<String?>().apply { element = intent.getStringExtra("handCode") }
        // The load starts only once the lifecycle has reached at least CREATED.
        lifecycleScope.launchWhenCreated {
            MapNotNullFlow(netClient.getItemList(intArrayOf(1, 2, 3, 4))).sub(ConsumeAddPagerInit(this@ConsumeAddActivity, roomID, handCode))
        }
    }



}
