/*
 * Declares shared string keys and two lists that pair numeric status codes with display labels.
 * Any reader and writer of a keyed value must use the same constant, so changing a string's value
 * changes the key itself.
 */
package com.torvivo.www.utils

const val YUAN = "¥"//人民币

const val KEY_ID = "id"

const val KEY_POSITION = "position"

const val KEY_AMOUNT = "amount"

const val KYE_USER_IS_SYS = "user_is_sys"

const val KEY_USER_ORG_ID = "user_org_id"

const val KEY_USER_TOKEN = "user_token"

const val KEY_USER_ROLE_ID = "user_rold_id"

const val KEY_USER_PWD = "user_pwd"

const val KEY_USER_ID = "user_id"

const val KEY_USER_NAME = "user_name"

const val KEY_USER_PHONE = "user_phone"

const val KEY_USER_SEX = "user_sex"

const val KEY_ALLOW_ORG = "user__allow_org"

const val KEY_DEVICE_TOKEN = "device_token"//推送的 token

const val KEY_USER_ORG_NAME = "user_org_name"

const val KEY_USER_ORG_ADDRESS = "user_org_address"

const val KEY_USER_CODE = "user_code"

const val KEY_USER_AUTH_CODE_LIST = "user_auth_code_LIST"

const val KEY_USER_POST_NAME = "user_post_name"

const val KEY_USER_POST_TYPE = "user_post_type"

const val KEY_USER_IS_TECH = "user_is_tech"//是否是技师

const val KEY_USER_WORK_S_TIME = "user_work_s_time"

const val KEY_USER_WORK_E_TIME = "user_work_e_time"

const val KEY_USER_IS_ALLOW_UP_CLOCK_CHOOSE_ITEM = "user_is_allow_up_clock_choose_item"//是否允许上钟选应项目

const val KEY_USER_UP_CLOCK_SCENE = "user_up_clock_scene" //开单方式

const val KEY_USER_FREE_MONEY = "user_free_money"//授权价格

/**
 * Unlike most keys here, the value repeats the constant's name.
 */
const val KEY_roomCode = "KEY_roomCode"

const val KEY_linkHandCardCodeList = "KEY_linkHandCardCodeList"

const val KEY_USER_DIS_COUNT = "user_dis_count"//整单折扣

const val KEY_USER_FAVOURABLE_MONEY = "user_favourable_money"//授权优惠金额

const val KEY_USER_IS_CHANGE_FOR_LOW = "user_is_change_for_low"//是否需要换手

const val KEY_USER_CHANGE_PERSON_DURATION = "user_change_person_duration"//可换单限制时长

const val KEY_USER_RETURN_DURATION = "user_return_duration"//可反单限制时长

const val KEY_USER_CHANGE_ITEM_DURATION = "user_change_item_duration"//可换项目限制时长

const val KEY_USER_IS_ALLOW_EDIT_CARD_SETTLE = "user_is_allow_edit_card_settle"

const val KEY_USER_IS_ORG_ALLOW_ADD_CLOCK = "user_is_org_allow_add_clock"//门店是否允许点钟

const val KEY_DEEP_MODEL = "key_deep_mode"

const val KEY_USER_APP_REPORT_URL = "user_app_report_url"

const val KEY_USER_APP_REPORT_BUSI_URL = "user_app_report_busi_url"

const val KEY_USER_SYS_MODEL = "user_sys_model"

const val KEY_MEMBER_CHANNEL = "key_member_channel"

const val KEY_SOCKET_URL = "socket_url"

const val KEY_OPEN_CARD_TIME = "open_card_time"

const val KEY_USER_AUTHORIZATION = "user_authorization"//回访传输参数

//----------------后台管理权限名----------------

const val KEY_USER_AUTH_CODE_LIST_1 = "user_auth_code_LIST_1"

/**
 * Codes run from 0 to 8 in order, so each code is also its list index: ROOM_STATUS[4].first is 4.
 * Code 0 labels all statuses rather than a single one.
 */
val ROOM_STATUS = listOf(
        0 to "全部",
        1 to "空闲",
        2 to "休息",
        3 to "预约",
        4 to "上钟",
        5 to "脏房",
        6 to "结账",
        7 to "维修",
        8 to "进客")

/**
 * Same layout as ROOM_STATUS: codes 0 to 8 equal their indexes and 0 again labels all, so a code
 * can index the list directly, e.g. HAND_STATUS[7].second.
 */
val HAND_STATUS = listOf(
        0 to "全部",
        1 to "空闲",
        2 to "占用",
        3 to "停用",
        4 to "留牌",
        5 to "锁定",
        6 to "预超时",
        7 to "超时",
        8 to "超消费")
