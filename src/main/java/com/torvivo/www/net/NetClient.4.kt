package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.ReqAnalyseMemberModel
import com.torvivo.www.net.model.ReqAnalysePerformanceModel
import com.torvivo.www.net.model.ReqSortTimeRangeModel
import com.torvivo.www.net.model.ReqTimeRangModel
import com.torvivo.www.net.model.ReqTimeRangeChannelModel
import com.torvivo.www.net.model.ResAnalysePerformanceClockModel
import com.torvivo.www.net.model.ResAnalysePerformanceSellingCardModel
import com.torvivo.www.net.model.ResRankChargeModel
import com.torvivo.www.net.model.ResRankCleanModel
import com.torvivo.www.net.model.ResRankClockModel
import com.torvivo.www.net.model.ResRankSaleModel
import com.torvivo.www.net.model.ResRankVipModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.RetAnalyseMemberInfoModel
import com.torvivo.www.net.model.RetAnalyseMemberInfoSummaryModel
import com.torvivo.www.net.model.RetAnalyseMemberModel
import kotlinx.coroutines.flow.Flow

// Builds and sends the rank and member/performance analysis requests.
class NetClient(
    private val ctx: Context,
    private val service: NetItFace
) : BaseClient() {
    /**
     * typePost is sent as postId and typeClock as clockType. The channel is passed to the model
     * constructor.
     */
    fun rankClock(
        start: String, end: String, channel: Int, typePost: String, typeClock: Int, cate: Int
    ): Flow<ResRankClockModel> {
        val model = ReqTimeRangeChannelModel(ctx, start, end, channel)
        // These four fields are set to null after construction, overwriting whatever the
        // constructor assigned, so the clock rank request never carries them.
        model.techId = null
        model.personId = null
        model.sourceType = null
        model.optId = null
        model.postId = typePost
        model.clockType = typeClock
        // The endpoint takes a list of categories, but only one is passed. For example, cate 3 is
        // sent as [3].
        model.itemCategoryList = listOf(cate)
        return net(service.rankClock(model))
    }

    fun rankClean(
        start: String, end: String, channel: Int
    ): Flow<ResRankCleanModel> {
        val model = ReqTimeRangModel(ctx, start, end)
        model.techCode = null
        model.techId = null
        return net(service.rankClean(model))
    }

    fun rankCharge(
        start: String, end: String, channel: Int
    ): Flow<ResRankChargeModel> {
        val model = ReqTimeRangeChannelModel(ctx, start, end, channel)
        return net(service.rankCharge(model))
    }

    fun rankSale(
        start: String, end: String, channel: Int
    ): Flow<ResRankSaleModel> {
        val model = ReqTimeRangeChannelModel(ctx, start, end, channel)
        return net(service.rankSale(model))
    }

    fun rankVip(
        start: String, end: String, channel: Int
    ): Flow<ResRankVipModel> {
        val model = ReqSortTimeRangeModel(ctx, start, end, channel)
        return net(service.rankVip(model))
    }

    /**
     * Recharge, consume and frequency build identical requests and differ only in the endpoint
     * called. Paging defaults to the first page of 20, with sort 0. A null sTime or eTime is
     * passed through unchanged.
     */
    fun analyseMemberRecharge(
        sTime: String?,
        eTime: String?,
        number: String? = null,
        cardTypeId: String? = null,
        pageIndex: Int = 1,
        pageSize: Int = 20,
        sort: Int = 0
    ): Flow<ResModel<RetAnalyseMemberModel>> {
        val model = ReqAnalyseMemberModel(ctx)
        model.sTime = sTime
        model.eTime = eTime
        model.number = number
        model.cardTypeId = cardTypeId
        model.pageIndex = pageIndex
        model.pageSize = pageSize
        model.sort = sort
        // The elvis applies to the field, not only the org. So the user's orgId is used both when
        // getOrg returns null and when it returns an org whose orgId is null.
        model.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        // personId falls back the same way, to the user's id. getOrg is called again here, so it
        // is read once for each field.
        model.personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        return net(service.analyseMemberRecharge(model))
    }

    fun analyseMemberConsume(
        sTime: String?,
        eTime: String?,
        number: String? = null,
        cardTypeId: String? = null,
        pageIndex: Int = 1,
        pageSize: Int = 20,
        sort: Int = 0
    ): Flow<ResModel<RetAnalyseMemberModel>> {
        val model = ReqAnalyseMemberModel(ctx)
        model.sTime = sTime
        model.eTime = eTime
        model.number = number
        model.cardTypeId = cardTypeId
        model.pageIndex = pageIndex
        model.pageSize = pageSize
        model.sort = sort
        model.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        model.personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        return net(service.analyseMemberConsume(model))
    }

    fun analyseMemberFrequency(
        sTime: String?,
        eTime: String?,
        number: String? = null,
        cardTypeId: String? = null,
        pageIndex: Int = 1,
        pageSize: Int = 20,
        sort: Int = 0
    ): Flow<ResModel<RetAnalyseMemberModel>> {
        val model = ReqAnalyseMemberModel(ctx)
        model.sTime = sTime
        model.eTime = eTime
        model.number = number
        model.cardTypeId = cardTypeId
        model.pageIndex = pageIndex
        model.pageSize = pageSize
        model.sort = sort
        model.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        model.personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        return net(service.analyseMemberFrequency(model))
    }

    /**
     * Unlike analyseMemberInfo, this request sets no page, size or sort, so those keep whatever
     * values ReqAnalyseMemberModel(ctx) gives them.
     */
    fun analyseMemberInfoSummary(
        cardTypeId: String? = null,
        silentDays: String? = null,
        key: Int? = null,
        value: String? = null
    ): Flow<ResModel<RetAnalyseMemberInfoSummaryModel>> {
        val model = ReqAnalyseMemberModel(ctx)
        model.silentDays = silentDays
        model.cardNoOrName = model.cardNoOrName
        model.cardTypeId = cardTypeId
        model.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        model.personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        model.key = key
        model.value = value
        return net(service.analyseMemberInfoSummary(model))
    }

    /**
     * key and value are copied as a pair alongside silentDays and cardTypeId. All are optional,
     * and a null is sent as null.
     */
    fun analyseMemberInfo(
        cardTypeId: String? = null,
        silentDays: String? = null,
        pageIndex: Int = 1,
        pageSize: Int = 20,
        sort: Int = 0,
        key: Int? = null,
        value: String? = null
    ): Flow<ResModel<RetAnalyseMemberInfoModel>> {
        val model = ReqAnalyseMemberModel(ctx)
        model.key = key
        model.value = value
        model.silentDays = silentDays
        model.cardNoOrName = model.cardNoOrName
        model.cardTypeId = cardTypeId
        model.pageIndex = pageIndex
        model.pageSize = pageSize
        model.sort = sort
        model.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        model.personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        return net(service.analyseMemberInfo(model))
    }

    /**
     * Main and extra clock performance send the same request body and differ only in the endpoint
     * called.
     */
    fun analysePerformanceClockMain(
        sTime: String? = null, eTime: String? = null, timeType: Int? = null, postId: String? = null
    ): Flow<ResAnalysePerformanceClockModel> {
        val model = ReqAnalysePerformanceModel(ctx)
        model.sTime = sTime
        model.eTime = eTime
        model.timeType = timeType
        model.postId = postId
        model.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        model.personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        return net(service.analysePerformanceClockMain(model))
    }

    fun analysePerformanceClockExtra(
        sTime: String? = null, eTime: String? = null, timeType: Int? = null, postId: String? = null
    ): Flow<ResAnalysePerformanceClockModel> {
        val model = ReqAnalysePerformanceModel(ctx)
        model.sTime = sTime
        model.eTime = eTime
        model.timeType = timeType
        model.postId = postId
        model.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        model.personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        return net(service.analysePerformanceClockExtra(model))
    }

    /**
     * Only cardType is set here, so timeType and postId keep the values
     * ReqAnalysePerformanceModel(ctx) gives them.
     */
    fun analysePerformanceSellingCard(
        sTime: String? = null, eTime: String? = null, cardType: Int? = null
    ): Flow<ResAnalysePerformanceSellingCardModel> {
        val model = ReqAnalysePerformanceModel(ctx)
        model.sTime = sTime
        model.eTime = eTime
        model.cardType = cardType
        model.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        model.personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        return net(service.analysePerformanceSellingCard(model))
    }

}
