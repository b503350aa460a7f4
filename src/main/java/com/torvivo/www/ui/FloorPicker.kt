package com.torvivo.www.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.ResRoomTabModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.picker.pickerListMultiple

// Picks the box's floors from the room tab; the picked names fill the floor list.
internal class FloorPicker(
    private val activity: BoxManagerEditActivity,
    private val tab: ResRoomTabModel.RetData,
    private val floorRv: BaseQuickAdapter<String, EasyHolder<String>>
) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.pickerListMultiple("选择楼层", tab.floorList.orEmpty().mapNotNull { it?.name }, floorRv.data, FloorRvUpdater(floorRv))
    }
}
