package com.torvivo.www.ui

class LinkHandCardAction(private val activity: HandManagerDetailActivity) : () -> Unit {

    override fun invoke() {
        // Menu action that hands hand-card linking over to the activity.
        activity.linkHandCard()
    }

}
