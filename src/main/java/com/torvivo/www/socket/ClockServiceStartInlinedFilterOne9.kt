package com.torvivo.www.socket

import com.google.gson.reflect.TypeToken
import com.torvivo.www.App
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.model.GoodsNoticeInfo
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.plays

/**
 * Handles goods-notice socket messages of the given requestType for non-technician users. It
 * parses retData as a GoodsNoticeInfo list and compares it with the list last stored on
 * service.app.goodsNoticeInfo. It then stores the new list and plays "NEW_GOODS_NOTICE" when
 * entries are new and the per-user preference switch is on. Entries match by a key built from
 * roomCode, the joined itemIds and cTime.
 */
class ClockServiceStartInlinedFilterOne9(
    private val type: Int,
    private val thisStartInlined: App,
    private val service: ClockService
){
    suspend operator fun invoke(receiver:MsgSocketReceiver){
        if (receiver.requestType == type) {
            receiver.retData?.let {
                val typeData = object : TypeToken<List<GoodsNoticeInfo>?>() {}.type
                val data = GSON.fromJson<List<GoodsNoticeInfo>?>(it, typeData)
                data?.let {
                    // 构建开关的key (orgId-userId-shop-notice)
                    val orgId = getOe(getUser(thisStartInlined).orgId)
                    val userId = getOe(getUser(thisStartInlined).id)
                    // An absent preference reads as false, so no sound plays until the switch is
                    // stored as true.
                    val backendSwitchKey = "$orgId-$userId-shop-notice"
                    
                    // 检查后台开关是否开启（默认为 false，即关闭状态）
                    val backendSwitchOpen = thisStartInlined.getShp().getBoolean(backendSwitchKey, false)
                   
                    // Technicians skip both the comparison and the store, so goodsNoticeInfo keeps
                    // its earlier value for them.
                    if(!getUser(thisStartInlined).isTech) {

                        // 获取最新的数据
                        val newData = receiver.retData?.let { data ->
                            val typeData1 = object: TypeToken<List<GoodsNoticeInfo>?>(){}.type
                            // retData is parsed again here into newData, which is the list
                            // compared and stored below.
                            GSON.fromJson<List<GoodsNoticeInfo>?>(data, typeData1)
                        }
                        
                        // 获取之前保存的数据（在更新之前获取）
                        val oldData = service.app.goodsNoticeInfo
                        
                        // 如果之前有数据，才进行差异对比和通知
                        if(oldData != null) {
                            // 使用 Map 构建查找结构，key 为唯一标识（roomCode + itemIds + cTime）
                            val oldDataMap = oldData.associateBy { item ->
                                "${item.groupKey?.roomCode}-${item.noticeList?.joinToString("-") { notice -> notice.itemId.toString() }}-${item.groupKey?.cTime ?: ""}"
                            }
                            
                            // 找出增量数据：新数据中在旧数据 Map 中不存在的项
                            val incrementalData = newData?.let { newList ->
                                newList.filter { newItem ->
                                    val newKey = "${newItem.groupKey?.roomCode}-${newItem.noticeList?.joinToString("-") { notice -> notice.itemId.toString() }}-${newItem.groupKey?.cTime ?: ""}"
                                    // Example: an old entry with roomCode A1, itemIds 3 and 7 and
                                    // cTime 10 gives "A1-3-7-10", so an identical new entry
                                    // matches it. A new entry with only itemId 3, giving
                                    // "A1-3-10", counts as incremental. Null roomCode or
                                    // noticeList prints as "null"; a null cTime becomes empty.
                                    !oldDataMap.containsKey(newKey)
                                }
                            }
                            
                            // 只有在有增量数据、且后台开关开启时才播放声音
                            if(incrementalData != null && incrementalData.isNotEmpty()) {
                                // 后台开关开启时，才播放声音
                                if(backendSwitchOpen){
                                    // Only additions trigger the sound; entries dropped from the
                                    // new list are ignored.
                                    thisStartInlined.plays("NEW_GOODS_NOTICE")
                                }
                            }
                            
                            // 更新数据
                            service.app.goodsNoticeInfo = newData
                        } else {
                            // 如果之前没有数据，直接更新并播放声音
                            service.app.goodsNoticeInfo = newData
                            // 后台开关开启时，才播放声音
                            if (backendSwitchOpen && newData != null && newData.isNotEmpty()) {
                                // With no earlier list, every entry counts as new, so any
                                // non-empty first message sounds when the switch is on.
                                thisStartInlined.plays("NEW_GOODS_NOTICE")
                            }
                        }
                    }
                }
            }
        }
    }
}
