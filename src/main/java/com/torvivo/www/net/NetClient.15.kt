package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.ArriveTypeModel
import com.torvivo.www.net.model.BankModel
import com.torvivo.www.net.model.MerchantAccModel
import com.torvivo.www.net.model.RealNameInfoModel
import com.torvivo.www.net.model.ReqBankModel
import com.torvivo.www.net.model.ReqWithrawalModel
import com.torvivo.www.net.model.RetIncAddressModel
import com.torvivo.www.net.model.RetIncInfoModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.net.model.RetUploadResult
import com.torvivo.www.net.model.RetWithdrawalModel
import com.torvivo.www.net.model.SplitAccInfoModel
import com.torvivo.www.net.model.SplitAccPersonModel
import com.torvivo.www.net.model.SplitAccRecordModel
import com.torvivo.www.net.model.WalletModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.getOe
import kotlinx.coroutines.flow.Flow
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Each request's parameters are built when the method is called, not when the returned Flow is
 * collected, so a later user switch does not change a Flow that has already been created.
 */
class NetClient(private val ctx: Context, private val service: NetItFace) : BaseClient() {
    //实名认证信息
    fun getRealNameInfo(): Flow<ResModel<RealNameInfoModel>> = net(
        service.getRealNameInfo(mutableMapOf<String, String>().apply {
            // The user is read again for each key, so all three values come from whatever
            // ctx.getUser() returns at that moment.
            put("OrgId", getOe(ctx.getUser().orgId))
            put("SysId", ctx.getUser().sysId.toString())
            put("OptId", getOe(ctx.getUser().id))
        })
    )

    //分账信息
    fun getSplitAccSummaryInfo(): Flow<ResModel<MerchantAccModel>> = net(
        service.getSplitAccSummaryInfo(mutableMapOf<String, String>().apply {
            put("OrgId", getOe(ctx.getUser().orgId))
            put("SysId", ctx.getUser().sysId.toString())
            put("OptId", getOe(ctx.getUser().id))
        })
    )

    //分账记录
    fun getSplitAccRecordList(sTime: String?, eTime: String?): Flow<ResModel<List<SplitAccRecordModel>>> = net(
        service.getSplitAccRecordList(mutableMapOf<String, String>().apply {
            put("OrgId", getOe(ctx.getUser().orgId))
            put("SysId", ctx.getUser().sysId.toString())
            put("OptId", getOe(ctx.getUser().id))
            // Both time bounds are nullable, yet the keys are always put, passed through getOe
            // like the ids.
            put("STime", getOe(sTime))
            put("ETime", getOe(eTime))
        })
    )

    //分账设置
    fun splitAccSetting(d: SplitAccInfoModel?): Flow<ResModel<RetResultModel>> =
        service.splitAccSetting(SplitAccInfoModel(ctx).apply {
            // Only these four fields are copied from d onto a fresh model built from ctx; any
            // other field set on d is dropped. A null d sends all four as null.
            this.fyShareMax = d?.fyShareMax
            this.fyShareTax = d?.fyShareTax
            this.fyHandShareDayLimit = d?.fyHandShareDayLimit
            this.persons = d?.persons
        })

    //分账人员
    fun getSplitAccPersonList(): Flow<ResModel<List<SplitAccPersonModel>>> = net(
        service.getSplitAccPersonList(mutableMapOf<String, String>().apply {
            put("OrgId", getOe(ctx.getUser().orgId))
            put("SysId", ctx.getUser().sysId.toString())
            put("OptId", getOe(ctx.getUser().id))
        })
    )

    //分账设置信息
    fun getSplitAccSettingInfo(): Flow<ResModel<SplitAccInfoModel>> = net(
        service.getSplitAccSettingInfo(mutableMapOf<String, String>().apply {
            put("OrgId", getOe(ctx.getUser().orgId))
            put("SysId", ctx.getUser().sysId.toString())
            put("OptId", getOe(ctx.getUser().id))
        })
    )

    //钱包信息
    fun walletInfo(): Flow<ResModel<WalletModel>> = net(
        service.walletInfo(mutableMapOf<String, String>().apply {
            put("OrgId", getOe(ctx.getUser().orgId))
            put("SysId", ctx.getUser().sysId.toString())
            put("OptId", getOe(ctx.getUser().id))
        })
    )

    //银行卡列表
    fun bankList(): Flow<ResModel<List<BankModel>>> = net(
        service.bankList(mutableMapOf<String, String>().apply {
            put("OrgId", getOe(ctx.getUser().orgId))
            put("SysId", ctx.getUser().sysId.toString())
            put("OptId", getOe(ctx.getUser().id))
        })
    )

    //提交银行卡信息
    fun postBankInfo(bankName: String? = null, bankCardNumber: String? = null): Flow<ResModel<BankModel>> =
        net(
            service.postBankInfo(ReqBankModel(ctx).apply {
                // A fresh ReqBankModel is built from ctx each time, so only the card fields given
                // here are set on it. Both default to null when omitted.
                this.bankName = bankName
                this.bankCardNumber = bankCardNumber
            })
        )

    //设置默认银行卡
    fun setDefaultBank(bankId: String? = null): Flow<ResModel<BankModel>> =
        net(
            service.setDefaultBank(ReqBankModel(ctx).apply {
                // Only bankId is set on the request; a call with no argument sends it as null.
                this.bankId = bankId
            })
        )

    //到账方式
    fun getArriveList(): Flow<ResModel<List<ArriveTypeModel>>> = net(
        service.getArriveList(mutableMapOf<String, String>().apply {
            put("OrgId", getOe(ctx.getUser().orgId))
            put("SysId", ctx.getUser().sysId.toString())
            put("OptId", getOe(ctx.getUser().id))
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
                // All three fields default to null and are sent unchanged, with no range or
                // presence check here.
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
            put("OrgId", getOe(ctx.getUser().orgId))
            put("SysId", ctx.getUser().sysId.toString())
            put("OptId", getOe(ctx.getUser().id))
            // Status is sent only when a filter is given; a null status leaves the key out rather
            // than sending an empty value.
            status?.let {
                put("Status", getOe(status).toString())
            }
            // Paging keys are always sent. With the defaults, the first call asks for items 1–50
            // (PageIndex 1, PageSize 50).
            put("PageIndex", pageIndex.toString())
            put("PageSize", pageSize.toString())
        })
    )

    //Info
    fun getIncInfo(): Flow<ResModel<RetIncInfoModel>> = net(
        service.getIncInfo(mutableMapOf<String, String>().apply {
            put("OrgId", getOe(ctx.getUser().orgId))
            put("SysId", ctx.getUser().sysId.toString())
            put("OptId", getOe(ctx.getUser().id))
        })
    )
    fun getIncAddress(): Flow<ResModel<RetIncAddressModel>> = net(
        service.getIncAddress(mutableMapOf<String, String>().apply {
            put("OrgId", getOe(ctx.getUser().orgId))
            put("SysId", ctx.getUser().sysId.toString())
            put("OptId", getOe(ctx.getUser().id))
        })
    )
    /**
     * This takes the plain ReqBaseModel body from ctx with no extra fields, unlike the map-based
     * queries above.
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
