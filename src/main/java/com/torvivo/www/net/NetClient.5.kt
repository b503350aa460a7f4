package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.ReqAnalysePerformanceModel
import com.torvivo.www.net.model.ReqBatchCancelConsumeModel
import com.torvivo.www.net.model.ReqBoxDetailModel
import com.torvivo.www.net.model.ReqBoxDeviceMacModel
import com.torvivo.www.net.model.ReqBoxUpdateModel
import com.torvivo.www.net.model.ReqConsumeCancelModel
import com.torvivo.www.net.model.ReqConsumeCountChangeModel
import com.torvivo.www.net.model.ReqConsumeDonateModel
import com.torvivo.www.net.model.ReqConsumePriceChangeModel
import com.torvivo.www.net.model.ReqKqSummaryModel
import com.torvivo.www.net.model.ReqKqTodayModel
import com.torvivo.www.net.model.ReqKqWifiAddModel
import com.torvivo.www.net.model.ReqKqWifiDeleteModel
import com.torvivo.www.net.model.ReqRankKqModel
import com.torvivo.www.net.model.ReqSortTimeRangeTechModel
import com.torvivo.www.net.model.ReqTechListModel
import com.torvivo.www.net.model.ResAnalysePerformanceCleanModel
import com.torvivo.www.net.model.ResAnalysePerformanceSalaryModel
import com.torvivo.www.net.model.ResAnalysePerformanceSalesModel
import com.torvivo.www.net.model.ResBoxDetailModel
import com.torvivo.www.net.model.ResBoxListModel
import com.torvivo.www.net.model.ResBoxUpdateModel
import com.torvivo.www.net.model.ResKqSummaryModel
import com.torvivo.www.net.model.ResKqTodayModel
import com.torvivo.www.net.model.ResKqWifiListModel
import com.torvivo.www.net.model.ResRoomTechTypeListModel
import com.torvivo.www.net.model.ResRoomTypeListModel
import com.torvivo.www.net.model.ResTechModel
import com.torvivo.www.net.model.ResUpdateModel
import com.torvivo.www.net.model.XinZiModel
import com.torvivo.www.net.model.bean.DeviceBox
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.ResKqRankModel
import com.torvivo.www.ui.model.TechOrder
import kotlinx.coroutines.flow.Flow

/**
 * Each method builds its request model from ctx, fills in the call-specific fields, and passes the
 * service call to net, which supplies the returned Flow.
 */
class NetClient(
    private val ctx: Context,
    private val service: NetItFace
) : BaseClient() {

    /**
     * @param timeChannel Int 时间分类
     */
    fun analysePerformanceSales(
        sTime: String?, eTime: String?,
        timeChannel: Int?
    )
            : Flow<ResAnalysePerformanceSalesModel> = net(
        ReqAnalysePerformanceModel(ctx).apply {
            // Both ends of the range may be null and are copied as given.
            this.sTime = sTime
            this.eTime = eTime
            this.timeType = timeChannel
            // Org and personId are resolved separately. Each falls back to the user value when
            // getOrg returns null or its field is null, so they can come from different sources.
            orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
            personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        }.let { service.analysePerformanceSales(it) })

    /**
     * Unlike sales and salary, this request sets no timeType. Only the range and the org and
     * person ids are sent.
     */
    fun analysePerformanceClean(
        sTime: String?, eTime: String?
    )
            : Flow<ResAnalysePerformanceCleanModel> = net(
        ReqAnalysePerformanceModel(ctx).apply {
            this.sTime = sTime
            this.eTime = eTime
            orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
            personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        }.let { service.analysePerformanceClean(it) })


    /**
     * Every filter defaults to null. With no arguments, the request carries only the org and
     * person ids.
     */
    fun analysePerformanceSalary(
        sTime: String? = null, eTime: String? = null,
        timeType: Int? = null, postId: String? = null
    )
            : Flow<ResAnalysePerformanceSalaryModel> = net(
        ReqAnalysePerformanceModel(ctx).apply {
            this.sTime = sTime
            this.eTime = eTime
            this.timeType = timeType
            this.postId = postId
            orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
            personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        }.let { service.analysePerformanceSalary(it) })


    /**
     * Here channel is sent as timeType, JsPosts as the postId list and OrderBy as orderBy.
     */
    fun techSalary(
        start: String?, end: String?, channel: Int, JsPosts: List<String>?,
        OrderBy: Int
    )
            : Flow<XinZiModel> = net(
        service.techSalary(
            model = ReqSortTimeRangeTechModel(
                ctx = ctx, sTime = start, eTime = end, timeType = channel,
                orderBy = OrderBy, postId = JsPosts
            )
        )
    )


    /**
     * day becomes attDate and depId becomes deptId, together with postId, in the today request.
     */
    fun kqToday(
        day: String,
        depId: String,
        postId: String
    ): Flow<ResKqTodayModel> = net(
        service.kqToday(
            model = ReqKqTodayModel(ctx).apply {
                attDate = day
                this.deptId = depId
                this.postId = postId
            }
        )
    )

    fun kqSummary(
        day: String,
        depId: String,
        postId: String = ""
    ): Flow<ResKqSummaryModel> = net(
        service.kqSummary(
            model = ReqKqSummaryModel(ctx).apply {
                // Only attDate and deptId are set on the summary request.
                this.attDate = day
                this.deptId = depId
            }
        )
    )

    fun rankKq(dept: String, type: Int): Flow<ResKqRankModel> = net(
        ReqRankKqModel(ctx).apply {
            // selType carries the ranking type passed by the caller.
            deptId = dept
            selType = type
        }.let { service.rankKq(it) }
    )


    fun kqWifiList(
    ): Flow<ResKqWifiListModel> = net(
        service.kqWifiList(
            model = ReqBaseModel(ctx)
        )
    )

    fun kqWifiDelete(
        id: String? = null
    ): Flow<ResBaseModel> = net(
        service.kqWifiDelete(
            model = ReqKqWifiDeleteModel(ctx).apply {
                // A null id is sent as is when no argument is given.
                this.id = id
            }
        )
    )

    fun kqWifiAdd(
        wifi: ReqKqWifiAddModel.Wifis
    ): Flow<ResBaseModel> = net(
        service.kqWifiAdd(
            model = ReqKqWifiAddModel(ctx).apply {
                // Only one wifi entry is sent per call, wrapped in a single-element list.
                this.wifis = listOf(wifi)
            }
        )
    )


    fun boxList(
    ): Flow<ResBoxListModel> = net(
        service.boxList(
            model = ReqBaseModel(ctx)
        )
    )

    /**
     * 删除盒子
     */
    fun boxDelete(
        id: String? = null
    ): Flow<ResBoxUpdateModel> = net(
        service.boxUpdate(
            model = ReqBoxUpdateModel(ctx).apply {
                // The id is written only when the fresh ReqBoxUpdateModel already holds a
                // deviceBox. Otherwise the request carries only optType 3.
                deviceBox?.also {
                    it.id = id
                }
                // optType selects the boxUpdate action. Here 1 is add, 2 is edit and 3 is delete,
                // so these three methods share one endpoint.
                optType = 3
            }
        )
    )

    /**
     * 新增盒子
     */
    fun boxAdd(
        box: DeviceBox? = null
    ): Flow<ResBoxUpdateModel> = net(
        service.boxUpdate(
            model = ReqBoxUpdateModel(ctx).apply {
                deviceBox = box
                optType = 1
            }
        )
    )

    /**
     * 编辑盒子
     */
    fun boxEdit(
        box: DeviceBox? = null
    ): Flow<ResBoxUpdateModel> = net(
        service.boxUpdate(
            model = ReqBoxUpdateModel(ctx).apply {
                deviceBox = box
                optType = 2
            }
        )
    )

    /**
     * 盒子详情
     */
    fun boxDetail(
        id: String? = null
    ): Flow<ResBoxDetailModel> = net(
        service.boxDetail(
            model = ReqBoxDetailModel(ctx).apply {
                this.id = id
            }
        )
    )

    fun getDeviceBoxByMac(
        mac: String? = null
    ): Flow<ResBoxDetailModel> = net(
        service.getDeviceBoxByMac(
            model = ReqBoxDeviceMacModel(ctx).apply {
                this.mac = mac
                // A lookup by mac always sets nettyDeviceBox to true.
                nettyDeviceBox = true
            }
        )
    )

    /**
     * 获取房间类型
     */
    fun getRoomTypeList(
    ): Flow<ResRoomTypeListModel> = net(
        service.getRoomTypeList(
            model = ReqBaseModel(ctx)
        )
    )

    /**
     * 技师手牌
     */
    fun getRoomTechTypeList(
    ): Flow<ResRoomTechTypeListModel> = net(
        service.getRoomTechTypeList(
            model = ReqBaseModel(ctx)
        )
    )

    fun getTechList(
    ): Flow<ResTechModel> = net(
        service.getTechList(
            model = ReqTechListModel(ctx)
        )
    )

    fun getEqualityOrderList(
        type: Int = 0
    ): Flow<ResModel<TechOrder>> = net(
        service.getEqualityOrderList(
            model = ReqTechListModel(ctx).apply {
                // searchType defaults to 0 when the caller passes no type.
                searchType = type
            }
        )
    )

    fun fetchUpdate(
        platform: String
    ): Flow<ResUpdateModel> = net(
        service.fetchUpdate(platform)
    )


// //////////////////////  退单相关

    /**
     * @param consumeId String 消费单主键
     * @param reason String 退单原因
     */
    fun consumeDonate(
        consumeId: String?, isDonate: Boolean = true, reason: String = ""
    ): Flow<ResBaseModel> = net(
        service.consumeDonate(
            model = ReqConsumeDonateModel(ctx).apply {
                // listOfNotNull turns a null consumeId into an empty list rather than a list
                // holding null.
                this.consumeIdList = listOfNotNull(consumeId)
                this.isDonate = isDonate
                // settleId is always set to true on both donate paths, whatever the caller passes.
                this.settleId = true
            }
        )
    )



    /**
     * @param consumeIds String 消费单主键
     * @param reason String 退单原因
     */
    fun batchDonateConsume(
        consumeIds: List<String>?, isDonate: Boolean = true, reason: String = ""
    ): Flow<ResBaseModel> = net(
        service.consumeDonate(
            model = ReqConsumeDonateModel(ctx).apply {
                // The list is passed through unchanged, so null stays null here, unlike the
                // single-id path which sends an empty list.
                this.consumeIdList = consumeIds
                this.isDonate = isDonate
                this.settleId = true
            }
        )
    )




    /**
     * @param consumeId String 消费单主键
     * @param reason String 退单原因
     * @param settleId String 结算单主键
     */
    fun consumeCancel(
        consumeId: String?, settleId: String?, reason: String?
    ): Flow<ResBaseModel> = net(
        service.consumeCancel(
            model = ReqConsumeCancelModel(ctx).apply {
                // The reason is sent as cancelReason along with the consume and settle ids.
                this.consumeId = consumeId
                this.cancelReason = reason
                this.settleId = settleId
            }
        )
    )


    /**
     * 批量反结款
     * @param consumeIds List<String>
    */
    fun batchCancelConsume(
        consumeIds: List<String>?, reason: String?
    ): Flow<ResBaseModel> = net(
        service.batchCancelConsume(
            model = ReqBatchCancelConsumeModel(ctx).apply {
                // The whole list and one shared cancelReason go out in a single request.
                this.consumeIds = consumeIds
                this.cancelReason = reason
            }
        )
    )


    /**
     * @param consumeId String 消费单主键
     * @param count Double 调整后消费时长
     */
    fun consumeCountChange(
        consumeId: String?, count: Double
    ): Flow<ResBaseModel> = net(
        service.consumeCountChange(
            model = ReqConsumeCountChangeModel(ctx).apply {
                this.consumeId = consumeId
                // count is the adjusted consume duration as a Double.
                this.count = count
            }
        )
    )

    fun consumePriceChange(
        consumeId: String?, count: Double
    ): Flow<ResBaseModel> = net(
        service.consumePriceChange(
            model = ReqConsumePriceChangeModel(ctx).apply {
                this.consumeId = consumeId
                // The value passed as count is sent as the price of the consume order.
                this.price = count
            }
        )
    )
}
