/*
 * Checks the dialog on submit. It saves the typed hand code and works out, from the cart's item
 * categories and the activity's flags, whether a room and a hand code are required. It runs doIt
 * and dismisses only when both checks pass.
 */
package com.torvivo.www.ui

import android.widget.EditText
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.picker.DialogTitleModel
import kotlin.jvm.internal.Ref

class SubmitListener(private val handCode: Ref.ObjectRef<String?>,
					 private val et: EditText,
					 private val activity: ConsumeAddActivity,
					 private val roomID: Ref.ObjectRef<String?>,
					 private val doIt: ()->Unit,
					 private val dialogTitle: DialogTitleModel): ()->Unit{
	override fun invoke() {
		handCode.element = getStr(et.text)
		
		// 判断是否有主营
		var haveProj = false
		var haveShop = false
		// Category 1 or 2 sets haveProj, and 3 or 4 sets haveShop. Other categories set neither,
		// and an empty cart leaves both false.
		activity.adapterCar.data.forEach {
			if (it.category==1 || it.category==2) {
				haveProj = true
			}
			if (it.category==3 || it.category==4) {
				haveShop = true
			}
		}
		
		val needRooms: Boolean
		var needCodes: Boolean
		if (isHandPlate(activity)) {
			if (!activity.bu) {
				// 非补单时, 根据车内商品的情况, 判断房间号和状态
				
				if (haveProj && !haveShop) {
					// 有主营卡, 需要房间, 不需要工牌
					needRooms = true
					needCodes = false
				} else if (!haveProj && haveShop) {
					// 只有纯商品, 需要工牌, 不需要房间号
					needRooms = false
					needCodes = true
				} else {
					// Mixed carts and carts with neither kind, including an empty cart, need both.
					needRooms = true
					needCodes = true
				}
			} else {
				// 补单时. 根据来源. 判断工牌和房间号情况
				when(activity.channel) {
					1->{
						// 需要房间, 需要工牌
						needRooms = true
						
						needCodes = true
					}
					
					2->{
						// 不需要房间, 需要工牌
						
						needRooms = false
						
						needCodes = true
					}
					
					else->{
						needRooms = false
						
						needCodes = true
					}
				}
			}
		} else {
			needCodes = false
			needRooms = true
		}
		
		when {
			// The room is checked first, so at most one toast shows. The hand code is checked only
			// once a room is set or not needed.
			needRooms && roomID.element==null->{
				activity.showToast("请选择房间")
				return
			}
			needCodes && handCode.element.isNullOrBlank()->{
				activity.showToast("请选择手牌")
				return
			}
		}
		
		doIt()
		
		dialogTitle.dismiss()
	}
	
}
