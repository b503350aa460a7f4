/*
 * Builds the manager's profile screen: onViewCreated wires every button to its target screen,
 * fills the name, staff code, avatar and sex icon from user, and restores the saved channel
 * choice. It also subscribes to streams through sub: socket messages trigger reloading attendance
 * info, and FyRepository's real-name and wallet subjects show or hide the wallet card and fill its
 * amounts. onResume asks FyRepository to reload both subjects, so those subscriptions refresh the
 * card each time the screen returns. Role switching logs in again as another org and role from
 * user.allowOrgList, then replaces the current screen with a home screen.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.user
import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.github.androidpicker.wheelview.widget.WheelView
import com.tapadoo.alerter.Alerter
import com.torvivo.www.R
import com.torvivo.www.net.getFilterInter
import com.torvivo.www.net.model.getUser
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.ui.CommissionActivity
import com.torvivo.www.ui.FeedbackActivity
import com.torvivo.www.ui.HomeActivity
import com.torvivo.www.ui.HomeManagerActivity
import com.torvivo.www.ui.InviteOurtesyActivity
import com.torvivo.www.ui.ManagerReportAuthActivity
import com.torvivo.www.ui.ManagerSettingsActivity
import com.torvivo.www.ui.MineWalletActivity
import com.torvivo.www.ui.PermissionActivity
import com.torvivo.www.ui.PhoneChangeActivity
import com.torvivo.www.ui.PunchActivity
import com.torvivo.www.ui.SecureActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.cleanLogin
import com.torvivo.www.ui.exitLogin
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.loadUrl
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.permissionsRequest
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogConfirm
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.dialogCustom
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

class UserProfileManagerFragment: BaseFragment(R.layout.fragment_usre_profile_manager) {
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 项目管理-我得佣金
        requireView().findViewById<TextView>(R.id.home_profile_manager_manager_wdyj).onClick { jump(CommissionActivity::class.java) }
        requireView().findViewById<TextView>(R.id.home_profile_manager_punch).onClick {
            // 考勤需要先获取位置信息
            Alerter.create(requireActivity()).setTitle("权限说明").setText("考勤功能精准的位置信息，需要您授予位置信息权限").setDuration(10000000000L).setBackgroundColorRes(R.color.color_primary).show()
            sub(permissionsRequest(Manifest.permission.ACCESS_FINE_LOCATION)) {
                Alerter.hide()
                // Only the first permission result is checked. Punch opens only when that
                // permission is granted and isOpenGps passes, and isOpenGps shows its own toast
                // when it fails.
                if (firstOrNull()?.isGranted == true && isOpenGps()) {
                    jump(PunchActivity::class.java)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.home_profile_manager_logout).onClick { dialogConfirm("提示", "确认退出") { exitLogin(requireActivity()) } }
        // Confirming posts an alarm request with an empty result handler, so nothing on screen
        // changes afterwards.
        requireView().findViewById<ImageView>(R.id.home_profile_manager_logo).onClick(3) {
            // canDismiss = false means this dialog cannot be dismissed without a choice.
            dialog("是否通知全体开会", canDismiss = false) { sub(getNetClient().postAlarm()) {  } }
        }
        // 项目管理-手机号变更
        requireView().findViewById<TextView>(R.id.home_profile_manager_phone_change).onClick { jump(PhoneChangeActivity::class.java) }
        requireView().findViewById<ImageFilterView>(R.id.home_profile_manager_avatar).apply {
            loadUrl(url = "", integer = if (getOe(user?.sex) == 0) R.mipmap.ic_default_female else R.mipmap.ic_default_male)
        }
        requireView().findViewById<ImageView>(R.id.home_profile_manager_sex).apply { setImageResource(if (getOe(user?.sex) == 0) R.mipmap.icon_sex_female else R.mipmap.icon_sex_male) }
        // 意见反馈
        requireView().findViewById<TextView>(R.id.home_profile_manager_feedback).onClick { jump(FeedbackActivity::class.java) }
        requireView().findViewById<TextView>(R.id.home_profile_permission).onClick { jump(PermissionActivity::class.java) }
        requireView().findViewById<TextView>(R.id.home_profile_manager_settings).onClick { jump(ManagerSettingsActivity::class.java) }
        requireView().findViewById<TextView>(R.id.home_profile_manager_safe).onClick { jump(SecureActivity::class.java) }
        requireView().findViewById<TextView>(R.id.home_profile_manager_switch).onClick {
            // A null allowOrgList counts as size 0, so the picker needs at least two entries; with
            // one or none a toast is shown instead.
            if ((user?.allowOrgList?.size ?: 0) > 1) {
                dialogCustom(requireActivity(), R.layout.dialog_role_choose) {
                    val wheelView = findDialogView(R.id.login_role_choose) as WheelView
                    // Each wheel entry is "orgName:roleName", in list order. The submit handler
                    // reads the same list by wheel position, so both must use that order.
                    wheelView.setData(user?.allowOrgList!!.map { "${it.orgName}:${it.roleName}" })
                    // Preselects the entry whose personId and roleId match the current user. If
                    // none matches, null is passed as the default.
                    wheelView.setDefaultValue(user?.allowOrgList?.firstOrNull { it.personId == user?.id && it.roleId == user?.roleId }?.let { "${it.orgName}:${it.roleName}" })
                    findDialogView<View>(R.id.dialog_role_close).onClick { dismiss() }
                    findDialogView<View>(R.id.login_role_submit).onClick {
                        val org = user?.allowOrgList!![wheelView.currentPosition]
                        // isAllow must be exactly true, so null also refuses the switch. pwdValid
                        // blocks only when it is false; null lets the switch go on.
                        if (org.isAllow != true) { showToast("暂不支持该角色登录，请联系管理员开启"); return@onClick }
                        if (org.pwdValid == false) { showToast("您选择的门店的账号密码与当前密码不符"); return@onClick }
                        // Sends the switch login with the user's phone, or "" when absent, behind
                        // a progress dialog, and closes the picker on every emission. On success
                        // it clears login state with cleanLogin(false), then opens HomeActivity
                        // when retData.isTech is true and HomeManagerActivity otherwise, finishing
                        // this screen.
                        sub(getNetClient().loginSwitch(user?.phone ?: "", org.orgId, org.personId, org.roleId, user?.password).dialogProgress(getMe()).onEach { dismiss() }.onEach { if (it.isSuccess(getMe())) { requireActivity().cleanLogin(false); jumpFinish(cls = if (it.retData?.isTech == true) HomeActivity::class.java else HomeManagerActivity::class.java) } })
                    }
                }
            } else showToast("当前只有一个角色")
        }
        requireView().findViewById<TextView>(R.id.home_profile_manager_name).text = getOe(user?.name)
        requireView().findViewById<TextView>(R.id.home_profile_manager_id).text = "工号:${getOe(user?.code)}"
        // The channel is stored under "key_channel" and defaults to 1. Any other stored value
        // leaves both radio buttons unchecked.
        val channel = getShp(getMe()).getInt("key_channel", 1)
        requireView().findViewById<RadioButton>(R.id.home_profile_manager_channel_1).isChecked = channel == 1
        requireView().findViewById<RadioButton>(R.id.home_profile_manager_channel_2).isChecked = channel == 2
        // The listener is attached after the initial isChecked calls, so restoring the saved state
        // does not write it back.
        requireView().findViewById<RadioGroup>(R.id.home_profile_manager_channel_layout).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.home_profile_manager_channel_1 -> getShp(getMe()).edit().putInt("key_channel", 1).apply()
                R.id.home_profile_manager_channel_2 -> getShp(getMe()).edit().putInt("key_channel", 2).apply()
            }
        }
        getAttCartInfo()
        // Attendance info is requested once here and again for each socket message whose code is
        // 2. The results are discarded by empty handlers.
        sub(getSocketClient().getFilterInter().filter { it.code == 2 }) { getAttCartInfo() }
        requireView().findViewById<TextView>(R.id.home_profile_manager_permission).apply {
            visibility = if (getOe(user?.isSys)) View.VISIBLE else View.GONE
        }
        requireView().findViewById<TextView>(R.id.home_profile_manager_permission).onClick {
            jump(ManagerReportAuthActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.home_profile_manager_yqyl).onClick {
            jump(InviteOurtesyActivity::class.java)
        }
        requireView().findViewById<FrameLayout>(R.id.layout_wallet).onClick {
            jump(MineWalletActivity::class.java)
        }
        // The wallet card shows only when the real-name state's isFy is true and its auditStatus
        // equals 3; in every other case it is hidden.
        sub(FyRepository.shared().realNameSubject) {
            requireView().findViewById<FrameLayout>(R.id.layout_wallet).apply {
                visibility = if (getOe(second?.isFy) && second?.auditStatus == 3) View.VISIBLE else View.GONE
            }
        }
        sub(FyRepository.shared().walletSubject) {
            // Both amounts go through getMoney, which also receives null when the wallet value is
            // missing.
            requireView().findViewById<AppCompatTextView>(R.id.wallet_total_amount).text = getMoney(second?.totalAmount)
            requireView().findViewById<AppCompatTextView>(R.id.wallet_can_withdrawal_amount).text = getMoney(second?.canWithdrawalAmount)
        }
    }
    
    private var isAttached = false
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
    }
    
    override fun onDetach() { super.onDetach(); isAttached = false }
    
    override fun onResume() {
        super.onResume()
        // Reloading here makes the subjects subscribed in onViewCreated emit again, so wallet
        // visibility and amounts are refreshed on each resume.
        FyRepository.shared().loadRealNameState()
        FyRepository.shared().loadWallet()
    }
    
    private fun getAttCartInfo() {
        // Keeps only successful responses with a non-null retData. The empty handler means the
        // data only drives the request and updates nothing on screen.
        sub(getNetClient().getPerAttResponse().filter { it.isSuccess() }.mapNotNull { it.retData }) {}
    }
    
    /**
     * Checks the network location provider, not the GPS provider, and shows a toast asking for
     * location service when it is off.
     */
    fun isOpenGps(): Boolean {
        val locationManager = getMe().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        if (!isGpsProvider) {
            showToast("请开启定位服务")
        }
        return isGpsProvider
    }

}
