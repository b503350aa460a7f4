/*
 * Flips the activity's isSkillExpanded flag each time an animation on the skill section ends; the
 * other callbacks do nothing.
 */
package com.torvivo.www.ui

import android.animation.Animator

class ManagerTechEditSkillAnimatorListener(private val activity: ManagerTechEditActivity) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        // The flag changes on end rather than start.
        activity.isSkillExpanded = !activity.isSkillExpanded
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }
}
