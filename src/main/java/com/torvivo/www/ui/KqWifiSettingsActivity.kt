/*
 * Shows the saved attendance Wi-Fi networks and lets the user add the connected network or delete
 * an entry with a long press. Adding goes through a fixed chain: show a permission notice, request
 * fine location, check location is on, check Wi-Fi, then check `has`. `showWifis` loads the list
 * and recomputes `has`; the add path reads it and the delete path clears it.
 */
package com.torvivo.www.ui

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqKqWifiAddModel
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.wifiInfo
import com.torvivo.www.utils.hasWifi
import com.torvivo.www.utils.permissionsRequest
import com.torvivo.www.utils.picker.dialogCustom
import com.torvivo.www.utils.withRecyclerView
import com.tapadoo.alerter.Alerter
import kotlinx.coroutines.flow.transform

class KqWifiSettingsActivity : BaseActionbarActivity(R.layout.activity_kq_wifi_settings) {

	/**
	 * True while a listed entry's wifiSSID equals the connected BSSID, so the same network is not
	 * added twice.
	 */
	var has = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setTitleActivity("考勤设置")
		onMenu("添加") {
			Alerter.create(this)
				.setTitle("权限说明")
				.setText("考勤功能精准的位置信息，需要您授予位置信息权限")
				.setDuration(10000000000)
				.setBackgroundColorRes(R.color.color_primary)
				.show()
			sub(permissionsRequest(Manifest.permission.ACCESS_FINE_LOCATION)) {
				// Hides the permission notice whatever the result, since its long duration keeps
				// it shown until then.
				Alerter.hide()
				if (firstOrNull()?.isGranted == true && isOpenGps()) {
					if (hasWifi) {
						if (has) {
							dialog("当前已经有了该WiFi")
						} else {
							dialogCustom(R.layout.dialog_wifi_add) {
								// The SSID comes wrapped in double quotes, which are stripped
								// before showing and saving it.
								val name = wifiInfo.ssid.replace("\"", "")
								val mac = wifiInfo.bssid
								setText(R.id.dialog_wifi_add_name, name)
								setText(R.id.dialog_wifi_add_mac, mac)
								dismissBy(R.id.dialog_wifi_add_cancel)
								dismissBy(R.id.dialog_wifi_add_submit) {
									// the BSSID (MAC) is stored in the wifiSSID field
									sub(netClient.kqWifiAdd(ReqKqWifiAddModel.Wifis().apply {
										wifiName = name
										wifiSSID = mac
									}).dialogProgress(me)) {
										// Reloading on success rebuilds the list and recomputes
										// `has` with the new entry.
										if (isSuccess(this@KqWifiSettingsActivity)) showWifis()
									}
								}
							}
						}
					} else {
						dialog("当前未连接WiFi网络")
					}
				} else {
					showToast("无法获取wifi权限")
				}
			}
		}
		showWifis()
	}

	private fun showWifis() {
		sub(netClient.kqWifiList()
			.transform {
				// A response with null retData emits nothing, so the list is left as it was.
				it.retData?.let { emit(it) }
			}
		) {
			// Compared against the BSSID because adding stores it in wifiSSID.
			has = firstOrNull { it?.wifiSSID == wifiInfo.bssid } != null
			adapterCreate(R.layout.item_wifi_settings, filterNotNull()) {
				onHasItem {
					setText(R.id.item_wifi_name, wifiName)
					setText(R.id.item_wifi_mac, wifiSSID)
				}
				onItemClickLong {
					dialog("是否删除wifi") {
						sub(netClient.kqWifiDelete(item.id).dialogProgress(me)) {
							if (isSuccess(this@KqWifiSettingsActivity)) {
								removeItem()
								// Deleting the entry that matches the connected network sets `has`
								// to false; any other deletion leaves it as it was.
								has = has && item.wifiSSID != wifiInfo.bssid
							}
						}
					}
				}
			}.withRecyclerView(findViewById<RecyclerView>(R.id.kq_wifi_rv))
		}
	}

	fun isOpenGps(): Boolean {
		// Only the network location provider is checked, not GPS.
		val isLocal = (getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
			LocationManager.NETWORK_PROVIDER)
		if (!isLocal) showToast("请开启定位服务")
		return isLocal
	}

}
