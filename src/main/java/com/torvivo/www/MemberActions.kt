package com.torvivo.www

import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.ResConsumeListModel

// Bus payloads of the member settle screens (codes 1028 and 1029).

class ActionSelectCad {
    var member: MemberModel? = null
    var card: MemberCardModel? = null
}

class ActionSettleMemberCoupon {
    var wholeCoupon: ConsumeFavModel? = null
    var consumeList: List<ResConsumeListModel.RetData.Consume>? = null
}
