/*
 * Holds an organization's settings parsed from a JSON payload, with Gson mapping each key named in
 * @SerializedName onto a mutable property. Nearly every property is nullable and starts as null,
 * so a key the server leaves out stays null instead of becoming zero or false. Gson builds the
 * object through the no-argument constructor Kotlin generates, so the two non-null Booleans,
 * isOpenReptB and isTechOrderGoods, start as false. The only derived value is freedomClockTypes,
 * which re-parses the comma-separated freedomBillType text on each read, while every other value
 * is kept as received and checked nowhere in this class.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

// 组织架构信息
class RetDataOrg {
    // 组织架构id
    @SerializedName("Id")
    var id: String? = null
    // 组织结构关联id
    @SerializedName("OrgId")
    var orgId: String? = null
    /**
     * Nullable with no default, so callers must tell a missing or JSON-null ChangePersonDuration
     * (null) apart from an explicit 0; Gson never fills in zero.
     */
    @SerializedName("ChangePersonDuration")
    var changePersonDuration: Int? = null
    // 换项目分钟
    @SerializedName("ChangeItemDuration")
    var changeItemDuration: Int? = null
    // 换档分钟
    @SerializedName("ChangeWorkDuration")
    var changeWorkDuration: Int? = null
    // 返钟分钟
    @SerializedName("ReturnDuration")
    var returnDuration: Int? = null
    //下班提醒
    @SerializedName("DownClockOverTimeRemind")
    var downClockOverTimeRemind: Int? = null
    // 加钟提醒时间 加钟超时提醒
    @SerializedName("ClockOverTimeRemind")
    var clockOverTimeRemind: Int?=null
    /**
     * Same pattern as the other reminder values: an Int? that stays null unless the payload
     * carries DownClockForwardTimeRemind.
     */
    @SerializedName("DownClockForwardTimeRemind")
    var downClockForwardTimeRemind: Int?=null
    //下钟
    @SerializedName("ForwardDownClock")
    var forwardDownClock: Int? = null
    //休钟员工房间 是否下午钟所有项目
    @SerializedName("IsPersonInRoomDownAllClock")
    var isPersonInRoomDownAllClock:Boolean? = null
    // 组织机构名称
    @SerializedName("OrgName")
    var orgName: String? = null
    // 组织机构简称
    @SerializedName("OrgNameAbbr")
    var orgNameAbbr: String? = null
    // 机构电话
    @SerializedName("OrgPhone")
    var orgPhone: String? = null
    // 机构地址
    @SerializedName("OrgAddress")
    var orgAddress: String? = null
    // 门禁设置
    // 门锁通道
    @SerializedName("Locker_Channel")
    var lockerChannel: Int? = null
    /**
     * Integer codes such as CleanType are stored as plain Int? values; the class defines no enum
     * or range check, so any number the server sends is accepted.
     */
    @SerializedName("CleanType")
    var cleanType: Int? = null
    @SerializedName("ClockRoomType")
    var clockRoomType: Int? = null
    @SerializedName("SysModel")
    var sysModel: Int? = null
    /**
     * Read from IsIncludVirtualWheelClock, while the Extra-prefixed property below reads a
     * different key; nothing here keeps the two in step, so each must be read on its own.
     */
    @SerializedName("IsIncludVirtualWheelClock")
    var isIncludVirtualWheelClock: Boolean? = null
    // 包含虚拟
    @SerializedName("ExtraIsIncludVirtualWheelClock")
    var extraIsIncludVirtualWheelClock: Boolean? = null
    // 排钟类型
    @SerializedName("WheelRankType")
    var wheelRankType: Int? = null
    // 换钟是否影响排钟
    @SerializedName("RankCallChange")
    var rankCallChange: Boolean? = null
    // 加钟是否影响排钟
    @SerializedName("RankAddClockChange")
    var rankAddClockChange: Boolean?  = null
    // 加钟提示
    @SerializedName("ExtraIsAlarmAdd")
    var extraIsAlarmAdd: Boolean?  = null
    // 排钟加钟排序
    @SerializedName("ExtraWheelRankType")
    var extraWheelRankType: Int?  = null
    //排钟未上钟不可加钟
    @SerializedName("ExtraWaitOrPointNotAllowAddClock")
    var extraWaitOrPointNotAllowAddClock:Boolean?  = null
    // 排钟加钟排序
    @SerializedName("WheelRankChangeType")
    var wheelRankChangeType: Int?  = null
    // 排钟加钟排序partType
    @SerializedName("WheelRankPartType")
    var wheelRankPartType: Int?  = null
    // 排钟计点
    @SerializedName("RankPointChange")
    var rankPointChange: Boolean?  = null
    // 排钟计点加钟
    @SerializedName("RankAddChange")
    var rankAddChange: Boolean?  = null
    // 排钟计点部分项目
    @SerializedName("PartItemChangeRank")
    var partItemChangeRank: Boolean?  = null
    // 排钟计点发牌影响排班
    @SerializedName("RankPointAffect")
    var rankPointAffect: Boolean?  = null
    // 排钟计点下钟
    @SerializedName("PartItemFallRank")
    var partItemFallRank: Boolean?  = null
    // 计点下钟加钟
    @SerializedName("ExtraRankAddClockChange")
    var extraRankAddClockChange:Boolean?  = null
    //排钟下钟排序
    @SerializedName("ExtraWheelRankChangeType")
    var extraWheelRankChangeType: Int?  = null
    //计点下钟影响排班
    @SerializedName("ExtraRankPointAffect")
    var extraRankPointAffect: Boolean?  = null
    //计点加钟
    @SerializedName("ExtraRankCallChange")
    var extraRankCallChange: Boolean?  = null
    //计点发牌加钟提示
    @SerializedName("ExtraRankPointChange")
    var extraRankPointChange:Boolean? = null
    //计点部分项目
    @SerializedName("ExtraPartItemChangeRank")
    var extraPartItemChangeRank:Boolean? = null
    //计点下钟影响排班
    @SerializedName("ExtraPartItemFallRank")
    var extraPartItemFallRank:Boolean? = null
    // 收银设置
    // 提成模式
    @SerializedName("PayType")
    var payType: Int?  = null
    /**
     * Another raw integer code with no validation here; a value outside whatever range callers
     * expect passes through unchanged.
     */
    @SerializedName("AddWorkMode")
    var addWorkMode: Int?  = null
    @SerializedName("ChangeSalesType")
    var changeSalesType: Int?  = null
    /**
     * Three states are possible, true, false or null when the key is absent, so a check written as
     * == true treats a missing AddWorkAsPoint as false.
     */
    @SerializedName("AddWorkAsPoint")
    var addWorkAsPoint: Boolean? = null
    @SerializedName("CutMode")
    var cutMode: Int?  = null
    @SerializedName("AddItemSales")
    var addItemSales: Int?  = null
    @SerializedName("HolidayChangeRankType")
    var holidayChangeRankType: Int?  = null
    @SerializedName("CardDedMode")
    var cardDedMode: Int?  = null
    @SerializedName("CutType")
    var cutType: Int?  = null
    @SerializedName("DisCountType")
    var disCountType: Int?  = null
    @SerializedName("IntegralType")
    var integralType: Int?  = null
    /**
     * Unlike most Is-prefixed properties this one is typed Int?, so the server must send a number
     * for IsCleanCommission rather than true or false.
     */
    @SerializedName("IsCleanCommission")
    var isCleanCommission: Int?  = null
    @SerializedName("IsChangeForLow")
    var isChangeForLow: Boolean? = null

    // 统计设置
    // 是否加计总钟数
    @SerializedName("TotalSection")
    var totalSection: Boolean? = null
    // 是否计算项目点数
    @SerializedName("PointSection")
    var pointSection: Boolean? = null
    @SerializedName("PointCount")
    var pointCount: Boolean? = null
    /**
     * A separate key from PointCount above despite the similar name; it is typed String? and kept
     * as raw text, with no getter parsing it the way freedomClockTypes parses freedomBillType.
     */
    @SerializedName("PointConts")
    var pointConts: String? = null
    @SerializedName("CusFlowCalType")
    var cusFlowCalType: Int?  = null
    //是否自动生成套餐卡
    @SerializedName("AutoSetMeal")
    var autoSetMeal: Boolean? = null
    //自动生成
    @SerializedName("AutoChangeCardType")
    var autoChangeCardType: Int?  = null
    //计算方式
    @SerializedName("TimeCardCondition")
    var timeCardCondition: Int?  = null
    //是否限制会员卡支付
    @SerializedName("LimitPay")
    var limitPay: Boolean? = null
    //会员卡额
    @SerializedName("CardBalanceDiscChannle")
    var cardBalanceDiscChannle: Int?  = null
    //强制刷卡
    @SerializedName("CheckCard")
    var checkCard: Boolean? = null
    //强制验券
    @SerializedName("CheckCoupon")
    var checkCoupon: Boolean? = null
    //当天不能反结账
    @SerializedName("AntiSettleAudit")
    var antiSettleAudit: Boolean? = null
    //多少天不允许反结账
    @SerializedName("AntiSettleDays")
    var antiSettleDays: Int?  = null
    //反结账类型
    @SerializedName("AntiSettleType")
    var antiSettleType: Int?  = null

    /**
     * A day count that sits apart from AutoChangeCardType; the class does not check it for zero or
     * negative values.
     */
    @SerializedName("AutoChangeCardDays")
    var autoChangeCardDays: Int?  = null
    //显示空手牌
    @SerializedName("IsShowEmptyHandCard")
    var isShowEmptyHandCard: Boolean? = null
    //锁卡天数
    @SerializedName("CardLockDays")
    var cardLockDays: Int?  = null
    //储值卡两项同时变更等级
    @SerializedName("IsCardUpdateRecharge")
    var isCardUpdateRecharge: Boolean? = null
    // 结账通知清洁
    @SerializedName("SettleNoticeClean")
    var settleNoticeClean: Boolean? = null
    @SerializedName("SettleAlarm")
    var settleAlarm: Boolean? = null
    //计点 部分项目不能加钟
    @SerializedName("WaitOrPointNotAllowAddClock")
    var waitOrPointNotAllowAddClock:Boolean? = null
    // 结账通知提醒
    @SerializedName("SettleSms")
    var settleSms: Boolean? = null
    // 是否自动清理房间
    @SerializedName("IsAutoCleanRoom")
    var isAutoCleanRoom: Boolean? = null
    // 是否自动删除业务数据
    @SerializedName("IsAutoDelBusinessData")
    var isAutoDelBusinessData: Boolean? = null
    // 编号营业数据天数
    @SerializedName("AutoDelBusinessDataTime")
    var autoDelBusinessDataTime: Int? = null
    // 手牌消费
    @SerializedName("HandCardConsume")
    var handCardConsume: Int?  = null
    // 手牌开房间
    @SerializedName("IsNeedHandCardOpenRoom")
    var isNeedHandCardOpenRoom: Boolean? = null
    // 手牌自动房间定项
    @SerializedName("IsAutoHandCardAppendItem")
    var isAutoHandCardAppendItem: Boolean? = null
    // 包房绑定手牌
    @SerializedName("IsBindRoomCard")
    var isBindRoomCard: Boolean? = null
    // 免费结账
    @SerializedName("IsFreeSettle")
    var isFreeSettle: Boolean? = null
    // 免费结账处理方式
    @SerializedName("FreedomBillType")
    var freedomBillType: String? = null

    // 逗号分隔的免费结账方式，未设置时默认为 1
    val freedomClockTypes: List<Int>
        get() = if (!freedomBillType.isNullOrBlank()) {
            // The `!!` is needed because `freedomBillType` is a mutable property, so Kotlin will
            // not smart-cast it after the null check. The text is split on commas and each piece
            // is trimmed, so "1,3" and "1, 3" both give [1, 3].
            freedomBillType!!.split(",").map {
                // Runs once per comma piece after trimming, so "1, 3" splits into "1" and " 3" and
                // gives [1, 3]. A piece that is not a whole decimal number, such as the empty
                // piece in "1," or "1,,3", makes toInt throw NumberFormatException, which is not
                // caught and leaves the getter.
                it.trim().toInt()
            }

        }else{
            // The fallback [1] applies when the key is missing, null, empty or blank. A malformed
            // string goes down the parsing branch instead. The getter has no backing field, so the
            // list is rebuilt on every access and always reflects the current `freedomBillType`.
            listOf(1)
        }
    // 如果是暂未用卡的房间自带项目
    @SerializedName("IsAutoRoomAppendItem")
    var isAutoRoomAppendItem: Boolean? = null
    /**
     * Read from its own key, separate from the WaitOrPointNotAllowAddClock flags above; the class
     * does not combine these values.
     */
    @SerializedName("OrgAllowAddClock")
    var orgAllowAddClock: Boolean? = null
    // 是否允许无卡开房
    @SerializedName("OptOpenRoom")
    var optOpenRoom: Boolean? = null
    @SerializedName("TechOffType")
    var techOffType: Int?  = null
    // 提钟门口电子屏，显示轮钟
    @SerializedName("ShowWheelClockCount")
    var showWheelClockCount: Boolean? = null
    // 钟超时扣除设置
    @SerializedName("ItemOvertimeMin")
    var itemOvertimeMin: Int?  = null
    @SerializedName("OvertimeAttendanceDeduction")
    var overtimeAttendanceDeduction: Int?  = null
    // 上班默认性别设置
    @SerializedName("DefaultSex")
    var defaultSex: Int?  = null
    // 酒店管理系统是否启用
    @SerializedName("IsHotelEnabled")
    var isHotelEnabled: Boolean? = null
    //下次初始化时间
    @SerializedName("RankNextInitTime")
    var rankNextInitTime: String? = null
    @SerializedName("ChangeRoomSetState")
    var changeRoomSetState: Int?  = null
    @SerializedName("DiscType")
    var discType: Int?  = null
    /**
     * Text values like this are stored exactly as Gson reads them from the JSON; the class applies
     * no encoding, trimming or transformation.
     */
    @SerializedName("WxMchKey")
    var wxMchKey: String? = null
    // 是否开放b端
    @SerializedName("IsOpenReptB")
    var isOpenReptB: Boolean = false
    /**
     * Typed Int? although the key reads like a flag, so the JSON must carry a number here for the
     * value to map.
     */
    @SerializedName("IsGroup")
    var isGroup: Int?  = null
    @SerializedName("IsRelateStock")
    var isRelateStock: Boolean? = null
    @SerializedName("WxToken")
    var wxToken: String? = null
    //小程序AppId
    @SerializedName("WxAppId")
    var wxAppId: String? = null
    @SerializedName("WxAppSecret")
    var wxAppSecret: String? = null
    /**
     * Int? here, while AllowEditCardSettle further down is Boolean?, so the two keys need
     * different JSON types.
     */
    @SerializedName("AllowCardSettle")
    var allowCardSettle: Int?  = null
    //商户号
    @SerializedName("WxMchId")
    var wxMchId: String? = null
    @SerializedName("WxEncodingAESKey")
    var wxEncodingAESKey: String? = null
    /**
     * The only floating-point property in the class; the JSON number is stored as a Double with no
     * rounding applied here.
     */
    @SerializedName("FavourableMoney")
    var favourableMoney: Double? = null
    // 中央代码
    @SerializedName("FyOrgId")
    var fyOrgId: String? = null
    // 中央终端号
    @SerializedName("FyTermId")
    var fyTermId: String? = null
    // 应用前缀
    @SerializedName("FyPrefix")
    var fyPrefix: String? = null
    // 线下机构号（必填）
    @SerializedName("FyInsCd")
    var fyInsCd: String? = null
    // 线下商户号（必填）
    @SerializedName("FyMchCd")
    var fyMchCd: String? = null
    @SerializedName("FyKey")
    var fyKey: String? = null
    // 开启云中央
    @SerializedName("IsFyPartnership")
    var isFyPartnership: Boolean? = null
    @SerializedName("WxNotice")
    var wxNotice: Boolean? = null
    /**
     * Like RankNextInitTime, this time is kept as a String; nothing in the class parses it, so
     * format checks fall to the code that reads it.
     */
    @SerializedName("ChangeWorkNextTime")
    var changeWorkNextTime: String? = null
    //台钟机 警报器
    @SerializedName("IsAlarmAdd")
    var isAlarmAdd: Boolean? = null
    /**
     * Another Is-prefixed key typed Int? rather than Boolean?, so a numeric JSON value is
     * expected.
     */
    @SerializedName("IsAlarmQuick")
    var isAlarmQuick: Int?  = null
    @SerializedName("SmsWarnNum")
    var smsWarnNum: Int?  = null
    // 操作人
    @SerializedName("Operator")
    var operator: String? = null
    // 最后操作时间
    @SerializedName("OptTime")
    var optTime: String? = null
    // 闹钟方
    @SerializedName("AlarmType")
    var alarmType: Int?  = null
    // 闹钟设置
    @SerializedName("ReserveAlarmNotice")
    var reserveAlarmNotice: Boolean? = null
    @SerializedName("SmsType")
    var smsType: Int?  = null
    // 运营商
    @SerializedName("SmsIdent")
    var smsIdent: Int?  = null
    @SerializedName("SmsAutoClear")
    var smsAutoClear: Int?  = null
    @SerializedName("SmsOpen")
    var smsOpen: Boolean? = null
    // 发送渠道设置id
    @SerializedName("SmsChannel")
    var smsChannel: Int?  = null
    // 签名
    @SerializedName("SmsSign")
    var smsSign: String? = null
    // 账户
    @SerializedName("SmsUser")
    var smsUser: String? = null
    // 密钥
    @SerializedName("SmsPwd")
    var smsPwd: String? = null
    // 系统派钟
    @SerializedName("DispatchType")
    var dispatchType: Int?  = null

    @SerializedName("DispatchOpenHandCard")
    var dispatchOpenHandCard: Int?  = null

    @SerializedName("AuthType")
    var authType: Int?  = null

    @SerializedName("SaleCardWay")
    var saleCardWay: Int?  = null

    /**
     * Kept as raw text; unlike FreedomBillType, no getter here splits or converts it.
     */
    @SerializedName("SaleCardPaysets")
    var saleCardPaysets: String? = null

    @SerializedName("PrintShoesReceipt")
    var printShoesReceipt: Boolean? = null

    @SerializedName("PrintFreeGood")
    var printFreeGood: Boolean? = null

    @SerializedName("ReceiptPreview")
    var receiptPreview: Boolean? = null

    /**
     * A count carried as Int?; it is null when unset, and the class puts no lower or upper bound
     * on it.
     */
    @SerializedName("ReceiptPrintCount")
    var receiptPrintCount: Int?  = null

    @SerializedName("DoorControlFactoryType")
    var doorControlFactoryType: Int?  = null

    @SerializedName("InitRankType")
    var initRankType:Int? = null

    /**
     * Non-null with a false initializer, like isOpenReptB; because Gson calls the no-argument
     * constructor, a payload without IsTechOrderGoods leaves it false rather than null.
     */
    @SerializedName("IsTechOrderGoods")
    var isTechOrderGoods: Boolean = false

    @SerializedName("FirstWorking")
    var firstWorking: Boolean? = null

    @SerializedName("SnackPrintType")
    var snackPrintType: Int?  = null

    @SerializedName("TechRoomPrintType")
    var techRoomPrintType: Int?  = null

    /**
     * A duration value with no unit check or default, null until the payload supplies
     * TechArriveDuration.
     */
    @SerializedName("TechArriveDuration")
    var techArriveDuration: Int?  = null

    @SerializedName("TechHolidayType")
    var techHolidayType: Int?  = null

    @SerializedName("TechRoomFallClock")
    var techRoomFallClock: Boolean? = null

    @SerializedName("TechRopeType")
    var techRopeType: Int?  = null

    @SerializedName("TechClassType")
    var techClassType: Int?  = null

    @SerializedName("TechChangeClassType")
    var techChangeClassType: Int?  = null

    @SerializedName("TechChangeTech")
    var techChangeTech: Boolean? = null

    // 选中项目加钟上钟，调佣调级取手动加减钟还是自动加减钟
    @SerializedName("ChooseItemUpClockType")
    var chooseItemUpClockType: Int?  = null

    // 是否过滤未上钟的技师
    @SerializedName("IsFilterNotUpClock")
    var isFilterNotUpClock: Int?  = null

    //一次充值金额是否允许修改
    @SerializedName("AllowEditCardSettle")
    var allowEditCardSettle: Boolean? = null

    /**
     * WorkSTime and WorkETime are separate raw strings; the class does not compare them or confirm
     * that one comes before the other.
     */
    @SerializedName("WorkSTime")
    var workSTime: String? = null

    @SerializedName("WorkETime")
    var workETime: String? = null

    /**
     * A plain integer code read without validation, like the other Type-suffixed properties.
     */
    @SerializedName("WorkType")
    var workType: Int?  = null
}
