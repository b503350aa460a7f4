/*
 * Regroups the activity's stream of PersonItem lists into ordered maps from itemTypeName to items
 * and hands them to the picker callback. Each emitted list becomes a fresh LinkedHashMap: category
 * 1 groups come first, sorted with StringNaturalComparator, then category 2 groups sorted with
 * StringNaturalComparator2. Items of any other category are left out.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

/**
 * Items with a null itemTypeName are grouped under the empty key. If a name occurs in both
 * categories, the category 2 list replaces the category 1 list but keeps the earlier position,
 * because LinkedHashMap keeps the first insertion order when a key is put again.
 */
internal class PickerItemTypeSubscriber(
    private val activity: BaseActivity,
    private val pickerTitle: PickerModel,
    private val defaultValue: String,
    private val block: (String) -> Unit
) {

    /**
     * 运行订阅者
     */
    fun run() {
        // 调用[activity.getPickerItemTypeFlow]方法获取数据流，并将其转换为二级分组结构
        val flow = activity.pickerItemTypeFlow.let { baseFlow ->

            // 自定义一个扩展[Flow<LinkedHashMap<String, List<PersonItem>>>]
            object : Flow<LinkedHashMap<String, List<PersonItem>>> {

                //重写[collect]方法
                override suspend fun collect(collector: FlowCollector<LinkedHashMap<String, List<PersonItem>>>) {
                    //从[baseFlow]中持续获得通知[items]列表
                    baseFlow.collect { items ->

                        //生成一个[字符串]-[选择项]的[LinkedHashMap]对象[temp]
                        val temp = LinkedHashMap<String, List<PersonItem>>()

                        //首先收集所有一级选择项
                        items.filter { it.category == 1 }
                            .groupBy { it.itemTypeName.orEmpty() }
                            .let { map ->
                                temp.putAll(map.toSortedMap(StringNaturalComparator()))
                            }
                        //其次收集所有二级选择项
                        items.filter { it.category == 2 }
                            .groupBy { it.itemTypeName.orEmpty() }
                            .let { map ->
                                temp.putAll(map.toSortedMap(StringNaturalComparator2()))
                            }
                        // 最后将[map]传入
                        collector.emit(temp)
                    }
                }
            }

        }

        // The wrapper is cold: no grouping happens until sub collects it, and the grouping then
        // repeats for every list the base flow sends.
        activity.sub(
            flow,
            pickerItemTypeCallback(pickerTitle, defaultValue, block)
        )
    }
}
