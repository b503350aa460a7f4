/*
 * Shows the detail screen for one RoomModel taken from the intent, and closes it when the model is
 * missing, on bus event 1034, or on a successful result for request 1. onCreate binds the room,
 * then collects the filtered socket stream in lifecycleScope. The lookup methods map a numeric
 * room state to colours, drawables and images, each with a fallback for null or unlisted states.
 */
package com.torvivo.www.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope

import com.torvivo.www.R
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.launchIn
import com.torvivo.www.utils.onEnd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RoomManagerDetailActivity : BaseActivity(R.layout.activity_room_manager_detail) {
    /**
     * Both animations load lazily on first use, and every later menuAction call reuses the same
     * objects.
     */
    private val off: Animation by lazy { AnimationUtils.loadAnimation(me, R.anim.menu_off) }
    private val on: Animation by lazy { AnimationUtils.loadAnimation(me, R.anim.menu_on) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a RoomModel under key_obj, the screen finishes and returns before binding or
        // subscribing to anything.
        val roomInfo = intent.getParcelableExtra<RoomModel>("key_obj") ?: let {
            finish()
            return
        }
        load(roomInfo)

        // Each socket message goes to handleRoomMessage along with this room, and collection is
        // tied to lifecycleScope.
        socketClient.getFilterBase()
            .onEach { handleRoomMessage(it, 1, roomInfo) }.launchIn(lifecycleScope)
        busListen(1034) {
            finish()
        }
    }

    fun load(roomInfo: RoomModel?) {
        // Runs bindRoomDetail on the main dispatcher in lifecycleScope, so the load is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) { roomInfo?.let { bindRoomDetail(it) } }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1 closes the screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish()
        }
    }

    /**
     * With fly true, menu_on plays and the layout is set VISIBLE; with fly false, menu_off plays
     * and the layout is set GONE. In both cases the visibility is set inside the onEnd block,
     * which is registered after the animation starts.
     */
    fun menuAction(fly:Boolean) {
        val ac = if (fly) on else off
        findViewById<LinearLayoutCompat>(R.id.room_empty_manager_menu_layout).startAnimation(ac)
        ac.onEnd {
            findViewById<LinearLayoutCompat>(R.id.room_empty_manager_menu_layout).visibility = if (fly) View.VISIBLE else View.GONE
        }
    }

    /**
     * Handles states 1, 2, 3, 5 and 7: state 2, for example, yields color_state_2, while null or
     * any other state yields -1.
     */
    fun getBgTop(bgTop : Int?):Int{
        return when(bgTop){
            1 -> resources.getColor(R.color.color_bg_light,null)
            2 -> resources.getColor(R.color.color_state_2,null)
            3 -> resources.getColor(R.color.color_state_3,null)
            5 -> resources.getColor(R.color.color_state_5,null)
            7 -> resources.getColor(R.color.color_state_7,null)
            else -> -1
        }
    }

    fun getBgBtn(bgBtn : Int?):Int{
        return when(bgBtn){
            1 -> R.drawable.bg_btn_state_1
            2 -> R.drawable.bg_btn_state_2
            3 -> R.drawable.bg_btn_state_3
            5 -> R.drawable.bg_btn_state_5
            7 -> R.drawable.bg_btn_state_7
            else -> R.drawable.bg_white_5
        }
    }

    fun getTcBtnLeft(bgBtnLeft: Int?) : Int{
        return when(bgBtnLeft){
            1 -> resources.getColor(R.color.color_3D31DE,null)
            3 -> resources.getColor(R.color.color_4A4A4A,null)
            else -> resources.getColor(R.color.color_4A4A4A,null)
        }
    }

    /**
     * Returns null rather than a resource id for states outside 1, 2, 3, 5 and 7, so callers must
     * handle a missing image.
     */
    fun getImg(bgBtn : Int?) : Int?{
        return when(bgBtn){
            1,2 -> R.mipmap.empty_nodata3
            3 -> R.mipmap.empty_nodata
            5,7 -> R.mipmap.empty_nodata2
            else -> null
        }
    }

    fun getBgBtnLeft(bgBtnLeft: Int?):Int{
        return when(bgBtnLeft){
            1 -> R.drawable.bg_btn_style_1
            3 -> R.drawable.bg_btn_cancel
            else -> R.drawable.bg_white_5
        }
    }

    /**
     * States 3, 5 and 7 yield -1, and everything else, null included, yields color_title.
     */
    fun getTcRemark(tcRemark : Int?) : Int{
        return when(tcRemark){
            3,5 -> -1
            7 -> -1
            else -> resources.getColor(R.color.color_title)
        }
    }

    /**
     * State 3 gets a fixed parsed colour, and every other state gets color_999.
     */
    fun getTcRemarkTitle(tcRemarkTitle: Int?) : Int{
        return when(tcRemarkTitle){
            3 ->  Color.parseColor("#FFB37B")
            else -> resources.getColor(R.color.color_999)
        }
    }

    /**
     * Only state 1 maps to color_title and all other values map to -1; getTcRemarkEditImg follows
     * the same rule.
     */
    fun getTcTop(tcRemarkTitle : Int?) : Int{
        return when(tcRemarkTitle){
            1 -> resources.getColor(R.color.color_title)
            else -> -1
        }
    }
    fun getTcRemarkEditImg(tcRemarkEditImg : Int?) : Int{
            return when(tcRemarkEditImg){
                    1 -> resources.getColor(R.color.color_title)
                        else -> -1
                        }
        }
}
