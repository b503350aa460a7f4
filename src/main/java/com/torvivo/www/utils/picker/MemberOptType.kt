/*
 * Numeric codes that choose which data the staff-adding screen loads.
 */
package com.torvivo.www.utils.picker

/**
 * 描述：为添加员工做限制，根据类型的不同选取不同的数据
 */
enum class MemberOptType(val value: Int) {
    MANAGER(1) //添加经理
    , RECHARGE(2)
    , SELECTION(3) //人员选择
}
