/*
 * Pairs a Calendar with a mutable checked flag so it can act as a checkable item.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.ItemCheckable
import java.util.Calendar

data class CalendarChecked(val calendar: Calendar,
                           override var checked: Boolean): ItemCheckable
