/*
 * Shows a carousel of invite activities and, for the selected one, its amounts, counts, date range
 * and a QR code. Loading runs as a chain: loadActivities fills dataList and selects its first
 * entry as sInvite. Then loadActivityDetail fetches that activity's detail, requests its QR code
 * and fills the views through initActivityDetail. A swipe restarts the chain at the detail step,
 * and pull-to-refresh restarts it from the start. A response is dropped if sInvite has moved to
 * another id by the time it arrives.
 */
package com.torvivo.www.ui

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R
import com.torvivo.www.net.model.InviteActivityDetailModel
import com.torvivo.www.net.model.InviteActivityModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.WxUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

class InviteOurtesyGiftFragment : BaseFragment(R.layout.fragment_invite_ourtesy_gift) {


    /**
     * The same list object goes to the adapter and is refilled in place, never replaced, so the
     * adapter keeps a valid reference.
     */
    private val dataList = mutableListOf<InviteActivityModel>()
    /**
     * The currently selected activity; the detail, QR and share calls all key off its id.
     */
    private var sInvite: InviteActivityModel? = null
    private var inviteDetail: InviteActivityDetailModel? = null

    private var banner: Banner<InviteActivityModel, ActivityBannerAdapter>? = null
    private var bannerAdapter: ActivityBannerAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener { loadActivities() }

        initBannerView()
        loadActivities()
    }

    /**
     * Shares whichever activity is selected at call time, or passes null if none is loaded.
     */
    fun shareMiniProgram() {
        WxUtil.shareMiniProgram(sInvite?.id)
    }

    private fun initBannerView() {
        banner = view?.findViewById(com.mxkl.sass.R.id.layout_banner)
        banner?.addBannerLifecycleObserver(this)
        //设置画廊参数(第一个数据:内边距,第二个数据:外边距,第三个数据:未选中item缩放尺寸)
        banner?.setBannerGalleryEffect(10, 10, 1f)
        bannerAdapter = ActivityBannerAdapter(dataList)
        banner?.setAdapter(bannerAdapter)

        banner?.setOnBannerListener { _, position ->
            banner?.setCurrentItem(position)
        }
        banner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // The position indexes dataList directly, so the banner must only show entries from
            // that list.
            override fun onPageSelected(position: Int) {
                sInvite = dataList[position]
                loadActivityDetail()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

    }

    private fun initActivityDetail() {
        // Reads whatever detail was last accepted; the date rows parse a full timestamp and keep
        // only the date part.
        requireView().findViewById<AppCompatTextView>(R.id.text_amount).text =
            StringBuilder().append("储值：").append('¥').append(inviteDetail?.storedReality.getMoney()).toString()
        requireView().findViewById<AppCompatTextView>(R.id.text_ticket).text =
            StringBuilder().append("次卡：").append(inviteDetail?.ticketCount.getOe()).append('次').toString()

        requireView().findViewById<AppCompatTextView>(R.id.text_coupons).text =
            StringBuilder().append("赠券：").append(inviteDetail?.couponCount.getOe()).append('张')
                .toString()

        requireView().findViewById<AppCompatTextView>(R.id.text_time).text =
            StringBuilder()
                .append("活动时间：")
                .append(formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", inviteDetail?.sTime.getOe()))).append('至')
                .append(formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", inviteDetail?.eTime.getOe()))).toString()

        // The lambda reads inviteDetail when clicked, not when registered, so it passes the detail
        // that is current at that moment. Each successful detail load registers the listener
        // again.
        requireView().findViewById<AppCompatTextView>(R.id.btn_ticket).onClick {
            jump(
                InviteOurtesyTicketActivity::class.java,
                Bundle().apply { putParcelableArrayList("dataList", inviteDetail?.tickets?.toArrayList()) })
        }

        requireView().findViewById<AppCompatTextView>(R.id.btn_coupons).onClick {
            jump(
                InviteOurtesyCouponActivity::class.java,
                Bundle().apply { putParcelableArrayList("dataList", inviteDetail?.coupons?.toArrayList()) })
        }

    }


    private fun loadActivities() {
        sub(netClient.getInviteActivities()) {
            if (isSuccess()) {
                // A null payload on success leaves the previous list untouched.
                retData?.let {
                    dataList.run {
                        clear()
                        addAll(it)
                    }
                }
                requireView().findViewById<LinearLayoutCompat>(R.id.layout_content).run {
                    visibility = if (dataList.isNotEmpty()) View.VISIBLE else View.GONE
                }
                requireView().findViewById<View>(R.id.layout_empty).run {
                    visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
                }
                // An empty list makes sInvite null, and the detail request is then sent with a
                // null id.
                sInvite = dataList.firstOrNull()
                bannerAdapter?.notifyDataSetChanged(dataList)

                loadActivityDetail()
            } else {
                // On success, loadActivityDetail stops the refresh indicator instead.
                requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
            }

        }
    }


    private fun loadActivityDetail() {
        val id = sInvite?.id
        sub(netClient.getInviteActivityDetail(id)) {
            // Guards against out-of-order replies. For example, the user swipes from activity A to
            // B before A's detail returns. A's id no longer matches sInvite, so its reply is
            // ignored.
            if (isSuccess() && id == sInvite?.id) {
                inviteDetail = retData
                // The QR code is requested only after the detail succeeds, for the same
                // activity as the detail.
                sub(netClient.generateQRCode(id)) {
                    // The id is checked again because the selection may change between the detail
                    // reply and the QR reply.
                    qrCode?.takeIf { id == sInvite?.id }?.let {
                        try {
                            val buffer = Base64.decode(it, Base64.DEFAULT)
                            requireView().findViewById<AppCompatImageView>(R.id.image_qrcode)
                                .setImageBitmap(BitmapFactory.decodeByteArray(buffer, 0, buffer.size))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                initActivityDetail()
            }
            // Runs on every reply, including failed or stale ones, so the pull-to-refresh
            // indicator always stops.
            requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
    }
}
