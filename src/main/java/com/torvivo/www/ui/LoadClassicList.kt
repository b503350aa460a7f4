package com.torvivo.www.ui

import com.torvivo.www.net.model.RetClassicModel

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull

suspend fun ManagerTechClassicActivity.loadClassicList(): List<RetClassicModel>? {
	// Skips emissions whose data is null; returns the first list left, else null.
	return netClient.getClassComBoxList().mapNotNull { it.data }.firstOrNull()
}
