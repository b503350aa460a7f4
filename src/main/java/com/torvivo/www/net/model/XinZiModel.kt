/*
 * Response carrying a list of per-person salary rows in RetData.
 */
package com.torvivo.www.net.model

import com.torvivo.www.net.ext.ResBaseModel

class XinZiModel(val RetData: List<XinZiBean>) : ResBaseModel()
