/*
 * Flips the activity's isExpanded flag only when an animation finishes; start, repeat and cancel
 * do nothing, so a cancelled animation leaves the flag unchanged.
 */
package com.torvivo.www.ui

import android.animation.Animator

class ExpandAnimatorListener(
    private val activity: ManagerTechEditActivity
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        activity.isExpanded = !activity.isExpanded
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {}
}
