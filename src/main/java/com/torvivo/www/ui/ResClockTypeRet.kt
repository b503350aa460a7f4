/*
 * Extends ResBaseModel with a RetData list of ClockTypeBean entries.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.ext.ResBaseModel

class ResClockTypeRet(val RetData: List<ClockTypeBean>) : ResBaseModel()
