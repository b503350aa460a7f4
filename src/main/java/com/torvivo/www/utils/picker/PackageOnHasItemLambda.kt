/*
 * Binds one row of the package picker and handles taps on it, using the owning dialog's dataList
 * and sPackageGroupList as shared selection state. Header rows (itemType 1) only show their code.
 * Other rows derive selected and composable flags that drive the card, the check icon and the tap
 * outcome: add, remove or refuse the pick.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.PackageModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.money
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.toastLong
import com.torvivo.www.utils.withRecyclerView

class PackageOnHasItemLambda(private val holder: EasyHolder<PackageModel>,private val activity:BaseActivity,private val owner:PickerPackageGDialog):Function1<PackageModel,Unit>{
    override fun invoke(packageModel: PackageModel) {
        // On a header row, the hand-code views show when isHandPlate is true and the room-code
        // views show otherwise; both get the same code, and the method returns early.
        if(packageModel.itemType==1){
            holder.setGone(R.id.image_hand_code,!activity.isHandPlate())
            holder.setGone(R.id.text_hand_code,!activity.isHandPlate())
            holder.setGone(R.id.image_room_code,activity.isHandPlate())
            holder.setGone(R.id.text_room_code,activity.isHandPlate())
            holder.setText(R.id.text_room_code, packageModel.showCode.oe)
            holder.setText(R.id.text_hand_code,packageModel.showCode.oe)
            return
        }
        // The group key is the show code of the nearest header row above this item
        val key=owner.dataList.subList(0,holder.layoutPosition).findLast{it.itemType==1}?.showCode.oe
        // A pick matches on both id and list position (sIndex), so the same package in two rows
        // under one key is tracked per row.
        val packageGroupModel=owner.sPackageGroupList[key]?.find { it.id==holder.item?.id&&it.sIndex==holder.layoutPosition }
        val isSelected=(packageGroupModel?.matchItems?.isNotEmpty())?:false
        // A selected row counts as composable even if canComposePackage would now refuse it, so it
        // can still be deselected.
        val canComposePackage=isSelected||owner.canComposePackage(key,holder.item)

        holder.getView<ShadowLayout>(com.mxkl.sass.R.id.layout_content).apply{
            setStrokeColor(when{
                isSelected->Color.parseColor("#D0021B")
                !canComposePackage->Color.parseColor("#B2B2B2")
                else->Color.TRANSPARENT
            })
            setLayoutBackground(Color.parseColor(when{
                isSelected->"#FFFCF7"
                canComposePackage->"#F6F6F6"
                else->"#D0D0D0"
            }))
        }
        holder.setBackgroundResource(R.id.image_selected,when{
            isSelected->R.mipmap.ic_check_s_red
            canComposePackage->R.mipmap.ic_check_n
            else->R.mipmap.ic_check_s_grey
        })
        holder.setText(R.id.text_package_name,"${packageModel.name.oe}（¥${packageModel.price.money}）")
        // Nested list of the package's items, where the gift marker is hidden when giftCode is
        // empty.
        adapterCreate(R.layout.item_layout_package_item,packageModel.items){

            onHasItem {
                setGone(R.id.image_gift, giftCode.isEmpty())
            }

        }.withRecyclerView(holder.getView<RecyclerView>(R.id.rv_package_item))
        // Every branch, including the refused one, ends with owner.notifyDataChange().
        val actionClick={
            when{
                // The toast lists each other key with a non-empty pick list as the key plus its
                // count, so two picks under a key render as that key followed by 2种.
                !canComposePackage->toastLong("客官，请先选【${key}${owner.sPackageGroupList.filter { it.key!=key }.filter { it.value.isNotEmpty() }.map { it.key+it.value.size+"种" }.joinToString("、") }】商品")
                isSelected->
                    owner.sPackageGroupList[key]?.removeAll { it.id==holder.item?.id&&it.sIndex==holder.layoutPosition }
                else->{
                    // Stores a copy stamped with this row's position, and creates the key's list
                    // on the first pick.
                    holder.item?.let { item-> owner.sPackageGroupList.getOrPut(key){ mutableListOf() }.add(item.copy().also { it.sIndex = holder.layoutPosition }) }
                }
            }
            owner.notifyDataChange()
        }
        holder.setClick(com.mxkl.sass.R.id.layout_content) { actionClick() }
    }
}
