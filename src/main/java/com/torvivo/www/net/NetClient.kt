/*
 * Builds request objects for a shop-management backend and hands them to the NetItFace service
 * created with the client, returning Kotlin Flows that callers collect. Many methods create a
 * Req*Model from ctx, copy arguments onto it, sometimes null out header fields such as techId or
 * personId, and wrap the service Flow in BaseClient's net(). A few return the service Flow
 * unwrapped or are suspend calls. Map-based endpoints instead get a map of operator id, operator
 * code, organisation and SysId read from getUser(ctx) at call time; the analysis calls prefer
 * getOrg(ctx) for the organisation. loginSwitch and clockDown also write to the saved user or to
 * shared preferences when a successful response passes through, and clockUp writes preferences
 * each time it is collected.
 */
package com.torvivo.www.net

import android.content.Context
import android.text.TextUtils
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.AnalyseConsumeDetailModel
import com.torvivo.www.net.model.AnalyseRechargeDetailModel
import com.torvivo.www.net.model.ArriveTypeModel
import com.torvivo.www.net.model.AuthRolePerson
import com.torvivo.www.net.model.BankModel
import com.torvivo.www.net.model.BlackRoomModel
import com.torvivo.www.net.model.CardRechargeSchemeModel
import com.torvivo.www.net.model.ClassicExchangeModel
import com.torvivo.www.net.model.CommissionCardDetailModel
import com.torvivo.www.net.model.CommissionCleanDetailModel
import com.torvivo.www.net.model.CommissionModel
import com.torvivo.www.net.model.CommissionRankDetailModel
import com.torvivo.www.net.model.CommissionSalesDetailModel
import com.torvivo.www.net.model.CommissionShareDetailModel
import com.torvivo.www.net.model.ConsumePaymentModel
import com.torvivo.www.net.model.CustomRechargeRuleModel
import com.torvivo.www.net.model.GeneraQRCodeModel
import com.torvivo.www.net.model.InviteActivityDetailModel
import com.torvivo.www.net.model.InviteActivityModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberCouponModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.MerchantAccModel
import com.torvivo.www.net.model.PackageModel
import com.torvivo.www.net.model.PersonItemSkuModel
import com.torvivo.www.net.model.PersonRoleDiscModel
import com.torvivo.www.net.model.RealNameInfoModel
import com.torvivo.www.net.model.RealNameResultModel
import com.torvivo.www.net.model.RechargePaymentModel
import com.torvivo.www.net.model.RechargeSalesModel
import com.torvivo.www.net.model.ReqAdviceModel
import com.torvivo.www.net.model.ReqAggPaymentFyModel
import com.torvivo.www.net.model.ReqAggPaymentSxfModel
import com.torvivo.www.net.model.ReqAggPaymentYsModel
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
import com.torvivo.www.net.model.ReqChangeTechModel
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
import com.torvivo.www.net.model.ReqOrderParamsModel
import com.torvivo.www.net.model.ReqOrgSetListModel
import com.torvivo.www.net.model.ReqPackageModel
import com.torvivo.www.net.model.ReqPackageModels
import com.torvivo.www.net.model.ReqPassWordVerifyModel
import com.torvivo.www.net.model.ReqPaymentCard
import com.torvivo.www.net.model.ReqPaymentModel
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
import com.torvivo.www.net.model.ReqSxfPaymentBodyModel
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
import com.torvivo.www.net.model.RetDataPerson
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
import com.torvivo.www.net.model.VerifyMemberPwdOrSmsCodeModel
import com.torvivo.www.net.model.WalletModel
import com.torvivo.www.net.model.XinZiModel
import com.torvivo.www.net.model.bean.DeptModel
import com.torvivo.www.net.model.bean.DeviceBox
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isHandPlate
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
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.ui.model.WaitTech
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.dateBy
import com.torvivo.www.utils.detectPaymentMethod
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getNotificationManager
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.multiply
import com.torvivo.www.utils.now
import java.io.File
import java.net.URLEncoder
import java.util.Calendar
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onEach
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * ctx is public and is passed to every request-model constructor and to getUser, getOrg and
 * getShp. The logged-in user and organisation are therefore looked up again on each call rather
 * than cached in the client.
 */
class NetClient(
    val ctx: Context

) : BaseClient(ctx) {

    /**
     * Created once per client by genIf for the NetItFace interface. Every request method goes
     * through this instance; the local `val service = this.service` copies further down refer to
     * the same object.
     */
    private val service: NetItFace = genIf(NetItFace::class.java)

    /**
     * Sends the phone number together with a password or an SMS code in ReqPassWordVerifyModel.
     * Both default to null, so callers pass whichever one applies. Unlike loginSwitch, nothing is
     * saved locally here, whatever the response.
     */
    fun login(
        phone: String,
        password: String? = null,
        code: String? = null
    ): Flow<ResModel<ResUserBeanModel>> =
        net(service.login(ReqPassWordVerifyModel(phone, password, code)))

    /**
     * Asks the backend to send a login SMS code for the phone number; the result comes back as a
     * plain ResBaseModel.
     */
    fun loginSmsSend(phone: String): Flow<ResBaseModel> =
        net(service.loginSmsSend(ReqSmsSendModel(phone)))

    /**
     * Uses the same ReqSmsSendModel as loginSwitch's SMS request but calls the forgot-password
     * endpoint, which answers with a ForgotPwdModel instead of ResBaseModel.
     */
    fun forgotSmsSend(phone: String): Flow<ForgotPwdModel> =
        net(service.forgotSmsSend(ReqSmsSendModel(phone)))

    /**
     * Passes the caller's ReqForgotBean through unchanged. The caller must already have filled it,
     * typically after forgotSmsSend succeeded.
     */
    fun updatePasswordAllAfterForget(bean: ReqForgotBean): Flow<ResBaseModel> =
        net(service.updatePasswordAllAfterForget(bean))

    /**
     * Checks a login SMS code against the phone number; only the pair is sent, in
     * ReqSmsVerifyModel.
     */
    fun loginSmsVerify(phone: String, code: String): Flow<ResBaseModel> =
        net(service.loginSmsVerify(ReqSmsVerifyModel(phone, code)))

    /**
     * Switches the session to another organisation, person or role. The model is built from ctx,
     * and then each of the five fields is overwritten with the argument. A null argument is
     * therefore sent as null instead of keeping whatever the constructor filled in.
     */
    fun loginSwitch(
        phone: String,
        orgId: String?,
        personId: String?,
        roleId: String? = null,
        pwd: String? = null
    ): Flow<ResModel<ResUserBeanModel>> {
        val model = ReqLoginSwitchModel(ctx)
        model.phone = phone
        model.password = pwd
        model.orgId = orgId
        model.personId = personId
        model.roleId = roleId
        return net(
            service.loginSwitch(model).onEach {
                if (it.isSuccess()) {
                    it.retData?.let { user ->
                        user.roleId = roleId
                        user.save(ctx = ctx, pwd = user.password)
                    }
                }
            }
        )
    }

    /**
     * Starts a clock for a technician. This is a callbackFlow that is not passed through net().
     * When collected, it writes preferences, picks one of three endpoints, sends that one result
     * and closes the channel.
     */
    fun clockUp(clockInfo: TechnicianClockInfo?): Flow<ResBaseModel> {
        // Everything in this block runs on each collection, not when clockUp is called. Collecting
        // the returned Flow twice repeats both preference writes and the request.
        return callbackFlow {
            // 获取当前的勿扰模式
            getShp(ctx)
                .edit()
                .putInt(
                    "current_voice_mode",
                    getNotificationManager(ctx).currentInterruptionFilter
                )
                .apply()  // ✅ 必须调用

            // This apply writes the same key as the one above, and it comes after it in program
            // order, so after both writes current_voice_mode holds 3. clockDown with a clockInfo
            // sets it to 1 again when the response succeeds.
            getShp(ctx)
                .edit()
                .putInt("current_voice_mode", 3)
                .apply()  // ✅ 必须调用


            // The hand-plate check comes first. In that mode the hand-card endpoint is used even
            // when clockInfo is null or its isNotice is null.
            if (isHandPlate(ctx)) {
                val model = ReqCLockUpHandModel(ctx, clockInfo)
                // 发送结果
                trySendBlocking(service.clockUpHandCard(model))
                // 完成后关闭通道
                close()
            } else when (clockInfo?.isNotice) {
                // Both technician branches build ReqClockUpBaseModel from the same clockInfo; only
                // the service method differs.
                true -> {
                    val model = ReqClockUpBaseModel(ctx, clockInfo)
                    // 发送结果
                    trySendBlocking(service.clockUpTechExtra(model))
                    // 完成后关闭通道
                    close()
                }

                false -> {
                    val model = ReqClockUpBaseModel(ctx, clockInfo)
                    // 发送结果
                    trySendBlocking(service.clockUpTech(model))
                    // 完成后关闭通道
                    close()
                }

                else -> {
                    // 完成后关闭通道
                    close()
                }
            }
            // callbackFlow needs awaitClose at the end of its block, or it fails with an
            // IllegalStateException. Every branch above has already called close(), so this
            // returns as soon as the channel is closed.
            awaitClose()
        }
    }

    /**
     * Ends the clock described by clockInfo. Only a response whose isSuccess() is true sets
     * current_voice_mode to 1; failures leave the value clockUp stored. The write happens while
     * the caller collects, not when the method is called.
     */
    fun clockDown(clockInfo: TechnicianClockInfo?): Flow<ResBaseModel> {
        return net(
            service.clockDown(ReqClockDown(ctx, clockInfo)).onEach {
                if (it.isSuccess()) {
                    getShp(ctx)
                        .edit()
                        .putInt("current_voice_mode", 1)  // ✅ 必须调用
                        .apply()
                }
            }
        )
    }


    /**
     * Overload that ends a clock by room code or technician code; force sets isForceDown. It uses
     * the same endpoint as the clockInfo overload but never touches current_voice_mode.
     */
    fun clockDown(
        roomCode: String? = null, techCode: String? = null, force: Boolean = false
    ): Flow<ResBaseModel> {
        val model = ReqClockDown(ctx)
        model.roomCode = roomCode
        model.techCode = techCode
        model.isForceDown = force
        return net(service.clockDown(model))
    }

    /**
     * Sends a notice id with a new state number; the state value is passed through without checks.
     */
    fun noticeUpdate(noticeId: String?, state: Int): Flow<ResBaseModel> {
        val model = ReqUpdateNoticeModel(ctx)
        model.noticeId = noticeId
        model.noticeState = state
        return net(service.noticeUpdate(model))
    }

    /**
     * Builds ReqCallServiceModel from the room code and call type and sends it through net().
     */
    fun callService(roomCode: String?, type: String?): Flow<ResBaseModel> =
        net(service.callService(ReqCallServiceModel(ctx, roomCode, type)))

    /**
     * Each category value is spread into ReqPersonItemModel's vararg, so an IntArray of 1 and 2
     * arrives as two separate arguments. The service Flow is returned as is, without net().
     */
    fun getItemList(
        category: IntArray, techCode: String? = null
    ): Flow<ResPersonItemListModel> {
        val model = ReqPersonItemModel(ctx, *category)
        model.techCode = techCode
        return service.getItemList(model)
    }

    /**
     * Suspending counterpart of getItemList. It builds the request the same way but returns the
     * response object directly and calls a different service method.
     */
    suspend fun getPersonItemList(
        category: IntArray, techCode: String? = null
    ): ResPersonItemListModel {
        val model = ReqPersonItemModel(ctx, *category)
        model.techCode = techCode
        return service.getPersonItemList(model)
    }

    /**
     * Same request as getPersonItemList but without techCode. The return type is whatever
     * service.getItemListAll declares.
     */
    suspend fun getItemListAll(
        category: IntArray
    ) = service.getItemListAll(ReqPersonItemModel(ctx, *category))

    /**
     * Lists the sales people for one room; ReqRoomModel carries only the room code here.
     */
    fun getRoomSalasPersonList(roomCode: String?): Flow<ResRoomSalasPersonListModel> =
        net(service.getRoomSalasPersonList(ReqRoomModel(ctx, roomCode)))

    /**
     * The default orgId is evaluated on each call, so it follows whichever user getUser(ctx)
     * returns at that moment. An explicit null is sent as null.
     */
    fun getPersonList(
        orgId: String? = getUser(ctx).orgId
    ): Flow<ResPersonListModel> {
        val model = ReqBaseModel(ctx)
        model.orgId = orgId
        return net(service.getPersonList(model))
    }

    /**
     * Filters the person list by department, data type and class. Every identity field set below
     * is nulled after construction, so whatever ReqPersonModel(ctx) put there is not sent.
     */
    fun getPersonListWith(
        deptId: Int? = null,
        dataType: Int? = null,
        classId: String? = null
    ): Flow<ResPersonListModel> {
        val model = ReqPersonModel(ctx)
        // 查询条件
        model.deptId = deptId
        model.dataType = dataType
        model.classId = classId

        //默认置空
        model.personId = null
        model.personCode = null
        model.sourceType = null

        model.optId = null
        model.optCode = null

        model.techId = null
        model.techCode = null

        return net(service.getPersonListWith(model))
    }

    /**
     * Fetches the organisation's people with a bare ReqBaseModel; the response type is the
     * technician list model.
     */
    fun getOrgPersonList(): Flow<ResTechListModel> =
        net(service.getOrgPersonList(ReqBaseModel(ctx)))

    /**
     * Sends a caller-built dispatch request unchanged.
     */
    fun dispatching(req: ReqDispatchModel): Flow<ResBaseModel> =
        net(service.dispatching(req))
    // 获取钟类型列表
    fun getClockTypeList(req :ReqBaseModel): Flow<ResClockTypeRet> {
        return net(service.getClockTypeList(req))
    }

    // Request methods: each builds a request model and passes it to the network service.
    fun getCardList(req: ReqCardSearchModel): Flow<ResCardModel> = net(service.getCardList(req))

    /**
     * orderConsumer, doOrder, supplement and changeItem forward a caller-built request unchanged.
     * doOrder and supplement even share ReqDoOrderModel and differ only in endpoint.
     */
    fun orderConsumer(req: ReqOrderModel): Flow<ResBaseModel> = net(service.orderConsumer(req))

    fun doOrder(req: ReqDoOrderModel): Flow<ResBaseModel> = net(service.doOrder(req))

    fun supplement(req: ReqDoOrderModel): Flow<ResBaseModel> = net(service.supplement(req))
    fun changeItem(req: ReqChangeItemModel): Flow<ResBaseModel> = net(service.changeItem(req))
    /**
     * Reuses ReqChangeItemModel to change the sex on one item. Only consumeId, itemId and sex are
     * set; every other field keeps the constructor's value.
     */
    fun changeItemSex(consumeId: String?, itemId: String?, sex: Int?): Flow<ResBaseModel> = net(
        service.changeItemSex(ReqChangeItemModel(ctx).apply {
            this.consumeId = consumeId
            this.itemId = itemId
            this.sex = sex
        })
    )

    /**
     * Forwards the caller's ReqClockAddTechModel unchanged through net().
     */
    fun clockAddTech(req: ReqClockAddTechModel): Flow<ResBaseModel> = net(service.clockAddTech(req))

    /**
     * The argument order is new room first, then old room. Swapping them at a call site would move
     * the consumption the other way.
     */
    fun changeRoom(newRoom: String?, oldRoom: String?): Flow<ResBaseModel> = net(
        service.changeRoom(ReqRoomChangeModel(ctx).apply {
            newRoomCode = newRoom
            oldRoomCode = oldRoom
        })
    )

    /**
     * isDetail is always true for this list. A null typeId leaves cardTypeId null, and the request
     * is sent that way.
     */
    fun getChargeList(typeId: String? = null): Flow<ResChargeListModel> = net(
        service.getChargeList(ReqChargeModel(ctx).apply {
            isDetail = true
            this.cardTypeId = typeId
        })
    )

    /**
     * The amount, pay type and operation type go onto the nested `model` object inside
     * ReqChargeQrModel, not onto the outer request.
     */
    fun getChargeQr(total: Double?, typePay: Int, typeOpt: Int): Flow<ResChargeQrModel> = net(
        service.getChargeQr(ReqChargeQrModel(ctx).apply {
            model.apply {
                totalFee = total
                payType = typePay
                optType = typeOpt
            }
        })
    )

    /**
     * area defaults to 0. A null orgId falls back to the current user's organisation, read when
     * the method runs.
     */
    fun getPaymentTypeList(
        area: Int = 0,
        orgId: String? = null
    ): Flow<ResPaymentTypeListModel> = net(
        service.getPaymentTypeList(ReqPaymentTypeListModel(ctx, area).apply {
            this.orgId = orgId ?: getUser(ctx).orgId
        })
    )

    /**
     * Forwards a caller-built card-charge request unchanged.
     */
    fun cardCharge(req: ReqCardChargeModel): Flow<ResBaseModel> = net(service.cardCharge(req))

    /**
     * Requests the organisation's image list with a bare ReqBaseModel built from ctx.
     */
    fun orgImgList(): Flow<ResOrgImgListModel> = net(
        service.orgImgList(ReqBaseModel(ctx))
    )
    /**
     * The time channel is read from shared preferences under key_channel_tech and defaults to 2
     * when nothing has been saved.
     */
    fun getPersonDetailed(): Flow<ResPersonDetailModel> = net(
        service.getPersonDetailed(
            ReqTimeChannelModel(ctx, ctx.getShp().getInt("key_channel_tech", 2))
        )
    )

    /**
     * appointmentAdd and appointmentEdit forward the caller's model unchanged; each has its own
     * request type and endpoint.
     */
    fun appointmentAdd(req: ReqAppointmentAddModel): Flow<ResBaseModel> = net(
        service.appointmentAdd(req)
    )


    fun appointmentEdit(req: ReqAppointmentEditModel): Flow<ResBaseModel> = net(
        service.appointmentEdit(req)
    )

    /**
     * Cancels by group: gid becomes groupId on a fresh ReqAppointmentCancelModel, and no other
     * field is set here.
     */
    fun appointmentCancel(
        id: String? = null,
        gid: String? = null
    ): Flow<ResAppointmentCancelModel> = net(
        service.appointmentCancel(ReqAppointmentCancelModel(ctx).apply {
            this.groupId = gid
        })
    )

    /**
     * Takes a caller-built cancel request, for example one listing several appointments, and sends
     * it to the same endpoint as appointmentCancel.
     */
    fun appointmentCancelMany(req: ReqAppointmentCancelModel): Flow<ResAppointmentCancelModel> = net(
        service.appointmentCancel(req)
    )

    /**
     * Forwards a caller-built completion request unchanged.
     */
    fun appointmentDone(req: ReqAppointmentDoneModel): Flow<ResBaseModel> = net(
        service.appointmentDone(req)
    )
    /**
     * Requests a verification code for the given phone; a null phone is passed into the model as
     * null.
     */
    fun getVerifyCode(phone: String?): Flow<ResBaseModel> = net(
        service.getVerifyCode(ReqVerifyCodeModel(ctx, phone))
    )

    /**
     * Sends the received code with the new phone number in one ReqPhoneChangeModel.
     */
    fun phoneChange(code: String, phone: String?): Flow<ResBaseModel> = net(
        service.phoneChange(ReqPhoneChangeModel(ctx, code, phone))
    )

    /**
     * timeChannel comes from key_channel_tech for technicians and from key_channel for everyone
     * else, defaulting to 2; the trailing `?: 2` also covers a null preferences object. techId and
     * optId are cleared. personId is replaced only when pId is non-empty, so the default "" keeps
     * the constructor's personId.
     */
    fun personTc(start: String, end: String, pId: String = ""): Flow<ResPersonTcModel> = net(
        service.personTc(ReqPersonTCModel(ctx).apply {
            this.sTime = start
            this.eTime = end
            timeChannel = ctx.getShp()?.getInt(
                if (getUser(ctx).isTech) "key_channel_tech" else "key_channel", 2
            ) ?: 2
            techId = null
            optId = null
            if (!TextUtils.isEmpty(pId)) {
                personId = pId
            }
        })
    )

    /**
     * tcClockDetail, tcSellDetail and tcCardDetail all send only a start and an end time string,
     * each on its own request type and endpoint.
     */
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
    /**
     * Wraps the card type id in ReqCardTypeChargeModel's constructor; null is passed through.
     */
    fun getCardTypeChargeList(typeId: String?): Flow<ResCardTypeChargeListModel> = net(
        service.getCardTypeChargeList(ReqCardTypeChargeModel(ctx, typeId))
    )
    /**
     * Requests all coupon tickets with a model built only from ctx.
     */
    fun getCouponsTicketAll(): Flow<ResCouponsTicketAllModel> = net(
        service.getCouponsTicketAll(ReqCouponsTicketAllModel(ctx))
    )
    /**
     * orgId replaces the constructor's value only when it is non-null, so a null argument keeps
     * the default organisation.
     */
    fun getCardTypeList(orgId: String? = null): Flow<ResCardTypeListModel> = net(
        service.getCardTypeList(ReqBaseModel(ctx).apply {
            orgId?.let {
                this.orgId = it
            }
        })
    )
    /**
     * Forwards a caller-built new-card request unchanged.
     */
    fun newCard(req: ReqNewCardModel): Flow<ResBaseModel> = net(service.newCard(req))
    /**
     * Clears techCode, techId and personId on the caller's own request object before sending. The
     * caller's instance still has them null afterwards.
     */
    fun doSettle(req: ReqDoSettleModel): Flow<ResDoSettleModel> = net(
        service.doSettle(req.apply {
            techCode = null
            techId = null
            personId = null
        })
    )

    /**
     * Requests the organisation's room list with a bare ReqBaseModel.
     */
    fun getOrgRoomList(): Flow<ResOrgRoomListModel> = net(
        service.getOrgRoomList(ReqBaseModel(ctx))
    )

    /**
     * Sends the hand card codes as handCardCodeList. The service method it calls is
     * getHandCardByStateList.
     */
    fun getHandCardByCodes(codes: List<String>): Flow<ResGetHandCodeListModel> = net(
        service.getHandCardByStateList(ReqGetHandCodeModel(ctx).apply {
            this.handCardCodeList = codes
        })
    )
    /**
     * Forwards the caller's room-list query. The response wraps a MutableList of RoomModel in
     * ResModel.
     */
    fun getRoomList(req: ReqRoomListModel): Flow<ResModel<MutableList<RoomModel>>> = net(
        service.getRoomList(req)
    )

    /**
     * The three consume-list calls share ReqConsumeListModel and response type, and differ only in
     * the endpoint they call.
     */
    fun getConsumeList(req: ReqConsumeListModel): Flow<ResConsumeListModel> = net(
        service.getConsumeList(req)
    )
    fun getConsumeListPC(req: ReqConsumeListModel): Flow<ResConsumeListModel> = net(
        service.getConsumeListPC(req)
    )
    fun getConsumeSettleList(req: ReqConsumeListModel): Flow<ResConsumeListModel> = net(
        service.getConsumeSettleList(req)
    )
    /**
     * Requests the discount list with a bare ReqBaseModel.
     */
    fun getDiscList(): Flow<ResDiscListModel> = net(
        service.getDiscList(ReqBaseModel(ctx))
    )
    fun getConsumeList2(req: ReqConsumeList2Model): Flow<ResConsumeList2Model> = net(
        service.getConsumeList2(req)
    )
    /**
     * Despite the name, this calls splitConsumeItemBatch. The single-item variant is
     * splitConsumeItem, further down.
     */
    fun splitConsume(req: ReqSplitConsumeModel): Flow<ResSplitConsumeModel> = net(
        service.splitConsumeItemBatch(req)
    )
    /**
     * Removes every double-quote character from the name before sending, e.g. a name given with
     * surrounding quotes as "Shop" is sent as Shop. The ssid is sent unchanged.
     */
    fun vailWifi(name: String, ssid: String?): Flow<ResVailWifiModel> = net(
        service.vailWifi(ReqVailWifiModel(ctx).apply {
            wifiName = name.replace("\"", "")
            sSid = ssid
        })
    )

    /**
     * Requests the current person's attendance data with a bare ReqBaseModel.
     */
    fun getPerAttResponse(): Flow<ResPerAttModel> = net(
        service.getPerAttResponse(ReqBaseModel(ctx))
    )
    /**
     * Forwards a caller-built attendance punch unchanged.
     */
    fun doAttCard(req: ReqDoAttCardModel): Flow<ResBaseModel> = net(service.doAttCard(req))
    /**
     * month goes to the model's constructor. A null personId keeps the value the constructor set,
     * through the elvis on it.personId.
     */
    fun getperMonAttResponse(
        month: String?,
        personId: String? = null
    ): Flow<ResPerMonAttModel> = net(
        service.getperMonAttResponse(ReqGetPerMonAttModel(ctx, month).also {
            it.personId = personId ?: it.personId
        })
    )

    /**
     * Forwards a caller-built holiday request unchanged.
     */
    fun personHoliday(req: ReqPersonHolidayModel): Flow<ResBaseModel> = net(
        service.personHoliday(req)
    )
    /**
     * Requests the room tab data with a bare ReqBaseModel.
     */
    fun getRoomTab(): Flow<ResRoomTabModel> = net(
        service.getRoomTab(ReqBaseModel(ctx))
    )

    /**
     * roomMsg, handMsg, getRoomMsg and getHandMsg return the service Flow directly, without net().
     */
    fun roomMsg(code: String, remark: String): Flow<ResBaseModel> {
        return service.roomMsg(
            ReqRoomMsgModel(ctx, code, remark)
        )
    }

    fun handMsg(handCode: String, remark: String): Flow<ResBaseModel> {
        return service.roomHandMsg(
            ReqRoomHandMsgModel(ctx, handCode, remark)
        )
    }

    fun getRoomMsg(): Flow<ResRoomMsgModel> {
        return service.getRoomMsg(ReqBaseModel(ctx))
    }

    fun getHandMsg(): Flow<ResRoomMsgModel> {
        return service.getRoomHandMsg(ReqBaseModel(ctx))
    }

    /**
     * type becomes roomOptType. optCode overwrites the model's value only when it is non-null, so
     * the default keeps the constructor's operator code.
     */
    fun roomClean(roomCode: String?, type: Int, optCode: String? = null): Flow<ResBaseModel> {
        return net(
            service.roomClean(
                ReqRoomCleanModel(ctx).also {
                    it.roomCode = roomCode
                    it.roomOptType = type
                    if (optCode != null) {
                        it.optCode = optCode
                    }
                }
            )
        )
    }

    /**
     * Same shape as roomClean but for repairs, and without the optional operator code.
     */
    fun roomRepair(roomCode: String?, type: Int): Flow<ResBaseModel> {
        return net(
            service.roomRepair(
                ReqRoomRepairModel(ctx).also { it.roomCode = roomCode; it.roomOptType = type }
            )
        )
    }

    /**
     * personCode always comes from the current user. The two code lists may be null and are sent
     * that way.
     */
    fun roomOpen(
        roomCode: String?,
        handCode: String? = null,
        cardFaceCodeList: List<String>? = null,
        roomCardCodeList: List<String>? = null
    ): Flow<ResBaseModel> {
        return net(
            service.roomOpen(
                ReqRoomOpenModel(ctx).also {
                    it.roomCode = roomCode
                    it.handCardCode = handCode
                    it.cardFaceCodeList = cardFaceCodeList
                    it.roomCardCodeList = roomCardCodeList
                    it.personCode = getUser(ctx).code
                }
            )
        )
    }

    /**
     * Sends both room code and room id through ReqRoomModel's constructor.
     */
    fun roomCardList(roomCode: String?, roomId: String?): Flow<ResRoomCodeListModel> {
        return net(service.roomCardList(ReqRoomModel(ctx, roomCode, roomId)))
    }

    /**
     * The three roomLinkList variants share one endpoint. They filter by room code, by link id, or
     * send neither filter.
     */
    fun roomLinkListByRoomCode(roomCode: String): Flow<ResRoomLinkModel> {
        return net(
            service.roomLinkList(ReqRoomLinkListModel(ctx).also { it.roomCode = roomCode })
        )
    }

    fun roomLinkListByLinkId(linkId: String): Flow<ResRoomLinkModel> {
        return net(
            service.roomLinkList(ReqRoomLinkListModel(ctx).also { it.linkId = linkId })
        )
    }

    fun roomLinkList(): Flow<ResRoomLinkModel> {
        return net(service.roomLinkList(ReqRoomLinkListModel(ctx)))
    }

    /**
     * handList and getHandCardList send the same ReqHandListModel to different endpoints and get
     * different response types.
     */
    fun handList(): Flow<ResHandListModel> {
        return net(service.handList(ReqHandListModel(ctx)))
    }

    fun getHandCardList(): Flow<ResModel<List<HandCardInfo>>> {
        return net(service.getHandCardList(ReqHandListModel(ctx)))
    }

    /**
     * Forwards a caller-built room-link request unchanged.
     */
    fun roomLink(req: ReqRoomLinkModel): Flow<ResBaseModel> {
        return net(service.roomLink(req))
    }

    /**
     * Requests basic hand card data; the response wraps ResHandCardBasicModel in ResModel.
     */
    fun handCardBasic(): Flow<ResModel<ResHandCardBasicModel>> {
        return net(service.handCardBasic(ReqBaseModel(ctx)))
    }

    /**
     * A null optId falls back to the current user's id; isTeam is sent as isGroupOpenHandCard.
     */
    fun handCardOpen(
        code: String?,
        remark: String? = null,
        optId: String? = null,
        isTeam: Boolean = false
    ): Flow<ResModel<Any>> {
        return net(
            service.handCardOpen(
                ReqHandCardOpenModel(ctx).also {
                    it.handCardCode = code
                    it.isGroupOpenHandCard = isTeam
                    it.remark = remark
                    it.optId = optId?:getUser(ctx).id
                }
            )
        )
    }

    /**
     * postType defaults to -1 and is sent as given. orgId overrides the constructor's organisation
     * only when it is non-null.
     */
    fun postList(postType: Int? = -1, orgId: String? = null): Flow<ResModel<List<PostModel>>> {
        return net(
            service.postList(
                ReqPostListModel(ctx).also {
                    it.postType = postType
                    if (orgId != null)
                        it.orgId = orgId
                })
        )
    }

    /**
     * dataType is fixed at 4 for this combo-box list; deptId may be null.
     */
    fun getPostComboBoxList(deptId: Int?): Flow<ResModel<List<PostModel>>> {
        return net(service.getPostComboBoxList(ReqPostListModel(ctx).also {
            it.deptId = deptId
            it.dataType = 4
        }))
    }

    /**
     * deptId defaults to -1. orgId replaces the constructor's value only when given, as in
     * postList.
     */
    fun getAllPostList(deptId: Int? = -1, orgId: String? = null): Flow<ResModel<List<PostModel>>> {
        return net(service.getAllPostList(ReqPostListModel(ctx).also {
            it.deptId = deptId
            if (orgId != null)
                it.orgId = orgId
        }))
    }

    /**
     * Requests the department list with a bare ReqBaseModel.
     */
    fun deptList(): Flow<ResModel<List<DeptModel>>> {
        return net(service.deptList(ReqBaseModel(ctx)))
    }

    /**
     * 操作员工状态
     */
    fun updatePersonState(
        code: String?,
        type: Int,
        remark: String = "",
        isCan: Boolean = false
    ): Flow<ResModel<Any>> {
        // type is sent as optType and isCan as isCancelHolidayMaxRule. remark defaults to an empty
        // string rather than null.
        return net(
            service.updatePersonState(
                ReqUpdatePersonStateModel(ctx).also {
                    it.techCode = code
                    it.optType = type
                    it.isCancelHolidayMaxRule = isCan
                    it.remark = remark
                }
            )
        )
    }

    /**
     * 获取员工上下钟列表
     */
    fun getPersonClockList(code: String?): Flow<ResPersonClockListModel> {
        // Looks the person up by personCode only, on a fresh ReqPersonModel.
        return net(
            service.getPersonClockList(
                ReqPersonModel(ctx).also { it.personCode = code }
            )
        )
    }

    /**
     * 打开关闭所有夜间模式
     */
    fun nightRoom(isNight: Boolean, roomCode: String? = null): Flow<ResBaseModel> {
        // isNight switches the mode; roomCode defaults to null and is sent as given.
        return net(
            service.nightRoom(
                ReqNightModel(ctx).also { it.isNight = isNight; it.roomCode = roomCode }
            )
        )
    }

    /**
     * 手牌入房、出房
     */
    fun handCardInOutRoom(
        roomCode: String?,
        handCode: String?,
        oldRoomCode: String? = null,
        isIn: Boolean
    ): Flow<ResBaseModel> {
        // The room and hand card codes are copied as given; the direction comes from isIn, set
        // just below.
        return net(
            service.handCardInOutRoom(
                ReqHandCardInOutRoomModel(ctx).also {
                    it.roomCode = roomCode
                    it.handCardCode = handCode
                    it.oldRoomCode = oldRoomCode
                    // isIn true sends inOutRoomType 1 and false sends 2, e.g. moving a hand card
                    // out of a room sends 2 with the old room code.
                    it.inOutRoomType = if (isIn) 1 else 2
                }
            )
        )
    }

    /**
     * Looks a technician up by personCode alone.
     */
    fun techDetail(code: String?): Flow<ResTechDetailModel> {
        return net(
            service.techDetail(
                ReqTechDetailModel(ctx).also { it.personCode = code }
            )
        )
    }

    /**
     * Unlike techDetail, this also clears techId and personId, so only personCode identifies the
     * technician.
     */
    fun techDetailSkill(code: String?): Flow<ResTechDetailSkillModel> {
        return net(
            service.techDetailSkill(
                ReqTechDetailModel(ctx).also {
                    it.personCode = code
                    it.techId = null
                    it.personId = null
                }
            )
        )
    }

    /**
     * The organisation and person prefer the cached organisation from ctx.getOrg() and fall back
     * to the logged-in user. getOrg() is called separately for each of the two fields.
     */
    fun analyseBusiness(start: String?, end: String?): Flow<ResAnalyseBusinessModel> {
        return net(
            service.analyseBusiness(ReqTimeRangModel(ctx, start, end).also {
                it.orgId = ctx.getOrg()?.orgId ?: getUser(ctx).orgId
                it.personId = ctx.getOrg()?.personId ?: getUser(ctx).id
            })
        )
    }

    /**
     * Same org/person fallback as analyseBusiness, sent to the payment analysis endpoint.
     */
    fun analysePayment(start: String?, end: String?): Flow<ResAnalysePaymentModel> {
        return net(
            service.analysePayment(ReqTimeRangModel(ctx, start, end).also {
                it.orgId = ctx.getOrg()?.orgId ?: getUser(ctx).orgId
                it.personId = ctx.getOrg()?.personId ?: getUser(ctx).id
            })
        )
    }
    /*操作报表*/
    fun analyseItem(start: String?, end: String?): Flow<ResAnalyseItemModel> {
        // Same org/person fallback as analyseBusiness, sent to the item analysis endpoint.
        return net(
            service.analyseItem(ReqTimeRangModel(ctx, start, end).also {
                it.orgId = ctx.getOrg()?.orgId ?: getUser(ctx).orgId
                it.personId = ctx.getOrg()?.personId ?: getUser(ctx).id
            })
        )
    }
    /*会员卡数据*/
    fun analyseCard(start: String?, end: String?): Flow<ResAnalyseCardModel> {
        // Same org/person fallback as analyseBusiness, sent to the card analysis endpoint.
        return net(
            service.analyseCard(ReqTimeRangModel(ctx, start, end).also {
                it.orgId = ctx.getOrg()?.orgId ?: getUser(ctx).orgId
                it.personId = ctx.getOrg()?.personId ?: getUser(ctx).id
            })
        )
    }
    /*销售统计*/
    fun analyseSell(start: String?, end: String?, channel: Int): Flow<ResStatisticsSellModel> {
        // Adds a channel to the time range; org and person follow the same getOrg-then-user
        // fallback.
        return net(
            service.analyseSell(ReqTimeRangeChannelModel(ctx, start, end, channel).also {
                it.orgId = ctx.getOrg()?.orgId ?: getUser(ctx).orgId
                it.personId = ctx.getOrg()?.personId ?: getUser(ctx).id
            })
        )
    }

    // Builds and sends the rank and member/performance analysis requests.
    fun rankClock(
        start: String, end: String, channel: Int, typePost: String, typeClock: Int, cate: Int
    ): Flow<ResRankClockModel> {
        // The four identity fields are nulled. typePost goes to postId and typeClock to clockType,
        // and cate is wrapped in a one-element list, e.g. cate 3 is sent as [3].
        val model = ReqTimeRangeChannelModel(ctx, start, end, channel)
        model.techId = null
        model.personId = null
        model.sourceType = null
        model.optId = null
        model.postId = typePost
        model.clockType = typeClock
        model.itemCategoryList = mutableListOf(cate)
        return net(service.rankClock(model))
    }

    fun rankClean(
        start: String, end: String, channel: Int
    ): Flow<ResRankCleanModel> {
        // Uses the plain time-range model without a channel and clears techCode and techId.
        val model = ReqTimeRangModel(ctx, start, end)
        model.techCode = null
        model.techId = null
        return net(service.rankClean(model))
    }

    /**
     * rankCharge and rankSale send the channel time-range model as built, with no fields cleared.
     */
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
        // Uses ReqSortTimeRangeModel, unlike the other rank calls.
        val model = ReqSortTimeRangeModel(ctx, start, end, channel)
        return net(service.rankVip(model))
    }

    /**
     * Paged member analysis: pageIndex defaults to 1 and pageSize to 20. The organisation and
     * person prefer getOrg(ctx) and fall back to the current user. analyseMemberConsume and
     * analyseMemberFrequency build the same request for different endpoints.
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
        model.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        model.personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        return net(service.analyseMemberRecharge(model))
    }

    /**
     * Identical request to analyseMemberRecharge; only the endpoint differs.
     */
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

    /**
     * Identical request to analyseMemberRecharge; only the endpoint differs.
     */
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
     * Summary variant with no paging or time range. It carries silentDays, cardTypeId and a
     * key/value filter pair.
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
     * Paged list matching analyseMemberInfoSummary's filters, with the same page defaults of 1 and
     * 20.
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
     * analysePerformanceClockMain and analysePerformanceClockExtra build the same request and
     * differ only in the endpoint.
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
     * Sends cardType instead of timeType and postId.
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

    /**
     * @param timeChannel Int 时间分类
     */
    fun analysePerformanceSales(
        sTime: String?, eTime: String?,
        timeChannel: Int?
    )
            : Flow<ResAnalysePerformanceSalesModel> = net(
        ReqAnalysePerformanceModel(ctx).apply {
            this.sTime = sTime
            this.eTime = eTime
            // The timeChannel parameter is sent in the model's timeType field.
            this.timeType = timeChannel
            orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
            personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        }.let { service.analysePerformanceSales(it) })

    fun analysePerformanceClean(
        sTime: String?, eTime: String?
    )
            : Flow<ResAnalysePerformanceCleanModel> = net(
        ReqAnalysePerformanceModel(ctx).apply {
            // Only the time range and the org/person fallback are set; there is no timeType or
            // postId.
            this.sTime = sTime
            this.eTime = eTime
            orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
            personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        }.let { service.analysePerformanceClean(it) })


    fun analysePerformanceSalary(
        sTime: String? = null, eTime: String? = null,
        timeType: Int? = null, postId: String? = null
    )
            : Flow<ResAnalysePerformanceSalaryModel> = net(
        ReqAnalysePerformanceModel(ctx).apply {
            // All four filters default to null and are sent as null when omitted.
            this.sTime = sTime
            this.eTime = eTime
            this.timeType = timeType
            this.postId = postId
            orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
            personId = getOrg(ctx)?.personId ?: getUser(ctx).id
        }.let { service.analysePerformanceSalary(it) })


    /**
     * Passes the sort order and the list of posts to ReqSortTimeRangeTechModel's constructor by
     * name; JsPosts may be null.
     */
    fun techSalary(
        start: String?, end: String?, channel: Int, JsPosts: List<String>?,
        OrderBy: Int
    )
            : Flow<XinZiModel> = net(
        service.techSalary(
            req = ReqSortTimeRangeTechModel(
                ctx = ctx, start = start, end = end, channel = channel,
                OrderBy = OrderBy, JsPosts = JsPosts
            )
        )
    )


    /**
     * The day goes to attDate, and the department and post ids are copied as given.
     */
    fun kqToday(
        day: String,
        depId: String,
        postId: String
    ): Flow<ResKqTodayModel> = net(
        service.kqToday(
            req = ReqKqTodayModel(ctx).apply {
                attDate = day
                this.deptId = depId
                this.postId = postId
            }
        )
    )

    /**
     * postId defaults to "" rather than null.
     */
    fun kqSummary(
        day: String,
        depId: String,
        postId: String = ""
    ): Flow<ResKqSummaryModel> = net(
        service.kqSummary(
            req = ReqKqSummaryModel(ctx).apply {
                this.attDate = day
                this.deptId = depId
                this.postId = postId
            }
        )
    )

    /**
     * dept becomes deptId and type becomes selType.
     */
    fun rankKq(dept: String, type: Int): Flow<ResKqRankModel> = net(
        ReqRankKqModel(ctx).apply {
            deptId = dept
            selType = type
        }.let { service.rankKq(it) }
    )


    /**
     * Requests the attendance Wi-Fi list with a bare ReqBaseModel.
     */
    fun kqWifiList(
    ): Flow<ResKqWifiListModel> = net(
        service.kqWifiList(
            req = ReqBaseModel(ctx)
        )
    )

    /**
     * A null id is sent as null.
     */
    fun kqWifiDelete(
        id: String? = null
    ): Flow<ResBaseModel> = net(
        service.kqWifiDelete(
            req = ReqKqWifiDeleteModel(ctx).apply {
                this.id = id
            }
        )
    )

    /**
     * Wraps the one Wi-Fi entry in a single-element list, so each call adds one network.
     */
    fun kqWifiAdd(
        wifi: ReqKqWifiAddModel.Wifis
    ): Flow<ResBaseModel> = net(
        service.kqWifiAdd(
            req = ReqKqWifiAddModel(ctx).apply {
                this.wifis = mutableListOf(wifi)
            }
        )
    )


    /**
     * Requests the box list with a bare ReqBaseModel.
     */
    fun boxList(
    ): Flow<ResBoxListModel> = net(
        service.boxList(
            req = ReqBaseModel(ctx)
        )
    )

    /**
     * 删除盒子
     */
    fun boxDelete(
        id: String? = null
    ): Flow<ResBoxUpdateModel> = net(
        service.boxUpdate(
            req = ReqBoxUpdateModel(ctx).apply {
                // The id is set only when the constructor created a deviceBox; if deviceBox is
                // null, the request carries optType 3 alone. boxAdd, boxEdit and boxDelete all use
                // the boxUpdate endpoint with optType 1, 2 and 3.
                deviceBox?.also {
                    it.id = id
                }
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
            req = ReqBoxUpdateModel(ctx).apply {
                // A null box keeps the constructor's deviceBox instead of clearing it.
                deviceBox = box ?: deviceBox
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
            req = ReqBoxUpdateModel(ctx).apply {
                // Same as boxAdd but with optType 2; a null box again keeps the constructor's
                // deviceBox.
                deviceBox = box ?: deviceBox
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
            req = ReqBoxDetailModel(ctx).apply {
                // Requests one box by id; null is sent as null.
                this.id = id
            }
        )
    )

    fun getDeviceBoxByMac(
        mac: String? = null
    ): Flow<ResBoxDetailModel> = net(
        service.getDeviceBoxByMac(
            req = ReqBoxDeviceMacModel(ctx).apply {
                // isNettyDeviceBox is always true for lookups by MAC address.
                this.mac = mac
                isNettyDeviceBox = true
            }
        )
    )

    /**
     * 获取房间类型
     */
    fun getRoomTypeList(
    ): Flow<ResRoomTypeListModel> = net(
        service.getRoomTypeList(
            req = ReqBaseModel(ctx)
        )
    )

    /**
     * 技师手牌
     */
    fun getRoomTechTypeList(
    ): Flow<ResRoomTechTypeListModel> = net(
        service.getRoomTechTypeList(
            req = ReqBaseModel(ctx)
        )
    )

    /**
     * Sends a fresh ReqTechListModel with no extra fields set.
     */
    fun getTechList(
    ): Flow<ResTechModel> = net(
        service.getTechList(
            req = ReqTechListModel(ctx)
        )
    )

    /**
     * searchType defaults to 0; the response wraps a TechOrder.
     */
    fun getEqualityOrderList(
        type: Int = 0
    ): Flow<ResModel<TechOrder>> = net(
        service.getEqualityOrderList(
            req = ReqTechListModel(ctx).apply {
                searchType = type
            }
        )
    )

    /**
     * Sends the platform string straight to the service, with no request model.
     */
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
            req = ReqConsumeDonateModel(ctx).apply {
                // A null consumeId gives an empty list rather than null. settleId here is a
                // Boolean and is always true.
                this.consumeIdList = listOfNotNull(consumeId).toMutableList()
                this.isDonate = isDonate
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
            req = ReqConsumeDonateModel(ctx).apply {
                // A null list stays null in the request, unlike consumeDonate, which sends an
                // empty list.
                this.consumeIdList = consumeIds?.toMutableList()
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
            req = ReqConsumeCancelModel(ctx).apply {
                // Both the consume id and the settle id go in one request, together with the
                // reason as cancelReason.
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
            req = ReqBatchCancelConsumeModel(ctx).apply {
                // The ids list is sent as given, including null; reason becomes cancelReason.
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
            req = ReqConsumeCountChangeModel(ctx).apply {
                // count is sent as a Double, so fractional values such as 1.5 pass through
                // unchanged.
                this.consumeId = consumeId
                this.count = count
            }
        )
    )

    /**
     * The second parameter is named count but is sent as price.
     */
    fun consumePriceChange(
        consumeId: String?, count: Double
    ): Flow<ResBaseModel> = net(
        service.consumePriceChange(
            req = ReqConsumePriceChangeModel(ctx).apply {
                this.consumeId = consumeId
                this.price = count
            }
        )
    )

    /**
     * Each call builds its request model from ctx and wraps the service Flow in net() from BaseClient.
     * The one exception is the consumeChangeTechNext path in consumeChangeTech.
     */
    //变更钟钟类型
    fun consumeClockTypeChange(consumeId: String?, type: Int, itemId: String?): Flow<ResBaseModel> {
        // type becomes clockType; itemId narrows the change to one item.
        return net(service.consumeClockTypeChange(ReqConsumeClockTypeChangeModel(ctx).apply {
            this.consumeId = consumeId
            clockType = type
            this.itemId = itemId
        }))
    }


    //增减钟
    fun consumeAddWorkChange(consumeId: String?, isAddWork: Boolean): Flow<ResBaseModel> {
        // isAddWork is sent as given in ReqConsumeAddWorkChangeModel.
        return net(service.consumeAddWorkChange(ReqConsumeAddWorkChangeModel(ctx).apply {
            this.consumeId = consumeId
            this.isAddWork = isAddWork
        }))
    }


    //变更钟开始时间
    fun consumeClockTimeChange(consumeId: String?, time: String): Flow<ResBaseModel> {
        // The time string becomes startTime as given; no format check happens here.
        return net(service.consumeClockTimeChange(ReqConsumeClockTimeChangeModel(ctx).apply {
            this.consumeId = consumeId
            startTime = time
        }))
    }


    //变更邀请人
    fun consumeInviteChange(
        consumeId: String?,
        salesId: String?,
        salesCode: String?,
        salesName: String?
    ): Flow<ResBaseModel> {
        // All three sales fields are copied separately, so a caller can send id, code and name
        // together.
        return net(service.consumeInviteChange(ReqConsumeInviteChangeModel(ctx).apply {
            this.consumeId = consumeId
            this.salesId = salesId
            this.salesCode = salesCode
            this.salesName = salesName
        }))
    }


    /**
     * 拆房
     */
    fun consumeSplit(roomCode: String?, vararg consumeIds: String): Flow<ResSplitConsumeModel> {
        // The vararg becomes a List; calling it with only a room code sends an empty list.
        return net(service.consumeSplit(ReqConsumeSplitModel(ctx).apply {
            consumeIdList = consumeIds.toList()
            this.roomCode = roomCode
        }))
    }

    /**
     * 拆拖牌
     */
    fun consumeSplitHand(
        roomCode: String?,
        handCode: String?,
        vararg consumeIds: String,
    ): Flow<ResSplitConsumeModel> {
        // The room and hand card codes are sent as the new targets, newRoomCode and
        // newHandCardCode.
        return net(service.consumeSplitHand(ReqConsumeSplitHandModel(ctx).apply {
            consumeIdList = consumeIds.toMutableList()
            newRoomCode = roomCode
            newHandCardCode = handCode
        }))
    }


    /**
     * 轮牌换钟
     *
     * Without a new technician code the request goes to the "next technician" endpoint unwrapped.
     */
    fun consumeChangeTech(
        consumeId: String?,
        sex: Int? = null,
        oldTechCode: String? = null,
        newTechCode: String? = null,
        roomCode: String? = null,
        itemCode: String? = null,
        isCircle: Boolean = false,
        isForce: Boolean = false,
    ): Flow<ResBaseModel> {
        // The old technician goes in techCode and techId is cleared. isCircle and isForce are sent
        // as isCircle and isForceChange.
        val req = ReqConsumeChangeTechModel(ctx)
        req.sex = sex
        req.consumeId = consumeId
        req.newTechCode = newTechCode
        req.techCode = oldTechCode
        req.roomCode = roomCode
        req.itemCode = itemCode
        req.isCircle = isCircle
        req.techId = null
        req.isForceChange = isForce
        // TextUtils.isEmpty treats null and "" alike, so both send the request to
        // consumeChangeTechNext. Any non-empty code goes through net().
        return if (TextUtils.isEmpty(newTechCode))
            service.consumeChangeTechNext(req)
        else
            net(service.consumeChangeTech(req))
    }

    /**
     * 男女转换
     */
    fun consumeChangeSex(consumeId: String?, sex: Int?): Flow<ResBaseModel> {
        // Clears techCode and techId so that only the consume id and sex are sent as identifying
        // data.
        return net(service.consumeChangeSex(ReqConsumeChangeSex(ctx).apply {
            this.sex = sex
            this.consumeId = consumeId
            techCode = null
            techId = null
        }))
    }


    /**
     * 转台提醒
     */
    fun consumeTransNotice(consumeId: String? = null, roomId: String? = null)
            : Flow<ResBaseModel> {
        // Both ids default to null and are sent as given.
        return net(service.consumeTransNotice(ReqConsumeTransNotice(ctx).apply {
            this.consumeId = consumeId
            this.roomId = roomId
        }))
    }


    //查询授权审批
    fun authList(vararg type: Int): Flow<ResAuthListModel> {
        // auditId is the current user's id, and each vararg value becomes one entry of
        // auditStateList; calling with no types sends an empty list. The window runs from
        // dateBy(-7, Calendar.DAY_OF_MONTH) to now, both formatted as yyyy-MM-dd HH:mm:ss.
        return net(service.authList(ReqAuthListModel(ctx).apply {
            auditId = getUser(ctx).id
            auditStateList = type.toList()
            sTime = formatDate("yyyy-MM-dd HH:mm:ss", dateBy(-7, Calendar.DAY_OF_MONTH))
            eTime = formatDate("yyyy-MM-dd HH:mm:ss", now)
        }))
    }

    //查询授权详情
    fun authDetail(id: String): Flow<ResAuthListModel> {
        // Uses the same endpoint and date window as authList, but filters by logOptId instead of
        // audit states.
        return net(service.authList(ReqAuthListModel(ctx).apply {
            auditId = getUser(ctx).id
            logOptId = id
            sTime = formatDate("yyyy-MM-dd HH:mm:ss", dateBy(-7, Calendar.DAY_OF_MONTH))
            eTime = formatDate("yyyy-MM-dd HH:mm:ss", now)
        }))
    }

    //执行授权审批
    fun authGrant(id: String?, grant: Boolean, remark: String? = null): Flow<ResBaseModel> {
        // The audit code is the current user's code, so the decision is recorded for whoever is
        // logged in when this runs.
        return net(service.authGrant(ReqAuthGrantModel(ctx).apply {
            this.isGrant = grant
            this.logOptId = id
            this.auditCode = getUser(ctx).code
            this.remark = remark
        }))
    }


    /**
     * Forwards the caller's hand-card link request unchanged.
     */
    fun handCardLink(
        req: ReqHandCardLinkModel
    ): Flow<ResHandCardLinkModel> {
        return net(service.handCardLink(req))
    }





    //操作记录
    fun optRecList(type: Int): Flow<ResOptRecListModel> {
        // Fetches the operation records for one type.
        return net(service.optRecList(ReqOptRecListModel(ctx).apply {
            optType = type
        }))
    }

    fun noticeService(): Flow<ResNoticeServiceModel> {
        // showNoticeDetail is always true.
        return net(service.noticeService(ReqNoticeServiceModel(ctx).apply {
            showNoticeDetail = true
        }))
    }

    fun noticeServiceCancel(vararg ids: String?): Flow<ResBaseModel> {
        return net(service.noticeServiceCancel(ReqNoticeServiceCancelModel(ctx).apply {
            // filterNotNull drops null ids, e.g. ("a", null, "b") is sent as [a, b]; all nulls
            // give an empty list.
            consumeIdList = ids.filterNotNull()
        }))
    }

    fun noticeServiceDone(vararg ids: String?): Flow<ResBaseModel> {
        return net(service.noticeServiceDone(ReqNoticeServiceDoneModel(ctx).apply {
            consumeIdList = ids.filterNotNull()
            // The same filtering as noticeServiceCancel; serverId is the current user's id.
            this.serverId = getUser(ctx).id
        }))
    }

    fun noticeExt(): Flow<ResNoticeExtModel> {
        // Requests the extra notices with a bare ReqBaseModel.
        return net(service.noticeExt(ReqBaseModel(ctx)))
    }

    fun noticeExtCancel(vararg ids: String?): Flow<ResBaseModel> {
        // Null ids are dropped as in noticeServiceCancel.
        return net(service.noticeExtCancel(ReqNoticeExtCancelModel(ctx).apply {
            consumeIdList = ids.filterNotNull()
        }))
    }

    fun getHandover(sTime: String? = null, eTime: String? = null): Flow<ResModel<RetCashDataModel>> {
        // Sent as a string map, not a model. Nullable values go through getOe so that every entry
        // is a non-null String, and SysId uses toString(). LinkedHashMap keeps the keys in
        // insertion order.
        return net(service.getHandover(LinkedHashMap<String, String>().apply {
            put("OptId", getUser(ctx).id.getOe())
            put("OptCode", getUser(ctx).code.getOe())
            put("OrgId", getUser(ctx).orgId.getOe())
            put("SysId", getUser(ctx).sysId.toString())
            put("STime", sTime.getOe())
            put("ETime", eTime.getOe())

        }))
    }

    fun setHandover(cashData: RetCashDataModel?, toCode: String?, tips: String?
    ): Flow<ResSetHandOverModel> {
        // The cash data from getHandover is passed back with the handover target code. sourceType
        // and techId are cleared.
        return net(service.setHandover(ReqSetHandoverModel(ctx).apply {
            this.cashData = cashData
            this.handoverCode = toCode
            this.remark = tips
            this.sourceType = null
            this.techId = null
        }))
    }

    fun setTechRank(tech: String?, nextTech: String?, type: Int?): Flow<ResBaseModel> {
        // techId is cleared; the current and next technicians go in currTechId and nextTechId.
        return net(service.setTechRank(ReqSetTechRankModel(ctx).apply {
            this.techId = null
            this.currTechId = tech
            this.nextTechId = nextTech
            this.postType = type
        }))
    }


    fun getPersonByAuth(
        authCode: String?=null,
        discId: String?=null,
        favorableMoney: Double? = null,
        singleDisCount: Double? = null,
        wholeDisCount: Double? = null
    ):
            Flow<ResGetPersonByAuthModel> {
        // favorableMoney is sent as settleFavourableMoney; all discount values may be null.
        return net(service.getPersonByAuth(ReqGetPersonByAuthModel(ctx).apply {
            this.authCode = authCode
            this.discId = discId
            this.settleFavourableMoney = favorableMoney
            this.singleDisCount = singleDisCount
            this.wholeDisCount = wholeDisCount
        }))
    }

    fun grantReqAuth(
        authCode: String? = null,
        discId: String? = null,
        favorableMoney: Double? = null,
        singleDisCount: Double? = null,
        wholeDisCount: Double? = null,
        person: AuthRolePerson?
    ): Flow<ResGrantReqModel> {
        // Same fields as getPersonByAuth plus the chosen authorising person, sent to the grant
        // endpoint.
        return net(service.grantReqAuth(ReqGrantAuthModel(ctx).apply {
            this.authCode = authCode
            this.discId = discId
            this.settleFavourableMoney = favorableMoney
            this.singleDisCount = singleDisCount
            this.wholeDisCount = wholeDisCount
            this.authRolePerson = person
        }))
    }

    fun grantCancelAuth(id: String?): Flow<ResBaseModel> {
        // Like authGrant, the audit code is the current user's code.
        return net(service.grantCancelAuth(ReqGrantCancelModel(ctx).apply {
            this.auditCode = getUser(ctx).code
            this.logOptId = id
        }))
    }

    fun getPersonMsgList(vararg types: Int?): Flow<ResPersonMsgListModel> {
        return net(service.getPersonMsgList(ReqPersonMsgModel(ctx).apply {
            // Null types are dropped, e.g. (1, null, 3) is sent as [1, 3].
            this.msgTypeList = types.filterNotNull().toList()
        }))
    }

    fun appointmentList(
        state: Int? = null,
        tc: String? = null,
        tid: String? = null,
        logCode: String? = null, // 默认null
        qtc: String? = null // 默认null
    ): Flow<ResAppointmentList1Model> {
        // state goes to the model's constructor. logCode is sent as loginCode and qtc as query.
        return net(service.appointmentList(ReqAppointmentListModel(ctx, state).apply {
            this.techCode = tc
            this.techId = tid
            this.loginCode = logCode
            this.query = qtc
        }))
    }

    fun appointmentListPage(
        state: Int? = null,
        tc: String? = null,
        tid: String? = null
    ): Flow<ResAppointmentListPageModel> {
        // pageSize is fixed at 2000 and personAppointmentState at 1, whatever the caller wants.
        return net(service.appointmentListPage(ReqAppointmentListModel(ctx, state).apply {
            this.techCode = tc
            this.techId = tid
            this.pageSize = 2000
            this.personAppointmentState = 1
        }))
    }

    fun appointmentDetail(gid: String?): Flow<ResAppointmentDetailModel> {
        // Looks up one appointment group by gid.
        return net(service.appointmentDetail(ReqAppointmentDetailModel(ctx).apply {
            this.groupId = gid
        }))
    }

    fun adviceSet(advice: String?): Flow<ResBaseModel> {
        // Sends the feedback text as given.
        return net(service.adviceSet(ReqAdviceModel(ctx).apply {
            this.advice = advice
        }))
    }

    fun getHandCardStatistics(): Flow<ResHandCardStatisticsModel> {
        // Requests hand card statistics with a bare ReqBaseModel.
        return net(service.getHandCardStatistics(ReqBaseModel(ctx)))
    }

    fun changeHandCard(old: String, newCard: String): Flow<ResBaseModel> {
        // Both codes are required Strings; the old one is replaced by the new one on the server.
        return net(service.changeHandCard(ReqHandCardChangeModel(ctx).apply {
            this.oldHandCardCode = old
            this.newHandCardCode = newCard
        }))
    }

    fun setTechPriority(req: List<WaitTech>): Flow<ResBaseModel> {
        // The waiting technicians are sent in the given order as consumePriorityList.
        return net(service.setTechPriority(ReqTechOrderModel(ctx).apply {
            this.consumePriorityList = req
        }))
    }

    fun cleanData(
        start: String?,
        end: String,
        isVipClean: Boolean
    ): Flow<ResBaseModel> {
        // start may be null while end is required; isVipClean is sent as includeCards.
        return net(service.cleanData(ReqCleanDataModel(ctx).apply {
            this.delSTime = start
            this.delETime = end
            this.includeCards = isVipClean
        }))
    }

    fun cleanDataHistory(): Flow<ResCleanDataHistoryModel> {
        // Requests the cleaning history with a bare ReqBaseModel.
        return net(service.cleanDataHistory(ReqBaseModel(ctx)))
    }

    fun stopShop(): Flow<ResBaseModel> {
        // isOn is always false.
        return net(service.stopShop(ReqStopShopModel(ctx).apply {
            isOn = false
        }))
    }

    fun refundHandCard(handCardCode: String?): Flow<ResBaseModel> {
        // Reuses ReqHandCardOpenModel with only the hand card code set.
        return net(service.refundHandCard(ReqHandCardOpenModel(ctx).apply {
            this.handCardCode = handCardCode
        }))
    }

    fun pwdReset(old: String?, pwdNew: String?): Flow<ResBaseModel> {
        // Sends the old and new passwords as given; no comparison happens here.
        return net(service.pwdReset(ReqPwdResetModel(ctx).apply {
            this.oldPwd = old
            this.newPwd = pwdNew
        }))
    }

    fun getOrgSetList(): Flow<ResOrgSetListModel> {
        // dataType is fixed at 2, and five operator and technician fields are cleared before
        // sending.
        return net(service.getOrgSetList(ReqOrgSetListModel(ctx).apply {
            this.dataType = 2
            this.optId = null
            this.optCode = null
            this.sourceType = null
            this.techCode = null
            this.techId = null
        }))
    }

    fun checkCardPwd(cardId: String?, pwd: String? = null, smsCode: String? = null): Flow<ResModel<RetResultModel>> {
        // The card password and the SMS code are both optional, so a caller can pass either one.
        return net(service.checkCardPwd(ReqCardPwdCheckModel(ctx).apply {
            this.cardId = cardId
            this.password = pwd
            this.smsVerifCode = smsCode
        }))
    }

    fun getPerson(): Flow<ResPersonModel> {
        // Always asks for the logged-in user, by their code.
        return net(service.getPerson(ReqTechDetailModel(ctx).apply {
            this.personCode = getUser(ctx).code
        }))
    }

    fun getSysOrgSet(): Flow<ResOrgSetModel> {
        // The service method it calls is getGetSysOrgSet.
        return net(service.getGetSysOrgSet(ReqBaseModel(ctx)))
    }

    fun personHolidays(
        pid: String,
        code: String,
        sTime: String? = null,
        eTime: String? = null,
        mark: String? = null
    ): Flow<ResBaseModel> {
        // The three optional fields go to startTime, endTime and remark.
        return net(service.personHolidays(ReqHolidaysModel(ctx).apply {
            this.personId = pid
            this.personCode = code
            this.startTime = sTime
            this.endTime = eTime
            this.remark = mark
        }))
    }

    fun cancelPersonHolidays(
        pid: String,
        code: String,
        isMax: Boolean
    ): Flow<ResBaseModel> {
        // isMax is sent as isMaxRule.
        return net(service.cancelPersonHolidays(ReqTechXiuJiaCancelModel(ctx).apply {
            this.personId = pid
            this.personCode = code
            this.isMaxRule = isMax
        }))
    }

    /**
     * Sends a bare ReqBaseModel to the alarm endpoint.
     */
    fun postAlarm(): Flow<ResBaseModel> {
        return net(service.postAlarm(ReqBaseModel(ctx)))
    }

    fun attendance(map: Map<String, String>): Flow<HomeLiuModel> {
        // Forwards the caller's map unchanged.
        return net(service.attendance(map))
    }

    fun handCardTransRoom(
        handCardCodes: List<ReqHandCardTransRoomModel.HandCardModel>? = null,
        roomCode: String? = null
    ): Flow<ResBaseModel> {
        // Both parameters default to null and are sent as given.
        return net(service.handCardTransRoom(ReqHandCardTransRoomModel(ctx).apply {
            this.handCardCodes = handCardCodes
            this.roomCode = roomCode
        }))
    }

    fun handCardChangeRoom(
        handCardCode: String? = null,
        srcRoomCode: String? = null,
        targetRoomCode: String? = null
    ): Flow<ResBaseModel> {
        // srcRoomCode and targetRoomCode become sourceRoomCode and targetRoomCode.
        return net(service.handCardChangeRoom(ReqHandCardChangeRoomModel(ctx).apply {
            this.handCardCode = handCardCode
            this.sourceRoomCode = srcRoomCode
            this.targetRoomCode = targetRoomCode
        }))
    }

    /**
     * The default organisation is read from getUser(ctx) on each call.
     */
    fun getReportAuthList(orgId: String? = getUser(ctx).orgId): Flow<ResAuthConfigModel> {
        return net(service.getReportAuthList(ReqReportAuthModel(ctx).apply {
            this.orgId = orgId
        }))
    }

    fun getReportAuthPersonList(orgId: String? = getUser(ctx).orgId): Flow<ResReportAuthPersonModel> {
        // personId is cleared, so the list is for the whole organisation.
        return net(service.getReportAuthPersonList(ReqReportAuthModel(ctx).apply {
            this.orgId = orgId
            this.personId = null
        }))
    }

    fun deleteReportAuthPerson(
        personIdList: List<String>,
        orgId: String,
        personId: String
    ): Flow<ResBaseModel> {
        // All three values are required and overwrite the model's defaults.
        return net(
            service.deleteReportAuthPerson(
                ReqReportAuthModel(ctx).apply {
                    this.orgId = orgId
                    this.personId = personId
                    this.personIdList = personIdList
                }
            )
        )
    }

    /**
     * The defaults call getUser(ctx) on every call, so they follow whichever user is current at
     * call time, not at construction. Passing null lists leaves those request fields null.
     */
    fun setReportAuthPerson(
        personIdList: List<String>? = null,
        authCodeList: List<String>? = null,
        orgId: String? = getUser(ctx).orgId,
        personId: String? = getUser(ctx).id
    ): Flow<ResBaseModel> {
        // Every field is overwritten, so null arguments are sent as null.
        return net(
            service.setReportAuthPerson(
                ReqReportAuthModel(ctx).apply {
                    this.orgId = orgId
                    this.personIdList = personIdList
                    this.personId = personId
                    this.authCodeList = authCodeList
                }
            )
        )
    }

    /**
     * Both defaults follow the current user at call time; the response is a list of RetOrgModel.
     */
    fun getChainOrgReportAuthList(
        orgId: String? = getUser(ctx).orgId,
        personId: String? = getUser(ctx).id
    ): Flow<ResModel<List<RetOrgModel>>> {
        return net(
            service.getChainOrgReportAuthList(
                ReqReportAuthModel(ctx).apply {
                    this.orgId = orgId
                    this.personId = personId
                }
            )
        )
    }

    /**
     * Same defaults as getChainOrgReportAuthList, sent to a different endpoint.
     */
    fun getPersonReportAuthList(
        orgId: String? = getUser(ctx).orgId,
        personId: String? = getUser(ctx).id,
    ): Flow<ResPersonReportAuthModel> {
        return net(
            service.getPersonReportAuthList(
                ReqReportAuthModel(ctx).apply {
                    this.orgId = orgId
                    this.personId = personId
                }
            )
        )
    }

    /**
     * The commission calls below all send the given range and timeType with the current user's
     * code. They differ in endpoint and in the clockType or category extras.
     */
    fun getCommissionList(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null,
    ): Flow<ResModel<CommissionModel>> {
        return net(
            service.getCommissionList(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    // Set last, from getUser(ctx) at request time.
                    this.code = getUser(ctx).code
                }
            )
        )
    }

    fun getCommissionUpClockDetail(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null,
        clockType: Int = 0
    ): Flow<ResModel<RetCommissionDetailModel>> {
        return net(
            service.getCommissionUpClockDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = getUser(ctx).code
                    // clockType defaults to 0.
                    this.clockType = clockType
                }
            )
        )
    }

    fun getCommissionSalesDetail(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<List<CommissionSalesDetailModel>>> {
        // Same request as getCommissionList, sent to the sales detail endpoint.
        return net(
            service.getCommissionSalesDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = getUser(ctx).code
                }
            )
        )
    }

    fun getCommissionCardDetail(
        cardType: Int,
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<List<CommissionCardDetailModel>>> {
        return net(
            service.getCommissionCardDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = getUser(ctx).code
                    // cardType is required and is sent as category.
                    this.category = cardType
                }
            )
        )
    }

    fun getCommissionRankDetail(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<List<CommissionRankDetailModel>>> {
        // Same request as getCommissionList, sent to the rank detail endpoint.
        return net(
            service.getCommissionRankDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = getUser(ctx).code
                }
            )
        )
    }

    fun getCommissionShareDetail(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<List<CommissionShareDetailModel>>> {
        // Same request as getCommissionList, sent to the share detail endpoint.
        return net(
            service.getCommissionShareDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = getUser(ctx).code
                }
            )
        )
    }

    fun getCommissionCleanDetail(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<List<CommissionCleanDetailModel>>> {
        // Same request as getCommissionList, sent to the clean detail endpoint.
        return net(
            service.getCommissionCleanDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = getUser(ctx).code
                }
            )
        )
    }

    fun getTechTodayComm(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<Double>> {
        // Same request again; the response holds one Double.
        return net(
            service.getTechTodayComm(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = getUser(ctx).code
                }
            )
        )
    }

    /**
     * Requests the permission codes with a bare ReqBaseModel; the response is a list of strings.
     */
    fun getAuthList(): Flow<ResModel<List<String>>> {
        return net(service.getAuthList(ReqBaseModel(ctx)))
    }

    fun getBlackRoomList(
    ): Flow<ResModel<List<BlackRoomModel>>> {
        // Requests the black room list with a bare ReqBaseModel.
        return net(
            service.getBlackRoomList(ReqBaseModel(ctx))
        )
    }

    fun changeTechList(
        changeTechList: List<ReqChangeTechModel>? = null
    ): Flow<ResModel<List<String>>> {
        // The list of changes is sent as given, including null.
        return net(
            service.changeTechList(
                ReqChangeTechListModel(ctx).apply {
                    this.changeTechList = changeTechList
                }
            )
        )
    }

    fun removeBlack(
        blackCodeList: List<String>? = null,
        roomId: String? = null
    ): Flow<ResModel<RetDataRemoveBlackModel>> {
        // Both parameters default to null and are sent as given.
        return net(
            service.removeBlack(
                ReqRemoveBlackModel(ctx).apply {
                    this.blackCodeList = blackCodeList
                    this.roomId = roomId
                }
            )
        )
    }

    fun updateRechargeSales(
        cardTradeId: String? = null,
        salesList: List<RechargeSalesModel>? = null
    ): Flow<ResModel<RetResultModel>> {
        return net(
            service.updateRechargeSales(
                ReqUpdateRechargeSalesModel(ctx).apply {
                    // The organisation prefers ctx.getOrg() and falls back to the user's.
                    // salesList is copied into a new mutable list, so later changes to the
                    // caller's list are not seen.
                    orgId = ctx.getOrg()?.orgId ?: getUser(ctx).orgId
                    this.cardTradeId = cardTradeId
                    rechargeSalesList = salesList?.toMutableList()
                }
            )
        )
    }

    fun updateRechargePayment(
        payments: List<RechargePaymentModel>? = null
    ): Flow<ResModel<RetResultModel>> {
        return net(
            service.updateRechargePayment(
                ReqUpdateRechargePaymentModel(ctx).apply {
                    // Same organisation fallback; the payments are copied into a new list, and
                    // techCode and techId are cleared.
                    orgId = ctx.getOrg()?.orgId ?: getUser(ctx).orgId
                    this.payments = payments?.toMutableList()
                    techCode = null
                    techId = null
                }
            )
        )
    }

    fun updateConsumePayment(
        settleId: String? = null,
        settleNo: String? = null,
        payments: List<ConsumePaymentModel>? = null
    ): Flow<ResModel<RetResultModel>> {
        return net(
            service.updateConsumePayment(
                ReqUpdateConsumePaymentModel(ctx).apply {
                    // The payments go into payTypeList; both the settle id and the settle number
                    // are sent.
                    orgId = ctx.getOrg()?.orgId ?: getUser(ctx).orgId
                    this.settleId = settleId
                    this.settleNo = settleNo
                    this.payTypeList = payments?.toMutableList()
                    techCode = null
                    techId = null
                }
            )
        )
    }

    fun updateOpenRoomPerson(settleId: String?, code: String?): Flow<ResModel<RetResultModel>> {
        // code becomes openRoomOptCode; the organisation prefers getOrg(ctx).
        return net(service.updateOpenRoomPerson(ReqUpdateOpenRoomPerson(ctx).also {
            it.openRoomOptCode = code
            it.settleId = settleId
            it.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        }))
    }

    fun rechargeAnti(
        cardId: String? = null,
        cardTradeId: String? = null,
    ): Flow<ResModel<RetResultModel>> {
        // Undoes a recharge by card and trade id, with the same organisation fallback.
        return net(service.rechargeAnti(ReqRechargeAntiModel(ctx).also {
            it.cardId = cardId
            it.cardTradeId = cardTradeId
            it.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        }))

    }

    fun consumeAnti(
        settleId: String? = null,
        roomCode: String? = null,
        handCode: String? = null,
    ): Flow<ResModel<RetResultModel>> {
        // Identifies the consumption by settle id, room code or hand card code, all optional.
        return net(service.consumeAnti(ReqConsumeAntiModel(ctx).also {
            it.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
            it.settleId = settleId
            it.roomCode = roomCode
            it.handCardCode = handCode
        }))
    }

    fun getClassicList(deptId: Int? = null): Flow<ResModel<List<RetClassicModel>>> {
        // deptId defaults to null and is sent as given.
        return net(service.getClassicList(ReqClassicModel(ctx).also {
            it.deptId = deptId
        }))
    }

    fun savePerson(
        optType: Int,
        model: RetDataPerson,
        item: List<RetDataPerson.Item>? = null,
    ): Flow<ResModel<RetResultModel?>> {
        // optType, the person and the optional items are copied into a fresh ReqSavePersonModel.
        return net(service.savePerson(ReqSavePersonModel(ctx).also {
            it.optType = optType
            it.model = model
            it.item = item
        }))
    }

    fun getTechLeveList(dataType: Int? = null): Flow<ResModel<List<RetManagerTechModel>>> {
        // dataType defaults to null.
        return net(service.getTechLeveList(ReqMangerTechModel(ctx).also {
            it.dataType = dataType
        }))
    }

    fun getTechRoomList(): Flow<ResModel<List<RetManagerTechModel>>> {
        // Sends a fresh ReqMangerTechModel with nothing set.
        return net(service.getTechRoomList(ReqMangerTechModel(ctx)))
    }

    fun getRolePersonList(
        roleIdList: List<String>? = null,
        searchValue: String? = null,
    ): Flow<ResModel<RetPersonRoleModel?>> {
        // Both filters are optional.
        return net(service.getRolePersonList(ReqPersonRoleModel(ctx).also {
            it.roleIdList = roleIdList
            it.searchValue = searchValue
        }))
    }

    fun getPersonRoleDiscList(dataType: Int? = null): Flow<ResModel<List<PersonRoleDiscModel>>> {
        // Uses the same model as getTechLeveList with a different endpoint.
        return net(service.getPersonRoleDiscList(ReqMangerTechModel(ctx).also {
            it.dataType = dataType
        }))
    }

    fun getRoleList(dataType: Int? = 4): Flow<ResModel<List<RoleModel>>> {
        // dataType defaults to 4, and roleId is cleared.
        return net(service.getRoleList(ReqMangerTechModel(ctx).also {
            it.dataType = dataType
            it.roleId = null
        }))
    }

    fun setUserAuth(model: ReqSetUserAuth): Flow<ResModel<RetResultModel?>> {
        // Forwards the caller's model unchanged.
        return net(service.setUserAuth(model))
    }

    fun removeRolePerson(rolePersonId: String? = null): Flow<ResModel<RetPersonRoleModel?>> {
        // A null id is sent as null.
        return net(service.removeRolePerson(ReqRemoveRolePerson(ctx).also {
            it.rolePersonId = rolePersonId
        }))
    }

    fun getAnalyseMemberDetail(
        sTime: String? = null,
        eTime: String? = null,
        type: Int = 1,
    ): Flow<ResModel<RetAnalyseMemberDetailModel>> {
        // type defaults to 1; the organisation prefers getOrg(ctx).
        return net(service.getAnalyseMemberDetail(ReqAnalyseMemberDetailModel(ctx).also {
            it.sTime = sTime
            it.eTime = eTime
            it.type = type
            it.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        }))
    }

    // 作用：查通配符时的返回接口
    fun queryMemberStoredAndEquity(userId: String): Flow<ResModel<List<RetMemberSearchModel>>> {
        // userId is required and is set on ReqMemberUserId.
        return net(service.queryMemberStoredAndEquity(ReqMemberUserId(ctx).also {
            it.userId = userId
        }))
    }

    // 作用：查通配符时的返回接口
    fun queryMemberTicket(userId: String): Flow<ResModel<List<MemberCardModel>>> {
        // Same request as queryMemberStoredAndEquity, sent to the ticket endpoint.
        return net(service.queryMemberTicket(ReqMemberUserId(ctx).also {
            it.userId = userId
        }))
    }

    // 作用：查通配符时的返回接口
    fun queryMemberCoupon(userId: String): Flow<ResModel<RetMemberCouponModel>> {
        // Map request: the operator fields pass through getOe, while userId is non-null and goes
        // in as Id directly.
        return net(service.queryMemberCoupon(LinkedHashMap<String, String>().apply {
            put("OptId", getUser(ctx).id.getOe())
            put("OptCode", getUser(ctx).code.getOe())
            put("OrgId", getUser(ctx).orgId.getOe())
            put("SysId", getUser(ctx).sysId.toString())
            put("Id", userId)
        }))
    }

    // 作用：通配符返回物理卡、电子卡接口
    fun searchMemberAndCard(
        filterType: Int,
        key: String,
    ): Flow<ResModel<List<RetMemberSearchModel>>> {
        return net(service.searchMemberAndCard(ReqMemberSearch(ctx).also {
            // filterType is sent in the model's key field and the search text in value; four
            // identity fields are cleared.
            it.key = filterType
            it.value = key
            it.techCode = null
            it.techId = null
            it.personId = null
            it.sourceType = null
        }))
    }

    // 作用：通配符返回物理卡、电子卡接口
    fun searchMemberAndCardSettle(
        filterType: Int,
        key: String,
    ): Flow<ResModel<List<RetMemberSearchModel>>> {
        // Same request as searchMemberAndCard, sent to the settle endpoint.
        return net(service.searchMemberAndCardSettle(ReqMemberSearch(ctx).also {
            it.key = filterType
            it.value = key
            it.techCode = null
            it.techId = null
            it.personId = null
            it.sourceType = null
        }))
    }

    // 作用：搜索会员接口
    fun searchMember(phone: String): Flow<ResModel<MemberModel>> {
        // The phone goes in unchanged beside the usual four operator entries.
        return net(service.searchMember(LinkedHashMap<String, String>().apply {
            put("OptId", getUser(ctx).id.getOe())
            put("OptCode", getUser(ctx).code.getOe())
            put("OrgId", getUser(ctx).orgId.getOe())
            put("SysId", getUser(ctx).sysId.toString())
            put("Phone", phone)
        }))
    }

    // 作用：获取储值卡类型
    fun getMemberCardType(): Flow<ResModel<RetMemberCardModel>> {
        // Only the four operator entries are sent.
        return net(service.getMemberCardType(LinkedHashMap<String, String>().apply {
            put("OptId", getUser(ctx).id.getOe())
            put("OptCode", getUser(ctx).code.getOe())
            put("OrgId", getUser(ctx).orgId.getOe())
            put("SysId", getUser(ctx).sysId.toString())
        }))
    }

    // 作用：查看储值卡充值方案-预设档位
    fun getStoredRechargeScheme(id: String?): Flow<ResModel<List<CardRechargeSchemeModel>>> {
        // The card type id passes through getOe so the map gets a non-null String.
        return net(service.getStoredRechargeScheme(LinkedHashMap<String, String>().apply {
            put("OptId", getUser(ctx).id.getOe())
            put("OptCode", getUser(ctx).code.getOe())
            put("OrgId", getUser(ctx).orgId.getOe())
            put("SysId", getUser(ctx).sysId.toString())
            put("CardTypeId", id.getOe()) // 储值卡类型的Id
        }))
    }

    // 作用：查看储值卡充值方案-自定义金额
    fun getStoredCustomRechargeRule(id: String?): Flow<ResModel<List<CustomRechargeRuleModel>>> {
        // The card type id is set on ReqRechargeRule, not sent as a map.
        return net(service.getStoredCustomRechargeRule(ReqRechargeRule(ctx).also {
            it.id = id
        }))
    }

    // Request builders for coupons, tickets, card payments, packages,
    // group-buy receipts and consume settlement.
    fun getStoredRechargeSchemeCoupon(id: String?): Flow<ResModel<List<MemberCouponModel>>> {

        // Local copy of the field; it refers to the same service instance.
        val service = this.service

        // Operator fields are read from getUser(ctx) each time this runs, so the query reflects
        // the user at call time. Id, OptId, OptCode and OrgId pass through getOe. SysId is
        // converted with toString() instead.
        val map: Map<String, String> = mapOf(
            "OptId" to getOe(getUser(ctx).id),
            "OptCode" to getOe(getUser(ctx).code),
            "OrgId" to getOe(getUser(ctx).orgId),
            "SysId" to getUser(ctx).sysId.toString(),
            "Id" to getOe(id)
        )

        return net(service.getStoredRechargeSchemeCoupon(map))
    }

    fun getEquityCoupon(id: String?): Flow<ResModel<List<MemberCouponModel>>> {

        val service = this.service

        // Same map as getStoredRechargeSchemeCoupon, sent to the equity coupon endpoint.
        val map: Map<String, String> = mapOf(
            "OptId" to getOe(getUser(ctx).id),
            "OptCode" to getOe(getUser(ctx).code),
            "OrgId" to getOe(getUser(ctx).orgId),
            "SysId" to getUser(ctx).sysId.toString(),
            "Id" to getOe(id)
        )
        return net(service.getEquityCoupon(map))
    }

    fun getTicketDetail(id: String?): Flow<ResModel<MemberCouponModel>> {

        val service = this.service

        // Same map again, for one ticket's details.
        val map: Map<String, String> = mapOf(
            "OptId" to getOe(getUser(ctx).id),
            "OptCode" to getOe(getUser(ctx).code),
            "OrgId" to getOe(getUser(ctx).orgId),
            "SysId" to getUser(ctx).sysId.toString(),
            "Id" to getOe(id)
        )
        return net(service.getTicketDetail(map))
    }

    fun getCouponList(): Flow<ResModel<List<MemberCouponModel>>> {

        val service = this.service

        // No Id entry, so this lists coupons for the operator's organisation.
        val map: Map<String, String> = mapOf(
            "OptId" to getOe(getUser(ctx).id),
            "OptCode" to getOe(getUser(ctx).code),
            "OrgId" to getOe(getUser(ctx).orgId),
            "SysId" to getUser(ctx).sysId.toString()
        )
        return net(service.getCouponList(map))
    }

    fun isExitCardNo(cardNo: String?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        // The card number is the only field set on ReqMemberCardNo.
        val no = ReqMemberCardNo(ctx)
        no.cardNo = cardNo

        return net(service.isExitCardNo(no))
    }

    fun paymentCard(isRecharge: Boolean, pCard: ReqPaymentCard?): Flow<ResModel<RetCardResultModel>> {

        // Copies each field of pCard onto a fresh ReqPaymentCard(ctx), so the header fields come
        // from this client's ctx. A null pCard leaves all twelve copied fields null.
        val payment = ReqPaymentCard(ctx)
        payment.recharge = pCard?.recharge
        payment.donate = pCard?.donate
        payment.total = pCard?.total
        payment.card = pCard?.card
        payment.user = pCard?.user
        payment.sales = pCard?.sales
        payment.coupons = pCard?.coupons
        payment.tickets = pCard?.tickets
        payment.payments = pCard?.payments
        payment.sxf = pCard?.sxf
        payment.fy = pCard?.fy
        payment.ys = pCard?.ys

        // Chooses the endpoint from the card type. equity and ticket have their own pair, and any
        // other value fromInt returns, including its result for a null cardType, goes to the
        // stored-value pair. isRecharge then picks recharge or open.
        return when (MemberCardType.fromInt(pCard?.card?.cardType)) {
            MemberCardType.equity -> {
                val service = this.service
                if (isRecharge) net(service.paymentCardRechargeEquity(payment))
                else net(service.paymentCardOpenEquity(payment))
            }
            MemberCardType.ticket -> {
                val service = this.service
                if (isRecharge) net(service.paymentCardRechargeTicket(payment))
                else net(service.paymentCardOpenTicket(payment))
            }
            else -> {
                val service = this.service
                if (isRecharge) net(service.paymentCardRechargeStored(payment))
                else net(service.paymentCardOpenStored(payment))
            }
        }
    }

    fun automaticGeneratePackage(roomCode: String?, handCodeList: List<String>?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        // The hand code list is copied into a new mutable list; null stays null.
        val ragp = ReqAutomaticGPackage(ctx)
        ragp.roomCode = roomCode
        ragp.handCardCodeList = handCodeList?.toMutableList()
        return net(service.automaticGeneratePackage(ragp))
    }

    fun getConfigPackageList(): Flow<ResModel<List<PackageModel>>> {

        val service = this.service
        // Only the four operator entries are sent.
        val map: Map<String, String> = mapOf(
            "OptId" to getOe(getUser(ctx).id),
            "OptCode" to getOe(getUser(ctx).code),
            "OrgId" to getOe(getUser(ctx).orgId),
            "SysId" to getUser(ctx).sysId.toString()
        )
        return net(service.getConfigPackageList(map))
    }

    fun manualGeneratePackage(packages: List<ReqPackageModel>?): Flow<ResModel<RetResultModel>> {
        val service = this.service
        // The packages are sent as setMeals.
        val ragp = ReqPackageModels(ctx)
        ragp.setMeals = packages
        return net(service.manualGeneratePackage(ragp))
    }

    fun getGroupByItemList(consumeId: String?, itemId: String?): Flow<ResModel<RetGroupByModel>> {

        val service = this.service
        // consumeId is sent under the key ConsumerId, and the service method it calls is
        // getGroupBuyItemList.
        val map: Map<String, String> = mapOf(
            "OptId" to getOe(getUser(ctx).id),
            "OptCode" to getOe(getUser(ctx).code),
            "OrgId" to getOe(getUser(ctx).orgId),
            "ConsumerId" to getOe(consumeId),
            "ItemId" to getOe(itemId),
            "SysId" to getUser(ctx).sysId.toString()
        )
        return net(service.getGroupBuyItemList(map))
    }

    fun groupBuyReceipt(
        itemId: String?,
        consumeId: String?,
        clockType: Int?,
        receiptCode: String,
        receiptType: Int?,
        diffItemId: String?,
        configId: String?,
        diffPrice: Double?,
        platformId: String?
    ): Flow<ResModel<RetResultModel>> {

        val service = this.service
        // Every argument is copied onto ReqGroupByReceipt; receiptCode is the only required one.
        val ragp = ReqGroupByReceipt(ctx)
        ragp.itemId = itemId
        ragp.consumeId = consumeId
        ragp.clockType = clockType
        ragp.receiptCode = receiptCode
        ragp.receiptType = receiptType
        ragp.diffItemId = diffItemId
        ragp.configId = configId
        ragp.diffPrice = diffPrice
        ragp.platformId = platformId
        return net(service.groupBuyReceipt(ragp))
    }

    fun groupBuyConfirm(
        itemId: String?,
        consumeId: String?,
        receiptCode: String,
        receiptType: Int?,
        diffItemId: String?,
        configId: String?,
        diffPrice: Double?,
        platformId: String?
    ): Flow<ResModel<RetResultModel>> {

        val service = this.service
        // Same fields as groupBuyReceipt, except that clockType is never set, so it keeps the
        // constructor's value.
        val ragp = ReqGroupByReceipt(ctx)
        ragp.itemId = itemId
        ragp.consumeId = consumeId
        ragp.receiptCode = receiptCode
        ragp.receiptType = receiptType
        ragp.diffItemId = diffItemId
        ragp.configId = configId
        ragp.diffPrice = diffPrice
        ragp.platformId = platformId
        return net(service.groupBuyConfirm(ragp))
    }

    fun splitConsumeItem(consumeId: String?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        // Single-consume split; splitConsume sends a batch request instead.
        val model = ReqSplitConsumeModel(ctx)
        model.consumeId = consumeId
        return net(service.splitConsumeItem(model))
    }

    fun groupByCancel(itemId: String?, consumeId: String?, couponGroupId: String?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        // Cancels one redeemed group-buy coupon identified by item, consume and couponGroupId.
        val ragp = ReqGroupByCancel(ctx)
        ragp.itemId = itemId
        ragp.consumeId = consumeId
        ragp.couponGroupId = couponGroupId
        return net(service.groupByCancel(ragp))
    }

    fun consumeSettle(pConsumeSettle: ReqConsumeSettle?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        // Copies the caller's settle request onto a fresh ReqConsumeSettle(ctx). isAA and
        // isCheckOutRoom pass through getOe, while every other field is copied as is, so a null
        // pConsumeSettle gives null for the rest.
        val ragp = ReqConsumeSettle(ctx)
        ragp.roomCodes = pConsumeSettle?.roomCodes
        ragp.handCards = pConsumeSettle?.handCards
        ragp.keepHandCards = pConsumeSettle?.keepHandCards
        ragp.isAA = getOe(pConsumeSettle?.isAA)
        ragp.discId = pConsumeSettle?.discId
        ragp.discCardTypeId = pConsumeSettle?.discCardTypeId
        ragp.totalAmount = pConsumeSettle?.totalAmount
        ragp.payAmount = pConsumeSettle?.payAmount
        ragp.userId = pConsumeSettle?.userId
        ragp.remark = pConsumeSettle?.remark
        ragp.wholeCouponId = pConsumeSettle?.wholeCouponId
        ragp.isCheckOutRoom = getOe(pConsumeSettle?.isCheckOutRoom)
        ragp.vir = pConsumeSettle?.vir
        ragp.consumes = pConsumeSettle?.consumes
        ragp.payments = pConsumeSettle?.payments
        ragp.sxf = pConsumeSettle?.sxf
        ragp.fy = pConsumeSettle?.fy
        ragp.ys = pConsumeSettle?.ys
        return net(service.consumeSettle(ragp))
    }

    fun getDiscListByRolePerson(): Flow<ResModel<List<ResDiscListModel.RetData>>> {

        val service = this.service
        // Sends a bare ReqBaseModel; the response is a list of discount entries.
        val ragp = ReqBaseModel(ctx)
        return net(service.getDiscListByRolePerson(ragp))
    }

    fun verifyEmsCode(phone: String?, smsCode: String?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        // smsCode is sent as verifyCode.
        val ragp = ReqVerifyEmsCode(ctx)
        ragp.phone = phone
        ragp.verifyCode = smsCode
        return net(service.verifyEmsCode(ragp))
    }

    /**
     * Each call builds a request model from ctx, fills it from the arguments and hands the matching
     * service call to net. Callers get back whatever net returns for that request.
     */
    //**************************************三 会员

    // ***********会员

    /**
     * 修改会员密码
     */
    fun updateMemberPwd(userId: String?, verifyMethod: Int?, newPwd: String?, ensurePwd: String?, code: String?) = run {
        // run returns the Flow from net(), so callers get the same kind of result as the
        // explicit-type methods. verifyMethod is sent as type and ensurePwd as confirmPwd.
        val pwd = ReqUpdateMemberPwd(ctx)
        pwd.userId = userId
        pwd.type = verifyMethod
        pwd.newPwd = newPwd
        pwd.confirmPwd = ensurePwd
        pwd.code = code
        net(service.updateMemberPwd(pwd))
    }

    /**
     * 重置会员密码
     */
    fun resetMemberPwd(userId: String?) = run {
        val pwd = ReqResetMemberPwd(ctx)
        // Only the user id is set, through setUserId.
        pwd.setUserId(userId)
        net(service.resetMemberPwd(pwd))
    }

    /**
     * 修改会员信息
     */
    fun updateMemberInfo(userId: String?, userName: String?, sex: Int?,
                         phone: String?, birthday: String?, bindEms: Boolean?,
                         remark: String?) = run {
        // Each field goes through its setter; bindEms is set through setBindSMS.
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
        // The enum's value is sent, so a null cardState sends null. A null orgId falls back to the
        // current user's organisation.
        val state = ReqUpdateCardState(ctx)
        state.id = id
        state.cardState = cardState?.value
        state.orgId = orgId ?: getUser(ctx).orgId
        net(service.updateCardState(state))
    }

    /**
     * 更改会员卡超支
     */
    fun updateCardOverdue(id: String?, isOverdue: Boolean?, overdueAmount: Double?) = run {
        // The overdue flag and the amount are sent as given.
        val overdue = ReqUpdateCardOverdue(ctx)
        overdue.id = id
        overdue.isOverdue = isOverdue
        overdue.overdueAmount = overdueAmount
        net(service.updateCardOverdue(overdue))
    }

    /**
     * 更改会员卡类型
     */
    fun updateCardType(id: String?, cardTypeId: String?, orgId: String?) = run {
        // A null orgId falls back to the current user's organisation, as in updateCardState.
        val type = ReqUpdateCardType(ctx)
        type.id = id
        type.cardTypeId = cardTypeId
        type.orgId = orgId ?: getUser(ctx).orgId
        net(service.updateCardType(type))
    }

    /**
     * 更改会员卡解锁
     */
    fun updateCardUnlock(id: String?, orgId: String?) = run {
        // Only the card id and the organisation are sent.
        val card = ReqUpdateCard(ctx)
        card.id = id
        card.orgId = orgId ?: getUser(ctx).orgId
        net(service.updateCardUnlock(card))
    }

    /**
     * 更改会员关联人
     */
    fun updateCardOPerson(id: String?, openId: String?, orgId: String?) = run {
        // openId is the linked person; the organisation falls back as above.
        val person = ReqUpdateCardOPerson(ctx)
        person.id = id
        person.openId = openId
        person.orgId = orgId ?: getUser(ctx).orgId
        net(service.updateCardOPerson(person))
    }

    /**
     * 更改会员卡有效期
     */
    fun updateCardExpireTime(cardType: MemberCardType, ids: List<String>?, delayTime: String?) = when (cardType) {
        // equity and stored-value cards send one id, while ticket cards send the whole list. The
        // when returns the chosen net() Flow.
        MemberCardType.equity -> {
            // 权益
            val time = ReqUpdateCardExpireTime(ctx)
            // Only the first id is used, e.g. ids ["c1", "c2"] sends c1. An empty or null list
            // sends null.
            time.id = ids?.firstOrNull()
            time.delayTime = delayTime
            net(service.updateCardEquityExpireTime(time))
        }
        MemberCardType.ticket -> {
            // 次卡
            val time = ReqUpdateCardExpireTime(ctx)
            // The whole list is copied into ids, so several ticket cards can be extended at once.
            time.ids = ids?.toMutableList()
            time.delayTime = delayTime
            net(service.updateCardTicketExpireTime(time))
        }
        else -> {
            // 储值
            val time = ReqUpdateCardExpireTime(ctx)
            time.id = ids?.firstOrNull()
            time.delayTime = delayTime
            net(service.updateCardStoreExpireTime(time))
        }
    }

    /**
     * 更改会员卡号
     */
    fun updateCardNo(id: String?, cardNo: String?, orgId: String?) = run {
        // cardNo is sent in the model's no field.
        val no = ReqUpdateCardNo(ctx)
        no.id = id
        no.no = cardNo
        no.orgId = orgId ?: getUser(ctx).orgId
        net(service.updateCardNo(no))
    }

    /**
     * 更新会员卡备注
     */
    fun updateCardRemark(cardId: String?, remark: String?) = run {
        // The card id is sent as id together with the new remark.
        val remark1 = ReqUpdateRemark(ctx)
        remark1.id = cardId
        remark1.remark = remark
        net(service.updateCardRemark(remark1))
    }

    /**
     * 会员资金调整
     */
    fun cardBalanceOffset(cardId: String?, total: Double?, reality: Double?,
                          donate: Double?, payments: List<ReqPaymentModel>?,
                          integral: Double?, remark: String?) = run {
        // Every amount is sent as given, and the payments list is passed without copying.
        val offset = ReqCardBalanceOffset(ctx)
        offset.cardId = cardId
        offset.total = total
        offset.reality = reality
        offset.donate = donate
        offset.payments = payments
        offset.integral = integral
        offset.remark = remark
        net(service.cardBalanceOffset(offset))
    }

    /**
     * 会员积分调整
     */
    fun cardIntegralOffset(id: String?, integral: Double?, remark: String?) = run {
        // Sends the card id, the integral change and the remark.
        val offset = ReqCardIntegralOffset(ctx)
        offset.id = id
        offset.integral = integral
        offset.remark = remark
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
        // The payments are copied into a new mutable list; the three aggregated payment models are
        // attached as given.
        val repayment = ReqDebtRepayment(ctx)
        repayment.cardId = id
        repayment.amount = amount
        repayment.payments = payments?.toMutableList()
        repayment.sxf = sxf
        repayment.fy = fy
        repayment.ys = ys
        net(service.cardDebtRepayment(repayment))
    }

    /**
     * 会员之间转赠调整
     */
    fun cardTransfer(sCardId: String?, tCardId: String?, amount: Double?,
                     integral: Double?, type: Int?, code: String?) = run {
        // Source and target card ids, amount, integral, type and code are copied as given.
        val transfer = ReqCardTransfer(ctx)
        transfer.sCardId = sCardId
        transfer.tCardId = tCardId
        transfer.amount = amount
        transfer.integral = integral
        transfer.type = type
        transfer.code = code
        net(service.cardTransfer(transfer))
    }

    /**
     * 会员交易记录
     */
    fun cardTradeRecord(cardType: MemberCardType?, cardId: String?,
                        sTime: String?, eTime: String?,
                        tradeId: String? = null,
                        ticketId: String? = null) = run {
        // Every nullable value passes through getOe so the map holds only Strings. SysId is built
        // with a string template here.
        val map = mutableMapOf<String, String>().apply {
            put("OptId", getUser(ctx).id.getOe())
            put("OptCode", getUser(ctx).code.getOe())
            put("OrgId", getUser(ctx).orgId.getOe())
            put("SysId", "${getUser(ctx).sysId}")
            put("Id", cardId.getOe())
            put("STime", sTime.getOe())
            put("ETime", eTime.getOe())
            put("TradeId", tradeId.getOe())
            put("TicketId", ticketId.getOe())
        }
        // A null cardType, or any type other than equity or ticket, reads the stored-value
        // records.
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
        // Voids one coupon by id.
        val model = ReqCouponModel(ctx)
        model.id = id
        net(service.updateCouponInvalid(model))
    }

    /**
     * 会员券延期
     */
    fun updateCouponDelay(id: String?, delayTime: String?) = run {
        // Sends the coupon id with the new delay time.
        val model = ReqCouponModel(ctx)
        model.id = id
        model.delayTime = delayTime
        net(service.updateCouponDelay(model))
    }

    /**
     * 会员券恢复
     */
    fun updateCouponRestore(id: String?) = run {
        // Restores one coupon by id.
        val model = ReqCouponModel(ctx)
        model.id = id
        net(service.updateCouponRestore(model))
    }

    /**
     * 会员次卡作废
     */
    fun updateTicketInvalid(ids: List<String>?) = run {
        // The ticket ids are set through setIds; null is passed through.
        val opt = ReqCardTicketOpt(ctx)
        opt.setIds(ids)
        net(service.updateTicketInvalid(opt))
    }

    /**
     * 会员次卡恢复
     */
    fun updateTicketRestore(ids: List<String>?) = run {
        // Same request as updateTicketInvalid, sent to the restore endpoint.
        val opt = ReqCardTicketOpt(ctx)
        opt.setIds(ids)
        net(service.updateTicketRestore(opt))
    }

    // Each query builds a request map from the current user, the organisation and
    // the given filters, then sends it through the service.
    /** 消費分析-扣款單摘要 */
    fun getAnalyseDeductionSummary(cardNo: String?, memberName: String?, memberPhone: String?, snNo: String?, paymentId: String?, sTime: String?, eTime: String): Flow<ResModel<RetAnalyseDeductionSummaryModel>> =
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
                    "PaymentId" to paymentId.getOe(),
                    "STime" to sTime.getOe(),
                    "ETime" to eTime.getOe(),
                )
            ))

    /** 消費分析-扣款單清單 */
    fun getAnalyseDeductionList(cardNo: String?, memberName: String?, memberPhone: String?, snNo: String?, paymentId: String?, sTime: String?, eTime: String, page: Int, pageSize: Int = 20): Flow<ResModel<RetAnalyseDeductionModel>> =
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
                    "PaymentId" to paymentId.getOe(),
                    "STime" to sTime.getOe(),
                    "ETime" to eTime.getOe(),
                    "PageIndex" to page.toString(),
                    "PageSize" to pageSize.toString(),
                )
            ))

    /** 消費分析-扣還單摘要 */
    fun getAnalyseRepaymentSummary(cardNo: String?, memberName: String?, memberPhone: String?, snNo: String?, paymentId: String?, sTime: String?, eTime: String): Flow<ResModel<RetAnalyseRepaymentSummaryModel>> =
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
                    "PaymentId" to paymentId.getOe(),
                    "STime" to sTime.getOe(),
                    "ETime" to eTime.getOe(),
                )
            ))

    /** 消費分析-扣還單清單 */
    fun getAnalyseRepaymentList(cardNo: String?, memberName: String?, memberPhone: String?, snNo: String?, paymentId: String?, sTime: String?, eTime: String, page: Int, pageSize: Int = 20): Flow<ResModel<RetAnalyseRepaymentModel>> =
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
                    "PaymentId" to paymentId.getOe(),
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
                    memberName?.let { put("MemberName", it) }
                    memberPhone?.let { put("MemberPhone", it) }
                    snNo?.let { put("SnNo", it) }
                    salesCode?.let { put("SalesCode", it) }
                    // rechargeType is sent under OptType and billState under State, as decimal
                    // strings, e.g. 2 becomes "2".
                    rechargeType?.let { put("OptType", it.toString()) }
                    billState?.let { put("State", it.toString()) }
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
                    memberName?.let { put("MemberName", it) }
                    memberPhone?.let { put("MemberPhone", it) }
                    snNo?.let { put("SnNo", it) }
                    salesCode?.let { put("SalesCode", it) }
                    // Same key mapping as in getAnalyseRechargeSummary: OptType and State.
                    rechargeType?.let { put("OptType", it.toString()) }
                    billState?.let { put("State", it.toString()) }
                    sTime?.let { put("STime", it) }
                    eTime?.let { put("ETime", it) }
                    // The paging keys are always present, with page defaulting to 1 and pageSize
                    // to 20.
                    put("PageIndex", page.toString())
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

    // Builds request parameters for consumption analysis and for YS, FY, new FY and SXF
    // payment calls, and returns each result as a flow via the base client.
    /***
     * 财务分析-消费分类列表
     */
    fun getAnalyseConsumeSummary(
        cardNo: String?,
        memberPhone: String?,
        snNo: String?,
        billState: Int?,
        roomCode: String?,
        handCode: String?,
        cName: String?,
        optName: String?,
        paymentId: String?,
        sTime: String?,
        eTime: String?
    ): Flow<ResModel<RetAnalyseConsumeSummaryModel>> {
        // The map starts empty and gets the four operator keys. Only the non-null filters are then
        // added, so unset filters are left out rather than sent blank.
        val param = mutableMapOf<String, String>()

        param["OptId"] = getOe(getUser(ctx).id)
        param["OptCode"] = getOe(getUser(ctx).code)
        // Prefer the cached org's id, fall back to the user's org id
        param["OrgId"] = ctx.getOrg()?.orgId ?: getOe(getUser(ctx).orgId)
        param["SysId"] = getUser(ctx).sysId.toString()

        cardNo?.let { param["CardNo"] = it }
        cName?.let { param["CName"] = it }
        optName?.let { param["OptName"] = it }
        // memberPhone is sent under Phone, and snNo under SettleNo just below.
        memberPhone?.let { param["Phone"] = it }
        snNo?.let { param["SettleNo"] = it }
        billState?.let { param["State"] = it.toString() }
        roomCode?.let { param["RoomCode"] = it }
        // handCode is sent as HandCardCode.
        handCode?.let { param["HandCardCode"] = it }
        paymentId?.let { param["PaymentId"] = it }
        sTime?.let { param["STime"] = it }
        eTime?.let { param["ETime"] = it }

        return net(service.getAnalyseConsumeSummary(param))
    }

    /***
     * 财务分析-消费列表
     */
    fun getAnalyseConsumeList(
        cardNo: String?,
        memberPhone: String?,
        snNo: String?,
        billState: Int?,
        roomCode: String?,
        handCode: String?,
        cName: String?,
        optName: String?,
        paymentId: String?,
        sTime: String?,
        eTime: String?,
        page: Int = 1,
        pageSize: Int = 20
    ): Flow<ResModel<RetAnalyseConsumeModel>> {
        // Same keys as getAnalyseConsumeSummary, plus paging.
        val param = mutableMapOf<String, String>()

        param["OptId"] = getOe(getUser(ctx).id)
        param["OptCode"] = getOe(getUser(ctx).code)
        // Prefer the cached org's id, fall back to the user's org id
        param["OrgId"] = ctx.getOrg()?.orgId ?: getOe(getUser(ctx).orgId)
        param["SysId"] = getUser(ctx).sysId.toString()

        cardNo?.let { param["CardNo"] = it }
        memberPhone?.let { param["Phone"] = it }
        cName?.let { param["CName"] = it }
        optName?.let { param["OptName"] = it }
        snNo?.let { param["SettleNo"] = it }
        billState?.let { param["State"] = it.toString() }
        roomCode?.let { param["RoomCode"] = it }
        handCode?.let { param["HandCardCode"] = it }
        paymentId?.let { param["PaymentId"] = it }
        sTime?.let { param["STime"] = it }
        eTime?.let { param["ETime"] = it }

        // Unlike the filters, the paging keys are always sent.
        param["PageIndex"] = page.toString()
        param["PageSize"] = pageSize.toString()

        return net(service.getAnalyseConsumeList(param))
    }

    /***
     * 财务分析-消费账单详情
     */
    fun getAnalyseConsumeDetail(
        settleId: String?,
        settleNo: String?,
        isAnti: Boolean? = null
    ): Flow<ResModel<List<AnalyseConsumeDetailModel>>> {
        // Builds the operator keys as in the consume list calls; the bill is then identified by
        // settle id, settle number or both.
        val param = mutableMapOf<String, String>()

        param["OptId"] = getOe(getUser(ctx).id)
        param["OptCode"] = getOe(getUser(ctx).code)
        // Prefer the cached org's id, fall back to the user's org id
        param["OrgId"] = ctx.getOrg()?.orgId ?: getOe(getUser(ctx).orgId)
        // 这里写死是5
        param["SysId"] = "5"

        settleId?.let { param["SettleId"] = it }
        settleNo?.let { param["SettleNo"] = it }
        // isAnti is sent as "true" or "false" only when given.
        isAnti?.let { param["IsAnti"] = it.toString() }

        return net(service.getAnalyseConsumeDetail(param))
    }

    /***
     * 银商支付发起支付
     */
    fun launchPaymentYS(
        amount: Double?,
        authCode: String?,
        outTradeNo: String?
    ): Flow<ResModel<RetYSPaymentBarCardModel>> {
        // YS sends the amount as a Double, unlike the FY calls below, which convert it to an
        // integer.
        val param = ReqYSPaymentModel(ctx)
        param.amount = amount
        param.authCode = authCode
        param.outTradeNo = outTradeNo
        return net(service.launchPaymentYS(param))
    }

    /***
     * 银商支付查询支付结果
     */
    fun queryPaymentYSResult(
        outTradeNo: String?,
        shopDate: String?,
        tradeNo: String?
    ): Flow<ResModel<RetYSPaymentQueryModel>> {
        // The query uses the order number, the shop date and the trade number.
        val param = ReqYSPaymentModel(ctx)
        param.outTradeNo = outTradeNo
        param.shopDate = shopDate
        param.tradeNo = tradeNo
        return net(service.queryPaymentYSResult(param))
    }

    /***
     * 富友支付发起
     */
    fun launchPaymentFY(
        amount: Double?,
        authCode: String?,
        outTradeNo: String?
    ): Flow<ResModel<RetFYPaymentBarCardModel>> {
        val param = ReqFYPaymentModel(ctx)
        param.authCode = authCode
        // The amount is converted to integer hundredths by multiply(amount, 100.0) and toInt,
        // which drops any fraction. For example, a product of 1234.0 is sent as 1234.
        param.orderAmt = multiply(amount, 100.0).toInt()
        param.mchntOrderNo = outTradeNo
        return net(service.launchPaymentFY(param))
    }

    /***
     * 富友支付发起, 新接口
     */
    fun launchPaymentNewFY(
        amount: Double?,
        authCode: String?,
        outTradeNo: String?,
        orderParams: ReqOrderParamsModel? = null
    ): Flow<ResModel<RetNewFYPaymentBarCardModel>> {
        val param = ReqNewFYPaymentModel(ctx)
        param.authCode = authCode
        // The amount is converted to integer hundredths the same way as in launchPaymentFY.
        param.orderAmt = multiply(amount, 100.0).toInt()
        param.mchntOrderNo = outTradeNo
        // The order number is reused as randomStr.
        param.randomStr = outTradeNo
        // The order type is derived from the auth code by detectPaymentMethod; getOe gives it a
        // non-null String.
        param.orderType = detectPaymentMethod(getOe(authCode))
        // Start timestamp is the order number without its last five characters
        param.txnBeginTs = if (getOe(outTradeNo).length > 5) {
            // For example, "ABCDEFGH12345" (13 characters) becomes "ABCDEFGH". A number of five
            // characters or fewer, or null, is sent unchanged.
            getOe(outTradeNo).substring(0, getOe(outTradeNo).length - 5)
        } else {
            outTradeNo
        }
        // The optional order parameters are attached as given.
        param.order = orderParams
        return net(service.launchPaymentNewFY(param))
    }

    /***
     * 富友支付查询支付结果
     */
    fun queryPaymentFYResult(
        outTradeNo: String?,
        tradeNo: String?,
        orderType: String?
    ): Flow<ResModel<RetFYPaymentQueryModelModel>> {
        // The query sends the order number, the trade number and the order type as given.
        val param = ReqFYPaymentModel(ctx)
        param.mchntOrderNo = outTradeNo
        param.tradeNo = tradeNo
        param.orderType = orderType
        return net(service.queryPaymentFYResult(param))
    }

    /***
     * 富友支付查询支付结果, 新接口
     */
    fun queryPaymentNewFYResult(
        outTradeNo: String?,
        tradeNo: String?,
        orderType: String?
    ): Flow<ResModel<RetNewFYPaymentQueryModelModel>> {
        val param = ReqNewFYPaymentModel(ctx)
        param.authCode = param.authCode
        param.mchntOrderNo = outTradeNo
        param.randomStr = outTradeNo
        param.tradeNo = tradeNo
        param.orderType = orderType
        // When orderType is null, it is derived by detectPaymentMethod from param.authCode, which
        // this method does not set, so it holds whatever ReqNewFYPaymentModel(ctx) starts with.
        if (orderType == null) param.orderType = detectPaymentMethod(getOe(param.authCode))
        // Start timestamp is the order number without its last five characters
        param.txnBeginTs = if (getOe(outTradeNo).length > 5) {
            getOe(outTradeNo).substring(0, getOe(outTradeNo).length - 5)
        } else {
            outTradeNo
        }
        return net(service.queryPaymentNewFYResult(param))
    }

    /***
     * 随行付支付发起
     */
    fun launchPaymentSxf(
        amount: Double?,
        authCode: String?,
        outTradeNo: String?
    ): Flow<ResModel<RetSxfPaymentBarCardModel>> {

        // The payment fields go into a separate body model, which is attached as reqData.
        val param = ReqSxfPaymentModel(ctx)
        val body = ReqSxfPaymentBodyModel(ctx)
        body.amt = amount
        body.authCode = authCode
        body.orderNo = outTradeNo
        param.reqData = body

        // The request head fields are not sent with this request
        param.optCode = null
        param.optId = null
        param.personId = null
        param.roleId = null
        param.sourceType = null
        param.techCode = null
        param.techId = null
        param.orgId = null
        param.sysId = null

        return net(service.launchPaymentSxf(param))
    }

    /***
     * 随行付查询支付结果
     */
    fun queryPaymentSxfResult(
        outTradeNo: String?,
        sxfUuid: String?
    ): Flow<ResModel<RetSxfPaymentQueryModelModel>> {
        // Unlike launchPaymentSxf, the head fields are left as the constructor set them.
        val param = ReqSxfPaymentModel(ctx)
        val body = ReqSxfPaymentBodyModel(ctx)
        body.orderNo = outTradeNo
        body.sxfUuid = sxfUuid
        param.reqData = body
        return net(service.queryPaymentSxfResult(param))
    }

    /*——————— 验证会员密码或短信验证码 ———————*/
    fun verifyMemberPwdOrSmsCode(
        id: String?,
        phone: String?,
        type: Int?,
        code: String?
    ): Flow<ResModel<RetResultModel>> {
        // Wraps the single member's id, phone, verification type and code in a one-element users
        // list.
        return net(service.verifyMemberPwdOrSmsCode(ReqVerifyMemberPwdOrSmsCode(ctx).apply {
            users = arrayListOf<VerifyMemberPwdOrSmsCodeModel>().apply {
                add(VerifyMemberPwdOrSmsCodeModel().apply {
                    this.id = id
                    this.phone = phone
                    this.type = type
                    this.code = code
                })
            }
        }))
    }

    /*——————— 可选课程 ———————*/
    fun getClassComBoxList(
        // 机构部门ID
        deptId: Int? = 2,
        dataType: Int = 2
    ): Flow<ResModel<List<RetClassicModel>>> = net(service.getClassComBoxList(
        ReqClassicModel(ctx).apply{
            // deptId and dataType both default to 2.
            this.deptId = deptId
            this.dataType = dataType
        }
    ))
    /*——————— 添加员工到班级 ———————*/
    fun savePersonClass(classId: String?, staffs: List<RetDataPerson>?): Flow<ResModel<RetResultModel>> {
        return net(service.savePersonClass(ReqClassicExchangeModel(ctx).apply {
            this.classId = classId
            // Each staff entry becomes a ClassicExchangeModel carrying its organisation, code and
            // id. A null staff list leaves model null.
            this.model = staffs?.map { staff ->
                ClassicExchangeModel().apply {
                    this.orgId = staff.orgId
                    personCode = staff.code
                    personId = staff.id
                }
            }
        }))
    }
    /*——————— 获取商品规格 ———————*/
    fun getItemSku(itemId: String?): Flow<ResModel<PersonItemSkuModel>> {
        // The map keeps the insertion order. Here SysId is the literal "5", whereas
        // getRoomCardList, for example, uses getUser(ctx).sysId.
        val map = LinkedHashMap<String, String>()
        map["OptId"] = getUser(ctx).id.getOe()
        map["OptCode"] = getUser(ctx).code.getOe()
        map["OrgId"] = getUser(ctx).orgId.getOe()  //登录机构
        map["SysId"] = "5"  //端口5
        map["ItemId"] = itemId.getOe()
        return net(service.getItemSku(map))
    }

    /*——————— 保存/编辑课程 ———————*/
    fun updateClassic(
        classic: RetClassicModel?,
        optType: Int = 1
    ): Flow<ResModel<RetResultModel>> = net (
        service.updateClassic(ReqClassicUpdateModel(ctx).apply {
            // optType defaults to 1; the course model is attached as given.
            this.optType = optType
            this.model = classic
        })
    )

    /*——————— 机构主题色 ———————*/
    fun getOrgTheme(): Flow<ResModel<RetTheme>> {
        // Requests the organisation theme with a bare ReqBaseModel.
        return net(service.getOrgTheme(ReqBaseModel(ctx)))
    }

    /*——————— 获取房间卡签 ———————*/
    fun getRoomCardList(): Flow<ResModel<List<RoomCardModel>>> {
        // Only the four operator entries are sent.
        val map = LinkedHashMap<String, String>()
        map["OptId"] = getUser(ctx).id.getOe()
        map["OptCode"] = getUser(ctx).code.getOe()
        map["OrgId"] = getUser(ctx).orgId.getOe()  //登录机构
        map["SysId"] = getUser(ctx).sysId.toString()
        return net(service.getRoomCardList(map))
    }
    /*——————— 修改房间卡签 ———————*/
    fun updateRoomCards(
        // 房间Id
        roomId: String? = null,
        // 卡签id
        cardFaceCodes: List<String>? = null
    ): Flow<ResModel<RetResultModel>> = net(
        service.updateRoomCards(ReqRoomCardModel(ctx).apply {
            // Both values default to null and are sent as given.
            this.roomId = roomId
            this.cardFaceCodes = cardFaceCodes
        })
    )
    /*——————— 获取邀约活动列表 ———————*/
    fun getInviteActivities(): Flow<ResModel<List<InviteActivityModel>>> {
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        map["OptCode"] = getUser(ctx).code.getOe()
        // EmployeeId is the same value as OptId, the current user's id.
        map["EmployeeId"] = getUser(ctx).id.getOe()
        return net(service.getInviteActivities(map))
    }
    /*——————— 获取邀约活动详情 ———————*/
    fun getInviteActivityDetail(
        activityId: String? = null
    ): Flow<ResModel<InviteActivityDetailModel>> {
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        map["OptCode"] = getUser(ctx).code.getOe()
        // The activity id passes through getOe, and EmployeeId follows it.
        map["Id"] = activityId.getOe()
        map["EmployeeId"] = getUser(ctx).id.getOe()
        return net(service.getInviteActivityDetail(map))
    }
    /*——————— 生成普通二维码 ———————*/
    fun generateQRCode(activityId: String? = null): Flow<ResQRCodeModel> =
        net( service.generateQRCode(
            ReqGeneraQRCode(ctx).apply {
                // The GeneraQRCodeModel is serialised with GSON and URL-encoded as UTF-8 before
                // being set as text. For example, { becomes %7B, " becomes %22 and : becomes %3A.
                text = URLEncoder.encode(
                    GSON.toJson(
                        GeneraQRCodeModel().apply {
                            orgId = getUser(ctx).orgId
                            employeeId = getUser(ctx).id
                            employeeCode = getUser(ctx).code
                            optId = getUser(ctx).id
                            this.activityId = activityId
                        }
                    ), "UTF-8"
                )
            }
        ))
    /*——————— 获取邀约返现活动 ———————*/
    fun getInviteCommList(
        sTime: String? = null,
        eTime: String? = null
    ): Flow<ResModel<RetInviteCommModel>> {
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        // The dates pass through getOe so the map gets non-null Strings.
        map["STime"] = sTime.getOe()
        map["ETime"] = eTime.getOe()
        return net(service.getInviteCommList(map))
    }
    /*——————— 邀约-现金返现汇总 ———————*/
    fun getInviteCashSummary(): Flow<ResModel<InviteCashModel>> {
        // Only the organisation, SysId and operator id are sent.
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        return net(service.getInviteCashSummary(map))
    }
    /*——————— 邀约-现金返现列表 ———————*/
    fun getInviteCashCommList(
        sTime: String? = null,
        eTime: String? = null
    ): Flow<ResModel<RetInviteCashModel>> {
        // Same map shape as getInviteCommList, sent to the cash endpoint.
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        map["STime"] = sTime.getOe()
        map["ETime"] = eTime.getOe()
        return net(service.getInviteCashCommList(map))
    }
    /*——————— 获取邀约客户 ———————*/
    fun getInviteCustomer(): Flow<ResModel<List<InviteCustomerModel>>> {
        // Only the organisation, SysId and operator id are sent.
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        return net(service.getInviteCustomer(map))
    }
    /*——————— 设置实名认证已读 ———————*/
    fun setRealNameRead(): Flow<ResModel<RetResultModel>> = net( service.setRealNameRead(ReqBaseModel(ctx)) )
    /*——————— 获取用户当前实名认证状态 ———————*/
    fun isRealName(): Flow<ResModel<RealNameResultModel>> {
        // Same three keys as getInviteCustomer.
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        return net(service.isRealName(map))
    }
    /*——————— 获取用户实名认证信息 ———————*/
    fun queryRealName(): Flow<ResModel<RealNameResultModel>> = net(service.queryRealName(ReqBaseModel(ctx)))
    /*——————— 实名信息编辑 ———————*/
    fun postRealNameInfo(d: RealNameInfoModel): Flow<ResModel<RealNameInfoModel>> = net(
        service.postRealNameInfo(RealNameInfoModel(ctx).apply {
            // Copies twelve fields of d onto a fresh RealNameInfoModel(ctx), so the header fields
            // come from ctx and not from the caller's object.
            id = d.id
            idCardFace = d.idCardFace
            idCardBack = d.idCardBack
            cardName = d.cardName
            cardNumber = d.cardNumber
            cardDataStart = d.cardDataStart
            cardDataEnd = d.cardDataEnd
            bankCard = d.bankCard
            bankCardNumber = d.bankCardNumber
            bankName = d.bankName
            isForever = d.isForever
            auditStatus = d.auditStatus
        })
    )

    /**
     * Each request's parameters are built when the method is called, not when the returned Flow is
     * collected, so a later user switch does not change a Flow that has already been created.
     */
    //实名认证信息
    fun getRealNameInfo(): Flow<ResModel<RealNameInfoModel>> = net(
        service.getRealNameInfo(mutableMapOf<String, String>().apply {
            // The user is read again for each key, so all three values come from whatever
            // getUser(ctx) returns at that moment.
            put("OrgId", getOe(getUser(ctx).orgId))
            put("SysId", getUser(ctx).sysId.toString())
            put("OptId", getOe(getUser(ctx).id))
        })
    )

    //分账信息
    fun getSplitAccSummaryInfo(): Flow<ResModel<MerchantAccModel>> = net(
        service.getSplitAccSummaryInfo(mutableMapOf<String, String>().apply {
            // Same three keys as getRealNameInfo.
            put("OrgId", getOe(getUser(ctx).orgId))
            put("SysId", getUser(ctx).sysId.toString())
            put("OptId", getOe(getUser(ctx).id))
        })
    )

    //分账记录
    fun getSplitAccRecordList(sTime: String?, eTime: String?): Flow<ResModel<List<SplitAccRecordModel>>> = net(
        service.getSplitAccRecordList(mutableMapOf<String, String>().apply {
            // The date range is added after the three usual keys; both dates pass through getOe.
            put("OrgId", getOe(getUser(ctx).orgId))
            put("SysId", getUser(ctx).sysId.toString())
            put("OptId", getOe(getUser(ctx).id))
            put("STime", getOe(sTime))
            put("ETime", getOe(eTime))
        })
    )

    //分账设置
    fun splitAccSetting(d: SplitAccInfoModel?): Flow<ResModel<RetResultModel>> =
        service.splitAccSetting(SplitAccInfoModel(ctx).apply {
            // This call is not wrapped in net(). A null d sends all four fields as null.
            this.fyShareMax = d?.fyShareMax
            this.fyShareTax = d?.fyShareTax
            this.fyHandShareDayLimit = d?.fyHandShareDayLimit
            this.persons = d?.persons
        })

    //分账人员
    fun getSplitAccPersonList(): Flow<ResModel<List<SplitAccPersonModel>>> = net(
        service.getSplitAccPersonList(mutableMapOf<String, String>().apply {
            // Same three keys as getRealNameInfo.
            put("OrgId", getOe(getUser(ctx).orgId))
            put("SysId", getUser(ctx).sysId.toString())
            put("OptId", getOe(getUser(ctx).id))
        })
    )

    //分账设置信息
    fun getSplitAccSettingInfo(): Flow<ResModel<SplitAccInfoModel>> = net(
        service.getSplitAccSettingInfo(mutableMapOf<String, String>().apply {
            // Same three keys as getRealNameInfo.
            put("OrgId", getOe(getUser(ctx).orgId))
            put("SysId", getUser(ctx).sysId.toString())
            put("OptId", getOe(getUser(ctx).id))
        })
    )

    //钱包信息
    fun walletInfo(): Flow<ResModel<WalletModel>> = net(
        service.walletInfo(mutableMapOf<String, String>().apply {
            // Same three keys as getRealNameInfo.
            put("OrgId", getOe(getUser(ctx).orgId))
            put("SysId", getUser(ctx).sysId.toString())
            put("OptId", getOe(getUser(ctx).id))
        })
    )

    //银行卡列表
    fun bankList(): Flow<ResModel<List<BankModel>>> = net(
        service.bankList(mutableMapOf<String, String>().apply {
            // Same three keys as getRealNameInfo.
            put("OrgId", getOe(getUser(ctx).orgId))
            put("SysId", getUser(ctx).sysId.toString())
            put("OptId", getOe(getUser(ctx).id))
        })
    )

    //提交银行卡信息
    fun postBankInfo(bankName: String? = null, bankCardNumber: String? = null): Flow<ResModel<BankModel>> =
        net(
            service.postBankInfo(ReqBankModel(ctx).apply {
                // Both fields default to null.
                this.bankName = bankName
                this.bankCardNumber = bankCardNumber
            })
        )

    //设置默认银行卡
    fun setDefaultBank(bankId: String? = null): Flow<ResModel<BankModel>> =
        net(
            service.setDefaultBank(ReqBankModel(ctx).apply {
                // Uses the same ReqBankModel as postBankInfo but sets only bankId.
                this.bankId = bankId
            })
        )

    //到账方式
    fun getArriveList(): Flow<ResModel<List<ArriveTypeModel>>> = net(
        service.getArriveList(mutableMapOf<String, String>().apply {
            // Same three keys as getRealNameInfo.
            put("OrgId", getOe(getUser(ctx).orgId))
            put("SysId", getUser(ctx).sysId.toString())
            put("OptId", getOe(getUser(ctx).id))
        })
    )

    //申请提现
    fun applyWithdrawal(
        bankId: String? = null,
        amount: Double? = null,
        arriveType: Int? = null
    ): Flow<ResModel<RetResultModel>> =
        net(
            service.applyWithdrawal(ReqWithrawalModel(ctx).apply {
                // All three fields default to null.
                this.bankId = bankId
                this.amount = amount
                this.arriveType = arriveType
            })
        )

    //提现列表
    fun getWithdrawalList(
        status: Int? = null,
        pageIndex: Int = 1,
        pageSize: Int = 50
    ): Flow<ResModel<RetWithdrawalModel>> = net(
        service.getWithdrawalList(mutableMapOf<String, String>().apply {
            put("OrgId", getOe(getUser(ctx).orgId))
            put("SysId", getUser(ctx).sysId.toString())
            put("OptId", getOe(getUser(ctx).id))
            // Status is sent only when given. pageIndex defaults to 1 and pageSize to 50.
            status?.let {
                put("Status", getOe(status).toString())
            }
            put("PageIndex", pageIndex.toString())
            put("PageSize", pageSize.toString())
        })
    )

    //Info
    fun getIncInfo(): Flow<ResModel<RetIncInfoModel>> = net(
        service.getIncInfo(mutableMapOf<String, String>().apply {
            // Same three keys as getRealNameInfo.
            put("OrgId", getOe(getUser(ctx).orgId))
            put("SysId", getUser(ctx).sysId.toString())
            put("OptId", getOe(getUser(ctx).id))
        })
    )
    fun getIncAddress(): Flow<ResModel<RetIncAddressModel>> = net(
        service.getIncAddress(mutableMapOf<String, String>().apply {
            // Same three keys as getRealNameInfo.
            put("OrgId", getOe(getUser(ctx).orgId))
            put("SysId", getUser(ctx).sysId.toString())
            put("OptId", getOe(getUser(ctx).id))
        })
    )
    /**
     * Sends a bare ReqBaseModel to the read-marking endpoint.
     */
    fun setIncRead(): Flow<ResModel<RetResultModel>> = net(
        service.setIncRead(ReqBaseModel(ctx))
    )

    //图片上传
    fun uploadImage(
        imagePath: String,
        fileName: String,
        isThumb: Boolean,
        width: Int,
        height: Int
    ): Flow<ResModel<RetUploadResult>> = net(
        service.uploadImage(
            MultipartBody.Part.createFormData(
                "FileData",
                fileName,
                RequestBody.create("image/png".toMediaTypeOrNull(), File(imagePath))
            ),
            RequestBody.create("text/plain".toMediaTypeOrNull(), "aa"),
            RequestBody.create("text/plain".toMediaTypeOrNull(), "2"),
            RequestBody.create("text/plain".toMediaTypeOrNull(), isThumb.toString()),
            RequestBody.create("text/plain".toMediaTypeOrNull(), width.toString()),
            RequestBody.create("text/plain".toMediaTypeOrNull(), height.toString()),
        )
    )

}
