package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.ReqAggPaymentFyModel
import com.torvivo.www.net.model.ReqAggPaymentSxfModel
import com.torvivo.www.net.model.ReqAggPaymentYsModel
import com.torvivo.www.net.model.ReqCardBalanceOffset
import com.torvivo.www.net.model.ReqCardIntegralOffset
import com.torvivo.www.net.model.ReqCardTicketOpt
import com.torvivo.www.net.model.ReqCardTransfer
import com.torvivo.www.net.model.ReqCouponModel
import com.torvivo.www.net.model.ReqDebtRepayment
import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.net.model.ReqResetMemberPwd
import com.torvivo.www.net.model.ReqUpdateCard
import com.torvivo.www.net.model.ReqUpdateCardExpireTime
import com.torvivo.www.net.model.ReqUpdateCardNo
import com.torvivo.www.net.model.ReqUpdateCardOPerson
import com.torvivo.www.net.model.ReqUpdateCardOverdue
import com.torvivo.www.net.model.ReqUpdateCardState
import com.torvivo.www.net.model.ReqUpdateCardType
import com.torvivo.www.net.model.ReqUpdateMemberInfo
import com.torvivo.www.net.model.ReqUpdateMemberPwd
import com.torvivo.www.net.model.ReqUpdateRemark
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.getOe

/**
 * Each call builds a request model from ctx, fills it from the arguments and hands the matching
 * service call to net. Callers get back whatever net returns for that request.
 */
class NetClient(private val ctx: Context, private val service: NetItFace) : BaseClient() {

    //**************************************三 会员

    // ***********会员

    /**
     * 修改会员密码
     */
    fun updateMemberPwd(userId: String?, verifyMethod: Int?, newPwd: String?, ensurePwd: String?, code: String?) = run {
        val pwd = ReqUpdateMemberPwd(ctx)
        pwd.setUserId(userId)
        pwd.setType(verifyMethod)
        pwd.setNewPwd(newPwd)
        pwd.setConfirmPwd(ensurePwd)
        pwd.setCode(code)
        net(service.updateMemberPwd(pwd))
    }

    /**
     * 重置会员密码
     */
    fun resetMemberPwd(userId: String?) = run {
        val pwd = ReqResetMemberPwd(ctx)
        pwd.setUserId(userId)
        net(service.resetMemberPwd(pwd))
    }

    /**
     * 修改会员信息
     */
    fun updateMemberInfo(userId: String?, userName: String?, sex: Int?,
                         phone: String?, birthday: String?, bindEms: Boolean?,
                         remark: String?) = run {
        val info = ReqUpdateMemberInfo(ctx)
        info.setId(userId)
        info.setName(userName)
        info.setSex(sex)
        info.setPhone(phone)
        info.setBirthday(birthday)
        info.setBindSMS(bindEms)
        info.setRemark(remark)
        net(service.updateMemberInfo(info))
    }

    // ************** 会员卡

    /**
     * 更改会员卡状态
     */
    fun updateCardState(id: String?, cardState: MemberCardState?, orgId: String?) = run {
        val state = ReqUpdateCardState(ctx)
        state.setId(id)
        // A null state sends a null value rather than defaulting to any state.
        state.setCardState(cardState?.value)
        // A null orgId falls back to the logged-in user's org. The same fallback is used for card
        // type, unlock, linked person and card number.
        state.setOrgId(orgId ?: getUser(ctx).orgId)
        net(service.updateCardState(state))
    }

    /**
     * 更改会员卡超支
     */
    fun updateCardOverdue(id: String?, isOverdue: Boolean?, overdueAmount: Double?) = run {
        val overdue = ReqUpdateCardOverdue(ctx)
        overdue.setId(id)
        overdue.setOverdue(isOverdue)
        overdue.setOverdueAmount(overdueAmount)
        net(service.updateCardOverdue(overdue))
    }

    /**
     * 更改会员卡类型
     */
    fun updateCardType(id: String?, cardTypeId: String?, orgId: String?) = run {
        val type = ReqUpdateCardType(ctx)
        type.setId(id)
        type.setCardTypeId(cardTypeId)
        type.setOrgId(orgId ?: getUser(ctx).orgId)
        net(service.updateCardType(type))
    }

    /**
     * 更改会员卡解锁
     */
    fun updateCardUnlock(id: String?, orgId: String?) = run {
        val card = ReqUpdateCard(ctx)
        card.setId(id)
        card.setOrgId(orgId ?: getUser(ctx).orgId)
        net(service.updateCardUnlock(card))
    }

    /**
     * 更改会员关联人
     */
    fun updateCardOPerson(id: String?, openId: String?, orgId: String?) = run {
        val person = ReqUpdateCardOPerson(ctx)
        person.setId(id)
        person.setOpenId(openId)
        person.setOrgId(orgId ?: getUser(ctx).orgId)
        net(service.updateCardOPerson(person))
    }

    /**
     * 更改会员卡有效期
     */
    fun updateCardExpireTime(cardType: MemberCardType, ids: List<String>?, delayTime: String?) = when (cardType) {
        // Equity and stored-value cards change one card at a time, so only the first id is sent
        // and any extra ids are dropped. A null or empty list sends a null id.
        MemberCardType.equity -> {
            // 权益
            val time = ReqUpdateCardExpireTime(ctx)
            time.setId(ids?.firstOrNull())
            time.setDelayTime(delayTime)
            net(service.updateCardEquityExpireTime(time))
        }
        MemberCardType.ticket -> {
            // 次卡
            val time = ReqUpdateCardExpireTime(ctx)
            // Ticket cards are the only branch that sends the whole id list, so several ticket
            // cards can be extended in one request.
            time.setIds(ids)
            time.setDelayTime(delayTime)
            net(service.updateCardTicketExpireTime(time))
        }
        else -> {
            // 储值
            val time = ReqUpdateCardExpireTime(ctx)
            // Any card type other than equity or ticket takes the stored-value branch, with the
            // same first-id-only rule as equity.
            time.setId(ids?.firstOrNull())
            time.setDelayTime(delayTime)
            net(service.updateCardStoreExpireTime(time))
        }
    }

    /**
     * 更改会员卡号
     */
    fun updateCardNo(id: String?, cardNo: String?, orgId: String?) = run {
        val no = ReqUpdateCardNo(ctx)
        no.setId(id)
        no.setNo(cardNo)
        no.setOrgId(orgId ?: getUser(ctx).orgId)
        net(service.updateCardNo(no))
    }

    /**
     * 更新会员卡备注
     */
    fun updateCardRemark(cardId: String?, remark: String?) = run {
        val remark1 = ReqUpdateRemark(ctx)
        remark1.setId(cardId)
        remark1.setRemark(remark)
        net(service.updateCardRemark(remark1))
    }

    /**
     * 会员资金调整
     */
    fun cardBalanceOffset(cardId: String?, total: Double?, reality: Double?,
                          donate: Double?, payments: List<ReqPaymentModel>?,
                          integral: Double?, remark: String?) = run {
        val offset = ReqCardBalanceOffset(ctx)
        offset.setCardId(cardId)
        offset.setTotal(total)
        offset.setReality(reality)
        offset.setDonate(donate)
        offset.setPayments(payments)
        offset.setIntegral(integral)
        offset.setRemark(remark)
        net(service.cardBalanceOffset(offset))
    }

    /**
     * 会员积分调整
     */
    fun cardIntegralOffset(id: String?, integral: Double?, remark: String?) = run {
        val offset = ReqCardIntegralOffset(ctx)
        offset.setId(id)
        offset.setIntegral(integral)
        offset.setRemark(remark)
        net(service.cardIntegralOffset(offset))
    }

    /**
     * 会员还款调整
     */
    fun cardDebtRepayment(id: String?, amount: Double?,
                          payments: List<ReqPaymentModel>?,
                          sxf: ReqAggPaymentSxfModel?,
                          fy: ReqAggPaymentFyModel?,
                          ys: ReqAggPaymentYsModel?) = run {
        val repayment = ReqDebtRepayment(ctx)
        repayment.setCardId(id)
        repayment.setAmount(amount)
        // toMutableList sends a fresh copy of the list, so the caller's list is never the one the
        // request holds. Null payments stay null.
        repayment.setPayments(payments?.toMutableList())
        repayment.setSxf(sxf)
        repayment.setFy(fy)
        repayment.setYs(ys)
        net(service.cardDebtRepayment(repayment))
    }

    /**
     * 会员之间转赠调整
     */
    fun cardTransfer(sCardId: String?, tCardId: String?, amount: Double?,
                     integral: Double?, type: Int?, code: String?) = run {
        val transfer = ReqCardTransfer(ctx)
        transfer.setSCardId(sCardId)
        transfer.setTCardId(tCardId)
        transfer.setAmount(amount)
        transfer.setIntegral(integral)
        transfer.setType(type)
        transfer.setCode(code)
        net(service.cardTransfer(transfer))
    }

    /**
     * 会员交易记录
     */
    fun cardTradeRecord(cardType: MemberCardType?, cardId: String?,
                        sTime: String?, eTime: String?,
                        tradeId: String? = null,
                        ticketId: String? = null) = run {
        // The map is typed String to String, so each nullable value goes through getOe before it
        // is put. SysId is the only value built with a string template instead of getOe.
        val map = mutableMapOf<String, String>().apply {
            put("OptId", getUser(ctx).id.getOe())
            put("OptCode", getUser(ctx).code.getOe())
            put("OrgId", getUser(ctx).orgId.getOe())
            put("SysId", "${getUser(ctx).sysId}")
            put("Id", cardId.getOe())
            put("STime", sTime.getOe())
            put("ETime", eTime.getOe())
            // tradeId and ticketId default to null, so callers that omit them still send these
            // keys through getOe.
            put("TradeId", tradeId.getOe())
            put("TicketId", ticketId.getOe())
        }
        // A null cardType reads the stored-value history, just as any type other than equity or
        // ticket does.
        when (cardType) {
            MemberCardType.equity -> net(service.cardEquityTradeRecord(map))
            MemberCardType.ticket -> net(service.cardTicketTradeRecord(map))
            else -> net(service.cardStoredTradeRecord(map))
        }
    }

    /**
     * 会员券作废
     */
    fun updateCouponInvalid(id: String?) = run {
        // Invalidate, delay and restore all use the same coupon model. Only delay sets delayTime.
        val model = ReqCouponModel(ctx)
        model.setId(id)
        net(service.updateCouponInvalid(model))
    }

    /**
     * 会员券延期
     */
    fun updateCouponDelay(id: String?, delayTime: String?) = run {
        val model = ReqCouponModel(ctx)
        model.setId(id)
        model.setDelayTime(delayTime)
        net(service.updateCouponDelay(model))
    }

    /**
     * 会员券恢复
     */
    fun updateCouponRestore(id: String?) = run {
        val model = ReqCouponModel(ctx)
        model.setId(id)
        net(service.updateCouponRestore(model))
    }

    /**
     * 会员次卡作废
     */
    fun updateTicketInvalid(ids: List<String>?) = run {
        // Ticket invalidation and restore take a list of ids, so several ticket cards are changed
        // in one request.
        val opt = ReqCardTicketOpt(ctx)
        opt.setIds(ids)
        net(service.updateTicketInvalid(opt))
    }

    /**
     * 会员次卡恢复
     */
    fun updateTicketRestore(ids: List<String>?) = run {
        val opt = ReqCardTicketOpt(ctx)
        opt.setIds(ids)
        net(service.updateTicketRestore(opt))
    }

}
