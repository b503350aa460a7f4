/*
 * Shows the wallet's total and withdrawable amounts, with links to the withdrawal and
 * withdrawal-record screens and a refresh button. The amounts come from the repository's wallet
 * subject, which this screen subscribes to in onCreate. A load is started on every resume and on
 * every refresh tap. A tap starts a spinning icon, and each wallet update stops it after a short
 * delay, so the spin lasts from the tap until new data arrives.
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
import com.torvivo.www.R
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.onClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineWalletActivity : BaseActivity(R.layout.activity_mine_wallet) {

    /**
     * Assigned only when isAnimating becomes true, so the stop path, which checks that flag, never
     * reads it uninitialised.
     */
    private lateinit var rotateAnimation: ObjectAnimator
    /**
     * Guards both start and stop, so repeated taps share one running animator and updates from
     * onResume loads without a tap leave the icon untouched.
     */
    private var isAnimating = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ActionBar顶部留出状态栏高度
        val actionBarParams = findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        actionBarParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = actionBarParams
        // 返回
        findViewById<AppCompatTextView>(R.id.view_back).onClick { onBackPressedDispatcher.onBackPressed() }

        // 提现
        findViewById<AppCompatTextView>(R.id.btn_withdrawal).onClick {
            jump(WithdrawalActivity::class.java)
        }

        // 提现记录
        findViewById<AppCompatTextView>(R.id.layout_withdrawal_detail).onClick {
            jump(WithdrawalDetailActivity::class.java)
        }

        // Every emission rewrites both amounts and then asks for the spin to stop.
        sub(FyRepository.shared().walletSubject) {
            findViewById<AppCompatTextView>(R.id.wallet_total_amount).text = second?.totalAmount.getMoney()
            findViewById<AppCompatTextView>(R.id.wallet_withdrawable_amount).text = second?.canWithdrawalAmount.getMoney()

            stopRotationAnimation()
        }

        // 刷新
        findViewById<LinearLayoutCompat>(R.id.refresh_view).onClick {
            startRotationAnimation()
            FyRepository.shared().loadWallet()
        }
    }

    /**
     * One full turn every 500 ms at constant speed, repeating until cancelled.
     */
    private fun startRotationAnimation() {
        if (!isAnimating) {
            isAnimating = true
            rotateAnimation = ObjectAnimator.ofFloat(findViewById<AppCompatImageView>(R.id.image_refresh), "rotation", 0f, 360f).apply {
                duration = 500
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
            rotateAnimation.start()
        }
    }

    private fun stopRotationAnimation() {
        // The 300 ms wait keeps the spin on screen a little after data arrives, then the views are
        // changed on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(300)
            // 切换到主线程
            withContext(Dispatchers.Main) {
                if (isAnimating) {
                    isAnimating = false
                    rotateAnimation.cancel()
                    // Cancel leaves the icon at whatever angle it reached, so it is reset to
                    // upright.
                    findViewById<AppCompatImageView>(R.id.image_refresh).rotation = 0f
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen returns to the foreground, e.g. after a withdrawal screen
        // closes.
        FyRepository.shared().loadWallet()
    }
}
