/*
 * Builds the analysis home screen: three icon grids that open report screens, a top panel shown
 * only with a report permission, and a summary of income, cash flow and card recharge.
 * onViewCreated places the action bar below the status bar and asks ReportAuthRepository for the
 * user's report permissions to show or hide the top panel. It also wires each icon to its screen
 * and loads the summary once. Most icons wrap their jump in authReportCheck with a permission
 * code; two jump directly. showDataByDayRange fetches the summary for the range from getTODAY_FIX
 * to getTOMORROW_FIX, and pull-to-refresh calls it again with newly fetched bounds.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.repository.ReportAuthRepository
import com.torvivo.www.ui.AnalyseConsumeActivity
import com.torvivo.www.ui.AnalyseDeductionActivity
import com.torvivo.www.ui.AnalyseMemberActivity
import com.torvivo.www.ui.AnalyseMemberDetailActivity
import com.torvivo.www.ui.AnalyseMemberInfoActivity
import com.torvivo.www.ui.AnalysePerformanceCardActivity
import com.torvivo.www.ui.AnalysePerformanceCleanActivity
import com.torvivo.www.ui.AnalysePerformanceClockActivity
import com.torvivo.www.ui.AnalysePerformanceSalesActivity
import com.torvivo.www.ui.AnalyseRechargeActivity
import com.torvivo.www.ui.AnalyseRepaymentActivity
import com.torvivo.www.ui.AnalyseStatisticsActivity
import com.torvivo.www.ui.AnalyseStatisticsProjActivity
import com.torvivo.www.ui.SalaryListActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.IconModel
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterAnalyseHomeVertical
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getTODAY_FIX
import com.torvivo.www.utils.getTOMORROW_FIX
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Month.day pattern, declared at top level so other code in the package can use it.
 */
const val FORMAT_DAY = "MM.dd"

class HomeAnalyseFragment : BaseFragment(R.layout.fragment_analyse) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //适配获取状态栏高度
        val layoutParams =
            requireView().findViewById<RelativeLayout>(R.id.layout_action_bar).layoutParams as ViewGroup.MarginLayoutParams
        // The top margin equals the status bar height; writing layoutParams back is what applies
        // the changed margin.
        layoutParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(me)
        requireView().findViewById<RelativeLayout>(R.id.layout_action_bar).layoutParams =
            layoutParams

        // This coroutine belongs to the fragment, not its view, so the callback looks the view up
        // again and returns if it is already gone.
        lifecycleScope.launch {
            ReportAuthRepository.shared().getReportOrgAuth(getApp()) {
                val layout = this@HomeAnalyseFragment.view?.findViewById<ConstraintLayout>(R.id.ll_analyse_top) ?: return@getReportOrgAuth
                // The panel is visible only if the auth entry whose orgId matches the current
                // user's org lists APP_YYFX_GL; a null list, no matching org or a null code list
                // all hide it.
                layout.isVisible = it?.find {
                    it.orgId == getUser()?.orgId
                }?.authCodeList?.contains("APP_YYFX_GL") ?: false
            }
        }


        // First grid, business reports: each IconModel pairs an icon, a label and a click action,
        // and the gated entries pass their own permission code to authReportCheck.
        val yy = adapterAnalyseHomeVertical(
            IconModel(R.mipmap.analyse_yyrb, "营业日报") {
                authReportCheck("APP_YYFX_GL") {
                    jump(AnalyseStatisticsActivity::class.java)
                }
            },
            IconModel(R.mipmap.analyse_xmtj, "项目统计") {
                authReportCheck("APP_YYFX_XL") {
                    jump(AnalyseStatisticsProjActivity::class.java)
                }
            },
            IconModel(R.mipmap.analyse_czzd, "充值账单") {
                authReportCheck("APP_YYFX_CZZD") {
                    jump(AnalyseRechargeActivity::class.java)
                }
            },
            IconModel(R.mipmap.analyse_xfzd, "消费账单") {
                authReportCheck("APP_YYFX_SYZD") {
                    jump(AnalyseConsumeActivity::class.java)
                }
            },
            IconModel(R.mipmap.analyse_cjzd, "冲减账单") {
                // This entry and the repayment entry below jump without any authReportCheck.
                jump(AnalyseDeductionActivity::class.java)
            },

            IconModel(R.mipmap.analyse_hkzd, "还款账单") {
                jump(AnalyseRepaymentActivity::class.java)
            }
        )
        val yyAdapter = requireView().findViewById<RecyclerView>(R.id.analyse_rv_yy)
        yy.withRecyclerView(yyAdapter)
        // Second grid, rankings: the main-item and sub-item entries both open
        // AnalysePerformanceClockActivity and are told apart by cate_type 1 or 2.
        val pm = adapterAnalyseHomeVertical(
            IconModel(R.mipmap.analyse_zxsz, "主项排名") {
                authReportCheck("APP_YYFX_ZS") {
                    jump(AnalysePerformanceClockActivity::class.java, "cate_type" to 1)
                }
            },
            IconModel(R.mipmap.analyse_fxsz, "附项排名") {
                authReportCheck("APP_YYFX_FXPM") {
                    jump(AnalysePerformanceClockActivity::class.java, "cate_type" to 2)
                }
            },
            IconModel(R.mipmap.analyse_hycz, "售卡排名") {
                authReportCheck("APP_YYFX_CZ") {
                    jump(AnalysePerformanceCardActivity::class.java)
                }
            },
            IconModel(R.mipmap.analyse_xmtx, "推销排名") {
                authReportCheck("APP_YYFX_TX") {
                    jump(AnalysePerformanceSalesActivity::class.java)
                }
            },
            IconModel(R.mipmap.analyse_bjqf, "清房排名") {
                authReportCheck("APP_YYFX_QFPM") {
                    jump(AnalysePerformanceCleanActivity::class.java)
                }
            },
            IconModel(R.mipmap.analyse_jsgz, "员工薪资") {
                authReportCheck("APP_YYFX_JSXZ") {
                    jump(SalaryListActivity::class.java)
                }
            }
        )
        val pmAdapter = requireView().findViewById<RecyclerView>(R.id.analyse_rv_pm)
        pm.withRecyclerView(pmAdapter)
        // Third grid, member reports: the three ranking entries share AnalyseMemberActivity and
        // pass key_member_channel 1, 2 or 3.
        val yg = adapterAnalyseHomeVertical(
            IconModel(R.mipmap.analyse_hypm, "充值排名") {
                authReportCheck("APP_YYFX_HY") {
                    jump(AnalyseMemberActivity::class.java, "key_member_channel", 1)
                }
            },
            IconModel(R.mipmap.analyse_xfpc, "消费排名") {
                authReportCheck("APP_YYFX_XFPM") {
                    jump(AnalyseMemberActivity::class.java, "key_member_channel", 2)
                }
            },
            IconModel(R.mipmap.analyse_czpx, "消费频次") {
                authReportCheck("APP_YYFX_XFPC") {
                    jump(AnalyseMemberActivity::class.java, "key_member_channel", 3)
                }
            },
            IconModel(R.mipmap.analyse_yefx, "会员信息") {
                authReportCheck("APP_YYFX_HYXX") {
                    jump(AnalyseMemberInfoActivity::class.java)
                }
            },
            IconModel(R.mipmap.analyse_hymx, "会员明细") {
                authReportCheck("APP_YYFX_HYMX") {
                    jump(AnalyseMemberDetailActivity::class.java)
                }
            }
        )
        val ygAdapter = requireView().findViewById<RecyclerView>(R.id.analyse_rv_yg)
        yg.withRecyclerView(ygAdapter)

        requireView().findViewById<TextView>(R.id.analyse_more).onClick {
            // Opens the same screen as the first business icon, but with no authReportCheck.
            jump(AnalyseStatisticsActivity::class.java)
        }

        // First load of the summary, for the range from getTODAY_FIX to getTOMORROW_FIX.
        showDataByDayRange(
            getTODAY_FIX(me), getTOMORROW_FIX(me)
        )

        val refresh = requireView().findViewById<SwipeRefreshLayout>(R.id.analyse_refresh)
        // Each pull calls both getters again rather than reusing the bounds from the first load.
        refresh.setOnRefreshListener {
            showDataByDayRange(
                getTODAY_FIX(me), getTOMORROW_FIX(me)
            )
        }
    }


    //营业概览信息
    private fun showDataByDayRange(ymdStart: String, ymdEnd: String) {
        // The view's lifecycle scope cancels this coroutine when the view is destroyed, so the
        // requireView calls below do not run on a dead view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each bound gets the user's workTimeStart appended after a space, so day D and start
            // time T become "D T". The async is awaited at once, making this a single sequential
            // request. firstOrNull takes the flow's first emission, and an empty flow or a null
            // retData leaves d1 null.
            val d1 = async {
                netClient.analyseBusiness(
                    String.format("%s %s", ymdStart, getUser()?.workTimeStart),
                    String.format("%s %s", ymdEnd, getUser()?.workTimeStart)
                ).firstOrNull()
            }.await()?.retData
            // The spinner stops whether or not data arrived.
            requireView().findViewById<SwipeRefreshLayout>(R.id.analyse_refresh).isRefreshing = false
            // d1 may be null here, so each field passed to getMoney can be null, and the text
            // shows whatever getMoney returns for it.
            requireView().findViewById<TextView>(R.id.tv_shouru).text = d1?.busiIncome.getMoney()
            requireView().findViewById<TextView>(R.id.tv_xianjinliu).text = d1?.cashFlow.getMoney()
            requireView().findViewById<TextView>(R.id.tv_huiyuan).text = d1?.cardMoneyRecharge.getMoney()
        }
    }
}
