package com.torvivo.www

import com.torvivo.www.net.model.AnalyseConsumePaymentModel
import com.torvivo.www.net.model.AnalyseRechargePaymentModel
import com.torvivo.www.net.model.AnalyseRechargeSaleModel
import com.torvivo.www.net.model.PersonRoleModel
import com.torvivo.www.net.model.RetDataPerson

// Bus payloads, sent as JSON in MsgModel.msg and parsed back by the list screens.

class ActionConsumeAnti {
    var position: Int? = null
    var antiSettle: Int? = null
}

class ActionConsumeOpenRoomPerson {
    var position: Int? = null
    var cCode: String? = null
    var cName: String? = null
}

class ActionConsumeUpdatePayment {
    var position: Int? = null
    var payments: MutableList<AnalyseConsumePaymentModel>? = null
}

class ActionGropuByScan {
    var code: String? = null
}

class ActionManagerRole {
    var position: Int? = null
    var itemData: PersonRoleModel? = null
}

class ActionRechargeAnti {
    var position: Int? = null
    var isAnti: Boolean? = null
}

class ActionUpdatePayment {
    var position: Int? = null
    var payments: MutableList<AnalyseRechargePaymentModel>? = null
}

class ActionManagerPerson {
    var position: Int? = null
    var itemData: RetDataPerson? = null
}

class ActionUpdateAchievement {
    var position: Int? = null
    var salesList: List<AnalyseRechargeSaleModel>? = null
}
