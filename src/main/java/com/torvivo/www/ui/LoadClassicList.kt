package com.torvivo.www.ui

import com.freelib.multiitem.item.UniqueItemManager
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.net.model.RetDataPerson

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull

suspend fun ManagerTechClassicActivity.loadClassicList(): List<RetClassicModel>? {
	// Skips emissions whose data is null; returns the first list left, else null.
	return netClient.getClassComBoxList().mapNotNull { it.retData }.firstOrNull()
}

suspend fun ManagerTechClassicActivity.loadPersonList(classic: RetClassicModel): List<RetDataPerson>? {
	// Technicians (dept 2) of the class; the first response only, null when it has no data.
	return netClient.getPersonListWith(2, 2, classic.id).mapNotNull { it.retData }.firstOrNull()
}

fun ManagerTechClassicActivity.showClassicList(classicList: List<RetClassicModel>) {
	// One row a class, in the same order as originDataList (drags index it by row).
	loading?.dismiss()
	originDataList.clear()
	originDataList.addAll(classicList)
	dataList.clear()
	dataList.addAll(classicList.map { UniqueItemManager(RecyclerViewManager(it)) })
	adapter.setDataItems(dataList)
}
