package com.torvivo.www.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.ResRoomTabModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.picker.pickerListMultiple

// Picks the box's room types from the room tab; the picked names fill the room type list.
internal class RoomTypePicker(
    private val activity: BoxManagerEditActivity,
    private val tab: ResRoomTabModel.RetData,
    private val roomTypeRv: BaseQuickAdapter<String, EasyHolder<String>>
) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.pickerListMultiple("选择房间类型", tab.roomTypeList.orEmpty().mapNotNull { it?.name }, roomTypeRv.data, FloorRvUpdater(roomTypeRv))
    }
}
