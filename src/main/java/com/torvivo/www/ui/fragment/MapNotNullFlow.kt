/*
 * Turns a flow of ResAppointmentList1Model into a flow of their first RetData entries. Each
 * collect call collects the source again through a new MapNotNullCollector, which skips responses
 * that have no entry.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.ResAppointmentList1Model
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapNotNullFlow(
		private val source: Flow<ResAppointmentList1Model>
) : Flow<ResAppointmentList1Model.RetData> {
	override suspend fun collect(collector: FlowCollector<ResAppointmentList1Model.RetData>) = source.collect(MapNotNullCollector(collector))
}
