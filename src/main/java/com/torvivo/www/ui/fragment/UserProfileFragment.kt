/*
 * Builds the technician profile screen: it wires each menu entry to its activity, fills in the
 * name, code and sex icons from the cached user, and stores the push channel choice in
 * preferences. Switching store or role goes through a wheel dialog, a network login call and, on
 * success, a jump to the home screen that matches the new role. The wallet card is driven by two
 * repository subjects. onViewCreated subscribes to them, and onResume asks the repository to
 * reload on each resume. A socket message with code 2 triggers another attendance request. On
 * first use, a guide overlay points at the permission entry.
 */
package com.torvivo.www.ui.fragment

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.github.androidpicker.wheelview.widget.WheelView
import com.torvivo.www.R
import com.torvivo.www.net.filterInter
import com.torvivo.www.net.model.user
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.ui.FeedbackActivity
import com.torvivo.www.ui.HolidayActivity
import com.torvivo.www.ui.HomeActivity
import com.torvivo.www.ui.HomeManagerActivity
import com.torvivo.www.ui.InviteOurtesyActivity
import com.torvivo.www.ui.ManagerSettingsActivity
import com.torvivo.www.ui.MineWalletActivity
import com.torvivo.www.ui.PermissionActivity
import com.torvivo.www.ui.PhoneChangeActivity
import com.torvivo.www.ui.PunchActivity
import com.torvivo.www.ui.SecureActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.exitLogin
import com.torvivo.www.utils.dialog.dialogConfirm
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.isFirstGuide
import com.torvivo.www.utils.loadUrl
import com.torvivo.www.utils.log.LogEnum
import com.torvivo.www.utils.log.LogService
import com.torvivo.www.utils.money
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.permissionsRequest
import com.torvivo.www.utils.picker.dialogCustom
import com.torvivo.www.utils.shp
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

/**
 * Holds a preference key; onViewCreated reads and writes the channel preference by its literal
 * string instead.
 */
const val KEY_CHANNEL = "key_channel"

/**
 * Same string that onViewCreated uses literally to store the selected channel (1 or 2).
 */
const val KEY_CHANNEL_TECH = "key_channel_tech"

class UserProfileFragment : BaseFragment(R.layout.fragment_usre_profile) {
    /**
     * True between onAttach and onDetach.
     */
    private var isAttached = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.home_profile_settings).onClick {
            jump(ManagerSettingsActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.home_profile_secure).onClick {
            jump(SecureActivity::class.java)
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.layout_profile_punch).onClick {
            // Only the first permission result is checked. If it is not granted, the tap does
            // nothing.
            permissionsRequest(Manifest.permission.ACCESS_FINE_LOCATION).sub {
                val b = it.firstOrNull() ?: return@sub
                if (b.isGranted) {
                    jump(PunchActivity::class.java)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.home_profile_logout).onClick {
            // Logout happens only after the user confirms in the dialog.
            dialogConfirm("提示", "确认退出") {
                requireActivity().exitLogin()
            }
        }
        requireView().findViewById<TextView>(R.id.home_profile_holiday).onClick {
            jump(HolidayActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.home_profile_phone_change).onClick {
            jump(PhoneChangeActivity::class.java)
        }

        // A sex value of 0 selects the female icon; any other value selects the male one.
        requireView().findViewById<ImageView>(R.id.home_profile_sex).setImageResource(
            if (user?.sex.oe == 0) {
                R.mipmap.icon_sex_female
            } else {
                R.mipmap.icon_sex_male
            }
        )
        requireView().findViewById<TextView>(R.id.home_profile_permission).onClick {
            jump(PermissionActivity::class.java)
        }
        // The placeholder avatar follows the same rule as the sex icon (0 gives female) and is
        // requested at 60 by 60 dp.
        requireView().findViewById<ImageFilterView>(R.id.home_profile_avatar).loadUrl(
            "",
            if (user?.sex.oe == 0) {
                R.mipmap.ic_default_female
            } else {
                R.mipmap.ic_default_male
            },
            size = Size(60.dp, 60.dp)
        )
        requireView().findViewById<TextView>(R.id.home_profile_feedback).onClick {
            jump(FeedbackActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.home_profile_switch).onClick {
            // A missing org list counts as size 0, so the switch dialog needs at least two orgs;
            // otherwise a toast says there is only one role.
            if ((user?.allowOrgList?.size ?: 0) > 1) {
                dialogCustom(R.layout.dialog_role_choose) {
                    val wheelView =
                        findDialogView<WheelView>(R.id.login_role_choose)
                    // Each wheel entry is "orgName:roleName", for example org "A" and role "B"
                    // give "A:B". The entries follow the order of allowOrgList, which the submit
                    // handler relies on when it indexes by wheel position.
                    wheelView.setData(
                        (user?.allowOrgList ?: emptyList()).map { it.orgName + ":" + it.roleName })
                    // Preselects the entry whose personId equals the current user id. If none
                    // matches, the default is null.
                    wheelView.setDefaultValue(
                        user?.allowOrgList?.find { it.personId == user?.id }
                            ?.let { it.orgName + ":" + it.roleName })

                    findDialogView<View>(R.id.dialog_role_close).onClick {
                        this@dialogCustom.dismiss()
                    }
                    findDialogView<View>(R.id.login_role_submit).onClick {
                        // The wheel position maps straight to an index in allowOrgList because the
                        // wheel data was built from that list in the same order.
                        val orgInfo = user?.allowOrgList!![wheelView.currentPosition]
                        // isAllow must be exactly true, so null is rejected too. pwdValid blocks
                        // only when it is exactly false, so null passes.
                        if (orgInfo.isAllow != true) {
                            showToast("暂不支持该角色登录，请联系管理员开启")
                            return@onClick
                        }
                        if (orgInfo.pwdValid == false) {
                            showToast("您选择的门店的账号密码与当前密码不符")
                            return@onClick
                        }
                        // A null phone is sent as an empty string. The password is passed as it
                        // is, possibly null.
                        getNetClient().loginSwitch(
                            user?.phone ?: "",
                            orgInfo.orgId,
                            orgInfo.personId,
                            orgInfo.roleId,
                            user?.password
                        ).dialogProgress(getMe())
                            .onEach {
                                // Dismissing on every emission, before the success check, closes
                                // the dialog even when the switch fails.
                                this@dialogCustom.dismiss()
                            }.onEach {
                                // On success the bus is torn down and the switch is logged before
                                // the jump. A tech role (isTech true) opens HomeActivity; false or
                                // null opens HomeManagerActivity.
                                if (it.isSuccess(getMe())) {
                                    busUnInit()
                                    LogService.writeLog(
                                        LogEnum.LOG_SOCKET,
                                        "socket=>手动切换门店"
                                    )
                                    jumpFinish(
                                        if (it.retData?.isTech == true) {
                                            HomeActivity::class.java
                                        } else {
                                            HomeManagerActivity::class.java
                                        }
                                    )
                                }
                            }.sub()
                    }
                }
            } else {
                showToast("当前只有一个角色")
            }
        }
        val tv = requireView().findViewById<TextView>(R.id.home_profile_name)
        tv.text = user?.name.oe
        val id = requireView().findViewById<TextView>(R.id.home_profile_id)
        id.text = "技师号:${user?.code.oe}"

        // Defaults to channel 1 when nothing is stored. A stored value other than 1 or 2 leaves
        // both radio buttons unchecked.
        val isChannel1 = getMe().shp.getInt("key_channel_tech", 1)
        requireView().findViewById<RadioButton>(R.id.home_profile_channel_1).isChecked =
            isChannel1 == 1
        requireView().findViewById<RadioButton>(R.id.home_profile_channel_2).isChecked =
            isChannel1 == 2
        // Only the two known button ids are persisted. The inner apply is Kotlin's scope function,
        // and the outer apply is Editor.apply, which writes asynchronously.
        requireView().findViewById<RadioGroup>(R.id.home_profile_channel_layout)
            .setOnCheckedChangeListener { radioGroup, i ->
                when (i) {
                    R.id.home_profile_channel_1 -> {
                        getMe().shp.edit().apply { putInt("key_channel_tech", 1) }.apply()
                    }
                    R.id.home_profile_channel_2 -> {
                        getMe().shp.edit().apply { putInt("key_channel_tech", 2) }.apply()
                    }
                }
            }
        // Fetches once now, then again every time the socket stream emits a message with code 2.
        getAttCartInfo()
        getSocketClient().filterInter.filter { it.code == 2 }.sub {
            getAttCartInfo()
        }
        if (requireContext().isFirstGuide()){
            showGuide()
        }
        requireView().findViewById<TextView>(R.id.home_profile_manager_yqyl).onClick {
            jump(InviteOurtesyActivity::class.java)
        }
        requireView().findViewById<FrameLayout>(R.id.layout_wallet).onClick {
            jump(MineWalletActivity::class.java)
        }

        // The wallet card is shown only when both the isFy flag and an auditStatus of 3 hold. Any
        // other status hides it with GONE.
        FyRepository.shared().realNameSubject.sub {
           val canVisible = it.second?.isFy.oe && it.second?.auditStatus == 3
            requireView().findViewById<FrameLayout>(R.id.layout_wallet).visibility = if (canVisible){
                View.VISIBLE
            }else{
                View.GONE
            }
        }

        // Uses the second element of each emitted pair; both amounts are formatted by money.
        FyRepository.shared().walletSubject.sub {
            requireView().findViewById<AppCompatTextView>(R.id.wallet_total_amount).text = it.second?.totalAmount.money
            requireView().findViewById<AppCompatTextView>(R.id.wallet_can_withdrawal_amount).text = it.second?.canWithdrawalAmount.money
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
    }

    override fun onDetach() {
        super.onDetach()
        isAttached = false
    }

    override fun onResume() {
        super.onResume()
        // Reloads run on every resume so the real-name and wallet subscriptions made in
        // onViewCreated can pick up current values.
        FyRepository.shared().loadRealNameState()
        FyRepository.shared().loadWallet()
    }

    /**
     * filter drops unsuccessful responses and mapNotNull drops a null retData, so in either case
     * nothing reaches the subscriber.
     */
    private fun getAttCartInfo() {
        getNetClient().getPerAttResponse().filter {
            it.isSuccess()
        }.mapNotNull {
            it.retData
        }.sub {  }
    }

    /**
     * alwaysShow(true) lets the guide show on every call. The caller limits it to the isFirstGuide
     * case.
     */
    private fun showGuide() {
        NewbieGuide.with(this)
            .setLabel("page")
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller) {
                    Log.e("Guide", "NewbieGuide onShowed: ")
                }

                override fun onRemoved(controller: Controller) {
                    Log.e("Guide", "NewbieGuide  onRemoved: ")
                }
            })
            .setOnPageChangedListener {
            }
            .alwaysShow(true)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(requireView().findViewById<TextView>(R.id.home_profile_permission))
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.guide_layout_auth2,R.id.next_guide_page)
            .setOnLayoutInflatedListener { view, controller ->
                view.findViewById<View>(R.id.next_guide_page).onClick {
                    // The simulated click runs the permission entry's own handler, which opens
                    // PermissionActivity, and then removes the guide.
                    requireView().findViewById<TextView>(R.id.home_profile_permission).performClick()
                    controller.remove()
                }
            })
            .show()
    }
}
