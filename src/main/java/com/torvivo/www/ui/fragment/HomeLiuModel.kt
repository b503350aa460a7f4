/*
 * Response model extending ResBaseModel whose RetData payload is a HomeLiuBean.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResBaseModel

data class HomeLiuModel(val RetData: HomeLiuBean) : ResBaseModel()
