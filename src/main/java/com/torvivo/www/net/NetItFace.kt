/*
 * Declares the Retrofit service contract that the app uses to reach its back-end. Each abstract
 * method binds one HTTP endpoint to a request model and a response model. The request travels as a
 * body serialized by the registered converter, as query parameters, as a path segment or as
 * multipart form parts. Paths that start with a slash resolve against the base URL set where the
 * Retrofit instance is built, while full URLs send the call to another host and bypass that base.
 * Most methods return a Flow, which needs a Flow-capable call adapter on that instance; the few
 * suspend methods use Retrofit's own coroutine support. No state is kept here, and callers own any
 * ordering, such as launching a bar-code payment and then querying its result with the same
 * request object.
 */
package com.torvivo.www.net

import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.AnalyseConsumeDetailModel
import com.torvivo.www.net.model.AnalyseRechargeDetailModel
import com.torvivo.www.net.model.ArriveTypeModel
import com.torvivo.www.net.model.BankModel
import com.torvivo.www.net.model.BlackRoomModel
import com.torvivo.www.net.model.CardRechargeSchemeModel
import com.torvivo.www.net.model.CardTradeRecordModel
import com.torvivo.www.net.model.CommissionCardDetailModel
import com.torvivo.www.net.model.CommissionCleanDetailModel
import com.torvivo.www.net.model.CommissionModel
import com.torvivo.www.net.model.CommissionRankDetailModel
import com.torvivo.www.net.model.CommissionSalesDetailModel
import com.torvivo.www.net.model.CommissionShareDetailModel
import com.torvivo.www.net.model.CustomRechargeRuleModel
import com.torvivo.www.net.model.InviteActivityDetailModel
import com.torvivo.www.net.model.InviteActivityModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCouponModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.MerchantAccModel
import com.torvivo.www.net.model.PackageModel
import com.torvivo.www.net.model.PersonItemSkuModel
import com.torvivo.www.net.model.PersonRoleDiscModel
import com.torvivo.www.net.model.RealNameInfoModel
import com.torvivo.www.net.model.RealNameResultModel
import com.torvivo.www.net.model.ReqAdviceModel
import com.torvivo.www.net.model.ReqAnalyseMemberDetailModel
import com.torvivo.www.net.model.ReqAnalyseMemberModel
import com.torvivo.www.net.model.ReqAnalysePerformanceModel
import com.torvivo.www.net.model.ReqAppointmentAddModel
import com.torvivo.www.net.model.ReqAppointmentCancelModel
import com.torvivo.www.net.model.ReqAppointmentDetailModel
import com.torvivo.www.net.model.ReqAppointmentDoneModel
import com.torvivo.www.net.model.ReqAppointmentEditModel
import com.torvivo.www.net.model.ReqAppointmentListModel
import com.torvivo.www.net.model.ReqAuthGrantModel
import com.torvivo.www.net.model.ReqAuthListModel
import com.torvivo.www.net.model.ReqAutomaticGPackage
import com.torvivo.www.net.model.ReqBankModel
import com.torvivo.www.net.model.ReqBatchCancelConsumeModel
import com.torvivo.www.net.model.ReqBoxDetailModel
import com.torvivo.www.net.model.ReqBoxDeviceMacModel
import com.torvivo.www.net.model.ReqBoxUpdateModel
import com.torvivo.www.net.model.ReqCLockUpHandModel
import com.torvivo.www.net.model.ReqCallServiceModel
import com.torvivo.www.net.model.ReqCardBalanceOffset
import com.torvivo.www.net.model.ReqCardChargeModel
import com.torvivo.www.net.model.ReqCardIntegralOffset
import com.torvivo.www.net.model.ReqCardPwdCheckModel
import com.torvivo.www.net.model.ReqCardSearchModel
import com.torvivo.www.net.model.ReqCardTicketOpt
import com.torvivo.www.net.model.ReqCardTransfer
import com.torvivo.www.net.model.ReqCardTypeChargeModel
import com.torvivo.www.net.model.ReqChangeItemModel
import com.torvivo.www.net.model.ReqChangeTechListModel
import com.torvivo.www.net.model.ReqChargeModel
import com.torvivo.www.net.model.ReqChargeQrModel
import com.torvivo.www.net.model.ReqClassicExchangeModel
import com.torvivo.www.net.model.ReqClassicModel
import com.torvivo.www.net.model.ReqClassicUpdateModel
import com.torvivo.www.net.model.ReqCleanDataModel
import com.torvivo.www.net.model.ReqClockAddTechModel
import com.torvivo.www.net.model.ReqClockDown
import com.torvivo.www.net.model.ReqClockUpBaseModel
import com.torvivo.www.net.model.ReqCommissionModel
import com.torvivo.www.net.model.ReqConsumeAddWorkChangeModel
import com.torvivo.www.net.model.ReqConsumeAntiModel
import com.torvivo.www.net.model.ReqConsumeCancelModel
import com.torvivo.www.net.model.ReqConsumeChangeSex
import com.torvivo.www.net.model.ReqConsumeChangeTechModel
import com.torvivo.www.net.model.ReqConsumeClockTimeChangeModel
import com.torvivo.www.net.model.ReqConsumeClockTypeChangeModel
import com.torvivo.www.net.model.ReqConsumeCountChangeModel
import com.torvivo.www.net.model.ReqConsumeDonateModel
import com.torvivo.www.net.model.ReqConsumeInviteChangeModel
import com.torvivo.www.net.model.ReqConsumeList2Model
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.net.model.ReqConsumePriceChangeModel
import com.torvivo.www.net.model.ReqConsumeSettle
import com.torvivo.www.net.model.ReqConsumeSplitHandModel
import com.torvivo.www.net.model.ReqConsumeSplitModel
import com.torvivo.www.net.model.ReqConsumeTransNotice
import com.torvivo.www.net.model.ReqCouponModel
import com.torvivo.www.net.model.ReqCouponsTicketAllModel
import com.torvivo.www.net.model.ReqDebtRepayment
import com.torvivo.www.net.model.ReqDispatchModel
import com.torvivo.www.net.model.ReqDoAttCardModel
import com.torvivo.www.net.model.ReqDoOrderModel
import com.torvivo.www.net.model.ReqDoSettleModel
import com.torvivo.www.net.model.ReqFYPaymentModel
import com.torvivo.www.net.model.ReqGeneraQRCode
import com.torvivo.www.net.model.ReqGetHandCodeModel
import com.torvivo.www.net.model.ReqGetPerMonAttModel
import com.torvivo.www.net.model.ReqGetPersonByAuthModel
import com.torvivo.www.net.model.ReqGrantAuthModel
import com.torvivo.www.net.model.ReqGrantCancelModel
import com.torvivo.www.net.model.ReqGroupByCancel
import com.torvivo.www.net.model.ReqGroupByReceipt
import com.torvivo.www.net.model.ReqHandCardChangeModel
import com.torvivo.www.net.model.ReqHandCardChangeRoomModel
import com.torvivo.www.net.model.ReqHandCardInOutRoomModel
import com.torvivo.www.net.model.ReqHandCardLinkModel
import com.torvivo.www.net.model.ReqHandCardOpenModel
import com.torvivo.www.net.model.ReqHandCardTransRoomModel
import com.torvivo.www.net.model.ReqHandListModel
import com.torvivo.www.net.model.ReqHolidaysModel
import com.torvivo.www.net.model.ReqKqSummaryModel
import com.torvivo.www.net.model.ReqKqTodayModel
import com.torvivo.www.net.model.ReqKqWifiAddModel
import com.torvivo.www.net.model.ReqKqWifiDeleteModel
import com.torvivo.www.net.model.ReqLoginSwitchModel
import com.torvivo.www.net.model.ReqMangerTechModel
import com.torvivo.www.net.model.ReqMemberCardNo
import com.torvivo.www.net.model.ReqMemberSearch
import com.torvivo.www.net.model.ReqMemberUserId
import com.torvivo.www.net.model.ReqNewCardModel
import com.torvivo.www.net.model.ReqNewFYPaymentModel
import com.torvivo.www.net.model.ReqNightModel
import com.torvivo.www.net.model.ReqNoticeExtCancelModel
import com.torvivo.www.net.model.ReqNoticeServiceCancelModel
import com.torvivo.www.net.model.ReqNoticeServiceDoneModel
import com.torvivo.www.net.model.ReqNoticeServiceModel
import com.torvivo.www.net.model.ReqOptRecListModel
import com.torvivo.www.net.model.ReqOrderModel
import com.torvivo.www.net.model.ReqOrgSetListModel
import com.torvivo.www.net.model.ReqPackageModels
import com.torvivo.www.net.model.ReqPassWordVerifyModel
import com.torvivo.www.net.model.ReqPaymentCard
import com.torvivo.www.net.model.ReqPaymentTypeListModel
import com.torvivo.www.net.model.ReqPersonHolidayModel
import com.torvivo.www.net.model.ReqPersonItemModel
import com.torvivo.www.net.model.ReqPersonModel
import com.torvivo.www.net.model.ReqPersonMsgModel
import com.torvivo.www.net.model.ReqPersonRoleModel
import com.torvivo.www.net.model.ReqPersonTCModel
import com.torvivo.www.net.model.ReqPhoneChangeModel
import com.torvivo.www.net.model.ReqPostListModel
import com.torvivo.www.net.model.ReqPwdResetModel
import com.torvivo.www.net.model.ReqRankKqModel
import com.torvivo.www.net.model.ReqRechargeAntiModel
import com.torvivo.www.net.model.ReqRechargeRule
import com.torvivo.www.net.model.ReqRemoveBlackModel
import com.torvivo.www.net.model.ReqRemoveRolePerson
import com.torvivo.www.net.model.ReqReportAuthModel
import com.torvivo.www.net.model.ReqResetMemberPwd
import com.torvivo.www.net.model.ReqRoomCardModel
import com.torvivo.www.net.model.ReqRoomChangeModel
import com.torvivo.www.net.model.ReqRoomCleanModel
import com.torvivo.www.net.model.ReqRoomHandMsgModel
import com.torvivo.www.net.model.ReqRoomLinkListModel
import com.torvivo.www.net.model.ReqRoomLinkModel
import com.torvivo.www.net.model.ReqRoomListModel
import com.torvivo.www.net.model.ReqRoomModel
import com.torvivo.www.net.model.ReqRoomMsgModel
import com.torvivo.www.net.model.ReqRoomOpenModel
import com.torvivo.www.net.model.ReqRoomRepairModel
import com.torvivo.www.net.model.ReqSavePersonModel
import com.torvivo.www.net.model.ReqSetHandoverModel
import com.torvivo.www.net.model.ReqSetTechRankModel
import com.torvivo.www.net.model.ReqSetUserAuth
import com.torvivo.www.net.model.ReqSmsSendModel
import com.torvivo.www.net.model.ReqSmsVerifyModel
import com.torvivo.www.net.model.ReqSortTimeRangeModel
import com.torvivo.www.net.model.ReqSortTimeRangeTechModel
import com.torvivo.www.net.model.ReqSplitConsumeModel
import com.torvivo.www.net.model.ReqStopShopModel
import com.torvivo.www.net.model.ReqSxfPaymentModel
import com.torvivo.www.net.model.ReqTcCardDetailModel
import com.torvivo.www.net.model.ReqTcClockDetailModel
import com.torvivo.www.net.model.ReqTcSellDetailModel
import com.torvivo.www.net.model.ReqTechDetailModel
import com.torvivo.www.net.model.ReqTechListModel
import com.torvivo.www.net.model.ReqTechOrderModel
import com.torvivo.www.net.model.ReqTechXiuJiaCancelModel
import com.torvivo.www.net.model.ReqTimeChannelModel
import com.torvivo.www.net.model.ReqTimeRangModel
import com.torvivo.www.net.model.ReqTimeRangeChannelModel
import com.torvivo.www.net.model.ReqUpdateCard
import com.torvivo.www.net.model.ReqUpdateCardExpireTime
import com.torvivo.www.net.model.ReqUpdateCardNo
import com.torvivo.www.net.model.ReqUpdateCardOPerson
import com.torvivo.www.net.model.ReqUpdateCardOverdue
import com.torvivo.www.net.model.ReqUpdateCardState
import com.torvivo.www.net.model.ReqUpdateCardType
import com.torvivo.www.net.model.ReqUpdateConsumePaymentModel
import com.torvivo.www.net.model.ReqUpdateMemberInfo
import com.torvivo.www.net.model.ReqUpdateMemberPwd
import com.torvivo.www.net.model.ReqUpdateNoticeModel
import com.torvivo.www.net.model.ReqUpdateOpenRoomPerson
import com.torvivo.www.net.model.ReqUpdatePersonStateModel
import com.torvivo.www.net.model.ReqUpdateRechargePaymentModel
import com.torvivo.www.net.model.ReqUpdateRechargeSalesModel
import com.torvivo.www.net.model.ReqUpdateRemark
import com.torvivo.www.net.model.ReqVailWifiModel
import com.torvivo.www.net.model.ReqVerifyCodeModel
import com.torvivo.www.net.model.ReqVerifyEmsCode
import com.torvivo.www.net.model.ReqVerifyMemberPwdOrSmsCode
import com.torvivo.www.net.model.ReqWithrawalModel
import com.torvivo.www.net.model.ReqYSPaymentModel
import com.torvivo.www.net.model.ResAnalyseBusinessModel
import com.torvivo.www.net.model.ResAnalyseCardModel
import com.torvivo.www.net.model.ResAnalyseItemModel
import com.torvivo.www.net.model.ResAnalysePaymentModel
import com.torvivo.www.net.model.ResAnalysePerformanceCleanModel
import com.torvivo.www.net.model.ResAnalysePerformanceClockModel
import com.torvivo.www.net.model.ResAnalysePerformanceSalaryModel
import com.torvivo.www.net.model.ResAnalysePerformanceSalesModel
import com.torvivo.www.net.model.ResAnalysePerformanceSellingCardModel
import com.torvivo.www.net.model.ResAppointmentCancelModel
import com.torvivo.www.net.model.ResAppointmentDetailModel
import com.torvivo.www.net.model.ResAppointmentList1Model
import com.torvivo.www.net.model.ResAppointmentListPageModel
import com.torvivo.www.net.model.ResAuthConfigModel
import com.torvivo.www.net.model.ResAuthListModel
import com.torvivo.www.net.model.ResBoxDetailModel
import com.torvivo.www.net.model.ResBoxListModel
import com.torvivo.www.net.model.ResBoxUpdateModel
import com.torvivo.www.net.model.ResCardModel
import com.torvivo.www.net.model.ResCardTypeChargeListModel
import com.torvivo.www.net.model.ResCardTypeListModel
import com.torvivo.www.net.model.ResChargeListModel
import com.torvivo.www.net.model.ResChargeQrModel
import com.torvivo.www.net.model.ResCleanDataHistoryModel
import com.torvivo.www.net.model.ResConsumeList2Model
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.ResCouponsTicketAllModel
import com.torvivo.www.net.model.ResDiscListModel
import com.torvivo.www.net.model.ResDoSettleModel
import com.torvivo.www.net.model.ResGetHandCodeListModel
import com.torvivo.www.net.model.ResGetPersonByAuthModel
import com.torvivo.www.net.model.ResGrantReqModel
import com.torvivo.www.net.model.ResHandCardBasicModel
import com.torvivo.www.net.model.ResHandCardLinkModel
import com.torvivo.www.net.model.ResHandCardStatisticsModel
import com.torvivo.www.net.model.ResHandListModel
import com.torvivo.www.net.model.ResKqSummaryModel
import com.torvivo.www.net.model.ResKqTodayModel
import com.torvivo.www.net.model.ResKqWifiListModel
import com.torvivo.www.net.model.ResNoticeExtModel
import com.torvivo.www.net.model.ResNoticeServiceModel
import com.torvivo.www.net.model.ResOptRecListModel
import com.torvivo.www.net.model.ResOrgImgListModel
import com.torvivo.www.net.model.ResOrgRoomListModel
import com.torvivo.www.net.model.ResOrgSetListModel
import com.torvivo.www.net.model.ResOrgSetModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.ResPerAttModel
import com.torvivo.www.net.model.ResPerMonAttModel
import com.torvivo.www.net.model.ResPersonClockListModel
import com.torvivo.www.net.model.ResPersonDetailModel
import com.torvivo.www.net.model.ResPersonItemListModel
import com.torvivo.www.net.model.ResPersonListModel
import com.torvivo.www.net.model.ResPersonModel
import com.torvivo.www.net.model.ResPersonMsgListModel
import com.torvivo.www.net.model.ResPersonReportAuthModel
import com.torvivo.www.net.model.ResPersonTcModel
import com.torvivo.www.net.model.ResQRCodeModel
import com.torvivo.www.net.model.ResRankChargeModel
import com.torvivo.www.net.model.ResRankCleanModel
import com.torvivo.www.net.model.ResRankClockModel
import com.torvivo.www.net.model.ResRankSaleModel
import com.torvivo.www.net.model.ResRankVipModel
import com.torvivo.www.net.model.ResReportAuthPersonModel
import com.torvivo.www.net.model.ResRoomCodeListModel
import com.torvivo.www.net.model.ResRoomLinkModel
import com.torvivo.www.net.model.ResRoomMsgModel
import com.torvivo.www.net.model.ResRoomSalasPersonListModel
import com.torvivo.www.net.model.ResRoomTabModel
import com.torvivo.www.net.model.ResRoomTechTypeListModel
import com.torvivo.www.net.model.ResRoomTypeListModel
import com.torvivo.www.net.model.ResSetHandOverModel
import com.torvivo.www.net.model.ResSplitConsumeModel
import com.torvivo.www.net.model.ResStatisticsSellModel
import com.torvivo.www.net.model.ResTcCardDetailModel
import com.torvivo.www.net.model.ResTcClockDetailModel
import com.torvivo.www.net.model.ResTcSellDetailModel
import com.torvivo.www.net.model.ResTechDetailModel
import com.torvivo.www.net.model.ResTechDetailSkillModel
import com.torvivo.www.net.model.ResTechListModel
import com.torvivo.www.net.model.ResTechModel
import com.torvivo.www.net.model.ResUpdateModel
import com.torvivo.www.net.model.ResUserBeanModel
import com.torvivo.www.net.model.ResVailWifiModel
import com.torvivo.www.net.model.RetAnalyseConsumeModel
import com.torvivo.www.net.model.RetAnalyseConsumeSummaryModel
import com.torvivo.www.net.model.RetAnalyseDeductionModel
import com.torvivo.www.net.model.RetAnalyseDeductionSummaryModel
import com.torvivo.www.net.model.RetAnalyseMemberDetailModel
import com.torvivo.www.net.model.RetAnalyseMemberInfoModel
import com.torvivo.www.net.model.RetAnalyseMemberInfoSummaryModel
import com.torvivo.www.net.model.RetAnalyseMemberModel
import com.torvivo.www.net.model.RetAnalyseRechargeModel
import com.torvivo.www.net.model.RetAnalyseRechargeSummaryModel
import com.torvivo.www.net.model.RetAnalyseRepaymentModel
import com.torvivo.www.net.model.RetAnalyseRepaymentSummaryModel
import com.torvivo.www.net.model.RetCardResultModel
import com.torvivo.www.net.model.RetCashDataModel
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.net.model.RetCommissionDetailModel
import com.torvivo.www.net.model.RetDataRemoveBlackModel
import com.torvivo.www.net.model.RetFYPaymentBarCardModel
import com.torvivo.www.net.model.RetFYPaymentQueryModelModel
import com.torvivo.www.net.model.RetGroupByModel
import com.torvivo.www.net.model.RetIncAddressModel
import com.torvivo.www.net.model.RetIncInfoModel
import com.torvivo.www.net.model.RetManagerTechModel
import com.torvivo.www.net.model.RetMemberCardModel
import com.torvivo.www.net.model.RetMemberCouponModel
import com.torvivo.www.net.model.RetMemberSearchModel
import com.torvivo.www.net.model.RetNewFYPaymentBarCardModel
import com.torvivo.www.net.model.RetNewFYPaymentQueryModelModel
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.net.model.RetPersonRoleModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.net.model.RetSxfPaymentBarCardModel
import com.torvivo.www.net.model.RetSxfPaymentQueryModelModel
import com.torvivo.www.net.model.RetTheme
import com.torvivo.www.net.model.RetUploadResult
import com.torvivo.www.net.model.RetWithdrawalModel
import com.torvivo.www.net.model.RetYSPaymentBarCardModel
import com.torvivo.www.net.model.RetYSPaymentQueryModel
import com.torvivo.www.net.model.RoleModel
import com.torvivo.www.net.model.RoomCardModel
import com.torvivo.www.net.model.SplitAccInfoModel
import com.torvivo.www.net.model.SplitAccPersonModel
import com.torvivo.www.net.model.SplitAccRecordModel
import com.torvivo.www.net.model.WalletModel
import com.torvivo.www.net.model.XinZiModel
import com.torvivo.www.net.model.bean.DeptModel
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.ui.ForgotPwdModel
import com.torvivo.www.ui.ReqForgotBean
import com.torvivo.www.ui.ResClockTypeRet
import com.torvivo.www.ui.ResKqRankModel
import com.torvivo.www.ui.fragment.HomeLiuModel
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.ui.model.InviteCashModel
import com.torvivo.www.ui.model.InviteCustomerModel
import com.torvivo.www.ui.model.RetInviteCashModel
import com.torvivo.www.ui.model.RetInviteCommModel
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.ui.model.TechOrder

import kotlinx.coroutines.flow.Flow

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit builds an implementation of this interface at runtime from the annotations, and it
 * checks each method the first time that method is called. Every method therefore needs exactly
 * one HTTP-method annotation, and every parameter needs a Retrofit parameter annotation. Response
 * envelopes come in three shapes: ResBaseModel for calls that report status only, ResModel<T>
 * wrapping a typed payload, and dedicated Res models with their own structure. For Flow methods,
 * the call adapter decides when the request fires and how errors reach the collector.
 */
interface NetItFace {

    /**
     * Posts the password credentials and decodes the user bean inside ResModel. loginSwitch
     * returns the same payload type, so one caller-side handler can process the result of either
     * call.
     */
    @POST("/api/Person/Login")
    fun login(@Body req: ReqPassWordVerifyModel): Flow<ResModel<ResUserBeanModel>>

    /**
     * Organization switch: takes its own ReqLoginSwitchModel but yields the same
     * ResModel<ResUserBeanModel> as login.
     */
    @POST("/api/Person/SwitchOrg")
    fun loginSwitch(@Body req: ReqLoginSwitchModel): Flow<ResModel<ResUserBeanModel>>

    /**
     * Takes the same ReqSmsSendModel type that forgotSmsSend takes, yet decodes only the base
     * status envelope. forgotSmsSend instead gets a ForgotPwdModel.
     */
    @POST("/api/SMS/Login_Send_VerifSMS")
    fun loginSmsSend(@Body req: ReqSmsSendModel): Flow<ResBaseModel>

    /**
     * Only ResBaseModel comes back, so whether verification passed must be read from the
     * envelope's status fields; there is no payload.
     */
    @POST("/api/SMS/Login_Verif_VerifSMS")
    fun loginSmsVerify(@Body req: ReqSmsVerifyModel): Flow<ResBaseModel>

    // 忘记密码 发送短信
    @POST("/api/Person/GetOrgCanSendSmsByPhone")
    fun forgotSmsSend(@Body req: ReqSmsSendModel): Flow<ForgotPwdModel>

    /**
     * Its body type, ReqForgotBean, lives in the UI package rather than among the net models. The
     * reply carries status only.
     */
    @POST("/api/Person/UpdatePasswordAllAfterForget")
    fun updatePasswordAllAfterForget(@Body req: ReqForgotBean): Flow<ResBaseModel>

    /**
     * The single argument is appended as the platform query parameter, URL-encoded by Retrofit.
     * The update model is decoded directly, not wrapped in ResModel.
     */
    @GET("/api/Org/SaaSAppVersion")
    fun fetchUpdate(@Query("platform") platform: String): Flow<ResUpdateModel>

    /**
     * Absolute URL, so this history read goes to a different host from cleanData further down,
     * even though both concern the same business data. It sends only the shared ReqBaseModel.
     */
    @POST("https://sett.example/api/Org/GetDelBusinessDataLogList")
    fun cleanDataHistory(@Body req: ReqBaseModel): Flow<ResCleanDataHistoryModel>

    // 营业开关
    @POST("/api/Org/On_Off_Org")
    fun stopShop(@Body req: ReqStopShopModel): Flow<ResBaseModel>


    //-----------------------------------业绩分析--------------------------------------------------------

    // 商家综合分析 App_Manager/Get_Business_Analysis
    @POST("http://rept.example/api/App_Manager/Get_Business_Analysis")
    fun analyseBusiness(@Body req: ReqTimeRangModel): Flow<ResAnalyseBusinessModel>


    // 充值项目排行榜 App_Manager/Get_Card_Analysis
    @POST("http://rept.example/api/App_Manager/Get_Card_Analysis")
    fun analyseCard(@Body req: ReqTimeRangModel): Flow<ResAnalyseCardModel>

    /**
     * 充值项目排行榜 详情
     */
    // 充值项目排行榜 项目 App_Manager/Get_Item_Analysis
    @POST("http://rept.example/api/App_Manager/Get_Item_Analysis")
    fun analyseItem(@Body req: ReqTimeRangModel): Flow<ResAnalyseItemModel>

    // 支付方式排行榜 App_Manager/Get_Payment_Analysis
    @POST("http://rept.example/api/App_Manager/Get_Payment_Analysis")
    fun analysePayment(@Body req: ReqTimeRangModel): Flow<ResAnalysePaymentModel>


    // 项目销售排行榜 App_Manager/Get_Item_Sales_Analysis
    @POST("http://rept.example/api/App_Manager/Get_Item_Sales_Analysis")
    fun analyseSell(@Body req: ReqTimeRangeChannelModel): Flow<ResStatisticsSellModel>

    // 计时数量排行榜
    @POST("http://rept.example/api/App_Manager/Get_ClockNum_Analysis")
    fun rankClock(@Body req: ReqTimeRangeChannelModel): Flow<ResRankClockModel>

    // 销售排行榜
    @POST("http://rept.example/api/App_Manager/Get_Item_Sales_Sort_Analysis")
    fun rankSale(@Body req: ReqTimeRangeChannelModel): Flow<ResRankSaleModel>

    // 充值排行榜
    @POST("http://rept.example/api/App_Manager/Get_Card_Sales_Analysis")
    fun rankCharge(@Body req: ReqTimeRangeChannelModel): Flow<ResRankChargeModel>

    // 清洁排行榜
    @POST("http://rept.example/api/App_Manager/Get_CleanRoom_Analysis")
    fun rankClean(@Body req: ReqTimeRangModel): Flow<ResRankCleanModel>

    // 会员排行榜
    @POST("http://rept.example/api/App_Manager/Get_Card_Sort_Analysis")
    fun rankVip(@Body req: ReqSortTimeRangeModel): Flow<ResRankVipModel>

    /**
     * 技师薪资
     */
    @POST("http://rept.example/api/APP_V2/Get_TechSalary")
    fun techSalary(@Body req: ReqSortTimeRangeTechModel): Flow<XinZiModel>

    /**
     * 指标达成概览 计时
     */
    @POST("http://rept.example/api/APP_V2/Get_Item_TC")
    fun tcClockDetail(@Body req: ReqTcClockDetailModel): Flow<ResTcClockDetailModel>

    /**
     * 指标达成概览 销售
     */
    @POST("http://rept.example/api/APP_V2/Get_SaleItem_TC")
    fun tcSellDetail(@Body req: ReqTcSellDetailModel): Flow<ResTcSellDetailModel>

    /**
     * 指标达成概览 充值
     */
    @POST("http://rept.example/api/APP_V2/Get_SaleCard_TC")
    fun tcCardDetail(@Body req: ReqTcCardDetailModel): Flow<ResTcCardDetailModel>

    /**
     * Like the three tc*Detail calls above, this targets the report host through an absolute URL.
     * It has its own request and response pair.
     */
    @POST("http://rept.example/api/APP_V2/Get_Person_TC")
    fun personTc(@Body req: ReqPersonTCModel): Flow<ResPersonTcModel>

    /**
     * All six performance calls from here down post the same ReqAnalysePerformanceModel. This one
     * and analysePerformanceClockExtra also decode into the same ResAnalysePerformanceClockModel,
     * so the path segment alone picks the main or extra ranking.
     */
    @POST("http://rept.example/api/performance/main/rank")
    fun analysePerformanceClockMain(@Body req: ReqAnalysePerformanceModel): Flow<ResAnalysePerformanceClockModel>

    /**
     * Same request and response types as analysePerformanceClockMain; only the path segment
     * differs.
     */
    @POST("http://rept.example/api/performance/extra/rank")
    fun analysePerformanceClockExtra(@Body req: ReqAnalysePerformanceModel): Flow<ResAnalysePerformanceClockModel>

    /**
     * Shares the performance request body but decodes a sales-specific ranking model.
     */
    @POST("http://rept.example/api/performance/sales/rank")
    fun analysePerformanceSales(@Body req: ReqAnalysePerformanceModel): Flow<ResAnalysePerformanceSalesModel>

    /**
     * Same performance request body; the response is the selling-card ranking model.
     */
    @POST("http://rept.example/api/performance/selling/rank")
    fun analysePerformanceSellingCard(@Body req: ReqAnalysePerformanceModel): Flow<ResAnalysePerformanceSellingCardModel>

    /**
     * Same performance request body; the response is the clean ranking model.
     */
    @POST("http://rept.example/api/performance/clean/rank")
    fun analysePerformanceClean(@Body req: ReqAnalysePerformanceModel): Flow<ResAnalysePerformanceCleanModel>

    /**
     * The last of the performance calls. Its path ends in salary rather than rank, and the result
     * is the salary model.
     */
    @POST("http://rept.example/api/performance/employee/salary")
    fun analysePerformanceSalary(@Body req: ReqAnalysePerformanceModel): Flow<ResAnalysePerformanceSalaryModel>

    // 会员消费排行
    @POST("http://rept.example/api/member/consume/rank")
    fun analyseMemberConsume(@Body req: ReqAnalyseMemberModel): Flow<ResModel<RetAnalyseMemberModel>>

    // 会员到店频次排行
    @POST("http://rept.example/api/member/frequency/rank")
    fun analyseMemberFrequency(@Body req: ReqAnalyseMemberModel): Flow<ResModel<RetAnalyseMemberModel>>

    // 会员充值排行
    @POST("http://rept.example/api/member/rechage/rank")
    fun analyseMemberRecharge(@Body req: ReqAnalyseMemberModel): Flow<ResModel<RetAnalyseMemberModel>>

    /**
     * The three member rankings above go to the report host. This call and
     * analyseMemberInfoSummary go to the business host yet still take ReqAnalyseMemberModel, so
     * one request object can drive both the page and its summary.
     */
    @POST("https://busi.example/api/stored/page")
    fun analyseMemberInfo(@Body req: ReqAnalyseMemberModel): Flow<ResModel<RetAnalyseMemberInfoModel>>

    /**
     * Summary companion of analyseMemberInfo, with the same request type and a summary payload in
     * ResModel.
     */
    @POST("https://busi.example/api/stored/summary")
    fun analyseMemberInfoSummary(@Body req: ReqAnalyseMemberModel): Flow<ResModel<RetAnalyseMemberInfoSummaryModel>>

    /**
     * Member detail comes from the report host, with its own request model and ResModel payload.
     */
    @POST("http://rept.example/api/member/detail")
    fun getAnalyseMemberDetail(@Body req: ReqAnalyseMemberDetailModel): Flow<ResModel<RetAnalyseMemberDetailModel>>

    //-----------------------------------项目--------------------------------------------------------

    @POST("/api/Item/GetItemList")
    suspend fun getItemListAll(@Body body: ReqPersonItemModel): ResPersonItemListModel


    /**
     * 所属项目
     */
    @POST("/api/Person/GetPersonItemList")
    suspend fun getPersonItemList(@Body body: ReqPersonItemModel): ResPersonItemListModel

    /**
     * Same path, request type and response type as the suspend getItemListAll. This variant,
     * however, pins the business host with an absolute URL and returns a Flow. Any change to
     * ResPersonItemListModel affects all three item-list methods.
     */
    @POST("https://busi.example/api/Item/GetItemList")
    fun getItemList(@Body body: ReqPersonItemModel): Flow<ResPersonItemListModel>

    //-----------------------------------计时列表--------------------------------------------------------

    // 技师计时 通过技师号 ID 去走
    @POST("/api/Person/TechUpClock")
    suspend fun clockUpTech(@Body body: ReqClockUpBaseModel): ResBaseModel


    // 技师加钟 通过技师号 ID 去走
    @POST("/api/Person/TechUpClockExtra")
    suspend fun clockUpTechExtra(@Body body: ReqClockUpBaseModel): ResBaseModel


    // 星牌开钟
    @POST("/api/HandCard/HandCardUpClock")
    suspend fun clockUpHandCard(@Body body: ReqCLockUpHandModel): ResBaseModel


    // 商家续添项目
    @POST("/api/Consume/Supplement")
    fun supplement(@Body body: ReqDoOrderModel): Flow<ResBaseModel>

    /**
     * Posts the same ReqDoOrderModel as supplement just above, but to a different endpoint; both
     * return status only.
     */
    @POST("/api/Person/DoOrder")
    fun doOrder(@Body body: ReqDoOrderModel): Flow<ResBaseModel>

    /**
     * GET whose QueryMap turns every entry into a query parameter. An empty map sends none, and
     * Retrofit rejects null keys or values at call time. The reply decodes into HomeLiuModel from
     * the UI fragment package.
     */
    @GET("/api/master/passenger-attendance")
    fun attendance(@QueryMap map: Map<String, String>): Flow<HomeLiuModel>

    //-----------------------------------获取列表数据--------------------------------------------------------

    //新的技师列表
    @POST("/api/Person/GetOrgPersonList")
    fun getOrgPersonList(@Body body: ReqBaseModel): Flow<ResTechListModel>

    //包间列表
    @POST("/api/Room/GetOrgRoomList")
    fun getOrgRoomList(@Body req: ReqBaseModel): Flow<ResOrgRoomListModel>

    //折扣规则列表
    @POST("/api/Consume/GetDiscList")
    fun getDiscList(@Body req: ReqBaseModel): Flow<ResDiscListModel>

    /**
     * Returns a list of ResDiscListModel's nested RetData inside ResModel, whereas getDiscList
     * above decodes the whole ResDiscListModel. Code moving between the two reads the list from
     * the envelope payload instead.
     */
    @POST("https://busi.example/api/Consume/GetDiscList_ByRolePerson")
    fun getDiscListByRolePerson(@Body req: ReqBaseModel): Flow<ResModel<List<ResDiscListModel.RetData>>>

    /**
     * 余额抵扣账单
     */
    @GET("https://busi.example/api/balance-bills")
    fun getAnalyseDeductionList(@QueryMap map: Map<String, String>): Flow<ResModel<RetAnalyseDeductionModel>>

    /**
     * 余额抵扣汇总
     */
    @GET("https://busi.example/api/balance-bills/summary")
    fun getAnalyseDeductionSummary(@QueryMap map: Map<String, String>): Flow<ResModel<RetAnalyseDeductionSummaryModel>>

    /**
     * 还款账单
     */
    @GET("https://busi.example/api/repay-bills")
    fun getAnalyseRepaymentList(@QueryMap map: Map<String, String>): Flow<ResModel<RetAnalyseRepaymentModel>>

    /**
     * 还款汇总
     */
    @GET("https://busi.example/api/repay-bills/summary")
    fun getAnalyseRepaymentSummary(@QueryMap map: Map<String, String>): Flow<ResModel<RetAnalyseRepaymentSummaryModel>>

    /**
     * 会员消费列表
     */
    @GET("https://busi.example/api/consume-bills")
    fun getAnalyseConsumeList(@QueryMap map: Map<String, String>): Flow<ResModel<RetAnalyseConsumeModel>>

    /**
     * 消费列表汇总
     */
    @GET("https://busi.example/api/consume-bills/summary")
    fun getAnalyseConsumeSummary(@QueryMap map: Map<String, String>): Flow<ResModel<RetAnalyseConsumeSummaryModel>>

    /**
     * 消费明细
     */
    @GET("https://busi.example/api/consume-bills/items")
    fun getAnalyseConsumeDetail(@QueryMap map: Map<String, String>): Flow<ResModel<List<AnalyseConsumeDetailModel>>>

    /**
     * 会员充值列表档
     */
    @GET("https://busi.example/api/recharge-bills")
    fun getAnalyseRechargeList(@QueryMap map: Map<String, String>): Flow<ResModel<RetAnalyseRechargeModel>>

    /**
     * 充值列表汇总
     */
    @GET("https://busi.example/api/recharge-bills/summary")
    fun getAnalyseRechargeSummary(@QueryMap map: Map<String, String>): Flow<ResModel<RetAnalyseRechargeSummaryModel>>

    /**
     * 充值详情
     */
    @GET("https://busi.example/api/recharge-bills/{id}")
    fun getAnalyseRechargeDetail(
        @Path("id") id: String,
        @QueryMap map: Map<String, String>
    ): Flow<ResModel<AnalyseRechargeDetailModel>>

    /**
     * 储值充值方案
     */
    @GET("https://busi.example/api/stored/scheme")
    fun getStoredRechargeScheme(@QueryMap map: Map<String, String>): Flow<ResModel<List<CardRechargeSchemeModel>>>

    /**
     * 储值充值赠送优惠券
     */
    @GET("https://busi.example/api/stored/scheme/coupon")
    fun getStoredRechargeSchemeCoupon(@QueryMap map: Map<String, String>): Flow<ResModel<List<MemberCouponModel>>>

    /**
     * 会员充值自定义规则
     */
    @POST("https://busi.example/api/Member/GetCardTypeChargeList")
    fun getStoredCustomRechargeRule(@Body req: ReqRechargeRule): Flow<ResModel<List<CustomRechargeRuleModel>>>

    //-----------------------------------储值记录----------------------------------

    /**
     * 储值充值流水
     */
    @GET("https://busi.example/api/stored/trade")
    fun cardStoredTradeRecord(@QueryMap map: Map<String, String>): Flow<ResModel<List<CardTradeRecordModel>>>

    /**
     * 权益充值流水
     */
    @GET("https://busi.example/api/equity/trade")
    fun cardEquityTradeRecord(@QueryMap map: Map<String, String>): Flow<ResModel<List<CardTradeRecordModel>>>

    /**
     * 卡券充值流水
     */
    @GET("https://busi.example/api/org-user-tickets/trade")
    fun cardTicketTradeRecord(@QueryMap map: Map<String, String>): Flow<ResModel<List<CardTradeRecordModel>>>

    /**
     * 自助点单更新项目列表
     */
    @GET("https://busi.example/api/applet/item/sku")
    fun getItemSku(@QueryMap map: Map<String, String>): Flow<ResModel<PersonItemSkuModel>>

    /**
     * Card-type lookup driven only by query map entries, with the payload RetMemberCardModel
     * inside ResModel.
     */
    @GET("https://busi.example/api/card-types")
    fun getMemberCardType(@QueryMap map: Map<String, String>): Flow<ResModel<RetMemberCardModel>>

    /**
     * 卡号是否已存在
     */
    @POST("https://busi.example/api/card-types/exists/card-no")
    fun isExitCardNo(@Body req: ReqMemberCardNo): Flow<ResModel<RetResultModel>>

    /**
     * 会员查询余额和储值
     */
    @POST("https://busi.example/api/org-users/card")
    fun queryMemberStoredAndEquity(@Body req: ReqMemberUserId): Flow<ResModel<MutableList<RetMemberSearchModel>>>

    /**
     * 会员查询权益卡
     */
    @POST("https://busi.example/api/recharges/ticket")
    fun queryMemberTicket(@Body req: ReqMemberUserId): Flow<ResModel<MutableList<MemberCardModel>>>

    /**
     * 会员查询优惠券
     */
    @GET("https://busi.example/api/org-user-coupons")
    fun queryMemberCoupon(@QueryMap map: Map<String, String>): Flow<ResModel<RetMemberCouponModel>>

    /**
     * 会员选券
     */
    @GET("https://busi.example/api/coupon-types")
    fun getCouponList(@QueryMap map: Map<String, String>): Flow<ResModel<MutableList<MemberCouponModel>>>

    /**
     * 权益充值卡选券
     */
    @GET("https://busi.example/api/equity/type/coupon")
    fun getEquityCoupon(@QueryMap map: Map<String, String>): Flow<ResModel<MutableList<MemberCouponModel>>>

    /**
     * 搜索会员
     */
    @GET("https://busi.example/api/org-users/phone")
    fun searchMember(@QueryMap map: Map<String, String>): Flow<ResModel<MemberModel>>

    /**
     * 搜索会员卡套餐
     */
    @POST("https://busi.example/api/org-users/asset")
    fun searchMemberAndCard(@Body req: ReqMemberSearch): Flow<ResModel<MutableList<RetMemberSearchModel>>>

    /**
     * 搜索会员卡套餐
     */
    @POST("https://busi.example/api/org-users/checkout-asset")
    fun searchMemberAndCardSettle(@Body req: ReqMemberSearch): Flow<ResModel<MutableList<RetMemberSearchModel>>>

    /**
     * 会员注册
     */
    @POST("https://busi.example/api/org-users")
    fun updateMemberInfo(@Body req: ReqUpdateMemberInfo): Flow<ResModel<RetResultModel>>

    /**
     * 会员重置密码
     */
    @POST("https://busi.example/api/org-users/reset-pwd")
    fun resetMemberPwd(@Body req: ReqResetMemberPwd): Flow<ResModel<RetResultModel>>

    /**
     * 会员修改密码
     */
    @POST("https://busi.example/api/org-users/pwd")
    fun updateMemberPwd(@Body req: ReqUpdateMemberPwd): Flow<ResModel<RetResultModel>>

    /**
     * 验证会员密码或短信验证码
     */
    @POST("https://busi.example/api/org-users/verify")
    fun verifyMemberPwdOrSmsCode(@Body req: ReqVerifyMemberPwdOrSmsCode): Flow<ResModel<RetResultModel>>

    /**
     * 反结算
     */
    @POST("https://busi.example/api/Consume/AntiSettle")
    fun consumeAnti(@Body req: ReqConsumeAntiModel): Flow<ResModel<RetResultModel>>

    /**
     * 套餐生成
     */
    @POST("https://busi.example/api/checkout/setmeal")
    fun manualGeneratePackage(@Body req: ReqPackageModels): Flow<ResModel<RetResultModel>>

    /**
     * 自动生成套餐
     */
    @POST("https://busi.example/api/Consume/SetConsumeMeal")
    fun automaticGeneratePackage(@Body req: ReqAutomaticGPackage): Flow<ResModel<RetResultModel>>

    /**
     * 获取套餐配置
     */
    @GET("https://busi.example/api/checkout/setmeal")
    fun getConfigPackageList(@QueryMap map: Map<String, String>): Flow<ResModel<MutableList<PackageModel>>>


    /**
     * 团购验劵
     */
    @POST("https://busi.example/api/groupbuy/receipt/consume")
    fun groupBuyReceipt(@Body req: ReqGroupByReceipt): Flow<ResModel<RetResultModel>>

    /**
     * 团购取消
     */
    @POST("https://busi.example/api/groupbuy/cancel")
    fun groupByCancel(@Body req: ReqGroupByCancel): Flow<ResModel<RetResultModel>>


    /**
     * 团购确认
     */
    @POST("https://busi.example/api/groupbuy/confirm")
    fun groupBuyConfirm(@Body req: ReqGroupByReceipt): Flow<ResModel<RetResultModel>>

    //-----------------------------------线下订单列表--------------------------------------------------------

    @POST("/api/Consume/GetConsumeListPC_V3")
    fun getConsumeList(@Body req: ReqConsumeListModel): Flow<ResConsumeListModel>

    /**
     * 商家的全部订单列表
     */
    @POST("/api/Consume/GetConsumeListPC_V3")
    fun getConsumeList2(@Body req: ReqConsumeList2Model): Flow<ResConsumeList2Model>

    /**
     * 结算消费列表
     */
    @POST("https://busi.example/api/checkout/consume")
    fun getConsumeSettleList(@Body req: ReqConsumeListModel): Flow<ResConsumeListModel>


    //-----------------------------------交接班--------------------------------------------------------

    @GET("/api/handover")
    fun getHandover(@QueryMap map: Map<String, String>): Flow<ResModel<RetCashDataModel>>

    /**
     * Same path as getHandover, but as a POST with a body. It decodes a dedicated
     * ResSetHandOverModel rather than the ResModel<RetCashDataModel> that the GET returns.
     */
    @POST("/api/handover")
    fun setHandover(@Body req: ReqSetHandoverModel): Flow<ResSetHandOverModel>


    /**
     * Posts ReqOrderModel and receives status only.
     */
    @POST("/api/Consume/OrderConsumer")
    fun orderConsumer(@Body body: ReqOrderModel): Flow<ResBaseModel>

    //-----------------------------------会员充值--------------------------------------------------------

    /**
     * 钱包信息
     */
    @GET("https://busi.example/app/fy/wallets")
    fun walletInfo(@QueryMap map: Map<String, String>): Flow<ResModel<WalletModel>>


    /**
     * 日常留言
     */
    @POST("/api/org/Alarm")
    fun postAlarm(@Body req: ReqBaseModel): Flow<ResBaseModel>

    /**
     * bankList, postBankInfo and the change, arrive-type calls share the bank path family. A GET
     * here lists banks, while postBankInfo POSTs to this very path.
     */
    @GET("https://busi.example/app/fy/banks")
    fun bankList(@QueryMap map: Map<String, String>): Flow<ResModel<MutableList<BankModel>>>

    /**
     * Withdrawal application; the outcome is the generic RetResultModel inside ResModel.
     */
    @POST("https://busi.example/app/fy/withdrawals/apply")
    fun applyWithdrawal(@Body req: ReqWithrawalModel): Flow<ResModel<RetResultModel>>

    /**
     * 团购
     */
    @GET("https://busi.example/api/groupbuy/item/config")
    fun getGroupBuyItemList(@QueryMap map: Map<String, String>): Flow<ResModel<RetGroupByModel>>

    /**
     * The path ends in page, and any paging fields the server expects must be placed in the query
     * map by the caller.
     */
    @GET("https://busi.example/app/fy/withdrawals/page")
    fun getWithdrawalList(@QueryMap map: Map<String, String>): Flow<ResModel<RetWithdrawalModel>>

    //-----------------------------------邀请--------------------------------------------------------

    @GET("https://busi.example/api/invite/activitys/employee")
    fun getInviteActivities(@QueryMap map: Map<String, String>): Flow<ResModel<MutableList<InviteActivityModel>>>

    /**
     * There is no path parameter, so the activity to fetch is chosen solely through query map
     * entries.
     */
    @GET("https://busi.example/api/invite/activitys/detail")
    fun getInviteActivityDetail(@QueryMap map: Map<String, String>): Flow<ResModel<InviteActivityDetailModel>>

    /**
     * Cashback commission list under the employees path, decoded into RetInviteCashModel from the
     * UI model package.
     */
    @GET("https://busi.example/app/employees/cashback/comm")
    fun getInviteCashCommList(@QueryMap map: Map<String, String>): Flow<ResModel<RetInviteCashModel>>

    /**
     * Cashback summary beside getInviteCashCommList; the payload is InviteCashModel.
     */
    @GET("https://busi.example/app/employees/cashback/summary")
    fun getInviteCashSummary(@QueryMap map: Map<String, String>): Flow<ResModel<InviteCashModel>>

    /**
     * Invite commission list; the payload is RetInviteCommModel from the UI model package.
     */
    @GET("https://busi.example/app/employees/invite/comm")
    fun getInviteCommList(@QueryMap map: Map<String, String>): Flow<ResModel<RetInviteCommModel>>

    /**
     * Invited customers come back as a mutable list inside ResModel.
     */
    @GET("https://busi.example/app/employees/invite/customer")
    fun getInviteCustomer(@QueryMap map: Map<String, String>): Flow<ResModel<MutableList<InviteCustomerModel>>>

    /**
     * 分账 获取分账人列表
     */
    @GET("https://sett.example/api/fy/share-sets/person")
    fun getSplitAccPersonList(@QueryMap map: Map<String, String>): Flow<ResModel<MutableList<SplitAccPersonModel>>>

    /**
     * 分账 获取分账日期
     */
    @GET("https://busi.example/app/fy/shares/manager-day-detail")
    fun getSplitAccRecordList(@QueryMap map: Map<String, String>): Flow<ResModel<MutableList<SplitAccRecordModel>>>

    /**
     * 分账 获取分账基本信息
     */
    @GET("https://sett.example/api/fy/share-sets")
    fun getSplitAccSettingInfo(@QueryMap map: Map<String, String>): Flow<ResModel<SplitAccInfoModel>>

    /**
     * 分账 设置分账信息
     */
    @POST("https://sett.example/api/fy/share-sets")
    fun splitAccSetting(@Body req: SplitAccInfoModel): Flow<ResModel<RetResultModel>>

    /**
     * 分账 获取分账详情（商家）
     */
    @GET("https://busi.example/app/fy/shares/manager-summary")
    fun getSplitAccSummaryInfo(@QueryMap map: Map<String, String>): Flow<ResModel<MerchantAccModel>>

    /**
     * 拆水牌 SplitHandCard
     */
    @POST("/api/HandCard/SplitHandCard")
    fun consumeSplitHand(@Body req: ReqConsumeSplitHandModel): Flow<ResSplitConsumeModel>


    /**
     * 拆项目 SplitConsumeItem
     */
    @POST("https://busi.example/api/Consume/SplitConsumeItem")
    fun splitConsumeItem(@Body req: ReqSplitConsumeModel): Flow<ResModel<RetResultModel>>

    /**
     * 批量拆项目
     */
    @POST("/api/Consume/SplitConsumeItemBatch")
    fun splitConsumeItemBatch(@Body req: ReqSplitConsumeModel): Flow<ResSplitConsumeModel>


    /**
     * POSTs to the same path that bankList reads with GET. The saved bank comes back as BankModel.
     */
    @POST("https://busi.example/app/fy/banks")
    fun postBankInfo(@Body req: ReqBankModel): Flow<ResModel<BankModel>>

    /**
     * Takes the same ReqBankModel and returns the same BankModel as postBankInfo, on the change
     * sub-path.
     */
    @POST("https://busi.example/app/fy/banks/change")
    fun setDefaultBank(@Body req: ReqBankModel): Flow<ResModel<BankModel>>

    /**
     * Arrive-type options for the bank flow, returned as a list in ResModel.
     */
    @GET("https://busi.example/app/fy/banks/arrive-type")
    fun getArriveList(@QueryMap map: Map<String, String>): Flow<ResModel<MutableList<ArriveTypeModel>>>

    /**
     * GET counterpart of postRealNameInfo; it reads the same RealNameInfoModel that
     * postRealNameInfo sends and gets back.
     */
    @GET("https://busi.example/app/fy/authentication")
    fun getRealNameInfo(@QueryMap map: Map<String, String>): Flow<ResModel<RealNameInfoModel>>

    /**
     * isRealName and queryRealName both decode RealNameResultModel. This one is a GET with a query
     * map, and queryRealName is a POST with a ReqBaseModel body.
     */
    @GET("https://busi.example/app/fy/authentication/check")
    fun isRealName(@QueryMap map: Map<String, String>): Flow<ResModel<RealNameResultModel>>

    /**
     * POST variant of the real-name result lookup, keyed by the shared base request body.
     */
    @POST("https://busi.example/app/fy/authentication/look")
    fun queryRealName(@Body req: ReqBaseModel): Flow<ResModel<RealNameResultModel>>

    /**
     * The body is RealNameInfoModel itself rather than a Req wrapper, so every serializable field
     * of that model goes into the request.
     */
    @POST("https://busi.example/app/fy/authentication/submit")
    fun postRealNameInfo(@Body req: RealNameInfoModel): Flow<ResModel<RealNameInfoModel>>

    /**
     * Fetches the address model for the incommings flow; getIncInfo beside it reads the info model
     * from the parent path.
     */
    @GET("https://busi.example/app/fy/incommings/url")
    fun getIncAddress(@QueryMap map: Map<String, String>): Flow<ResModel<RetIncAddressModel>>

    /**
     * Incommings info; the payload is RetIncInfoModel.
     */
    @GET("https://busi.example/app/fy/incommings")
    fun getIncInfo(@QueryMap map: Map<String, String>): Flow<ResModel<RetIncInfoModel>>

    /**
     * setIncRead and setRealNameRead take the same ReqBaseModel and return RetResultModel; only
     * the path differs.
     */
    @POST("https://busi.example/app/fy/incommings/read")
    fun setIncRead(@Body req: ReqBaseModel): Flow<ResModel<RetResultModel>>

    /**
     * Marks the real-name notice as read, mirroring setIncRead on the authentication path.
     */
    @POST("https://busi.example/app/fy/authentication/read")
    fun setRealNameRead(@Body req: ReqBaseModel): Flow<ResModel<RetResultModel>>

    /**
     * 维修房码
     */
    @POST("/api/Room/RepairRoom")
    fun roomRepair(@Body req: ReqRoomRepairModel): Flow<ResBaseModel>

    /**
     * 清洁房码
     */
    @POST("/api/Room/CleanRoom")
    fun roomClean(@Body req: ReqRoomCleanModel): Flow<ResBaseModel>

    /**
     * Status-only reply, like roomRepair and roomClean above; all three post their own Req model.
     */
    @POST("/api/Room/OpenRoom")
    fun roomOpen(@Body req: ReqRoomOpenModel): Flow<ResBaseModel>

    /**
     * POSTs a ReqRoomModel and decodes a dedicated list model from the base host. getRoomCardList
     * below is a GET on the business host returning RoomCardModel items in ResModel.
     */
    @POST("/api/Room/GetRoomsCardList")
    fun roomCardList(@Body req: ReqRoomModel): Flow<ResRoomCodeListModel>

    /**
     * Room cards by query map, returned as a mutable list in ResModel.
     */
    @GET("https://busi.example/api/room-cards")
    fun getRoomCardList(@QueryMap map: Map<String, String>): Flow<ResModel<MutableList<RoomCardModel>>>

    /**
     * Binds room cards using ReqRoomCardModel; the outcome is RetResultModel.
     */
    @POST("https://busi.example/api/room-cards/bind")
    fun updateRoomCards(@Body req: ReqRoomCardModel): Flow<ResModel<RetResultModel>>

    /**
     * Links rooms and returns status only; roomLinkList reads the links back.
     */
    @POST("/api/Room/LinkRoom")
    fun roomLink(@Body req: ReqRoomLinkModel): Flow<ResBaseModel>

    /**
     * Link list with its own request model and a dedicated ResRoomLinkModel.
     */
    @POST("/api/Room/GetLinkRoomList")
    fun roomLinkList(@Body req: ReqRoomLinkListModel): Flow<ResRoomLinkModel>

    /**
     * Tab data for rooms, requested with only the base body.
     */
    @POST("/api/Room/GetTabData")
    fun getRoomTab(@Body req: ReqBaseModel): Flow<ResRoomTabModel>

    /**
     * Room change posts ReqRoomChangeModel and returns status only. handCardChangeRoom below uses
     * its own request model on the hand-card path.
     */
    @POST("/api/Room/ChangeRoom")
    fun changeRoom(@Body body: ReqRoomChangeModel): Flow<ResBaseModel>


    /**
     * 开夜包接口
     */
    @POST("/api/Room/NightRoom")
    fun nightRoom(@Body req: ReqNightModel): Flow<ResBaseModel>

    /**
     * Writes a room remark. getRoomMsg decodes the same ResRoomMsgModel that getRoomHandMsg uses
     * for hand cards.
     */
    @POST("/api/Room/RemarkRoom")
    fun roomMsg(@Body req: ReqRoomMsgModel): Flow<ResBaseModel>

    /**
     * Reads room leave messages with only the base body; the response type matches getRoomHandMsg.
     */
    @POST("/api/Room/GetLeaveMsgList")
    fun getRoomMsg(@Body req: ReqBaseModel): Flow<ResRoomMsgModel>

    /**
     * Hand-card counterpart of changeRoom, with its own request model and status-only reply.
     */
    @POST("/api/HandCard/ChangeRoom")
    fun handCardChangeRoom(@Body req: ReqHandCardChangeRoomModel): Flow<ResBaseModel>

    /**
     * Moves a hand card in or out of a room; status only.
     */
    @POST("/api/HandCard/HandCardInOutRoom")
    fun handCardInOutRoom(@Body req: ReqHandCardInOutRoomModel): Flow<ResBaseModel>

    /**
     * Unlike most status-changing calls here, linking returns a dedicated ResHandCardLinkModel
     * instead of ResBaseModel.
     */
    @POST("/api/HandCard/LinkHandCard")
    fun handCardLink(@Body req: ReqHandCardLinkModel): Flow<ResHandCardLinkModel>

    /**
     * The payload is typed Any, so the converter chooses its runtime form and callers must check
     * that type before use. refundHandCard below posts the same ReqHandCardOpenModel but returns
     * status only.
     */
    @POST("/api/HandCard/OpenHandCard")
    fun handCardOpen(@Body req: ReqHandCardOpenModel): Flow<ResModel<Any>>

    /**
     *  水牌撤销开牌
     */
    @POST("/api/HandCard/CancelOpenHandCard")
    fun refundHandCard(@Body req: ReqHandCardOpenModel): Flow<ResBaseModel>

    /**
     *  获取水牌统计
     */
    @POST("/api/HandCard/GetHandCardStatistics")
    fun getHandCardStatistics(@Body req: ReqBaseModel): Flow<ResHandCardStatisticsModel>

    /**
     *  转台
     */
    @POST("/api/HandCard/ChangeHandCard")
    fun changeHandCard(@Body req: ReqHandCardChangeModel): Flow<ResBaseModel>

    /**
     *  转房
     */
    @POST("/api/HandCard/EnterRoomFromOtherRoom")
    fun handCardTransRoom(@Body req: ReqHandCardTransRoomModel): Flow<ResBaseModel>

    /**
     *  备注水牌
     */
    @POST("/api/HandCard/RemarkHandCard")
    fun roomHandMsg(@Body req: ReqRoomHandMsgModel): Flow<ResBaseModel>

    /**
     *  查看水牌留言
     */
    @POST("/api/HandCard/GetLeaveMsgList")
    fun getRoomHandMsg(@Body req: ReqBaseModel): Flow<ResRoomMsgModel>

    /**
     *  水牌详情
     */
    @POST("/api/HandCard/GetHandCardBasic")
    fun handCardBasic(@Body req: ReqBaseModel): Flow<ResModel<ResHandCardBasicModel>>

    /**
     * 水牌列表
     */
    @POST("/api/HandCard/GetHandCardList")
    fun handList(@Body req: ReqHandListModel): Flow<ResHandListModel>

    /**
     * Shares its path with handList just above but decodes into ResModel holding a list of
     * HandCardInfo. Both methods only work while the server reply fits both shapes.
     */
    @POST("/api/HandCard/GetHandCardList")
    fun getHandCardList(@Body req: ReqHandListModel): Flow<ResModel<MutableList<HandCardInfo>>>

    /**
     * 按状态获取水牌
     */
    @POST("/api/HandCard/GetHandCardByStateList")
    fun getHandCardByStateList(@Body req: ReqGetHandCodeModel): Flow<ResGetHandCodeListModel>

    /**
     * Absolute URL; the room items decode into RoomModel from the UI model package.
     */
    @POST("https://sett.example/api/Room/GetRoomList")
    fun getRoomList(@Body req: ReqRoomListModel): Flow<ResModel<MutableList<RoomModel>>>

    // 获取房间种类
    @POST("https://sett.example/api/Room/GetTechRoomList")
    fun getRoomTechTypeList(@Body req: ReqBaseModel): Flow<ResRoomTechTypeListModel>

    //获取房间类型
    @POST("/api/Room/GetRoomTypeList")
    fun getRoomTypeList(@Body req: ReqBaseModel): Flow<ResRoomTypeListModel>


    /**
     * Clock types decode into ResClockTypeRet, which lives in the UI package.
     */
    @POST("/api/Person/GetClockTypeList")
    fun getClockTypeList(@Body body: ReqBaseModel): Flow<ResClockTypeRet>

    /**
     * Changes a consume record's start time; status only.
     */
    @POST("/api/Consume/ChangeConsumeStartTime")
    fun consumeClockTimeChange(@Body req: ReqConsumeClockTimeChangeModel): Flow<ResBaseModel>

    /**
     * Changes a consume record's clock type; status only.
     */
    @POST("/api/Consume/ChangeConsumeClockType")
    fun consumeClockTypeChange(@Body req: ReqConsumeClockTypeChangeModel): Flow<ResBaseModel>

    /**
     * changeItem and changeItemSex post the same ReqChangeItemModel to different endpoints. Each
     * request object must carry whatever both endpoints expect.
     */
    @POST("/api/Consume/ChangeConsumeItem")
    fun changeItem(@Body body: ReqChangeItemModel): Flow<ResBaseModel>

    /**
     * Same body type as changeItem but a different endpoint; consumeChangeSex below uses its own
     * ReqConsumeChangeSex instead.
     */
    @POST("/api/Consume/ChangeConsumeItemSex")
    fun changeItemSex(@Body body: ReqChangeItemModel): Flow<ResBaseModel>

    /**
     * Sex change on a whole consume record, with its own request type and status-only reply.
     */
    @POST("/api/Consume/ChangeConsumeSex")
    fun consumeChangeSex(@Body req: ReqConsumeChangeSex): Flow<ResBaseModel>

    /**
     * Count update for a consume record; status only.
     */
    @POST("/api/Consume/UpdateConsumeCount")
    fun consumeCountChange(@Body req: ReqConsumeCountChangeModel): Flow<ResBaseModel>

    /**
     * Note that the path says sales while the method and request model say invite.
     */
    @POST("/api/Consume/ChangeConsumeSales")
    fun consumeInviteChange(@Body req: ReqConsumeInviteChangeModel): Flow<ResBaseModel>

    /**
     * Price update for a consume record; status only.
     */
    @POST("/api/Consume/UpdateConsumePrice")
    fun consumePriceChange(@Body req: ReqConsumePriceChangeModel): Flow<ResBaseModel>

    /**
     * Add-work update for a consume record; status only.
     */
    @POST("/api/Consume/UpdateConsumeAddWork")
    fun consumeAddWorkChange(@Body req: ReqConsumeAddWorkChangeModel): Flow<ResBaseModel>

    /**
     * consumeSplit, consumeSplitHand and splitConsumeItemBatch all decode into
     * ResSplitConsumeModel. The single-item splitConsumeItem instead returns RetResultModel in
     * ResModel from the business host.
     */
    @POST("/api/Consume/SplitConsume")
    fun consumeSplit(@Body req: ReqConsumeSplitModel): Flow<ResSplitConsumeModel>

    /**
     * Cancels one consume record. batchCancelConsume further down takes a batch model for several
     * records.
     */
    @POST("/api/Consume/CancelConsume")
    fun consumeCancel(@Body req: ReqConsumeCancelModel): Flow<ResBaseModel>

    /**
     * Device box list requested with only the base body.
     */
    @POST("/api/DeviceBox/GetDeviceBoxList")
    fun boxList(@Body req: ReqBaseModel): Flow<ResBoxListModel>

    /**
     * boxDetail and getDeviceBoxByMac both decode ResBoxDetailModel, one keyed by the detail
     * request and the other by the MAC request.
     */
    @POST("/api/DeviceBox/GetDeviceBox")
    fun boxDetail(@Body req: ReqBoxDetailModel): Flow<ResBoxDetailModel>

    /**
     * Saving a box returns a dedicated update model rather than a plain status.
     */
    @POST("/api/DeviceBox/SaveDeviceBox")
    fun boxUpdate(@Body req: ReqBoxUpdateModel): Flow<ResBoxUpdateModel>

    /**
     * Service call on a consume record; status only.
     */
    @POST("/api/Consume/CallService")
    fun callService(@Body body: ReqCallServiceModel): Flow<ResBaseModel>

    /**
     * MAC-based lookup returning the same detail model as boxDetail.
     */
    @POST("/api/DeviceBox/GetDeviceBoxByMac")
    fun getDeviceBoxByMac(@Body req: ReqBoxDeviceMacModel): Flow<ResBoxDetailModel>

    /**
     * The payload is a plain list of strings inside ResModel.
     */
    @POST("https://busi.example/api/Person/ChangeTechList")
    fun changeTechList(@Body req: ReqChangeTechListModel): Flow<ResModel<MutableList<String>>>

    /**
     * 消费移交
     */
    @POST("/api/Consume/TransferNotice")
    fun consumeTransNotice(@Body req: ReqConsumeTransNotice): Flow<ResBaseModel>

    /**
     * 消费列表
     */
    @POST("/api/Consume/GetConsumeListPC")
    fun getConsumeListPC(@Body req: ReqConsumeListModel): Flow<ResConsumeListModel>

    /**
     * 提交结算获取消费信息
     */
    @POST("https://busi.example/api/checkout")
    fun consumeSettle(@Body req: ReqConsumeSettle): Flow<ResModel<RetResultModel>>

    /**
     * 结算
     */
    @POST("/api/Consume/DoSettle")
    fun doSettle(@Body req: ReqDoSettleModel): Flow<ResDoSettleModel>

    /**
     * 修改结算支付方式
     */
    @POST("https://busi.example/api/Consume/UpdateSettlePayType")
    fun updateConsumePayment(@Body req: ReqUpdateConsumePaymentModel): Flow<ResModel<RetResultModel>>

    /**
     * 支付方式列表
     */
    @POST("/api/Consume/GetPaymentList")
    fun getPaymentTypeList(@Body req: ReqPaymentTypeListModel): Flow<ResPaymentTypeListModel>

    /**
     * 设置技师次序
     */
    @POST("/api/Person/SetTechPriority")
    fun setTechPriority(@Body req: ReqTechOrderModel): Flow<ResBaseModel>

    /**
     * 技师重置密码
     */
    @POST("/api/Person/ResetPersonPwd")
    fun pwdReset(@Body req: ReqPwdResetModel): Flow<ResBaseModel>

    /**
     * 获取验证码
     */
    @POST("/api/Org/SendVerifCodeSms")
    fun getVerifyCode(@Body req: ReqVerifyCodeModel): Flow<ResBaseModel>


    /**
     * 验证短信验证码
     */
    @POST("https://busi.example/api/Org/VerifSms")
    fun verifyEmsCode(@Body req: ReqVerifyEmsCode): Flow<ResModel<RetResultModel>>

    /**
     * 获取系统配置
     */
    @POST("/api/Org/GetSysOrgSet")
    fun getGetSysOrgSet(@Body req: ReqBaseModel): Flow<ResOrgSetModel>

    /**
     * Absolute URL; the request model selects which org settings come back in ResOrgSetListModel.
     */
    @POST("https://sett.example/api/Org/GetOrgSetList")
    fun getOrgSetList(@Body req: ReqOrgSetListModel): Flow<ResOrgSetListModel>

    /**
     * The theme arrives as RetTheme inside ResModel, requested with only the base body.
     */
    @POST("https://sett.example/api/Org/GetOrgTheme")
    fun getOrgTheme(@Body req: ReqBaseModel): Flow<ResModel<RetTheme>>

    /**
     * 获取生成二维码
     */
    @POST("http://base.example/api/Pay/UnifiedOrder")
    fun getChargeQr(@Body req: ReqChargeQrModel): Flow<ResChargeQrModel>

    //-----------------------------------付款码支付--------------------------------------------------------

    @POST("http://third.example/api/fypay/BarCodePay")
    fun launchPaymentFY(@Body req: ReqFYPaymentModel): Flow<ResModel<RetFYPaymentBarCardModel>>

    /**
     * Pairs with launchPaymentFY. Both take ReqFYPaymentModel, so the object that launched a
     * bar-code payment can be reused to query its result.
     */
    @POST("http://third.example/api/Ffypay/TradeOrderQuery")
    fun queryPaymentFYResult(@Body req: ReqFYPaymentModel): Flow<ResModel<RetFYPaymentQueryModelModel>>

    /**
     * A second FY launch path with its own request and response types. It pairs with
     * queryPaymentNewFYResult, not with queryPaymentFYResult.
     */
    @POST("http://third.example/api/fy/barCodePay")
    fun launchPaymentNewFY(@Body req: ReqNewFYPaymentModel): Flow<ResModel<RetNewFYPaymentBarCardModel>>

    /**
     * Result query for launchPaymentNewFY, taking the same ReqNewFYPaymentModel.
     */
    @POST("http://third.example/api/fy/queryOrder")
    fun queryPaymentNewFYResult(@Body req: ReqNewFYPaymentModel): Flow<ResModel<RetNewFYPaymentQueryModelModel>>

    /**
     * Sxf bar-code launch; queryPaymentSxfResult takes the same ReqSxfPaymentModel to read the
     * outcome.
     */
    @POST("http://third.example/api/Pay/ReverseScan")
    fun launchPaymentSxf(@Body req: ReqSxfPaymentModel): Flow<ResModel<RetSxfPaymentBarCardModel>>

    /**
     * Result query for launchPaymentSxf, decoded into its own query model.
     */
    @POST("http://third.example/api/Pay/QueryTrade")
    fun queryPaymentSxfResult(@Body req: ReqSxfPaymentModel): Flow<ResModel<RetSxfPaymentQueryModelModel>>

    /**
     * YS bar-code launch; queryPaymentYSResult takes the same ReqYSPaymentModel.
     */
    @POST("http://third.example/api/ysepay/BarCodePay")
    fun launchPaymentYS(@Body req: ReqYSPaymentModel): Flow<ResModel<RetYSPaymentBarCardModel>>

    /**
     * Result query for launchPaymentYS, decoded into RetYSPaymentQueryModel.
     */
    @POST("http://third.example/api/ysepay/TradeOrderQuery")
    fun queryPaymentYSResult(@Body req: ReqYSPaymentModel): Flow<ResModel<RetYSPaymentQueryModel>>

    /**
     * Charge schemes come from the settings host through an absolute URL, decoded into a dedicated
     * list model.
     */
    @POST("https://sett.example/api/Member/GetCardTypeChargeSchemeList")
    fun getChargeList(@Body req: ReqChargeModel): Flow<ResChargeListModel>

    /**
     * Same path as getStoredCustomRechargeRule, but that method pins the business host and
     * different request and response types. This one resolves against the base URL.
     */
    @POST("/api/Member/GetCardTypeChargeList")
    fun getCardTypeChargeList(@Body req: ReqCardTypeChargeModel): Flow<ResCardTypeChargeListModel>

    /**
     * Card types requested with only the base body.
     */
    @POST("/api/Member/GetCardTypeList")
    fun getCardTypeList(@Body req: ReqBaseModel): Flow<ResCardTypeListModel>

    /**
     * Card search posts ReqCardSearchModel and decodes ResCardModel.
     */
    @POST("/api/Member/GetCardList")
    fun getCardList(@Body body: ReqCardSearchModel): Flow<ResCardModel>

    /**
     * Password check on the business host; the outcome is RetResultModel, so success is read from
     * the envelope and that model.
     */
    @POST("https://busi.example/api/Member/CheckMemberCardPassword")
    fun checkCardPwd(@Body req: ReqCardPwdCheckModel): Flow<ResModel<RetResultModel>>

    /**
     * New card creation on the base host; status only.
     */
    @POST("/api/Member/NewCard")
    fun newCard(@Body req: ReqNewCardModel): Flow<ResBaseModel>

    /**
     * Card recharge on the base host; status only, unlike the business-host paymentCardRecharge
     * calls further down.
     */
    @POST("/api/Member/RechargeCard")
    fun cardCharge(@Body req: ReqCardChargeModel): Flow<ResBaseModel>

    /**
     * Edits payment details of a card trade; the outcome is RetResultModel.
     */
    @POST("https://busi.example/api/Member/EditCardTradeDetail")
    fun updateRechargePayment(@Body req: ReqUpdateRechargePaymentModel): Flow<ResModel<RetResultModel>>

    /**
     * Edits the sales side of a card trade, in parallel with updateRechargePayment.
     */
    @POST("https://busi.example/api/Member/EditCardTradeSale")
    fun updateRechargeSales(@Body req: ReqUpdateRechargeSalesModel): Flow<ResModel<RetResultModel>>

    /**
     * Updates an item notice state; status only.
     */
    @POST("/api/Consume/UpdateItemNoticeState")
    fun noticeUpdate(@Body body: ReqUpdateNoticeModel): Flow<ResBaseModel>

    /**
     * Operation records with a dedicated request and list model.
     */
    @POST("/api/Supervise/GetOptRecReponses_V2")
    fun optRecList(@Body req: ReqOptRecListModel): Flow<ResOptRecListModel>

    /**
     * Grants a response authorization; status only.
     */
    @POST("/api/Auth/Grant_Res_Auth")
    fun authGrant(@Body req: ReqAuthGrantModel): Flow<ResBaseModel>

    /**
     * Lists operation log authorizations.
     */
    @POST("/api/Auth/Get_LogOpt_Auth")
    fun authList(@Body req: ReqAuthListModel): Flow<ResAuthListModel>

    /**
     * Permission codes come back as a list of strings inside ResModel.
     */
    @POST("https://busi.example/api/Auth/RoleAclCode")
    fun getAuthList(@Body req: ReqBaseModel): Flow<ResModel<MutableList<String>>>

    /**
     * removeRolePerson further down returns the same RetPersonRoleModel, so both can refresh the
     * same role-person view.
     */
    @POST("/api/Auth/Get_RolePerson_List")
    fun getRolePersonList(@Body req: ReqPersonRoleModel): Flow<ResModel<RetPersonRoleModel>>

    /**
     * Looks up persons by authorization, with a dedicated response model.
     */
    @POST("/api/Auth/Get_RolePerson_ByAuth")
    fun getPersonByAuth(@Body req: ReqGetPersonByAuthModel): Flow<ResGetPersonByAuthModel>

    /**
     * Grant request returns ResGrantReqModel; grantCancelAuth withdraws a grant and returns status
     * only.
     */
    @POST("/api/Auth/Grant_Req_Auth")
    fun grantReqAuth(@Body req: ReqGrantAuthModel): Flow<ResGrantReqModel>

    /**
     * Cancels a grant; status only.
     */
    @POST("/api/Auth/Grant_Cancel_Auth")
    fun grantCancelAuth(@Body req: ReqGrantCancelModel): Flow<ResBaseModel>

    /**
     * The five report-auth calls from here on all post ReqReportAuthModel, so the same request
     * type serves listing, per-person lookup, set, delete and candidate list.
     */
    @POST("https://busi.example/api/Person/GetAppReptManagerAuthConfig")
    fun getReportAuthList(@Body req: ReqReportAuthModel): Flow<ResAuthConfigModel>

    /**
     * Per-person variant of the report auth list, decoded into its own model.
     */
    @POST("https://busi.example/api/Person/GetAppReptManagerAuthConfigByOrgPerson")
    fun getPersonReportAuthList(@Body req: ReqReportAuthModel): Flow<ResPersonReportAuthModel>


    /**
     * Sets report authorization; status only.
     */
    @POST("https://busi.example/api/Person/SetAppReptManagerAuth")
    fun setReportAuthPerson(@Body req: ReqReportAuthModel): Flow<ResBaseModel>

    /**
     * Deletes report authorization; status only.
     */
    @POST("https://busi.example/api/Person/DeleteAppReptManagerAuth")
    fun deleteReportAuthPerson(@Body req: ReqReportAuthModel): Flow<ResBaseModel>


    /**
     * Candidate persons for report authorization.
     */
    @POST("https://busi.example/api/Person/GetAppReptManagerOrgPersonList")
    fun getReportAuthPersonList(@Body req: ReqReportAuthModel): Flow<ResReportAuthPersonModel>


    /**
     * Today's Kq data has its own request and response pair; the Kq calls below share the AttSheet
     * path family.
     */
    @POST("/api/AttSheet/GetCurrAttResponses")
    fun kqToday(@Body req: ReqKqTodayModel): Flow<ResKqTodayModel>

    // 考勤打卡
    @POST("/api/AttSheet/DoAttCard")
    fun doAttCard(@Body req: ReqDoAttCardModel): Flow<ResBaseModel>

    /**
     * Checks a WiFi network and returns ResVailWifiModel, separate from the WiFi list, add and
     * delete calls further down.
     */
    @POST("/api/AttSheet/VailWifi")
    fun vailWifi(@Body req: ReqVailWifiModel): Flow<ResVailWifiModel>

    /**
     * Per-person attendance requested with only the base body.
     */
    @POST("/api/AttSheet/GetPerAttReponse")
    fun getPerAttResponse(@Body req: ReqBaseModel): Flow<ResPerAttModel>

    /**
     * Monthly attendance with its own request model.
     */
    @POST("/api/AttSheet/GetperMonAttResponse")
    fun getperMonAttResponse(@Body req: ReqGetPerMonAttModel): Flow<ResPerMonAttModel>

    /**
     * Kq summary with its own request and response.
     */
    @POST("/api/AttSheet/GetSmaryAttResponse")
    fun kqSummary(@Body req: ReqKqSummaryModel): Flow<ResKqSummaryModel>

    /**
     * Kq rank decodes into ResKqRankModel from the UI package.
     */
    @POST("/api/AttSheet/GetRankAttReponse")
    fun rankKq(@Body req: ReqRankKqModel): Flow<ResKqRankModel>

    /**
     * WiFi list requested with only the base body.
     */
    @POST("/api/AttSheet/GetWifiList")
    fun kqWifiList(@Body req: ReqBaseModel): Flow<ResKqWifiListModel>

    /**
     * Adds a Kq WiFi entry; status only.
     */
    @POST("/api/AttSheet/SetAttWifi")
    fun kqWifiAdd(@Body req: ReqKqWifiAddModel): Flow<ResBaseModel>

    /**
     * Deletes a Kq WiFi entry; status only.
     */
    @POST("/api/AttSheet/DeleteWifi")
    fun kqWifiDelete(@Body req: ReqKqWifiDeleteModel): Flow<ResBaseModel>

    /**
     * Deletes business data on the base host; cleanDataHistory near the top reads the matching log
     * from another host.
     */
    @POST("/api/Org/DelBusinessData")
    fun cleanData(@Body req: ReqCleanDataModel): Flow<ResBaseModel>

    /**
     * 启钟
     */
    @POST("/api/Person/TechAddClock")
    fun clockAddTech(@Body body: ReqClockAddTechModel): Flow<ResBaseModel>

    /**
     * Ends a clock; status only.
     */
    @POST("/api/Person/TechDownClock")
    fun clockDown(@Body body: ReqClockDown): Flow<ResBaseModel>

    /**
     * Org images requested with only the base body.
     */
    @POST("/api/Org/GetOrgImgList")
    fun orgImgList(@Body req: ReqBaseModel): Flow<ResOrgImgListModel>

    /**
     * personHolidays and personHoliday post to the same path with different request models,
     * ReqHolidaysModel and ReqPersonHolidayModel.
     */
    @POST("/api/Person/PersonHolidays")
    fun personHolidays(@Body req: ReqHolidaysModel): Flow<ResBaseModel>

    /**
     * Same endpoint as personHolidays but with ReqPersonHolidayModel as the body.
     */
    @POST("/api/Person/PersonHolidays")
    fun personHoliday(@Body req: ReqPersonHolidayModel): Flow<ResBaseModel>

    /**
     * Sets org advice; status only.
     */
    @POST("/api/Org/Set_Org_Advice")
    fun adviceSet(@Body req: ReqAdviceModel): Flow<ResBaseModel>

    /**
     * Chain org list for report auth, returned as RetOrgModel items; it takes the same
     * ReqReportAuthModel as the report-auth calls above.
     */
    @POST("https://busi.example/api/Person/GetAppReptCorsOrgAuthList")
    fun getChainOrgReportAuthList(@Body req: ReqReportAuthModel): Flow<ResModel<MutableList<RetOrgModel>>>

    /**
     * Person messages with their own request and list model.
     */
    @POST("/api/Person/GetPersonMessageList")
    fun getPersonMsgList(@Body req: ReqPersonMsgModel): Flow<ResPersonMsgListModel>

    /**
     * Departments come back as DeptModel items inside ResModel.
     */
    @POST("/api/Org/GetDeptList")
    fun deptList(@Body req: ReqBaseModel): Flow<ResModel<MutableList<DeptModel>>>

    /**
     * postList, getPostComboBoxList and getAllPostList all take ReqPostListModel and return
     * PostModel lists. They differ in path, and getPostComboBoxList also differs in host.
     */
    @POST("/api/Person/GetPostList")
    fun postList(@Body req: ReqPostListModel): Flow<ResModel<MutableList<PostModel>>>

    /**
     * Takes the same ReqRoomModel as roomCardList.
     */
    @POST("/api/Person/GetRoomSalasPersonList")
    fun getRoomSalasPersonList(@Body body: ReqRoomModel): Flow<ResRoomSalasPersonListModel>

    /**
     * The four calls from here that take ReqMangerTechModel each return their own list type.
     * getTechLeveList and getTechRoomList share RetManagerTechModel.
     */
    @POST("https://sett.example/api/Person/GetLevelList")
    fun getTechLeveList(@Body req: ReqMangerTechModel): Flow<ResModel<MutableList<RetManagerTechModel>>>

    /**
     * Uses the same absolute URL as getRoomTechTypeList but a different request and response type.
     * The server reply must decode under both.
     */
    @POST("https://sett.example/api/Room/GetTechRoomList")
    fun getTechRoomList(@Body req: ReqMangerTechModel): Flow<ResModel<MutableList<RetManagerTechModel>>>

    /**
     * Role options returned as RoleModel items.
     */
    @POST("https://sett.example/api/Role/GetRoleComboBoxList")
    fun getRoleList(@Body req: ReqMangerTechModel): Flow<ResModel<MutableList<RoleModel>>>

    /**
     * Discount names returned as PersonRoleDiscModel items.
     */
    @POST("https://sett.example/api/Member/GetDiscNameList")
    fun getPersonRoleDiscList(@Body req: ReqMangerTechModel): Flow<ResModel<MutableList<PersonRoleDiscModel>>>

    /**
     * Saves a person on the settings host; the outcome is RetResultModel.
     */
    @POST("https://sett.example/api/Person/SavePerson")
    fun savePerson(@Body req: ReqSavePersonModel): Flow<ResModel<RetResultModel>>

    /**
     * Same request as postList, on the settings host.
     */
    @POST("https://sett.example/api/Person/GetPostComboBoxList")
    fun getPostComboBoxList(@Body req: ReqPostListModel): Flow<ResModel<MutableList<PostModel>>>

    /**
     * Same request as postList, on a different base-host path.
     */
    @POST("/api/Person/GetAllPostList")
    fun getAllPostList(@Body req: ReqPostListModel): Flow<ResModel<MutableList<PostModel>>>

    /**
     * getClassicList and getClassComBoxList share the path and both types. This one resolves
     * against the base URL, while getClassComBoxList pins the settings host.
     */
    @POST("/api/Person/GetClassList")
    fun getClassicList(@Body req: ReqClassicModel): Flow<ResModel<MutableList<RetClassicModel>>>

    /**
     * Settings-host twin of getClassicList.
     */
    @POST("https://sett.example/api/Person/GetClassList")
    fun getClassComBoxList(@Body req: ReqClassicModel): Flow<ResModel<MutableList<RetClassicModel>>>

    /**
     * Saves a class definition on the settings host.
     */
    @POST("https://sett.example/api/Person/SaveClass")
    fun updateClassic(@Body req: ReqClassicUpdateModel): Flow<ResModel<RetResultModel>>

    /**
     * Assigns persons to a class, using ReqClassicExchangeModel.
     */
    @POST("https://sett.example/api/Person/SavePersonClass")
    fun savePersonClass(@Body req: ReqClassicExchangeModel): Flow<ResModel<RetResultModel>>

    /**
     * 取消技师休假
     */
    @POST("/api/Person/CancelPersonHolidays")
    fun cancelPersonHolidays(@Body req: ReqTechXiuJiaCancelModel): Flow<ResBaseModel>

    /**
     * updateCouponInvalid, updateCouponRestore and updateCouponDelay share ReqCouponModel and
     * RetResultModel; only the last path segment differs.
     */
    @POST("https://busi.example/api/org-user-coupons/abolish")
    fun updateCouponInvalid(@Body req: ReqCouponModel): Flow<ResModel<RetResultModel>>

    /**
     * Restores a coupon with the same body type as updateCouponInvalid.
     */
    @POST("https://busi.example/api/org-user-coupons/restore")
    fun updateCouponRestore(@Body req: ReqCouponModel): Flow<ResModel<RetResultModel>>

    /**
     * Delays a coupon with the same body type as updateCouponInvalid.
     */
    @POST("https://busi.example/api/org-user-coupons/delay")
    fun updateCouponDelay(@Body req: ReqCouponModel): Flow<ResModel<RetResultModel>>


    /**
     * 优惠券列表
     */
    @POST("https://sett.example/api/Member/GetCouponsTicketAll")
    fun getCouponsTicketAll(@Body req: ReqCouponsTicketAllModel): Flow<ResCouponsTicketAllModel>


    /**
     * Anti-recharge on the business host; the outcome is RetResultModel.
     */
    @POST("https://busi.example/api/Member/AntiRechargeCard")
    fun rechargeAnti(@Body req: ReqRechargeAntiModel): Flow<ResModel<RetResultModel>>

    /**
     * consumeChangeTech and consumeChangeTechNext post the same ReqConsumeChangeTechModel to
     * different endpoints.
     */
    @POST("/api/Person/ChangeTech")
    fun consumeChangeTech(@Body req: ReqConsumeChangeTechModel): Flow<ResBaseModel>

    /**
     * Same body as consumeChangeTech, on the next-tech endpoint.
     */
    @POST("/api/Person/ChangeNextTech")
    fun consumeChangeTechNext(@Body req: ReqConsumeChangeTechModel): Flow<ResBaseModel>

    /**
     * Batch cancel for several consume records; status only.
     */
    @POST("/api/Consume/BatchCancelConsume")
    fun batchCancelConsume(@Body req: ReqBatchCancelConsumeModel): Flow<ResBaseModel>

    /**
     * Dispatching clock-up with ReqDispatchModel; status only.
     */
    @POST("/api/Person/DispatchingUpClock")
    fun dispatching(@Body body: ReqDispatchModel): Flow<ResBaseModel>

    /**
     * getPersonList and getPersonListWith decode the same ResPersonListModel. This one sends only
     * the base body to the base host, while the other sends ReqPersonModel to the settings host.
     */
    @POST("/api/Person/GetPersonList")
    fun getPersonList(@Body body: ReqBaseModel): Flow<ResPersonListModel>

    /**
     * Settings-host variant of getPersonList that carries ReqPersonModel.
     */
    @POST("https://sett.example/api/Person/GetPersonList")
    fun getPersonListWith(@Body body: ReqPersonModel): Flow<ResPersonListModel>

    /**
     * Person clock list, taking the same ReqPersonModel as getPersonListWith.
     */
    @POST("/api/Person/GetPersonClockList")
    fun getPersonClockList(@Body req: ReqPersonModel): Flow<ResPersonClockListModel>

    /**
     * getPerson, techDetail and techDetailSkill all take ReqTechDetailModel but decode three
     * different response models.
     */
    @POST("/api/Person/GetPerson")
    fun getPerson(@Body req: ReqTechDetailModel): Flow<ResPersonModel>

    /**
     * Tech detail with the shared ReqTechDetailModel.
     */
    @POST("/api/Person/GetTechDetail")
    fun techDetail(@Body req: ReqTechDetailModel): Flow<ResTechDetailModel>

    /**
     * Clock list together with tech detail, again with ReqTechDetailModel.
     */
    @POST("/api/Person/GetPersonClockListAndTeachDetail")
    fun techDetailSkill(@Body req: ReqTechDetailModel): Flow<ResTechDetailSkillModel>


    /**
     * Person detail keyed by ReqTimeChannelModel.
     */
    @POST("/api/Person/GetPersonDetailed")
    fun getPersonDetailed(@Body req: ReqTimeChannelModel): Flow<ResPersonDetailModel>

    /**
     * Resets a person's phone; status only.
     */
    @POST("/api/Person/ResetPersonPhone")
    fun phoneChange(@Body req: ReqPhoneChangeModel): Flow<ResBaseModel>

    /**
     * Like handCardOpen, the payload is typed Any, so callers must inspect its runtime type before
     * reading it.
     */
    @POST("/api/Person/UpdatePersonState")
    fun updatePersonState(@Body req: ReqUpdatePersonStateModel): Flow<ResModel<Any>>

    /**
     * Sets tech rank; status only.
     */
    @POST("/api/Person/SetTechRank")
    fun setTechRank(@Body req: ReqSetTechRankModel): Flow<ResBaseModel>

    /**
     * Returns the same RetPersonRoleModel as getRolePersonList.
     */
    @POST("/api/Auth/Remove_RolePerson")
    fun removeRolePerson(@Body req: ReqRemoveRolePerson): Flow<ResModel<RetPersonRoleModel>>

    /**
     * Sets user authorization; the outcome is RetResultModel.
     */
    @POST("/api/Auth/Set_UserAuth")
    fun setUserAuth(@Body req: ReqSetUserAuth): Flow<ResModel<RetResultModel>>

    /**
     * Black room list returned as BlackRoomModel items.
     */
    @POST("https://busi.example/api/Room/GetBlackRoomList")
    fun getBlackRoomList(@Body req: ReqBaseModel): Flow<ResModel<MutableList<BlackRoomModel>>>

    /**
     * Removes a black entry; the response has its own RetDataRemoveBlackModel payload.
     */
    @POST("https://busi.example/api/Room/RemoveBlack")
    fun removeBlack(@Body req: ReqRemoveBlackModel): Flow<ResModel<RetDataRemoveBlackModel>>


    /**
     * 会员卡充值与开卡
     */
    @POST("https://busi.example/api/equity/recharge")
    fun paymentCardRechargeEquity(@Body req: ReqPaymentCard): Flow<ResModel<RetCardResultModel>>

    /**
     * The six payment-card calls around here all post ReqPaymentCard and decode
     * RetCardResultModel. The path alone decides equity, stored or ticket, and recharge or open.
     */
    @POST("https://busi.example/api/stored/recharge")
    fun paymentCardRechargeStored(@Body req: ReqPaymentCard): Flow<ResModel<RetCardResultModel>>

    /**
     * Ticket recharge, with the same request and result types as the other payment-card calls.
     */
    @POST("https://busi.example/api/org-user-tickets/recharge")
    fun paymentCardRechargeTicket(@Body req: ReqPaymentCard): Flow<ResModel<RetCardResultModel>>

    /**
     * Equity open: the equity base path without the recharge segment.
     */
    @POST("https://busi.example/api/equity")
    fun paymentCardOpenEquity(@Body req: ReqPaymentCard): Flow<ResModel<RetCardResultModel>>

    /**
     * Stored open: the stored base path without the recharge segment.
     */
    @POST("https://busi.example/api/stored")
    fun paymentCardOpenStored(@Body req: ReqPaymentCard): Flow<ResModel<RetCardResultModel>>

    /**
     * Ticket open: the ticket base path without the recharge segment.
     */
    @POST("https://busi.example/api/org-user-tickets")
    fun paymentCardOpenTicket(@Body req: ReqPaymentCard): Flow<ResModel<RetCardResultModel>>

    /**
     * Updates the opening operator of a room; the outcome is RetResultModel.
     */
    @POST("https://busi.example/api/Consume/UpdateOpenRoomOptPerson")
    fun updateOpenRoomPerson(@Body req: ReqUpdateOpenRoomPerson): Flow<ResModel<RetResultModel>>

    /**
     * The card update calls below each have their own request model on the org-user-cards path and
     * return RetResultModel.
     */
    @POST("https://busi.example/api/org-user-cards/overdue")
    fun updateCardOverdue(@Body req: ReqUpdateCardOverdue): Flow<ResModel<RetResultModel>>

    /**
     * Card state update.
     */
    @POST("https://busi.example/api/org-user-cards/card-state")
    fun updateCardState(@Body req: ReqUpdateCardState): Flow<ResModel<RetResultModel>>

    /**
     * Card type update.
     */
    @POST("https://busi.example/api/org-user-cards/card-type")
    fun updateCardType(@Body req: ReqUpdateCardType): Flow<ResModel<RetResultModel>>

    /**
     * Replaces a card number, sent to the replace path.
     */
    @POST("https://busi.example/api/org-user-cards/replace")
    fun updateCardNo(@Body req: ReqUpdateCardNo): Flow<ResModel<RetResultModel>>

    /**
     * Updates card opening info.
     */
    @POST("https://busi.example/api/org-user-cards/open-info")
    fun updateCardOPerson(@Body req: ReqUpdateCardOPerson): Flow<ResModel<RetResultModel>>

    /**
     * Updates a card remark.
     */
    @POST("https://busi.example/api/org-user-cards/remark")
    fun updateCardRemark(@Body req: ReqUpdateRemark): Flow<ResModel<RetResultModel>>

    /**
     * Unlocks a card with the generic ReqUpdateCard body.
     */
    @POST("https://busi.example/api/org-user-cards/unlock")
    fun updateCardUnlock(@Body req: ReqUpdateCard): Flow<ResModel<RetResultModel>>

    /**
     * The three expiry delays share ReqUpdateCardExpireTime and differ only in the equity, stored
     * or ticket path.
     */
    @POST("https://busi.example/api/equity/delay")
    fun updateCardEquityExpireTime(@Body req: ReqUpdateCardExpireTime): Flow<ResModel<RetResultModel>>

    /**
     * Stored expiry delay, same body as the equity delay.
     */
    @POST("https://busi.example/api/stored/delay")
    fun updateCardStoreExpireTime(@Body req: ReqUpdateCardExpireTime): Flow<ResModel<RetResultModel>>

    /**
     * Ticket expiry delay, same body as the equity delay.
     */
    @POST("https://busi.example/api/org-user-tickets/delay")
    fun updateCardTicketExpireTime(@Body req: ReqUpdateCardExpireTime): Flow<ResModel<RetResultModel>>

    /**
     * updateTicketInvalid and updateTicketRestore share ReqCardTicketOpt, mirroring the coupon
     * abolish and restore pair.
     */
    @POST("https://busi.example/api/org-user-tickets/abolish")
    fun updateTicketInvalid(@Body req: ReqCardTicketOpt): Flow<ResModel<RetResultModel>>

    /**
     * Restores a ticket with the same body as updateTicketInvalid.
     */
    @POST("https://busi.example/api/org-user-tickets/restore")
    fun updateTicketRestore(@Body req: ReqCardTicketOpt): Flow<ResModel<RetResultModel>>

    /**
     * Integral deduction on a card.
     */
    @POST("https://busi.example/api/org-user-cards/deduct-integral")
    fun cardIntegralOffset(@Body req: ReqCardIntegralOffset): Flow<ResModel<RetResultModel>>

    /**
     * Debt repayment is sent to the replay path.
     */
    @POST("https://busi.example/api/org-user-cards/replay")
    fun cardDebtRepayment(@Body req: ReqDebtRepayment): Flow<ResModel<RetResultModel>>

    /**
     * Balance adjustment on a card.
     */
    @POST("https://busi.example/api/org-user-cards/balance")
    fun cardBalanceOffset(@Body req: ReqCardBalanceOffset): Flow<ResModel<RetResultModel>>

    /**
     * Card transfer.
     */
    @POST("https://busi.example/api/org-user-cards/transfer")
    fun cardTransfer(@Body req: ReqCardTransfer): Flow<ResModel<RetResultModel>>

    /**
     * Every commission call from here posts ReqCommissionModel to the report host. Only the path
     * and the payload type change.
     */
    @POST("http://rept.example/app/tech/comm")
    fun getCommissionList(@Body req: ReqCommissionModel): Flow<ResModel<CommissionModel>>

    /**
     * Selling-card commission detail returned as a list.
     */
    @POST("http://rept.example/app/tech/selling-card/detail")
    fun getCommissionCardDetail(@Body req: ReqCommissionModel): Flow<ResModel<MutableList<CommissionCardDetailModel>>>

    /**
     * Clock-up commission detail arrives as a single RetCommissionDetailModel, not a list.
     */
    @POST("http://rept.example/app/tech/up-clock/detail")
    fun getCommissionUpClockDetail(@Body req: ReqCommissionModel): Flow<ResModel<RetCommissionDetailModel>>

    /**
     * Clean commission detail returned as a list.
     */
    @POST("http://rept.example/app/tech/clean/detail")
    fun getCommissionCleanDetail(@Body req: ReqCommissionModel): Flow<ResModel<MutableList<CommissionCleanDetailModel>>>

    /**
     * Sales commission detail returned as a list.
     */
    @POST("http://rept.example/app/tech/sales/detail")
    fun getCommissionSalesDetail(@Body req: ReqCommissionModel): Flow<ResModel<MutableList<CommissionSalesDetailModel>>>

    /**
     * Share commission detail returned as a list.
     */
    @POST("http://rept.example/app/tech/share/detail")
    fun getCommissionShareDetail(@Body req: ReqCommissionModel): Flow<ResModel<MutableList<CommissionShareDetailModel>>>

    /**
     * Commission ranking returned as a list.
     */
    @POST("http://rept.example/app/tech/rank")
    fun getCommissionRankDetail(@Body req: ReqCommissionModel): Flow<ResModel<MutableList<CommissionRankDetailModel>>>

    /**
     * The payload is a bare Double inside ResModel, so callers read the amount straight from the
     * envelope.
     */
    @POST("http://rept.example/app/tech/today/comm")
    fun getTechTodayComm(@Body req: ReqCommissionModel): Flow<ResModel<Double>>

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path. If
     * the base URL ended in a segment such as v1/, this call would keep that segment, whereas the
     * slash-prefixed paths drop it. getEqualityOrderList shares this path.
     */
    @POST("api/Person/GetTechList")
    fun getTechList(@Body req: ReqTechListModel): Flow<ResTechModel>

    /**
     * 权益卡详情
     */
    @GET("https://busi.example/api/ticket-types/detail")
    fun getTicketDetail(@QueryMap map: Map<String, String>): Flow<ResModel<MemberCouponModel>>

    /**
     * 技师次序列表
     */
    @POST("api/Person/GetTechList")
    fun getEqualityOrderList(@Body req: ReqTechListModel): Flow<ResModel<TechOrder>>

    //-----------------------------------预约--------------------------------------------------------

    @POST("/api/Appointment/AddAppointmentToManyRoom")
    fun appointmentAdd(@Body req: ReqAppointmentAddModel): Flow<ResBaseModel>

    /**
     * Cancelling returns a dedicated ResAppointmentCancelModel, unlike add, done and edit, which
     * return status only.
     */
    @POST("/api/Appointment/CancelAppointmentToMany")
    fun appointmentCancel(@Body req: ReqAppointmentCancelModel): Flow<ResAppointmentCancelModel>

    /**
     * Appointment detail with its own request and response.
     */
    @POST("/api/Appointment/GetAppointmentDetail")
    fun appointmentDetail(@Body req: ReqAppointmentDetailModel): Flow<ResAppointmentDetailModel>

    /**
     * Completes appointments; status only.
     */
    @POST("/api/Appointment/CompleteAppointmentToMany")
    fun appointmentDone(@Body req: ReqAppointmentDoneModel): Flow<ResBaseModel>

    /**
     * Edits appointments; status only.
     */
    @POST("/api/Appointment/UpdateAppointmentToMany")
    fun appointmentEdit(@Body req: ReqAppointmentEditModel): Flow<ResBaseModel>

    /**
     * appointmentList and appointmentListPage both take ReqAppointmentListModel but decode into a
     * full-list model and a paged model respectively.
     */
    @POST("/api/Appointment/GetAppointmentToManyList")
    fun appointmentList(@Body req: ReqAppointmentListModel): Flow<ResAppointmentList1Model>

    /**
     * Paged variant of appointmentList with the same request type.
     */
    @POST("/api/Appointment/GetAppointmentToManyPageList")
    fun appointmentListPage(@Body req: ReqAppointmentListModel): Flow<ResAppointmentListPageModel>

    /**
     * Extra notices requested with only the base body; noticeExtCancel cancels one.
     */
    @POST("/api/Consume/GetExtraNoticeList")
    fun noticeExt(@Body req: ReqBaseModel): Flow<ResNoticeExtModel>

    /**
     * Cancels an extra notice; status only.
     */
    @POST("/api/Consume/CancelExtraNotice")
    fun noticeExtCancel(@Body req: ReqNoticeExtCancelModel): Flow<ResBaseModel>

    /**
     * Goods notices with their own request model; noticeServiceCancel and noticeServiceDone act on
     * them.
     */
    @POST("/api/Consume/GetGoodsNoticeList")
    fun noticeService(@Body req: ReqNoticeServiceModel): Flow<ResNoticeServiceModel>

    /**
     * Cancels a goods notice; status only.
     */
    @POST("/api/Consume/CancelGoodsNotice")
    fun noticeServiceCancel(@Body req: ReqNoticeServiceCancelModel): Flow<ResBaseModel>

    /**
     * Donates a consume item; status only.
     */
    @POST("/api/Consume/DonateConsumeItem")
    fun consumeDonate(@Body req: ReqConsumeDonateModel): Flow<ResBaseModel>

    /**
     * 服务通知
     */
    @POST("/api/Consume/DoConsume")
    fun noticeServiceDone(@Body req: ReqNoticeServiceDoneModel): Flow<ResBaseModel>

    /**
     * Absolute URL on the admin host; the QR code result decodes into ResQRCodeModel.
     */
    @POST("https://admin.example/goserver/api/qrcode/generate")
    fun generateQRCode(@Body req: ReqGeneraQRCode): Flow<ResQRCodeModel>

    // 图片上传，路径前缀和文件类型有默认值
    @Multipart
    @POST("http://hfs.example/upload/upload")
    fun uploadImage(
        @Part image: MultipartBody.Part,
        @Part("PathPrefix") pathPrefix: RequestBody = RequestBody.create("text/plain".toMediaTypeOrNull(), "aa"),
        @Part("UploadFileType") fileType: RequestBody = RequestBody.create("text/plain".toMediaTypeOrNull(), "2"),
        @Part("IsThumb") isThumb: RequestBody,
        @Part("ThumbWidth") thumbWidth: RequestBody,
        @Part("ThumbHeight") thumbHeight: RequestBody
    ): Flow<ResModel<RetUploadResult>>
}
