package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.AnalyseRechargeDetailModel
import com.torvivo.www.net.model.RetAnalyseDeductionModel
import com.torvivo.www.net.model.RetAnalyseDeductionSummaryModel
import com.torvivo.www.net.model.RetAnalyseRechargeModel
import com.torvivo.www.net.model.RetAnalyseRechargeSummaryModel
import com.torvivo.www.net.model.RetAnalyseRepaymentModel
import com.torvivo.www.net.model.RetAnalyseRepaymentSummaryModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.getOe
import kotlinx.coroutines.flow.Flow

// Each query builds a request map from the current user, the organisation and
// the given filters, then sends it through the service.
class NetClient(private val ctx: Context, private val service: NetItFace) : BaseClient() {

    /** 消費分析-扣款單摘要 */
    fun getAnalyseDeductionSummary(cardNo: String?, memberName: String?, memberPhone: String?, snNo: String?, sTime: String?, eTime: String): Flow<ResModel<RetAnalyseDeductionSummaryModel>> =
        net(service
            .getAnalyseDeductionSummary(
                mutableMapOf(
                    "OptId" to getUser(ctx).id.getOe(),
                    "OptCode" to getUser(ctx).code.getOe(),
                    "OrgId" to (getOrg(ctx)?.orgId ?: getUser(ctx).orgId.getOe()),
                    "SysId" to getUser(ctx).sysId.toString(),
                    "CardNo" to cardNo.getOe(),
                    "MemberName" to memberName.getOe(),
                    "MemberPhone" to memberPhone.getOe(),
                    "SnNo" to snNo.getOe(),
                    "STime" to sTime.getOe(),
                    "ETime" to eTime.getOe(),
                )
            ))

    /** 消費分析-扣款單清單 */
    fun getAnalyseDeductionList(cardNo: String?, memberName: String?, memberPhone: String?, snNo: String?, sTime: String?, eTime: String, page: Int, pageSize: Int = 20): Flow<ResModel<RetAnalyseDeductionModel>> =
        net(service
            .getAnalyseDeductionList(
                mutableMapOf(
                    "OptId" to getUser(ctx).id.getOe(),
                    "OptCode" to getUser(ctx).code.getOe(),
                    "OrgId" to (getOrg(ctx)?.orgId ?: getUser(ctx).orgId.getOe()),
                    "SysId" to getUser(ctx).sysId.toString(),
                    "CardNo" to cardNo.getOe(),
                    "MemberName" to memberName.getOe(),
                    "MemberPhone" to memberPhone.getOe(),
                    "SnNo" to snNo.getOe(),
                    "STime" to sTime.getOe(),
                    "ETime" to eTime.getOe(),
                    "PageIndex" to page.toString(),
                    "PageSize" to pageSize.toString(),
                )
            ))

    /** 消費分析-扣還單摘要 */
    fun getAnalyseRepaymentSummary(cardNo: String?, memberName: String?, memberPhone: String?, snNo: String?, sTime: String?, eTime: String): Flow<ResModel<RetAnalyseRepaymentSummaryModel>> =
        net(service
            .getAnalyseRepaymentSummary(
                mutableMapOf(
                    "OptId" to getUser(ctx).id.getOe(),
                    "OptCode" to getUser(ctx).code.getOe(),
                    "OrgId" to (getOrg(ctx)?.orgId ?: getUser(ctx).orgId.getOe()),
                    "SysId" to getUser(ctx).sysId.toString(),
                    "CardNo" to cardNo.getOe(),
                    "MemberName" to memberName.getOe(),
                    "MemberPhone" to memberPhone.getOe(),
                    "SnNo" to snNo.getOe(),
                    "STime" to sTime.getOe(),
                    "ETime" to eTime.getOe(),
                )
            ))

    /** 消費分析-扣還單清單 */
    fun getAnalyseRepaymentList(cardNo: String?, memberName: String?, memberPhone: String?, snNo: String?, sTime: String?, eTime: String, page: Int, pageSize: Int = 20): Flow<ResModel<RetAnalyseRepaymentModel>> =
        net(service
            .getAnalyseRepaymentList(
                mutableMapOf(
                    "OptId" to getUser(ctx).id.getOe(),
                    "OptCode" to getUser(ctx).code.getOe(),
                    "OrgId" to (getOrg(ctx)?.orgId ?: getUser(ctx).orgId.getOe()),
                    "SysId" to getUser(ctx).sysId.toString(),
                    "CardNo" to cardNo.getOe(),
                    "MemberName" to memberName.getOe(),
                    "MemberPhone" to memberPhone.getOe(),
                    "SnNo" to snNo.getOe(),
                    "STime" to sTime.getOe(),
                    "ETime" to eTime.getOe(),
                    "PageIndex" to page.toString(),
                    "PageSize" to pageSize.toString(),
                )
            ))

    /** 消費分析-儲值單摘要 */
    fun getAnalyseRechargeSummary(cardNo: String?, memberName: String?, memberPhone: String?, snNo: String?, salesCode: String?, rechargeType: Int?, billState: Int?, sTime: String?, eTime: String?): Flow<ResModel<RetAnalyseRechargeSummaryModel>> =
        net(service
            .getAnalyseRechargeSummary(
                mutableMapOf(
                    "OptId" to getUser(ctx).id.getOe(),
                    "OptCode" to getUser(ctx).code.getOe(),
                    "OrgId" to (getOrg(ctx)?.orgId ?: getUser(ctx).orgId.getOe()),
                    "SysId" to getUser(ctx).sysId.toString(),
                ).apply {
                    // Filters are only sent when given
                    cardNo?.let { put("CardNo", it) }
                    // Only null leaves a filter out, so an empty string is still sent as an empty
                    // value. This differs from the deduction and repayment queries, which always
                    // send every filter key.
                    memberName?.let { put("MemberName", it) }
                    memberPhone?.let { put("MemberPhone", it) }
                    snNo?.let { put("SnNo", it) }
                    salesCode?.let { put("SalesCode", it) }
                    // The request key is OptType, not the parameter name, so renaming rechargeType
                    // must keep this key. The Int is turned into a string because the map carries
                    // only strings.
                    rechargeType?.let { put("OptType", it.toString()) }
                    // billState goes out under the key State, again as its decimal string, for
                    // example 2 becomes "2".
                    billState?.let { put("State", it.toString()) }
                    // Both time bounds are nullable here, so the range may be open at either end.
                    // The deduction and repayment queries always send ETime.
                    sTime?.let { put("STime", it) }
                    eTime?.let { put("ETime", it) }
                }
            ))

    /** 消費分析-储值单列表 */
    fun getAnalyseRechargeList(cardNo: String?, memberName: String?, memberPhone: String?, snNo: String?, salesCode: String?, rechargeType: Int?, billState: Int?, sTime: String?, eTime: String?, page: Int = 1, pageSize: Int = 20): Flow<ResModel<RetAnalyseRechargeModel>> =
        net(service
            .getAnalyseRechargeList(
                mutableMapOf(
                    "OptId" to getUser(ctx).id.getOe(),
                    "OptCode" to getUser(ctx).code.getOe(),
                    "OrgId" to (getOrg(ctx)?.orgId ?: getUser(ctx).orgId.getOe()),
                    "SysId" to getUser(ctx).sysId.toString(),
                ).apply {
                    // Filters are only sent when given
                    cardNo?.let { put("CardNo", it) }
                    // These keys and their mapping must match the summary query above, so that the
                    // summary and the list filter on the same fields.
                    memberName?.let { put("MemberName", it) }
                    memberPhone?.let { put("MemberPhone", it) }
                    snNo?.let { put("SnNo", it) }
                    salesCode?.let { put("SalesCode", it) }
                    // Same mapping as the summary: rechargeType is sent as OptType.
                    rechargeType?.let { put("OptType", it.toString()) }
                    billState?.let { put("State", it.toString()) }
                    sTime?.let { put("STime", it) }
                    eTime?.let { put("ETime", it) }
                    // Paging keys are always sent, after the optional filters; none of them share
                    // a key, so nothing is overwritten. page defaults to 1 here, while the
                    // deduction and repayment lists require it.
                    put("PageIndex", page.toString())
                    // pageSize defaults to 20, the same as the other list queries, so pages line
                    // up when switching between them.
                    put("PageSize", pageSize.toString())
                }
            ))

    /** 消費分析-储值单据详情 */
    fun getAnalyseRechargeDetail(id: String): Flow<ResModel<AnalyseRechargeDetailModel>> =
        net(service
            .getAnalyseRechargeDetail(
                id,
                mutableMapOf(
                    "OptId" to getUser(ctx).id.getOe(),
                    "OptCode" to getUser(ctx).code.getOe(),
                    "OrgId" to (getOrg(ctx)?.orgId ?: getUser(ctx).orgId.getOe()),
                    "SysId" to getUser(ctx).sysId.toString(),
                )
            ))
}
