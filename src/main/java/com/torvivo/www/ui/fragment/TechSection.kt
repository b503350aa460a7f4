/*
 * Models one row of a sectioned technician list: either a titled header or a group of technicians.
 */
package com.torvivo.www.ui.fragment

import com.chad.library.adapter.base.entity.SectionEntity
import com.torvivo.www.ui.model.TechnicianInfo

class TechSection(
    val title: String,
    var tech: MutableList<TechnicianInfo>? = null,
    override val isHeader: Boolean = false
) : SectionEntity
