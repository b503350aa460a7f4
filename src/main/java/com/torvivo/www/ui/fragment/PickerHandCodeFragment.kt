/*
 * Shows a four-column grid of hand cards taken from getDataList(), keeping only cards whose code
 * contains the optional key. Each cell's text, icons, background and visibility are derived from
 * the card's sex, handCardState and roomCode, and from isDeepColorMode. Item taps go to
 * checkMultiple. Calling load again with a different key builds a new adapter.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withGrid
import com.torvivo.www.utils.withRecyclerView

//选择手卡界面
class PickerHandCodeFragment : BaseFragment(R.layout.simple_rv_grid_4) {

    /**
     * Not cached: each read calls getDataList() again, and a null list leaves data2 null too.
     */
    val data_2: ArrayList<HandCardInfo>?
        get() = getDataList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    fun load(key: String? = null) {
        // The block runs only once the lifecycle is at least CREATED.
        lifecycleScope.launchWhenCreated {
            val data2 = data_2?.filter {
                // 只有 key等于null 它的值就是true
                key?.let { key1 -> getOe(it.code?.contains(key1)) } ?: true
            }
            // view!! throws if this runs after the fragment's view has been destroyed.
            val recyclerView = view!!.findViewById<RecyclerView>(R.id.simple_rv_grid_4_rv)
            adapterCreate<HandCardInfo>(
                R.layout.item_picker_hand_code_choose,
                data2
            ) {
                onHasItem {
                    setText(com.mxkl.sass.R.id.item_hand_code, code)
                    setImageResource(R.id.item_hand_sex, sexImg)
                    setVisible(R.id.item_hand_checked_img, checked == true)
                    setBackgroundResource(
                        R.id.layout_hand_codes,
                        getBgHandCardStatus(handCardState)
                    )
                    setImageResource(
                        R.id.item_hand_sex, when (sex) {
                            // isDeepColorMode 1 with state 2 gives icon_sex_male_2 for sex 1,
                            // while state 1 keeps icon_sex_male.
                            0 -> if (isDeepColorMode == 1 && handCardState != 1) R.mipmap.icon_sex_female_2 else R.mipmap.icon_sex_female
                            1 -> if (isDeepColorMode == 1 && handCardState != 1) R.mipmap.icon_sex_male_2 else R.mipmap.icon_sex_male
                            // Sex 3 falls back to icon_sex_child_1 when the alternate icon is not
                            // chosen.
                            3 -> if (isDeepColorMode == 1 && handCardState != 1) R.mipmap.icon_sex_male_2 else R.mipmap.icon_sex_child_1
                            else -> if (isDeepColorMode == 1 && handCardState != 1) R.mipmap.icon_sex_female_2 else R.mipmap.icon_sex_female
                        }
                    )
                    // Text turns white under the same condition that picks the _2 icons.
                    setTextColorRes(com.mxkl.sass.R.id.item_hand_code, if(isDeepColorMode == 1 && handCardState != 1) R.color.white else R.color.color_title)
                    setText(R.id.item_hand_room, roomCode)
                    setBackgroundResource(R.id.item_hand_room_img,handRoomImgRes)
                    // The room block is hidden for state 1 and for a null or empty roomCode.
                    setVisible(
                        R.id.layout_item_room,
                        handCardState != 1 && !roomCode.isNullOrEmpty()
                    )
                    // For example, state 2 hides the open-status view and state 3 shows it.
                    setVisible(
                        R.id.item_hand_open_status,
                        handCardState in listOf(1, 3, 4, 5, 6)
                    )


                }
                onItemClick {
                    checkMultiple(this)

                }
            // 通过代码设置 gridLayoutManager
            }.withRecyclerView(withGrid(recyclerView, 4))
        }
    }

    /**
     * States 2..8 pick the background by isDeepColorMode, while null, 1 or 9 fall back to
     * shape_react_white.
     */
    private fun getBgHandCardStatus(handCardState: Int?) :Int{
        // 状态 2..8 使用状态背景，其余显示白色框
        return when (handCardState) {
            null -> R.drawable.shape_react_white
            in 2..8 -> {
                if(isDeepColorMode == 1) R.drawable.bg_hand_card_status else R.drawable.bg_hand_card_status1
            }

            else -> R.drawable.shape_react_white
        }
    }
}
