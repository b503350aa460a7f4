package com.torvivo.www.utils.picker

import com.torvivo.www.utils.ItemCheckable

/**
 * 描述：ItemCheckable 的名称类
 */
data class ItemNameCheckable(val name: String, override var checked: Boolean) : ItemCheckable
