package com.torvivo.www.net

import android.content.Context
import android.text.TextUtils
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.ReqAppointmentAddModel
import com.torvivo.www.net.model.ReqAppointmentCancelModel
import com.torvivo.www.net.model.ReqAppointmentDoneModel
import com.torvivo.www.net.model.ReqAppointmentEditModel
import com.torvivo.www.net.model.ReqCardChargeModel
import com.torvivo.www.net.model.ReqCardSearchModel
import com.torvivo.www.net.model.ReqCardTypeChargeModel
import com.torvivo.www.net.model.ReqChangeItemModel
import com.torvivo.www.net.model.ReqChargeModel
import com.torvivo.www.net.model.ReqChargeQrModel
import com.torvivo.www.net.model.ReqClockAddTechModel
import com.torvivo.www.net.model.ReqConsumeList2Model
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.net.model.ReqCouponsTicketAllModel
import com.torvivo.www.net.model.ReqDoAttCardModel
import com.torvivo.www.net.model.ReqDoOrderModel
import com.torvivo.www.net.model.ReqDoSettleModel
import com.torvivo.www.net.model.ReqGetHandCodeModel
import com.torvivo.www.net.model.ReqGetPerMonAttModel
import com.torvivo.www.net.model.ReqNewCardModel
import com.torvivo.www.net.model.ReqOrderModel
import com.torvivo.www.net.model.ReqPaymentTypeListModel
import com.torvivo.www.net.model.ReqPersonHolidayModel
import com.torvivo.www.net.model.ReqPersonTCModel
import com.torvivo.www.net.model.ReqPhoneChangeModel
import com.torvivo.www.net.model.ReqRoomChangeModel
import com.torvivo.www.net.model.ReqRoomListModel
import com.torvivo.www.net.model.ReqSplitConsumeModel
import com.torvivo.www.net.model.ReqTcCardDetailModel
import com.torvivo.www.net.model.ReqTcClockDetailModel
import com.torvivo.www.net.model.ReqTcSellDetailModel
import com.torvivo.www.net.model.ReqTimeChannelModel
import com.torvivo.www.net.model.ReqVailWifiModel
import com.torvivo.www.net.model.ReqVerifyCodeModel
import com.torvivo.www.net.model.ResAppointmentCancelModel
import com.torvivo.www.net.model.ResCardModel
import com.torvivo.www.net.model.ResCardTypeChargeListModel
import com.torvivo.www.net.model.ResCardTypeListModel
import com.torvivo.www.net.model.ResChargeListModel
import com.torvivo.www.net.model.ResChargeQrModel
import com.torvivo.www.net.model.ResConsumeList2Model
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.ResCouponsTicketAllModel
import com.torvivo.www.net.model.ResDiscListModel
import com.torvivo.www.net.model.ResDoSettleModel
import com.torvivo.www.net.model.ResGetHandCodeListModel
import com.torvivo.www.net.model.ResOrgImgListModel
import com.torvivo.www.net.model.ResOrgRoomListModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.ResPerAttModel
import com.torvivo.www.net.model.ResPerMonAttModel
import com.torvivo.www.net.model.ResPersonDetailModel
import com.torvivo.www.net.model.ResPersonTcModel
import com.torvivo.www.net.model.ResRoomTabModel
import com.torvivo.www.net.model.ResSplitConsumeModel
import com.torvivo.www.net.model.ResTcCardDetailModel
import com.torvivo.www.net.model.ResTcClockDetailModel
import com.torvivo.www.net.model.ResTcSellDetailModel
import com.torvivo.www.net.model.ResVailWifiModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShp
import kotlinx.coroutines.flow.Flow

// Request methods: each builds a request model and passes it to the network service.
class NetClient(
    private val ctx: Context,
    private val service: NetItFace
) : BaseClient() {

    fun getCardList(req: ReqCardSearchModel): Flow<ResCardModel> = net(service.getCardList(req))

    fun orderConsumer(req: ReqOrderModel): Flow<ResBaseModel> = net(service.orderConsumer(req))

    fun doOrder(req: ReqDoOrderModel): Flow<ResBaseModel> = net(service.doOrder(req))

    fun supplement(req: ReqDoOrderModel): Flow<ResBaseModel> = net(service.supplement(req))
    fun changeItem(req: ReqChangeItemModel): Flow<ResBaseModel> = net(service.changeItem(req))
    /**
     * Reuses ReqChangeItemModel but sends it to the changeItemSex endpoint. Only consumeId, itemId
     * and sex are set.
     */
    fun changeItemSex(consumeId: String?, itemId: String?, sex: Int?): Flow<ResBaseModel> = net(
        service.changeItemSex(ReqChangeItemModel(ctx).apply {
            this.consumeId = consumeId
            this.itemId = itemId
            this.sex = sex
        })
    )

    fun clockAddTech(req: ReqClockAddTechModel): Flow<ResBaseModel> = net(service.clockAddTech(req))

    /**
     * The argument order is new room first, then old room.
     */
    fun changeRoom(newRoom: String?, oldRoom: String?): Flow<ResBaseModel> = net(
        service.changeRoom(ReqRoomChangeModel(ctx).apply {
            newRoomCode = newRoom
            oldRoomCode = oldRoom
        })
    )

    fun getChargeList(typeId: String? = null): Flow<ResChargeListModel> = net(
        service.getChargeList(ReqChargeModel(ctx).apply {
            // detail is always true. A null typeId leaves cardTypeId null.
            detail = true
            this.cardTypeId = typeId
        })
    )

    fun getChargeQr(total: Double?, typePay: Int, typeOpt: Int): Flow<ResChargeQrModel> = net(
        service.getChargeQr(ReqChargeQrModel(ctx).apply {
            // The payment fields live on the nested model, not on the request itself.
            model.apply {
                totalFee = total
                payType = typePay
                optType = typeOpt
            }
        })
    )

    fun getPaymentTypeList(
        area: Int = 0,
        orgId: String? = null
    ): Flow<ResPaymentTypeListModel> = net(
        service.getPaymentTypeList(ReqPaymentTypeListModel(ctx, area).apply {
            // A null orgId falls back to the logged-in user's organisation, so the request never
            // goes out with a null orgId unless the user's own is null.
            this.orgId = orgId ?: ctx.getUser().orgId
        })
    )

    fun cardCharge(req: ReqCardChargeModel): Flow<ResBaseModel> = net(service.cardCharge(req))

    fun orgImgList(): Flow<ResOrgImgListModel> = net(
        service.orgImgList(ReqBaseModel(ctx))
    )
    /**
     * Always reads "key_channel_tech" with default 2, whatever the user's role, unlike personTc.
     */
    fun getPersonDetailed(): Flow<ResPersonDetailModel> = net(
        service.getPersonDetailed(
            ReqTimeChannelModel(ctx, ctx.getShp().getInt("key_channel_tech", 2))
        )
    )

    fun appointmentAdd(req: ReqAppointmentAddModel): Flow<ResBaseModel> = net(
        service.appointmentAdd(req)
    )


    fun appointmentEdit(req: ReqAppointmentEditModel): Flow<ResBaseModel> = net(
        service.appointmentEdit(req)
    )

    fun appointmentCancel(
        id: String? = null,
        gid: String? = null
    ): Flow<ResAppointmentCancelModel> = net(
        service.appointmentCancel(ReqAppointmentCancelModel(ctx).apply {
            this.groupId = gid
        })
    )

    /**
     * Uses the same endpoint as appointmentCancel but sends a request the caller has filled in.
     */
    fun appointmentCancelMany(req: ReqAppointmentCancelModel): Flow<ResAppointmentCancelModel> = net(
        service.appointmentCancel(req)
    )

    fun appointmentDone(req: ReqAppointmentDoneModel): Flow<ResBaseModel> = net(
        service.appointmentDone(req)
    )
    fun getVerifyCode(phone: String?): Flow<ResBaseModel> = net(
        service.getVerifyCode(ReqVerifyCodeModel(ctx, phone))
    )

    /**
     * The verification code is non-null, while the phone may be null.
     */
    fun phoneChange(code: String, phone: String?): Flow<ResBaseModel> = net(
        service.phoneChange(ReqPhoneChangeModel(ctx, code, phone))
    )

    /**
     * The time channel comes from shared preferences. Technicians read "key_channel_tech" and
     * everyone else reads "key_channel". The value falls back to 2 when the key is absent or
     * preferences are null.
     */
    fun personTc(start: String, end: String, pId: String = ""): Flow<ResPersonTcModel> = net(
        service.personTc(ReqPersonTCModel(ctx).apply {
            this.sTime = start
            this.eTime = end
            timeChannel = ctx.getShp()?.getInt(
                if (ctx.getUser().isTech().getOe()) "key_channel_tech" else "key_channel", 2
            ) ?: 2
            // techId and optId are always sent as null here, whatever the model's constructor
            // filled in.
            techId = null
            optId = null
            // An empty pId (the default) keeps the personId the model was built with. Only a
            // non-empty id replaces it.
            if (!TextUtils.isEmpty(pId)) {
                personId = pId
            }
        })
    )

    fun tcClockDetail(start: String, end: String): Flow<ResTcClockDetailModel> = net(
        service.tcClockDetail(ReqTcClockDetailModel(ctx).apply {
            this.sTime = start
            this.eTime = end
        })
    )

    fun tcSellDetail(start: String, end: String): Flow<ResTcSellDetailModel> = net(
        service.tcSellDetail(ReqTcSellDetailModel(ctx).apply {
            this.sTime = start
            this.eTime = end
        })
    )

    fun tcCardDetail(start: String, end: String): Flow<ResTcCardDetailModel> = net(
        service.tcCardDetail(ReqTcCardDetailModel(ctx).apply {
            this.sTime = start
            this.eTime = end
        })
    )
    fun getCardTypeChargeList(typeId: String?): Flow<ResCardTypeChargeListModel> = net(
        service.getCardTypeChargeList(ReqCardTypeChargeModel(ctx, typeId))
    )
    fun getCouponsTicketAll(): Flow<ResCouponsTicketAllModel> = net(
        service.getCouponsTicketAll(ReqCouponsTicketAllModel(ctx))
    )
    fun getCardTypeList(orgId: String? = null): Flow<ResCardTypeListModel> = net(
        service.getCardTypeList(ReqBaseModel(ctx).apply {
            // A null orgId keeps whatever orgId ReqBaseModel was built with. Only a non-null value
            // overrides it.
            orgId?.let {
                this.orgId = it
            }
        })
    )
    fun newCard(req: ReqNewCardModel): Flow<ResBaseModel> = net(service.newCard(req))
    /**
     * Clears techCode, techId and personId on the caller's own request object before sending, so
     * the caller sees those fields as null after this call.
     */
    fun doSettle(req: ReqDoSettleModel): Flow<ResDoSettleModel> = net(
        service.doSettle(req.apply {
            techCode = null
            techId = null
            personId = null
        })
    )

    fun getOrgRoomList(): Flow<ResOrgRoomListModel> = net(
        service.getOrgRoomList(ReqBaseModel(ctx))
    )

    /**
     * Sends the codes to the getHandCardByStateList endpoint. The list is assigned as given, and
     * an empty list is sent as empty.
     */
    fun getHandCardByCodes(codes: List<String>): Flow<ResGetHandCodeListModel> = net(
        service.getHandCardByStateList(ReqGetHandCodeModel(ctx).apply {
            this.handCardCodeList = codes
        })
    )
    /**
     * The result is the generic wrapper holding a mutable list of RoomModel, not a dedicated
     * response model.
     */
    fun getRoomList(req: ReqRoomListModel): Flow<ResModel<MutableList<RoomModel>>> = net(
        service.getRoomList(req)
    )

    fun getConsumeList(req: ReqConsumeListModel): Flow<ResConsumeListModel> = net(
        service.getConsumeList(req)
    )
    /**
     * Same request type as getConsumeList but sent to the PC endpoint.
     */
    fun getConsumeListPC(req: ReqConsumeListModel): Flow<ResConsumeListModel> = net(
        service.getConsumeListPC(req)
    )
    /**
     * Same request type as getConsumeList but sent to the settle list endpoint.
     */
    fun getConsumeSettleList(req: ReqConsumeListModel): Flow<ResConsumeListModel> = net(
        service.getConsumeSettleList(req)
    )
    fun getDiscList(): Flow<ResDiscListModel> = net(
        service.getDiscList(ReqBaseModel(ctx))
    )
    fun getConsumeList2(req: ReqConsumeList2Model): Flow<ResConsumeList2Model> = net(
        service.getConsumeList2(req)
    )
    /**
     * Goes to the batch split endpoint, splitConsumeItemBatch.
     */
    fun splitConsume(req: ReqSplitConsumeModel): Flow<ResSplitConsumeModel> = net(
        service.splitConsumeItemBatch(req)
    )
    fun vailWifi(name: String, ssid: String?): Flow<ResVailWifiModel> = net(
        service.vailWifi(ReqVailWifiModel(ctx).apply {
            // Strips every double quote from the name, so a quoted network name like "\"Shop\"" is
            // sent as "Shop". The ssid argument is passed through unchanged.
            wifiName = name.replace("\"", "")
            sSid = ssid
        })
    )

    fun getPerAttResponse(): Flow<ResPerAttModel> = net(
        service.getPerAttResponse(ReqBaseModel(ctx))
    )
    fun doAttCard(req: ReqDoAttCardModel): Flow<ResBaseModel> = net(service.doAttCard(req))
    fun getperMonAttResponse(
        month: String?,
        personId: String? = null
    ): Flow<ResPerMonAttModel> = net(
        service.getperMonAttResponse(ReqGetPerMonAttModel(ctx, month).also {
            // A null personId keeps the id the model was constructed with.
            it.personId = personId ?: it.personId
        })
    )

    fun personHoliday(req: ReqPersonHolidayModel): Flow<ResBaseModel> = net(
        service.personHoliday(req)
    )
    fun getRoomTab(): Flow<ResRoomTabModel> = net(
        service.getRoomTab(ReqBaseModel(ctx))
    )

}
