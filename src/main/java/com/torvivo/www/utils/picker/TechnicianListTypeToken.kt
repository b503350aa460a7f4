package com.torvivo.www.utils.picker

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.TechnicianInfo

/**
 * 技师筛选 - 数据接收类型
 */
class TechnicianListTypeToken : TypeToken<List<TechnicianInfo>>()
