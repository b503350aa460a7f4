/*
 * Shows a merchant's split-account screen with a totals summary and a date-ranged list of split
 * records grouped by day. The summary loads on open and whenever the refresh area is tapped, and
 * the refresh icon spins until 300 ms after the summary callback runs. The record list loads only
 * through the pull-to-refresh layout's listener, which the search button and the screen's opening
 * both trigger with autoRefresh. Each day group from the server becomes a header row followed by
 * its entry rows.
 */
package com.torvivo.www.ui

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.MerchantAccModel
import com.torvivo.www.net.model.SplitAccRecordModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getTODAY_FIX
import com.torvivo.www.utils.getTOMORROW_FIX
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerMonthRange
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ManagerAccSplitActivity :BaseActivity(R.layout.activity_manager_acc_split) {
    private var adapter : BaseQuickAdapter<SplitAccRecordModel, EasyHolder<SplitAccRecordModel>>? = null
    /**
     * Guards startRotationAnimation so repeated taps don't stack animators; only
     * stopRotationAnimation clears it.
     */
    var isAnimating = false
    /**
     * Assigned on the first startRotationAnimation call; stop touches it only while isAnimating is
     * true, so it is never read before being set.
     */
    lateinit var rotateAnimation :ObjectAnimator//动画对象

    /**
     * The start and end of the record query, set here on open and replaced by the month-range
     * picker.
     */
    var sTime = ""
    var eTime = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val params = findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = params
        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.btn_acc_split_setting).onClick {
            jump(ManagerAccSplitSettingActivity::class.java)
        }
        // Both ends use the user's work start time, so the default range spans one business day
        // that begins at that time today.
        sTime = "${getTODAY_FIX(this)} ${getUser(this).workTimeStart}"
        eTime = "${getTOMORROW_FIX(this)} ${getUser(this).workTimeStart}"

        findViewById<AppCompatTextView>(R.id.text_date_range).text = "$sTime ~ $eTime"
        findViewById<LinearLayoutCompat>(R.id.refresh_view).onClick {
            loadSummaryInfo()
        }
        findViewById<ShadowLayout>(R.id.btn_search).onClick {
            // autoRefresh fires the refresh listener, which reloads the list with the current
            // sTime and eTime.
            this@ManagerAccSplitActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }

        // View type 1 is a day header showing the date and that day's subtotal; type 0 is a single
        // record row.
        adapter = multiItemAdapterCreate(arrayOf(  Pair(0,R.layout.item_layout_acc_slipt), Pair(1,R.layout.item_layout_acc_slipth_header)), dataList) {
            val holder = this
            holder.onHasItem {
                val item = this
                if (item.itemType == 1) {
                    holder.setText(R.id.text_date, getOe(item.day))
                    holder.setText(R.id.text_amount, "已分账小计：¥${getMoney(item.total)}")
                } else {
                    // Only the last record of each day has showDivider set in loadRecordList, so
                    // the divider marks the end of a group.
                    holder.setGone(R.id.divider_view, !item.showDivider)
                    holder.setText(R.id.text_name, "${getOe(item.hourMinite)} ${getOe(item.name)}")
                    holder.setText(R.id.text_amount, getMoney(item.tumulativeSharedAmount))
                }
            }
        }.withRecyclerView(findViewById(R.id.rv_content))

        findViewById<ShadowLayout>(R.id.layout_date_range).onClick {
            pickerMonthRange {
                this@ManagerAccSplitActivity.sTime = it.first
                this@ManagerAccSplitActivity.eTime = it.second
                this@ManagerAccSplitActivity.findViewById<AppCompatTextView>(R.id.text_date_range).text = "${this@ManagerAccSplitActivity.sTime}~${this@ManagerAccSplitActivity.eTime}"
            }
        }
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadRecordList()
        }
        // The summary and the list load independently; neither waits for the other.
        loadSummaryInfo()
        findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
    }

    //开始旋转动画
    private fun startRotationAnimation() {
        if (isAnimating) {
            return
        }
        isAnimating = true
        //动画对象创建
        rotateAnimation = ObjectAnimator.ofFloat(findViewById(R.id.image_refresh), "rotation", 0f, 360f)
        rotateAnimation.duration = 500L  //动画时长
        rotateAnimation.repeatCount = ObjectAnimator.INFINITE  //设置动画重复次数：无限循环
        rotateAnimation.interpolator = LinearInterpolator() //设置插值器：线性变换
        rotateAnimation.start()
    }

    //停止旋转动画
    private fun stopRotationAnimation() {
        // The delay runs off the main thread, then switches to Main because the animator and the
        // view must be touched there.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(300)
            withContext(Dispatchers.Main) {
                // Checked again so that a second stop call does nothing once the first has reset
                // the icon.
                if(isAnimating) {
                    isAnimating = false
                    rotateAnimation.cancel()
                    // Resets the angle so the icon doesn't freeze at whatever point the cancel
                    // caught it.
                    findViewById<AppCompatImageView>(R.id.image_refresh).rotation = 0F
                }
            }
        }
    }
    private fun loadSummaryInfo(){
        startRotationAnimation()
        this.sub(getNetClient().getSplitAccSummaryInfo()){
            findViewById<AppCompatTextView>(R.id.merchant_total_amount).text = getMoney(retData?.totalAmount)
            findViewById<AppCompatTextView>(R.id.merchant_can_withdrawal_amount).text = getMoney(retData?.tanWithdrawalAmount)
            findViewById<AppCompatTextView>(R.id.merchant_total_split_amount).text = getMoney(retData?.tumulativeSharedAmount)
            findViewById<AppCompatTextView>(R.id.merchant_remain_split_amount).text = getMoney(retData?.tumulativeUnShareAmount)
            stopRotationAnimation()

        }
    }
    private val dataList = mutableListOf<SplitAccRecordModel>()
    private fun loadRecordList(){
        this.sub(getNetClient().getSplitAccRecordList(sTime, eTime)){
            // The list is rebuilt from scratch each load. For example, days with 3 and 0 records
            // give header, 3 rows, header: 5 rows, with the divider on the third.
            dataList.clear()
            val tmpDataList = retData ?: emptyList()
            tmpDataList.forEach { tmp ->
                tmp.itemType = 1
                dataList.add(tmp)
                val tmpItems = tmp.items ?: emptyList()
                if (tmpItems.isNotEmpty()) {
                    tmpItems.last().showDivider = true
                    dataList.addAll(tmpItems)
                }
            }
            // Set before the data so that an empty result shows the placeholder image.
            adapter?.setEmptyView(R.layout.empty_data_img2)
            // Passes a copy so the adapter's list isn't the same object that the next load clears.
            adapter?.setNewInstance(ArrayList(dataList))
            // Ends the pull-to-refresh indicator started by autoRefresh or by the user's pull.
            findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
    }
}
