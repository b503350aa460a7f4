/*
 * Tags which of the five rows was chosen in dialogBillOpt.
 */
package com.torvivo.www.utils.dialog

enum class BOType {
    restorePice,
    wholeDisc,
    batchDonate,
    batchCb,
    generatePackage
}
