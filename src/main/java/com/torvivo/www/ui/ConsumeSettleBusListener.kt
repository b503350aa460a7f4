/*
 * Decodes a bus message whose code equals key as ActionSelectCad JSON and passes its member and
 * card to actionMemberSettle.
 */
package com.torvivo.www.ui

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ActionSelectCad
import com.torvivo.www.MsgModel
import com.torvivo.www.utils.GSON

/** Reacts to a member-selection bus message by driving the member+card settle. */
internal class ConsumeSettleBusListener(private val key: Int, private val activity: ConsumeSettleActivity) : (MsgModel) -> Unit {
    override fun invoke(model: MsgModel) {
        if (model.code != key) return
        // A null msg or parse result, or a missing member or card, ends invoke with no settle.
        model.msg?.also { msg ->
            GSON.fromJson<ActionSelectCad>(msg, object : TypeToken<ActionSelectCad>() {}.type)?.also { selectCad ->
                activity.actionMemberSettle(selectCad.member ?: return, selectCad.card ?: return)
            }
        }
    }
}
