/*
 * Shows the technician ranking list loaded through getOrgPersonList. Each row shows the
 * technician's rank, code and name, a status text colored through the statusStr extension at the
 * end of the file, the clock count, current item and room, and a waiting, remaining or overtime
 * label derived from the consume state. Rows in personState 2 get the ranking background and the
 * bottom block.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getShow
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView
import kotlin.math.abs

class PaiMingActivity : BaseActionbarActivity(R.layout.activity_pai_ming) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("技师排位")

        // The adapter and list are built only when the request succeeds; on failure nothing is
        // shown on this screen.
        netClient.getOrgPersonList().dialogProgress(me).sub {
            if (isSuccess(this@PaiMingActivity)) {
                val adapter = adapterCreate<TechnicianInfo>(R.layout.item_paiming, retData) {
                    onHasItem {
                        val item = this

                        // Only personState 2 keeps the bottom block visible and uses the ranking
                        // background; null and every other state hide it and fall back to white.
                        setGone(R.id.cl_bottom, item.personState == null || item.personState != 2 )
                        setBackgroundResource(R.id.rc_bg, if(item.personState == null || item.personState != 2) R.color.white else R.mipmap.bg_rank_paiwei)

                        setText(R.id.tv_name, "${item.code} ${item.name}")
                        setText(R.id.tv_status, item.personStateName)
                        setTextColor(R.id.tv_status, item.personState.statusStr)
                        // Rank is the adapter position plus one, so the first row shows 1.
                        setText(R.id.tv_rank, "${position + 1}")
                        setText(R.id.tv_lun, "钟数：" + getShow(item.clockNum))
                        setText(R.id.tv_project_name, "${item.consumeItemName}")
                        setText(R.id.tv_room, "${item.consumeRoomCode}")

                        // State 2 puts the duration after 待, state 3 picks 余 or 超 by the sign of
                        // consumeDuration.oe, and abs turns an overrun positive, so an oe of -5
                        // shows 超5'; any other state leaves the text empty.
                        setText(R.id.tv_time_cut, when {
                            // 待上钟
                            item.consumeState == 2 -> {
                                "待%s'".format(item.consumeDuration)
                            }
                            // 剩X分钟
                            item.consumeState == 3 && item.consumeDuration.oe > 0 -> {
                                "余%d'".format(item.consumeDuration)
                            }
                            // 超X分钟 显示为正数
                            item.consumeState == 3 && item.consumeDuration.oe <= 0 -> {
                                "超%d'".format(abs(item.consumeDuration.oe))
                            }
                            else -> ""
                        })
                        setText(R.id.tv_date, "${item.triggerTime}")
                        // sex 0 gives the female icon; every other value, null included, gives the
                        // male icon.
                        setImageResource(R.id.item_hand_sex, if(item.sex == 0 ) R.mipmap.icon_sex_female else R.mipmap.icon_sex_male)
                    }
                }
                adapter.withRecyclerView(findViewById(R.id.rc_view))
            }
        }
    }
}

/**
 * Maps personState codes 2 to 7 to status text colors, with 3 and 5 sharing one color; null and
 * any other code get #222222.
 */
private val Int?.statusStr: Int
    get() {
        return when (this) {
            2 -> Color.parseColor("#13B880")
            3 -> Color.parseColor("#785EDF")
            4 -> Color.parseColor("#FF7B18")
            5 -> Color.parseColor("#785EDF")
            6 -> Color.parseColor("#F98080")
            7 -> Color.parseColor("#3997DF")
            else -> {
                Color.parseColor("#222222")
            }
        }
    }
