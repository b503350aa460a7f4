/*
 * Opens a room from the room-detail screen when the instance is invoked as a function. Outside
 * hand-plate mode it either shows a room-card picker, when the org setting marks rooms as bound to
 * cards, or calls roomOpen directly behind a progress dialog. In hand-plate mode it shows a custom
 * dialog where hand cards are picked into an adapter. On submit it either opens the room plainly,
 * if no cards were picked, or sends one in-room request per card, then shows a toast and finishes
 * the activity.
 */
package com.torvivo.www.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.getSysOrgSet
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.ui.view.InfoShowView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.picker.pickerCustom
import com.torvivo.www.utils.picker.pickerRoomCard
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Implements () -> Unit so an instance can be passed wherever a no-argument action is expected.
 */
internal class OpenRoomAction(private val activity: RoomManagerDetailActivity,private val roomCode:String):()->Unit{
    override fun invoke() {
        if (isHandPlate(activity).not()) {
            if (getOe(getSysOrgSet()?.isBindRoomCard)) {
                (activity as BaseActivity).pickerRoomCard(
                    "选择房卡",
                    false,
                    emptyList(),
                    RoomOpenCardsHandler(activity,roomCode)
                )
            } else {
                activity.sub(
                    activity.netClient.roomOpen(roomCode).dialogProgress(activity.me),
                    RoomOpenSuccessHandler(activity)
                )
            }
            // Only hand-plate mode goes on to the custom dialog below.
            return
        }
        pickerCustom(activity as FragmentActivity,R.layout.picker_open_room){dialog->
            dialog.setText(R.id.picker_open_room_title,"开房")
            (dialog.findDialogView(R.id.picker_open_room_code) as InfoShowView).setValue(roomCode)
            dialog.setVisible(R.id.picker_open_room_codes_layout,isHandPlate(activity))
            dialog.setVisible(R.id.picker_open_room_codes_layout_1,isHandPlate(activity))
            val adapter: BaseQuickAdapter<HandCardInfo, EasyHolder<HandCardInfo>> = adapterCreate(
                R.layout.item_label_close,
                convert = HandCardHolderBinder
            )
            // The pick handler fills the same adapter whose data the submit step reads, so picked
            // cards decide which branch runs on submit.
            dialog.setClick(R.id.picker_open_room_codes_layout,HandCardPickClickHandler(activity,adapter))
            dialog.setClick(R.id.picker_open_room_submit){
               activity.me.lifecycleScope.launch(Dispatchers.Main) {
                   // Ref holders let the collectors running on the IO dispatcher report their
                   // outcome back to the toast code on Main.
                   val succeed = Ref.BooleanRef()
                   val errorMsg= Ref.ObjectRef<String>()
                   val progress = activity.dialogProgress()
                   progress.show()
                   withContext(Dispatchers.IO) {
                       // With no picked cards, one roomOpen call is made and awaited, and
                       // return@withContext skips the card loop.
                       if (adapter.data.isEmpty()) {
                           val q=async {
                               activity.netClient.roomOpen(roomCode).collect { result ->
                                   if (result.isSuccess()) {
                                       succeed.element = true
                                   } else {
                                       errorMsg.element = result.msg
                                   }
                               }
                           }
                           q.await()
                           return@withContext
                       }
                       // hand cards are moved into the room one after another
                       adapter.data.filter { it.code.isNotEmpty() }.forEach {
                           // Each async is awaited before the next card's request starts, so the
                           // requests never overlap.
                           async {
                               activity.netClient.handCardInOutRoom(
                                   roomCode,
                                   it.code,
                                   null,
                                   true
                               ).collect { result ->
                                   if (result.isSuccess()) {
                                       // succeed becomes true if any single card succeeds, while
                                       // errorMsg keeps only the latest failure; for example, card
                                       // A succeeding and card B failing still gives the success
                                       // toast.
                                       succeed.element = true
                                   } else {
                                       errorMsg.element = result.msg
                                   }
                               }
                           }.await()
                       }
                   }
                   progress.dismiss()
                   // If every picked card has an empty code, no request runs, so succeed stays
                   // false and errorMsg stays null, and the fallback text is shown.
                   activity.showToast(if (succeed.element) "开房成功" else errorMsg.element ?: "开房失败")
                   dialog.dismiss()
                   // The activity finishes whether the open succeeded or not.
                   activity.finish()
               }
            }
            // Binds the adapter to the dialog's list once the click handlers are set.
            adapter.withRecyclerView(dialog.findDialogView(R.id.picker_open_room_codes_rv) as RecyclerView)
        }
    }

}
