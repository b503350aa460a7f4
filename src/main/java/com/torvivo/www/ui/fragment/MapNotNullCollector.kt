/*
 * Casts each value to ResAppointmentList1Model and forwards only its first RetData downstream; a
 * null or empty retData returns early, so nothing is emitted.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.ResAppointmentList1Model
import kotlinx.coroutines.flow.FlowCollector

class MapNotNullCollector<T>(
		private val downstream: FlowCollector<ResAppointmentList1Model.RetData>
) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		downstream.emit((value as ResAppointmentList1Model).retData?.firstOrNull() ?: return)
	}
}
