// Seed data of the stand-in backend (StubBackend): a technician, a front-desk manager with two
// org roles, a front desk of a hand-card shop (SysModel 2); the shop's settings, rooms, staff,
// hand cards, consumption lines, attendance, reports and the technician's clocks.
package backend

const val SEED = """
{
  "SmsCode": "123456",
  "Select": ["RoomCode", "HandCardCode", "DeptId", "ClassId", "PostType", "SearchType", "LogOptId", "AttMon"],
  "Users": [
    {
      "Id": "p-tech-1", "Name": "技师小王", "Code": "8", "Phone": "13800000001", "Password": "123456",
      "IsTech": true, "AccessToken": "t-tech-1", "RoleId": "r-tech", "Sex": 2,
      "OrgId": "org-1", "OrgName": "总店", "OrgAddress": "中山路1号", "PostType": 1, "PostName": "技师",
      "SysModel": 1, "AuthCodeList": ["APP_JS", "APP_JS_CZ"], "AuthorizeAuthCodeList": ["APP_JSD_CZ_YJ", "APP_JSD_CZ_KQ", "APP_JSD_CZ_HJ", "APP_JSD_CZ_BZ", "APP_JSD_CZ_HXM", "APP_JSD_CZ_KD", "APP_JSD_CZ_CZ", "APP_JSD_CZ_XD", "APP_JSD_CZ_JD", "APP_JSD_CZ_CKPW"],
      "IsWeekPwd": false, "IsOrgAllowAddClock": true, "WorkSTime": "2020-01-01 09:00:00", "WorkETime": "2020-01-01 23:00:00",
      "AllowOrgList": [
        {"OrgId": "org-1", "OrgName": "总店", "RoleId": "r-tech", "RoleName": "技师", "PersonId": "p-tech-1", "IsAllow": true, "PwdValid": true}
      ]
    },
    {
      "Id": "p-mgr-1", "Name": "前台小李", "Code": "A01", "Phone": "13800000002", "Password": "123456",
      "IsTech": false, "IsSys": true, "AccessToken": "t-mgr-1", "RoleId": "r-desk", "Sex": 2,
      "OrgId": "org-1", "OrgName": "总店", "OrgAddress": "中山路1号", "PostType": 3, "PostName": "前台",
      "SysModel": 1, "AuthCodeList": ["APP_LP", "APP_LP_FJ", "APP_LP_SP_KP", "APP_JS", "APP_HY", "APP_YYFX", "APP_GL"],
      "AuthorizeAuthCodeList": ["APP_GL_FLOOR", "APP_LP_FJ", "APP_JS", "APP_HY", "APP_HY_CZ_CX", "APP_LP_FJ_KF", "APP_LP_FJ_GY", "APP_GL_YJTD", "APP_GL_QCSJ", "APP_LPCP",
        "APP_HY_CZ_KK", "APP_HY_CZ_CZCZ", "APP_HY_CZ_CZGKBZ", "APP_HY_CZ_CZZJ", "APP_HY_CZ_XGXX", "APP_HY_CZ_CZGZHK", "APP_JZ", "APP_LP_XF_ZD", "APP_ZFGL", "APP_FW", "APP_SQ", "APP_JJB", "APP_XD", "APP_YY", "APP_YY_CZ_XZ", "APP_GL_TECH", "APP_GL_ROLE", "APP_GL_KQ", "APP_GL_HZ", "APP_GL_HYTZ", "APP_LP_XF_XGJG"], "IsWeekPwd": false, "IsOrgAllowAddClock": true, "WorkSTime": "2020-01-01 09:00:00", "WorkETime": "2020-01-01 23:00:00",
      "AllowOrgList": [
        {"OrgId": "org-1", "OrgName": "总店", "RoleId": "r-desk", "RoleName": "前台", "PersonId": "p-mgr-1", "IsAllow": true, "PwdValid": true},
        {"OrgId": "org-2", "OrgName": "分店", "RoleId": "r-boss", "RoleName": "店长", "PersonId": "p-mgr-2", "IsAllow": true, "PwdValid": true}
      ]
    },
    {
      "Id": "p-desk-3", "Name": "前台小周", "Code": "A03", "Phone": "13800000003", "Password": "123456",
      "IsTech": false, "AccessToken": "t-desk-3", "RoleId": "r-desk", "Sex": 2,
      "OrgId": "org-1", "OrgName": "总店", "OrgAddress": "中山路1号", "PostType": 3, "PostName": "前台",
      "SysModel": 2, "AuthCodeList": ["APP_LP", "APP_LP_FJ"], "AuthorizeAuthCodeList": ["APP_LP_FJ", "APP_LP_SP_HP", "APP_LP_SP_LP"],
      "IsWeekPwd": false, "IsOrgAllowAddClock": true, "WorkSTime": "2020-01-01 09:00:00", "WorkETime": "2020-01-01 23:00:00",
      "AllowOrgList": [
        {"OrgId": "org-1", "OrgName": "总店", "RoleId": "r-desk", "RoleName": "前台", "PersonId": "p-desk-3", "IsAllow": true, "PwdValid": true}
      ]
    }
  ],
  "Details": {
    "/api/DeviceBox/GetDeviceBox": {"box-1": {"Device_Box": {"Id": "box-1", "Name": "大厅盒子", "Mac": "11:22:33:44:55:66", "OrgName": "总店", "Channel": 1,
      "Device_Box_Join_List": [{"JoinId": "f-1", "JoinName": "一楼", "JoinType": 2}, {"JoinId": "rt-1", "JoinName": "足疗房", "JoinType": 1}]}}},
    "/api/Person/GetPerson": {
      "p-tech-1": {"Id": "p-tech-1", "Code": "8", "Name": "技师小王", "OrgId": "org-1", "OrgName": "总店", "PostName": "技师", "PostType": 1, "Sex": 2, "Phone": "13800000001", "PersonState": 0, "ItemList": []},
      "p-mgr-1": {"Id": "p-mgr-1", "Code": "A01", "Name": "前台小李", "OrgId": "org-1", "OrgName": "总店", "PostName": "前台", "PostType": 3, "Sex": 2, "Phone": "13800000002", "PersonState": 0, "ItemList": []},
      "p-mgr-2": {"Id": "p-mgr-2", "Code": "A01", "Name": "前台小李", "OrgId": "org-2", "OrgName": "分店", "PostName": "店长", "PostType": 3, "Sex": 2, "Phone": "13800000002", "PersonState": 0, "ItemList": []}
    },
    "/api/Person/GetAppReptCorsOrgAuthList": {
      "p-mgr-1": [{"OrgId": "org-2", "OrgName": "分店", "PersonId": "p-mgr-2", "AuthCodeList": ["APP_YYFX_XL", "APP_YYFX_XFPM"]},
        {"OrgId": "org-1", "OrgName": "总店", "PersonId": "p-mgr-1", "AuthCodeList": ["APP_YYFX", "APP_YYFX_GL", "APP_YYFX_XL", "APP_YYFX_CZZD", "APP_YYFX_CZZD_XGZF", "APP_YYFX_CZZD_YJFP", "APP_YYFX_SYZD", "APP_YYFX_ZS", "APP_YYFX_JSXZ", "APP_YYFX_HY"]}],
      "p-mgr-2": [{"OrgId": "org-2", "OrgName": "分店", "PersonId": "p-mgr-2", "AuthCodeList": ["APP_YYFX", "APP_YYFX_GL"]}],
      "p-desk-3": [], "p-tech-1": []
    },
    "/api/Auth/RoleAclCode": {
      "p-mgr-1": ["APP_LP", "APP_LP_FJ", "APP_JS", "APP_HY"], "p-mgr-2": ["APP_LP", "APP_LP_FJ", "APP_JS", "APP_HY"],
      "p-desk-3": ["APP_LP", "APP_LP_FJ"], "p-tech-1": ["APP_JS", "APP_JS_CZ"]
    },
    "/api/org-users/phone": {
      "13912345678": {"Id": "m-1", "Name": "会员老张", "Phone": "13912345678", "Sex": 1, "Source": 1},
      "13912345679": {"Id": "m-2", "Name": "会员小陈", "Phone": "13912345679", "Sex": 2, "Source": 1},
      "13912345670": {"Id": "m-3", "Name": "会员老王", "Phone": "13912345670", "Sex": 1, "Source": 1}
    }
  },
  "Data": {
    "/api/Consume/GetConsumeListPC_V3": {"ConsumeList": [
      {"ConsumeId": "cs-11", "RoomCode": "102", "ItemName": "足底按摩", "ItemId": "it-1", "ItemCategory": 1, "State": 2, "Price": 198, "Count": 1, "DiscMoney": 198},
      {"ConsumeId": "cs-12", "RoomCode": "201", "ItemName": "精油推背", "ItemId": "it-2", "ItemCategory": 1, "State": 2, "Price": 298, "Count": 1, "DiscMoney": 298}
    ]},
    "/api/Member/GetCardList": [
      {"Id": "c-1", "CardNo": "C10001", "CardTypeId": "ct-1", "CardTypeName": "金卡", "MemberName": "会员老张", "MemberPhone": "13912345678", "Balance": 500, "Password": "888888", "OrgId": "org-1", "OrgName": "总店"}
    ],
    "/api/Org/GetOrgSetList": [
      {"Id": "set-1", "OrgId": "org-1", "ChangePersonDuration": 5, "ChangeItemDuration": 5, "ReturnDuration": 5, "DownClockOverTimeRemind": 5, "DownClockForwardTimeRemind": 5, "FreedomBillType": "1,2", "DiscType": 2, "PayType": 6}
    ],
    "/api/Org/GetSysOrgSet": {"Id": "set-1", "OrgId": "org-1", "ChangePersonDuration": 5, "ChangeItemDuration": 5, "ReturnDuration": 5, "DiscType": 2, "PayType": 6},
    "/api/Room/GetOrgRoomList": [
      {"RoomId": "room-1", "RoomCode": "101", "RoomName": "101", "RoomState": 1, "RoomStateName": "空闲", "FloorId": "f-1", "FloorName": "一楼", "RoomTypeId": "rt-1", "RoomTypeName": "足疗房", "BedCount": 2, "RoomTechList": []},
      {"RoomId": "room-2", "RoomCode": "102", "RoomName": "102", "RoomState": 4, "RoomStateName": "在用", "FloorId": "f-1", "FloorName": "一楼", "RoomTypeId": "rt-1", "RoomTypeName": "足疗房", "BedCount": 2, "RoomTechList": []},
      {"RoomId": "room-3", "RoomCode": "201", "RoomName": "201", "RoomState": 4, "RoomStateName": "在用", "FloorId": "f-2", "FloorName": "二楼", "RoomTypeId": "rt-2", "RoomTypeName": "包房", "BedCount": 1, "RoomTechList": []}
    ],
    "/api/Person/GetOrgPersonList": [
      {"Id": "p-tech-1", "Code": "8", "Name": "技师小王", "OrgId": "org-1", "Sex": 2, "PostName": "技师", "PostType": 1, "PersonState": 1, "PersonStateName": "空闲", "IsWork": 1, "ItemList": []}
    ],
    "/api/Person/GetTechDetail": {"NumInfoList": [{"ClockType": 1, "Count": 2}, {"ClockType": 2, "Count": 1}]},
    "/api/Person/GetPersonClockListAndTeachDetail": {"SkillList": [{"ItemName": "足底按摩"}], "TechDetail": {
      "ConsumeDetailList": [{"ClockTypeName": "轮钟", "ItemName": "足底按摩", "RoomCode": "102", "CTime": "2024-05-01 10:00:00", "STime": "2024-05-01 10:05:00", "WaitTime": "5分钟", "ETime": "2024-05-01 11:05:00"}],
      "OptRecList": [{"OptRemark": "空闲转圈牌", "OptTime": "2024-05-01 09:00:00", "OptName": "前台小李"}]}},
    "/api/Person/GetTechList": {"DelayUpList": [{"RoomCode": "102", "ItemName": "足底按摩", "WaitTime": -5, "TechCode": "8", "SearchType": 5}],
      "FastDownList": [{"ConsumeId": "cs-2", "RoomCode": "102", "ItemName": "足底按摩", "CountDown": 12, "TotalTime": 60, "TechCode": "8", "PostName": "技师", "ClassName": "早班", "PersonState": 2, "SearchType": 1}],
      "FastOutList": [{"RoomCode": "102", "EstimateTime": 12, "RoomTypeName": "足疗房", "BedCount": 2, "OpenTime": "2024-05-01 10:00:00", "SearchType": 3}]},
    "/api/Item/GetItemList": [
      {"Id": "it-1", "Code": "I01", "Name": "足底按摩", "Category": 1, "ItemTypeName": "足疗", "PointPrice": 198, "PointDuration": 60, "WheelPrice": 198, "WheelDuration": 60},
      {"Id": "it-2", "Code": "I02", "Name": "精油推背", "Category": 1, "ItemTypeName": "足疗", "PointPrice": 298, "PointDuration": 60, "WheelPrice": 298, "WheelDuration": 60}
    ],
    "/api/Person/GetPersonItemList": [{"ItemId": "it-2", "PersonCode": "8"}],
    "/api/Person/GetClockTypeList": [{"Name": "轮钟", "Value": 1}, {"Name": "点钟", "Value": 2}, {"Name": "加钟", "Value": 3}],
    "/api/Person/GetPersonList": [
      {"Id": "p-floor-1", "Code": "F01", "Name": "楼面小张", "OrgId": "org-1", "Sex": 1, "Phone": "13900000003", "DeptId": 1, "PostId": "post-floor", "PostName": "楼面", "IsJob": true, "IsMajor": 1},
      {"Id": "p-floor-2", "Code": "F02", "Name": "楼面小赵", "OrgId": "org-1", "Sex": 0, "Phone": "13900000004", "DeptId": 1, "PostId": "post-floor", "PostName": "楼面", "IsJob": false, "IsMajor": 1},
      {"Id": "p-tech-1", "Code": "8", "Name": "技师小王", "OrgId": "org-1", "Sex": 2, "Phone": "13800000001", "DeptId": 2, "PostId": "post-tech", "PostName": "技师", "PostType": 1, "IsJob": true, "IsMajor": 1, "ClassId": "cls-1", "LevelId": "lv-1", "TechRoomId": "tr-1",
       "ItemList": [{"ItemId": "it-1", "ItemCode": "I01", "ItemName": "足底按摩", "ItemCategory": 1, "JobType": 1}]},
      {"Id": "p-tech-1b", "Code": "8", "Name": "技师小王", "OrgId": "org-1", "Sex": 2, "DeptId": 2, "PostId": "post-spa", "PostName": "水疗", "IsJob": true, "IsMajor": 2,
       "ItemList": [{"ItemId": "it-2", "ItemCode": "I02", "ItemName": "精油推背", "ItemCategory": 1, "JobType": 2}]}
    ],
    "/api/Person/GetPostList": [
      {"Id": "post-floor", "Name": "楼面", "PostName": "楼面", "PostType": 3, "Sort": 1, "DeptId": 1},
      {"Id": "post-tech", "Name": "技师", "PostName": "技师", "PostType": 1, "Sort": 2, "DeptId": 2}
    ],
    "/api/Org/GetDeptList": [{"Id": "1", "Name": "楼面部"}, {"Id": "2", "Name": "技师部"}],
    "/api/Person/GetClassList": [
      {"Id": "cls-1", "Name": "早班", "STime": "09:00:00", "ETime": "17:00:00", "DeptId": 2, "DeptName": "技师部", "State": 1, "OrgId": "org-1", "Sort": 1},
      {"Id": "cls-2", "Name": "晚班", "STime": "14:00:00", "ETime": "23:00:00", "DeptId": 2, "DeptName": "技师部", "State": 1, "OrgId": "org-1", "Sort": 2}
    ],
    "/api/Role/GetRoleComboBoxList": [{"Id": "r-desk", "Name": "前台"}, {"Id": "r-floor", "Name": "楼面"}, {"Id": "r-boss", "Name": "店长"}],
    "/api/Member/GetDiscNameList": [{"Id": "disc-1", "Name": "员工折扣", "IsShow": true, "State": 1, "Sort": 1}],
    "/api/Person/GetAllPostList": [{"Id": "post-tech", "Name": "技师", "DeptId": "2", "PostType": 1}, {"Id": "post-foot", "Name": "沐足", "DeptId": "2", "PostType": 1}],
    "/api/Person/GetLevelList": [{"Id": "lv-1", "Name": "高级技师"}],
    "/api/Room/GetTechRoomList": [{"Id": "tr-1", "Name": "一号技师房"}],
    "/api/Auth/Get_RolePerson_List": {"RolePersonList": [
      {"Id": "rp-1", "PersonId": "p-floor-1", "PersonCode": "F01", "PersonName": "楼面小张", "PersonPhone": "13900000003", "RoleId": "r-floor", "RoleName": "楼面", "DeptId": 1,
       "FavourableMoney": 50, "SingleDisCount": 0.9, "WholeDisCount": 0.85}
    ]},
    "/api/AttSheet/GetCurrAttResponses": {"AttNum": 1, "LateNum": 1, "MissNum": 0, "LeaveNum": 0, "VacNum": 0, "attPersonInfos": [
      {"PersonId": "p-tech-1", "PersonCode": "8", "PersonName": "技师小王", "AttState": 0},
      {"PersonId": "p-floor-1", "PersonCode": "F01", "PersonName": "楼面小张", "AttState": 2}
    ]},
    "/api/AttSheet/GetWifiList": [{"Id": "wifi-1", "WifiName": "总店WiFi", "WifiSSID": "aa:bb:cc:dd:ee:ff"}],
    "/api/DeviceBox/GetDeviceBoxList": {"Device_Box_List": [{"Id": "box-1", "Name": "大厅盒子", "Mac": "11:22:33:44:55:66", "OrgName": "总店", "Channel": 1}]},
    "/api/fy/share-sets": {"FyShareTax": 6, "FyShareMax": 30, "FyHandShareDayLimit": 7, "Persons": [{"Id": "sp-1", "Name": "技师小王", "Code": "8", "Ratio": 10}]},
    "/api/HandCard/GetHandCardList": [
      {"Id": "hc-1", "Code": "001", "OrgId": "org-1", "HandCardState": 0, "HandCardTypeName": "男宾", "Sex": 1, "State": 0},
      {"Id": "hc-2", "Code": "002", "OrgId": "org-1", "HandCardState": 2, "HandCardTypeName": "女宾", "Sex": 2, "State": 0}
    ],
    "/api/Consume/GetGoodsNoticeList": [
      {"GroupKey": {"ConsumeIdList": ["cs-9"], "RoomCode": "201", "CTime": "2024-05-01 10:00:00"}, "NoticeDetailList": [{"ItemName": "果盘", "Count": 2}]}
    ],
    "/api/handover": {"Consumes": [{"Name": "现金", "IsCash": true, "Total": 300}]},
    "POST /api/handover": null,
    "/api/Auth/Get_LogOpt_Auth": {"Log_Opt_List": [
      {"Id": "lo-1", "LogOptId": "lo-1", "OptName": "技师小王", "OptAction": "退单", "OptType": "APP_LP_XF_TD", "OptTime": "2024-05-01 10:00:00", "State": 1}
    ]},
    "/api/Appointment/GetAppointmentToManyList": [
      {"GroupId": "g-1", "Name": "张先生", "Phone": "13911112222", "RoomCode": "101", "State": 1, "ArrivalTime": "2024-05-01 10:00:00", "OptTime": "2024-05-01 09:00:00"}
    ],
    "/api/Supervise/GetOptRecReponses_V2": [{"OptType": "反结账", "State": 1, "OptDate": "2024-05-01 10:00:00", "SysId": 1, "OptRemark": "102房反结账", "UserState": 0}],
    "/api/Auth/Get_RolePerson_ByAuth": {"Auth_RolePerson_List": [{"Id": "rp-1", "PersonId": "p-boss-1", "PersonCode": "B01", "PersonName": "店长老陈", "RoleId": "r-boss"}]},
    "/api/Auth/Grant_Req_Auth": {"LogOptId": "lo-2", "Result": true},
    "/api/Consume/GetConsumeListPC": {"RoomRemark": "", "ConsumeList": [
      {"ConsumeId": "cs-1", "RoomCode": "102", "ItemName": "足底按摩", "ItemCategory": 1, "State": 2, "TechCode": "8", "Price": 198, "Count": 1, "DiscMoney": 198},
      {"ConsumeId": "cs-2", "RoomCode": "201", "ItemName": "精油推背", "ItemCategory": 1, "State": 3, "TechCode": "8", "Price": 298, "Count": 1, "DiscMoney": 298},
      {"ConsumeId": "c-1", "RoomCode": "305", "ItemName": "足底按摩", "ItemCategory": 1, "State": 2, "TechCode": "8", "Price": 198, "Count": 1, "DiscMoney": 198},
      {"ConsumeId": "cs-3", "HandCardCode": "001", "ItemName": "足底按摩", "ItemCategory": 1, "State": 2, "TechCode": "8", "Price": 198, "Count": 1, "DiscMoney": 198}
    ]},
    "/api/checkout/consume": {"ConsumeList": [
      {"ConsumeId": "cs-1", "RoomCode": "102", "ItemName": "足底按摩", "ItemCategory": 1, "TechCode": "8", "Price": 198, "Count": 1, "IsDisc": true, "CTime": "2024-05-01 10:00:00", "CardIsAllowPay": true},
      {"ConsumeId": "cs-2", "RoomCode": "201", "ItemName": "精油推背", "ItemCategory": 1, "TechCode": "8", "Price": 298, "Count": 1, "IsDisc": true, "CTime": "2024-05-01 10:30:00", "CardIsAllowPay": true}
    ]},
    "/api/groupbuy/item/config": {"Items": [{"Id": "gbg-1", "Name": "美团", "Items": [
      {"Id": "gb-1", "PlatformId": "pf-mt", "PlatformName": "美团", "PlatformType": 1, "ItemName": "足疗单人团购", "Price": 99, "DiffPrice": 0, "IsVerify": true}]}], "Diffs": []},
    "/api/Consume/GetPaymentList": [
      {"Id": "pt-1", "Name": "现金", "PaymentType": 1, "Area": 0, "IsSysHide": false, "IsEnabled": true, "IsCash": true, "Sort": 1},
      {"Id": "pt-41", "Name": "银盛支付", "PaymentType": 41, "Area": 0, "IsSysHide": false, "IsEnabled": true, "Sort": 2},
      {"Id": "pt-3", "Name": "会员卡", "PaymentType": 3, "Area": 0, "IsSysHide": false, "IsEnabled": true, "Sort": 3},
      {"Id": "pt-4", "Name": "微信", "PaymentType": 4, "Area": 0, "IsSysHide": false, "IsEnabled": true, "Sort": 4}],
    "/api/Member/GetCardTypeChargeSchemeList": [{"Id": "sch-1", "SchemeName": "充500送50", "CardTypeId": "ct-1", "CardTypeName": "金卡", "Amount": 500, "Donate": 50}],
    "/api/App_Manager/Get_Item_Sales_Analysis": {"ItemCategory_ItemType_Sales_Analysis_List": [{"ItemCategory": 1, "ItemType_Sales_Analysis_List": [
      {"ItemTypeName": "足疗", "Count": 2, "Price": 396, "DiscPrice": 356, "Item_Sales_Analysis_List": [{"ItemName": "足底按摩", "Count": 2, "Price": 396, "DiscPrice": 356}]}
    ]}]},
    "/api/recharge-bills": {"Data": [{"Id": "rb-1", "CardId": "c-1", "CardNo": "C10001", "Category": 1, "SnNo": "R0001", "MemberName": "会员老张", "MemberPhone": "13912345678", "IsAnti": false, "Reality": 300, "Total": 300,
      "Payments": [{"Id": "pt-1", "PrimaryId": "rp-1", "Name": "现金", "Amount": 200}, {"Id": "pt-7", "PrimaryId": "rp-2", "Name": "储值卡", "Amount": 100}]}]},
    "/api/recharge-bills/rb-1": {"Sales": [{"Id": "p-floor-2", "Code": "F02", "Name": "楼面小赵", "Amount": 300}]},
    "/api/consume-bills": {"Total": 1, "Data": [{"SettleId": "st-1", "SettleNo": "S0001", "RoomCode": "102", "Consume": 198, "Pay": 198, "IsAnti": false, "Payments": [{"Id": "pm-1", "PaymentId": "pay-1", "Name": "现金", "Amount": 198}]}]},
    "/api/balance-bills": {"Total": 1, "Data": [{"Id": "bb-1", "SnNo": "D0001", "MemberName": "会员老张", "MemberPhone": "13912345678", "CardNo": "C10001", "Reality": 50, "Donate": 0}]},
    "/api/performance/main/rank": {"TotalPoint": 3, "Commission": 90, "Ranks": [{"Code": "8", "Name": "技师小王", "TotalPoint": 3, "WheelCount": 1, "PointCount": 2, "AddCount": 0, "CallCount": 0, "BuyCount": 0, "Commission": 90}]},
    "/api/performance/employee/salary": {"Summary": {"TotalCommission": 90}, "Employees": [{"Code": "8", "Name": "技师小王", "PotName": "技师", "TotalCommission": 90, "UpClockAmount": 396, "UpClockCommission": 90,
      "SellingCard": [{"Category": 1, "NewCount": 1, "RechargeCount": 2, "Turnover": 800, "Comm": 40}]}]},
    "/api/member/rechage/rank": {"Total": 1, "Data": [{"MemberName": "会员老张", "CardNo": "C10001", "CardTypeName": "金卡", "TotalRechage": 500}]},
    "/api/Person/GetAppReptManagerOrgPersonList": [{"Id": "p-floor-1", "Code": "F01", "Name": "楼面小张", "PostName": "楼面", "Phone": "13900000003"}],
    "/api/Person/GetAppReptManagerAuthConfigByOrgPerson": ["APP_YYFX_GL"],
    "/api/Person/GetAppReptManagerAuthConfig": [{"Name": "营业分析", "SubAuths": [{"Code": "APP_YYFX_GL", "Name": "营业日报"}, {"Code": "APP_YYFX_XL", "Name": "项目统计"}]}],
    "/api/App_Manager/Get_Business_Analysis": {"Busi_Income": 1288.5, "Cash_Flow": 968, "Card_Money_Recharge": 500},
    "/api/App_Manager/Get_Card_Analysis": {"CurrentTicketNum": 5, "CurrentEquityNum": 2},
    "/api/App_Manager/Get_Item_Analysis": {"ClockType_Analysis_List": [{"ClockType": 1, "Value": 2, "Percent": 0.67}, {"ClockType": 2, "Value": 1, "Percent": 0.33}],
      "Extras": [{"ClockType": 4, "IsAdd": true, "Value": 1, "Percent": 1}]},
    "/api/Person/GetPersonMessageList": {"Clock_List": [{"OptAction": "请到305房上钟", "OptTime": "2024-05-01 10:00:00"}]},
    "/api/org-users/asset": [
      {"User": {"Id": "m-1", "UserId": "m-1", "UserName": "会员老张", "UserPhone": "13912345678", "TicketNum": 0, "CouponNum": 0, "Password": "666666", "Integral": 120},
       "Storeds": [{"Id": "c-1", "CardNo": "C10001", "CardTypeId": "ct-1", "CardTypeName": "金卡", "Type": 1, "OrgId": "org-1", "OrgName": "总店", "Balance": 500, "RealityBalance": 500, "IsRecharge": true}],
       "Equitys": [{"Id": "e-1", "CardNo": "E10001", "CardTypeId": "ct-2", "CardTypeName": "足疗权益卡", "Type": 2, "OrgId": "org-1", "OrgName": "总店", "Integral": 30}]},
      {"User": {"Id": "m-2", "UserId": "m-2", "UserName": "会员小陈", "UserPhone": "13912345679", "TicketNum": 0, "CouponNum": 0},
       "Storeds": [{"Id": "c-2", "CardNo": "C10002", "CardTypeId": "ct-1", "CardTypeName": "金卡", "Type": 1, "OrgId": "org-1", "OrgName": "总店", "Balance": 0}]},
      {"User": {"Id": "m-3", "UserId": "m-3", "UserName": "会员老王", "UserPhone": "13912345670", "TicketNum": 0, "CouponNum": 0},
       "Storeds": [{"Id": "c-3", "CardNo": "C10003", "CardTypeId": "ct-1", "CardTypeName": "金卡", "Type": 1, "OrgId": "org-1", "OrgName": "总店", "Balance": -80, "IsOverdue": true, "Overdue": 200}]}
    ],
    "/api/card-types": {"Storeds": [{"Id": "ct-1", "Name": "金卡", "CardTypeName": "金卡", "FirstMinCharge": 100}]},
    "/api/recharges/ticket": [{"Id": "t-1", "TicketName": "足浴10次卡", "OrgName": "总店"}],
    "/api/org-user-coupons": {"Normals": [{"Id": "cp-1", "TypeName": "满100减20", "OrgName": "总店"}], "Abolishs": []},
    "/api/stored/trade": [{"CardOptType": 2, "ChangeBalance": 300, "ChangeReality": 300, "ChangeDonate": 0, "ChangeIntegral": 0, "OrgName": "总店", "OptTime": "2024-05-01 10:00:00"}],
    "/api/master/passenger-attendance": {"OrderPassenger": "0", "CheckoutPassenger": "0", "Attendance": 1},
    "/api/AttSheet/VailWifi": {"Result": true},
    "/api/AttSheet/GetPerAttReponse": {"AttId": "att-1", "ClassId": "cls-1", "AttDate": "2024-05-01", "AttWeek": "星期三", "Stime": "09:00", "Etime": "23:00", "DoAttCardMode": 1, "DoAttCardModeName": "上班打卡", "Msg": "请在09:00前打卡"},
    "/api/Person/GetPersonDetailed": {"ClockNumSort": 2, "RankSort": 3, "TotalRankCount": 12, "TotalClockNum": 5},
    "/app/tech/today/comm": 86.5,
    "/app/tech/comm": {"Summary": {"Comm": 128.5}, "Days": [{"Day": "2024-05-01", "Comm": 128.5}]},
    "/app/tech/up-clock/detail": {"Total": 3, "AddWork": 1, "Items": [{"ClockType": 2, "RoomCode": "305", "ItemName": "足底按摩", "Comm": 60, "SettleTime": "2024-05-01 11:00:00"}]},
    "/app/employees/cashback/comm": {"Items": [{"InviteeName": "会员老张", "InviteeCardNo": "C10001", "OrgName": "总店", "CTime": "2024-05-01 10:00:00", "Amount": 10, "WithdrawalState": 0}]},
    "/api/invite/activitys/employee": [{"Id": "ia-1", "Name": "邀请好友送储值", "Price": 100}],
    "/api/invite/activitys/detail": {"StoredReality": 100, "TicketCount": 2, "CouponCount": 3, "STime": "2024-05-01 00:00:00", "ETime": "2024-06-01 00:00:00"},
    "/app/fy/authentication/check": {"IsFy": true, "AuditStatus": 3, "IsRead": true},
    "/app/fy/wallets": {"TotalAmount": 520, "CanWithdrawalAmount": 300, "IsFy": true},
    "/app/fy/banks": [{"Id": "bk-1", "BankCardNumber": "6222020200001234", "BankName": "工商银行", "IsDefault": true}],
    "/app/fy/banks/arrive-type": [{"Type": 1, "Name": "T+1到账", "PlatformFee": 0.5}],
    "POST /app/fy/banks": {"Id": "bk-2", "BankCardNumber": "6217000010002345", "BankName": "建设银行", "IsDefault": false},
    "/app/fy/incommings": {"MchntCd": "M0001", "MchntStatus": 3, "IsFy": true, "OrgId": "org-1", "ConcactPhone": "13800000002", "IsRead": true, "OrgName": "总店", "OrgStatus": 1},
    "/app/fy/shares/manager-summary": {"TotalAmount": 1200, "CanWithdrawalAmount": 800, "CumulativeSharedAmount": 400, "CumulativeUnShareAmount": 0},
    "/api/fy/share-sets/person": [
      {"Id": "sp-1", "Name": "技师小王", "Phone": "13800000001", "Code": "8", "Ratio": 10, "Status": 1},
      {"Id": "sp-2", "Name": "楼面小张", "Phone": "13900000003", "Code": "F01", "Ratio": 5, "Status": 1}
    ],
    "/api/Room/GetTabData": {"FloorList": [{"Id": "f-1", "Name": "一楼"}, {"Id": "f-2", "Name": "二楼"}], "BedList": [{"Id": "1", "Name": "1"}, {"Id": "2", "Name": "2"}],
      "RoomTypeList": [{"Id": "rt-1", "Name": "足疗房"}, {"Id": "rt-2", "Name": "包房"}]},
    "/api/AttSheet/GetSmaryAttResponse": [
      {"PersonCode": "8", "PersonName": "技师小王", "PostName": "技师", "DeptId": "2", "AttNum": 20, "LateNum": 1, "MissNum": 0, "LeaveNum": 1, "VacNum": 0,
       "attDetailInfos": [{"AttState": 0, "Sdate": "2024-05-01", "Strweek": "星期三", "OStime": "08:55", "OEtime": "23:05"}], "lateDetailInfos": [], "leaveDetailInfos": [], "missDetailInfos": [], "vacDetailInfos": []},
      {"PersonCode": "F01", "PersonName": "楼面小张", "PostName": "楼面", "DeptId": "1", "AttNum": 18, "LateNum": 2, "MissNum": 1, "LeaveNum": 0, "VacNum": 0,
       "attDetailInfos": [], "lateDetailInfos": [], "leaveDetailInfos": [], "missDetailInfos": [{"AttState": 3, "Sdate": "2024-05-02"}], "vacDetailInfos": []}
    ],
    "/api/AttSheet/GetRankAttReponse": [{"AttNum": "20", "PersonCode": "8", "PersonName": "技师小王"}, {"AttNum": "18", "PersonCode": "F01", "PersonName": "楼面小张"}],
    "/api/AttSheet/GetperMonAttResponse": {"dayAttInfos": [{"AttMon": "2024-05", "Day": 1, "ClassId": "cls-1", "SEnumAttState": 0, "EEnumAttState": 0, "Ystime": "09:00", "Yetime": "18:00", "Ostime": "08:55", "Oetime": "18:05", "WorkHours": 9}]},
    "/api/performance/sales/rank": {"ItemSales": 396, "ProductSales": 30, "Commission": 20, "Ranks": [{"Code": "F01", "Name": "楼面小张", "ItemSales": 396, "ProductSales": 30, "Commission": 20}]},
    "/api/performance/selling/rank": {"Commission": 25, "OpenNum": 1, "RechargeNum": 1, "SellingAmount": 500, "Ranks": [{"Code": "F02", "Name": "楼面小赵", "Commission": 25, "SellingAmount": 500, "OpenNum": 1, "RechargeNum": 1}]},
    "/api/performance/clean/rank": {"Commission": 10, "CleanCount": 2, "Ranks": [{"Code": "F01", "Name": "楼面小张", "CleanCount": 2, "Commission": 10}]},
    "/api/member/consume/rank": {"Total": 1, "Data": [{"MemberName": "会员老张", "CardNo": "C10001", "CardTypeName": "金卡", "TotalPay": 198}]},
    "/api/member/frequency/rank": {"Total": 1, "Data": [{"MemberName": "会员老张", "CardNo": "C10001", "CardTypeName": "金卡", "TotalNumber": 3}]},
    "/api/stored/page": {"Data": [{"Id": "c-1", "CardTypeId": "ct-1", "CardTypeName": "金卡", "CardNo": "C10001", "CardState": 1, "Name": "会员老张", "Phone": "13912345678",
      "OpenTime": "2024-01-01 10:00:00", "SilentDays": 3, "Consume": 198, "LastUseTime": "2024-05-01 10:00:00", "Balance": 500, "RealityBalance": 450, "DonateBalance": 50, "Integral": 0}]},
    "/api/stored/summary": {"Normal": 500, "Other": 0, "Total": 500, "Reality": 450, "Donate": 50, "Balance": 500},
    "/api/member/detail": {"Summary": {"Total": 500, "Reality": 500, "Donate": 0}, "Items": [
      {"CardNo": "C10001", "Name": "会员老张", "OptTime": "2024-05-01 10:00:00", "Total": 500, "Reality": 500, "Donate": 0, "OptType": 1, "OptTypeText": "充值"}]}
  },
  "Socket": {
    "1": "/api/Room/GetOrgRoomList",
    "2": "/api/Person/GetOrgPersonList",
    "9": "/api/HandCard/GetHandCardList",
    "3": [],
    "4": [],
    "8": {"p-tech-1": [{"ConsumeId": "c-1", "NoticeId": "n-1", "RoomCode": "305", "ItemId": "it-1", "ItemCode": "I01", "ItemName": "足底按摩", "Duration": 60, "Count": 1,
      "ClockType": 2, "State": 2, "ItemCategory": 1, "Price": 198, "SalesName": "小张", "IsNotice": false, "WaitTime": "2024-05-01 10:00:00"}]}
  },
  "Flat": {
    "/api/APP_V2/Get_Item_TC": {"Sum_TC": 60, "Sum_TC_AddWork": 8, "Sum_TC_Total": 68, "Item_TC_List": [
      {"CTime": "2024-05-01 10:00:00", "ClockType": 2, "Count": 1, "ItemCategory": 1, "ItemName": "足底按摩", "RoomCode": "305", "TC": 60, "TC_AddWork": 8, "TC_Total": 68}
    ]}
  },
  "Payments": {
    "/api/fypay/BarCodePay": {"result_msg": "支付中"},
    "/api/Ffypay/TradeOrderQuery": {"result_msg": "支付中"},
    "/api/fy/barCodePay": {"resultMsg": "支付中"},
    "/api/fy/queryOrder": {"resultMsg": "支付中"},
    "/api/Pay/ReverseScan": {"bizCode": "0001", "bizMsg": "支付中", "tranSts": "支付中"},
    "/api/Pay/QueryTrade": {"bizCode": "0001", "bizMsg": "支付中", "tranSts": "支付中"},
    "/api/ysepay/BarCodePay": {"ysepay_online_barcodepay_response": {"trade_status": "TRADE_PROCESS"}},
    "/api/ysepay/TradeOrderQuery": {"ysepay_online_trade_order_query_response": {"trade_status": "TRADE_PROCESS"}},
    "/api/Pay/UnifiedOrder": {"OutTradeNo": "T0001", "QRCodeUrl": "http://127.0.0.1/qr/T0001"}
  }
}
"""
