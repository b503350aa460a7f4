/*
 * Receives a person list, dismisses the title dialog and opens a picker over the persons, with
 * labels from PersonLabelMapper and setup by PickerSetup.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.picker.DialogTitleModel
import com.torvivo.www.utils.picker.pickerList

class PersonListShower(
    private val dialog: DialogTitleModel,
    private val activity: AnalyseRechargeDetailActivity
) : (List<RetDataPerson?>) -> Unit {
    override fun invoke(data: List<RetDataPerson?>) {
        dialog.dismiss()
        pickerList(
            activity,
            "选择开房人",
            data.filterNotNull(),
            null, PickerSetup(activity),
            PersonLabelMapper,
            activity.achievementSave()
        )
    }
}
