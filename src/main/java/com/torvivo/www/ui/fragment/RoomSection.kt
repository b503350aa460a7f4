/*
 * Sectioned-list entry: headers show the title, and other rows carry Gson-parsed room maps.
 */
package com.torvivo.www.ui.fragment

import com.chad.library.adapter.base.entity.SectionEntity
import com.google.gson.internal.LinkedTreeMap

class RoomSection(
    val title: String,
    val room: List<LinkedTreeMap<String, Any?>> = listOf(),
    override val isHeader: Boolean = false
) : SectionEntity
