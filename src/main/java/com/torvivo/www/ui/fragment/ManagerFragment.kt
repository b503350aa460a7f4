/*
 * Builds a management menu screen in which two top shortcut layouts and four vertical icon grids
 * open management screens. Each grid is bound to its own RecyclerView. Most entries wrap their
 * action in an authCheck call keyed by a permission code string, so the jump or request only runs
 * inside the block handed to authCheck. The meeting-notice entry chains authCheck, a confirmation
 * dialog and a network post, and reports a failed post with a toast. All wiring happens once in
 * onViewCreated, and the class declares no fields of its own.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R
import com.torvivo.www.ui.BoxManagerListActivity
import com.torvivo.www.ui.CleanDataActivity
import com.torvivo.www.ui.DisableShopActivity
import com.torvivo.www.ui.KqWifiSettingsActivity
import com.torvivo.www.ui.ManagerAttendanceActivity
import com.torvivo.www.ui.ManagerAttendanceSummaryActivity
import com.torvivo.www.ui.ManagerAuthActivity
import com.torvivo.www.ui.ManagerFloorActivity
import com.torvivo.www.ui.ManagerRoleActivity
import com.torvivo.www.ui.ManagerTechActivity
import com.torvivo.www.ui.ManagerTechClassicActivity
import com.torvivo.www.ui.RankKqActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.IconModel
import com.torvivo.www.utils.adapterIconVertical
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView

class ManagerFragment : BaseFragment(R.layout.fragment_manager) {
    /**
     * Views are fetched through requireView, which only has a view to return once one has been
     * created, so every lookup and binding is done here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two top layouts repeat the first two grid entries with the same permission codes and
        // targets, so changing either one means editing both places.
        requireView().findViewById<LinearLayoutCompat>(R.id.layout_top_floor).onClick {
            authCheck("APP_GL_FLOOR") {
                jump(ManagerFloorActivity::class.java)
            }
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.layout_top_tech).onClick {
            authCheck("APP_GL_TECH") {
                jump(ManagerTechActivity::class.java)
            }
        }
        //权限管理
        adapterIconVertical(
            IconModel(R.mipmap.manager_loumian, "楼面管理") {
                authCheck("APP_GL_FLOOR") {
                    jump(ManagerFloorActivity::class.java)
                }
            },
            IconModel(R.mipmap.manager_tech, "技师管理") {
                authCheck("APP_GL_TECH") {
                    jump(ManagerTechActivity::class.java)
                }
            },
            IconModel(R.mipmap.manager_classic, "技师排班") {
                // Scheduling is the one entry in this grid that calls jump directly rather than
                // from an authCheck block.
                jump(ManagerTechClassicActivity::class.java)
            },
            IconModel(R.mipmap.manager_permission, "权限管理") {
                authCheck("APP_GL_ROLE") {
                    jump(ManagerRoleActivity::class.java)
                }
            }
        ).withRecyclerView(requireView().findViewById(R.id.manager_rv_permission))

        //考勤
        adapterIconVertical(
            IconModel(R.mipmap.manager_today_attendance, "今日考勤") {
                // All four attendance entries share the code "APP_GL_KQ", so that one code covers
                // every screen in this grid.
                authCheck("APP_GL_KQ") {
                    jump(ManagerAttendanceActivity::class.java)
                }
            },
            IconModel(R.mipmap.manager_statistics_attendance, "考勤统计") {
                authCheck("APP_GL_KQ") {
                    jump(ManagerAttendanceSummaryActivity::class.java)
                }
            },
            IconModel(R.mipmap.manager_attendance_rank, "考勤排名") {
                authCheck("APP_GL_KQ") {
                    jump(RankKqActivity::class.java)
                }
            },
            IconModel(R.mipmap.manager_attendance_setting, "考勤设置") {
                authCheck("APP_GL_KQ") {
                    jump(KqWifiSettingsActivity::class.java)
                }
            }
        ).withRecyclerView(requireView().findViewById(R.id.manager_rv_attendance))

        // This grid is bound to manager_rv_risk_ctrl, and each of its gated entries uses its own
        // permission code.
        adapterIconVertical(
            IconModel(R.mipmap.manager_clear_data, "清除数据") {
                authCheck("APP_GL_QCSJ") {
                    jump(CleanDataActivity::class.java)
                }
            },
            IconModel(R.mipmap.manager_sqgl, "授权管理") {
                authCheck("APP_SQ") {
                    jump(ManagerAuthActivity::class.java)
                }
            },
            IconModel(R.mipmap.manager_yyjg, "运营监管") {
                showToast("暂未开放")
            },
            IconModel(R.mipmap.manager_yjtd, "一键停店") {
                authCheck("APP_GL_YJTD") {
                    jump(DisableShopActivity::class.java)
                }
            }
        ).withRecyclerView(requireView().findViewById(R.id.manager_rv_risk_ctrl))

        adapterIconVertical(
            IconModel(R.mipmap.manager_zfhz, "钟房盒子") {
                authCheck("APP_GL_HZ") {
                    jump(BoxManagerListActivity::class.java)
                }
            },
            IconModel(R.mipmap.manager_yjtd, "会议通知") {
                authCheck("APP_GL_HYTZ") {
                    // The confirmation dialog is shown from inside the authCheck block, so a user
                    // who lacks "APP_GL_HYTZ" never sees the prompt, and the post is only issued
                    // from the dialog's block.
                    dialog("技师APP及报钟器会播放提示音\n是否确定发送？") {
                        sub(netClient.postAlarm()) {
                            // Only a failed post gives feedback: the response's msg is shown when
                            // it is non-null, otherwise a fixed retry message is shown, and a
                            // successful post shows nothing.
                            if (!isSuccess())
                                showToast(msg ?: "网络波动，请稍后重试！")
                        }
                    }
                }
            }).withRecyclerView(requireView().findViewById(R.id.manager_rv_3))
    }

}
