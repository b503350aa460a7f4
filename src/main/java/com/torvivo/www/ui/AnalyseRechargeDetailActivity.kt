/*
 * Shows one recharge record in detail and lets the user reverse its settlement. The record arrives
 * in the intent, and onCreate draws the reversal header from it straight away. It then fetches the
 * detail, and only after that response does initView fill the member, card, coupon or ticket,
 * sales and payment sections and start two background loads for payment types and people. A
 * successful reversal flips the record's isAnti, redraws the header and posts bus event 1015 with
 * the list position. The coupon and payment lists are clipped to three rows, and a toggle animates
 * their height and keeps the expanded flags in step.
 */
package com.torvivo.www.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseRechargeCouponModel
import com.torvivo.www.net.model.AnalyseRechargeDetailModel
import com.torvivo.www.net.model.AnalyseRechargeModel
import com.torvivo.www.net.model.AnalyseRechargePaymentModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.AnalyseRechargeItemModel
import com.torvivo.www.net.model.AnalyseRechargeSaleModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ActionRechargeAnti
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOnePoint
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.loadUrl
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialogProgress
import com.wgw.photo.preview.PhotoPreview
import kotlinx.coroutines.flow.mapNotNull

class AnalyseRechargeDetailActivity : BaseActivity(R.layout.activity_analyse_recharge_detail) {

    /**
     * Index of the record in the list that opened this screen, or -1 when the intent carries none.
     * It is only echoed back in the reversal bus event.
     */
    var position: Int = -1;
    /**
     * The record passed in the intent. Most header and member fields are read from it, and the
     * reversal handler changes its isAnti in place.
     */
    var data: AnalyseRechargeModel? = null;
    /**
     * Stays null until the detail request answers. initView runs only from that callback, because
     * the coupon, ticket, sales and image sections read it.
     */
    var detailData: AnalyseRechargeDetailModel? = null;
    var payWayList: List<ResPaymentTypeListModel.RetData>? = null;
    // The people a sale can be assigned to, loaded with the detail.
    var persons: List<RetDataPerson> = listOf()
    /**
     * Both sections start collapsed, so lists longer than three rows first show three. The
     * animation end handlers reset these flags from the final height.
     */
    private var isCouponExpanded = false;
    private var isPaymentExpanded = false;

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        (findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = StatusBarUtil.shared().getStatusBarHeight(this@AnalyseRechargeDetailActivity)
        }.apply {
            findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = this;
        }

        findViewById<AppCompatTextView>(R.id.baseBackView).onClick {
            onBackPressedDispatcher.onBackPressed();
        }

        data = intent.getParcelableExtra("data");
        position = intent.getIntExtra("position", -1);
        // The reversed state is read once here. It drives the filter icon's visibility for the
        // life of this screen.
        val isAntiSettle = renderAntiUi();

        findViewById<AppCompatTextView>(R.id.item_anti).onClick {
            // A record that is already reversed ignores the tap, so the request goes out only
            // while isAnti is false.
            if (data?.isAnti.getOe()) return@onClick;
            sub(getNetClient().rechargeAnti(data?.cardId, data?.id).dialogProgress(getMe())) {
                if (isSuccess()) {
                    // Because of the guard above, the negation here always sets isAnti to true.
                    // renderAntiUi then greys out and strikes through the header.
                    data?.isAnti = !(data?.isAnti.getOe())
                    renderAntiUi();
                    // Event 1015 carries the position and the new state, so the opening screen can
                    // find and update its own row.
                    busSend(1015, ActionRechargeAnti().apply {
                        position = this@AnalyseRechargeDetailActivity.position;
                        isAnti = data?.isAnti;
                    });
                }

                // On failure the server message is shown, or an empty toast if it has none.
                showToast(if (isSuccess()) "反结账成功" else msg ?: "");
            };
        }

        findViewById<AppCompatImageView>(R.id.item_filter).visibility = if (isAntiSettle) View.GONE else View.VISIBLE;
        findViewById<AppCompatImageView>(R.id.item_filter).onClick {
            // The picker's first option opens the sale assignment, and any other choice opens the
            // payment editing.
            this@AnalyseRechargeDetailActivity.pickerMoreOpt {
                if (it == "业绩分配") {
                    updateAchievement()
                } else {
                    updatePayment()
                }
            }
        }

        // The detail is looked up by the record id. Everything that needs detailData is started
        // from this callback.
        sub(getNetClient().getAnalyseRechargeDetail(data?.id.getOe()).dialogProgress(getMe())) {
            detailData = retData;
            initView();
        };
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Adds up every payment amount, counting a missing amount as 0.0. For amounts 100.0, null
        // and 50.0 the total is 150.0. If the payment list itself is null, the text is set to
        // null.
        findViewById<AppCompatTextView>(R.id.item_amount).text = data?.payments?.map { it.amount ?: 0.0 }?.sum()?.let { getMoney(it) }

        //  category是否为3;   是  隐藏  否  显示
        findViewById<LinearLayoutCompat>(R.id.layout_card_no).visibility = if (data?.category == 3) View.GONE else View.VISIBLE;

        //  消费内容    category是否为1;    是  显示    否  隐藏 充值储值
        findViewById<LinearLayoutCompat>(R.id.layout_card_stored).visibility = if (data?.category == 1) View.VISIBLE else View.GONE;

        //  消费内容    category是否为2;    是  显示    否  隐藏 充值权益
        findViewById<LinearLayoutCompat>(R.id.layout_card_equity).visibility = if (data?.category == 2) View.VISIBLE else View.GONE;

        //  消费内容    category是否为3;    是  显示    否  隐藏 充值次卡
        findViewById<LinearLayoutCompat>(R.id.layout_card_ticket).visibility = if (data?.category == 3) View.VISIBLE else View.GONE;

        //会员信息
        findViewById<AppCompatTextView>(R.id.item_member_card).text = data?.cardNo.getOe()
        findViewById<AppCompatTextView>(R.id.item_member_name).text = data?.memberName.getOe()
        findViewById<AppCompatTextView>(R.id.item_member_phone).text = data?.memberPhone.getOe()
        findViewById<AppCompatTextView>(R.id.item_card_type).text = data?.cardTypeName.getOe()
        findViewById<AppCompatTextView>(R.id.item_open_org).text = data?.corsOrgName.getOe()
        findViewById<AppCompatTextView>(R.id.item_recharge_org).text = detailData?.orgName.getOe()
        findViewById<AppCompatTextView>(R.id.item_stored_capital).text = getMoney(data?.reality)
        findViewById<AppCompatTextView>(R.id.item_stored_donate).text = getMoney(data?.donate)
        findViewById<AppCompatTextView>(R.id.item_stored_coupon).text = getOnePoint(data?.couponNum?.toDouble())
        findViewById<AppCompatTextView>(R.id.item_integral).text = data?.integral.getOe().toString()
        findViewById<AppCompatTextView>(R.id.item_equity_time).text = data?.ticketEquity.getOe()
        findViewById<AppCompatTextView>(R.id.item_equity_coupon).text = getOnePoint(data?.couponNum?.toDouble())
        // The ticket card count is shown with the 张 suffix and the total uses the 次 suffix. Both
        // numbers go through getZeroPoint.
        findViewById<AppCompatTextView>(R.id.item_ticket_sales_card).text = "${getZeroPoint(detailData?.tickets?.cardNumber)}张"
        findViewById<AppCompatTextView>(R.id.item_ticket_count).text = "${getZeroPoint(detailData?.tickets?.totalNumber)}次"
        findViewById<AppCompatTextView>(R.id.item_cashier).text = data?.optName.getOe()
        findViewById<AppCompatTextView>(R.id.item_time).text = data?.optTime.getOe()
        renderSalesUi();
        renderCouponOrTicketUi()
        // This runs after the coupon adapter is attached, so it sizes the list that was just
        // filled.
        toggleCouponExpanded()
        findViewById<AppCompatImageView>(R.id.item_image_cashier).loadUrl(detailData?.rechargeImg, R.mipmap.default_photo);

        findViewById<AppCompatImageView>(R.id.item_image_cashier).onClick {
            // The loader gets the source as its second argument and the target view as its third,
            // and loads it with the same default photo.
            PhotoPreview.with(getMe())
                .sources(detailData?.rechargeImg ?: "")
                .imageLoader { any1, any2, any3 ->
                    any3.loadUrl(any2 as String?, R.mipmap.default_photo)
                }.build()
                .show(this@AnalyseRechargeDetailActivity.findViewById<AppCompatImageView>(R.id.item_image_cashier));
        }

        renderPaymentUi()
        // The payment list is sized only after renderPaymentUi has attached its adapter.
        togglePaymentExpanded()
        loadPaymentList()
        loadPersonList()
    }

    private fun renderCouponOrTicketUi() {

        // Holds either the single tickets object or all the coupons, never both.
        val dataList = arrayListOf<AnalyseRechargeCouponModel>()

        // category为1且次卡数量不为0，或category为3时显示次卡（itemType = 1），否则显示赠券
        if ((data?.category == 1 && detailData?.tickets?.cardNumber != 0.0) || data?.category == 3) {
            detailData?.tickets?.apply {
                // Setting itemType to 1 picks the ticket layout from the pair table below. Coupons
                // keep their own itemType, which maps 0 to the coupon layout.
                itemType = 1;
                dataList.add(this);
            }
        } else {

            detailData?.coupons?.apply {
                dataList.addAll(this);
            }
        }

        multiItemAdapterCreate<AnalyseRechargeCouponModel>(
            arrayOf(
                0 to R.layout.item_layout_analyse_recharge_coupon,
                1 to R.layout.item_layout_analyse_recharge_ticket,
            ), dataList
        ) {
            onHasItem {
                if (itemType == 1) {
                    // A ticket row shows only the first of its items in these fields. The nested
                    // list below shows every item.
                    setText(R.id.item_num, "${items?.firstOrNull()?.number.getOe()}次");
                    setText(R.id.item_name, items?.firstOrNull()?.name.getOe());
                    setText(com.mxkl.sass.R.id.item_amount, "期限${items?.firstOrNull()?.days.getOe()}天");
                } else {
                    setText(R.id.item_num, "${num.getOe()}张");
                    setText(R.id.item_name, typeName.getOe());
                    setText(R.id.item_type_name, typeText.getOe());
                    setText(com.mxkl.sass.R.id.item_amount, deductionAmount.getOe().toString());
                }

                // Each row builds its own inner adapter over that row's items, bound to the row's
                // RecyclerView.
                adapterCreate<AnalyseRechargeItemModel>(
                    R.layout.item_layout_partic_proj, items
                ) {
                    onHasItem {
                        setText(R.id.text_name_proj, name.getOe());
                    };
                }.withRecyclerView(getView<RecyclerView>(R.id.item_list_proj))
            };
        }.withRecyclerView(findViewById<RecyclerView>(R.id.item_list_coupon))
            .withEmptyLayout(R.layout.empty_data_5);
    }

    @SuppressLint("SetTextI18n")
    private fun toggleCouponExpanded() {
        // This uses the same test as renderCouponOrTicketUi, so the title matches whatever that
        // list shows.
        findViewById<AppCompatTextView>(R.id.item_coupon_title).text = if ((data?.category == 1 && detailData?.tickets?.cardNumber != 0.0) || data?.category == 3) "次卡明细" else "赠券详情";

        val dataList = arrayListOf<AnalyseRechargeCouponModel>()

        if ((data?.category == 1 && detailData?.tickets?.cardNumber != 0.0) || data?.category == 3) {
            detailData?.tickets?.apply {
                dataList.add(this);
            }
        } else {

            detailData?.coupons?.apply {
                dataList.addAll(this);
            }
        }
        // An empty list still counts as one row, so the empty layout gets one row of height.
        val couponCount: Int = if (dataList.size == 0) 1 else dataList.size
        findViewById<RecyclerView>(R.id.item_list_coupon).apply {
            // Each row is 117dp. Example: with 5 coupons collapsed, the list is 3 × 117 = 351dp,
            // and expanded it is 5 × 117 = 585dp. With 3 or fewer rows it is always full height.
            layoutParams.height = if (couponCount <= 3 || isCouponExpanded) couponCount * getDp(117) else 3 * getDp(117);
        }
        findViewById<AppCompatTextView>(R.id.item_coupon_more).visibility = if (couponCount <= 3) View.GONE else View.VISIBLE;
        findViewById<AppCompatTextView>(R.id.item_coupon_more).text = if (isCouponExpanded) "收缩" else "展开";

        findViewById<AppCompatTextView>(R.id.item_coupon_more).onClick {
            // The animation runs from the current height to the opposite state's height. The
            // target is chosen from the flag, which has not been updated yet.
            ValueAnimator.ofInt(
                this@AnalyseRechargeDetailActivity.findViewById<RecyclerView>(R.id.item_list_coupon).layoutParams.height, if (isCouponExpanded) 3 * getDp(
                    117
                ) else couponCount * getDp(117),
            ).apply {
                duration = 250;
                addUpdateListener {
                    this@AnalyseRechargeDetailActivity.findViewById<RecyclerView>(R.id.item_list_coupon).layoutParams.apply {
                        height = it.animatedValue as Int;
                    };
                    this@AnalyseRechargeDetailActivity.findViewById<RecyclerView>(R.id.item_list_coupon).requestLayout();
                };
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator) {
                    }

                    override fun onAnimationEnd(p0: Animator) {
                        // In this listener, animatedValue is read from the enclosing
                        // ValueAnimator. The flag is set from where the height stopped, so 585dp
                        // makes it expanded and 351dp makes it collapsed.
                        isCouponExpanded = animatedValue as Int > 3 * getDp(117);
                        this@AnalyseRechargeDetailActivity.findViewById<AppCompatTextView>(R.id.item_coupon_more).text = if (isCouponExpanded) "收缩" else "展开";
                    }

                    override fun onAnimationCancel(p0: Animator) {
                    }

                    override fun onAnimationStart(p0: Animator) {
                    }
                });
                start();
            };
        }
        // Applies the height set above on the next layout pass.
        findViewById<RecyclerView>(R.id.item_list_coupon).requestLayout();
    }


    private fun togglePaymentExpanded() {

        // A missing payment list counts as one row, and so does an empty one in the next line.
        // This gives the empty layout room.
        val paymentCount: Int = data?.payments?.size ?: 1;
        val realPaymentCount: Int = if (paymentCount == 0) 1 else paymentCount
        findViewById<RecyclerView>(R.id.item_list_payment).apply {
            // Each payment row is 21dp. Example: 4 payments are 63dp collapsed and 84dp expanded.
            // With 3 or fewer rows the button stays hidden and the full height is used.
            layoutParams.height = if (realPaymentCount <= 3 || isPaymentExpanded) realPaymentCount * getDp(21) else 3 * getDp(21);
        }
        findViewById<AppCompatTextView>(R.id.item_more).visibility = if (realPaymentCount <= 3) View.GONE else View.VISIBLE;
        findViewById<AppCompatTextView>(R.id.item_more).text = if (isPaymentExpanded) "收缩" else "展开";

        findViewById<AppCompatTextView>(R.id.item_more).onClick {
            ValueAnimator.ofInt(
                this@AnalyseRechargeDetailActivity.findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height, if (isPaymentExpanded) 3 * getDp(
                    21
                ) else realPaymentCount * getDp(21),
            ).apply {
                duration = 250;
                addUpdateListener {
                    this@AnalyseRechargeDetailActivity.findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.apply {
                        height = it.animatedValue as Int;
                    };
                    this@AnalyseRechargeDetailActivity.findViewById<RecyclerView>(R.id.item_list_payment).requestLayout();
                };
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator) {
                    }

                    override fun onAnimationEnd(p0: Animator) {
                        // Same rule as the coupon list. A final height above three 21dp rows means
                        // expanded.
                        isPaymentExpanded = animatedValue as Int > 3 * getDp(21);
                        this@AnalyseRechargeDetailActivity.findViewById<AppCompatTextView>(R.id.item_more).text = if (isPaymentExpanded) "收缩" else "展开";
                    }

                    override fun onAnimationCancel(p0: Animator) {
                    }

                    override fun onAnimationStart(p0: Animator) {
                    }
                });
                start();
            };
        }
        // Applies the height set above on the next layout pass.
        findViewById<RecyclerView>(R.id.item_list_payment).requestLayout();
    }


    @SuppressLint("SetTextI18n")
    fun renderAntiUi(): Boolean {
        val isAntiSettle = data?.isAnti.getOe();
        // Builds the header as the snNo, then the cardName in full-width brackets. A reversed
        // record gets the 已反结 prefix in front.
        findViewById<AppCompatTextView>(R.id.item_settle_no).text = StringBuilder().apply {
            if (isAntiSettle) {
                append("已反结");
            }
            append(data?.snNo.getOe());
            append("（");
            append(data?.cardName.getOe());
            append("）");
        }.toString();
        // A reversed record greys and strikes through both the header and the reversal button, so
        // its state shows at a glance.
        findViewById<AppCompatTextView>(R.id.item_settle_no).setTextColor(if (isAntiSettle) Color.parseColor("#9B9B9B") else Color.parseColor("#4A4A4A"));
        findViewById<AppCompatTextView>(R.id.item_settle_no).paint.isStrikeThruText = isAntiSettle;
        findViewById<AppCompatTextView>(R.id.item_anti).setTextColor(Color.parseColor(if (isAntiSettle) "#9B9B9B" else "#3D31DE"));
        findViewById<AppCompatTextView>(R.id.item_anti).paint.isStrikeThruText = isAntiSettle;
        // The result is returned so onCreate can decide the filter icon's visibility from the same
        // read.
        return isAntiSettle;
    }

    fun renderPaymentUi() {
        // A null or empty payment list shows the empty_data_2 layout instead of rows.
        adapterCreate<AnalyseRechargePaymentModel>(R.layout.item_layout_header_pay_method, data?.payments) {
            onHasItem {
                setText(R.id.item_pay_name, name.getOe());
                setText(R.id.item_pay_amount, getMoney(amount));
            };
        }.withRecyclerView(findViewById<RecyclerView>(R.id.item_list_payment))
            .withEmptyLayout(R.layout.empty_data_2);
    }

    fun renderSalesUi() {

        adapterCreate<AnalyseRechargeSaleModel>(R.layout.item_layout_pay_method, detailData?.sales) {
            onHasItem {
                // When the list has more than one entry, each row except the last gets a trailing
                // 、. For three names the rows read A、 B、 C, as one list. A single name gets no
                // separator.
                setText(R.id.item_pay, if (data.size != 1 && layoutPosition != data.size - 1) "${name.getOe()}、" else name.getOe());
            };
        }.withRecyclerView(findViewById<RecyclerView>(R.id.item_sales_list));
    }

    private fun loadPaymentList() {//response请求返回的数据
        // mapNotNull drops a response whose retData is null, leaving payWayList as it was.
        // filterNotNull removes null entries from the list.
        sub(getNetClient().getPaymentTypeList(1).mapNotNull { it.retData?.filterNotNull(); }) {
            payWayList = this;
        };
    }

    private fun loadPersonList() {
        // The selected org's staff, else the user's own org's.
        sub(getNetClient().getPersonList(getOrg()?.orgId ?: getUser(this).orgId).mapNotNull { it.retData }) {
            persons = this
        }
    }
}
