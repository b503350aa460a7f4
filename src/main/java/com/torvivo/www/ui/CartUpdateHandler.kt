/*
 * Applies one cart event to adapterCar and then refreshes the cart totals. The Double picks the
 * action: zero or more sets a count, -2.0 adds, and any other value clears the cart. The
 * PersonItem names the target row.
 */
package com.torvivo.www.ui

import android.view.View
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.getDoubleValue
import com.torvivo.www.utils.getShow

internal class CartUpdateHandler(private val activity: ConsumeAddActivity, private val countViews: List<TextView>) : (Pair<Double, PersonItem?>)->Unit{
    override fun invoke(sub: Pair<Double, PersonItem?>) {
        if (sub.first >= 0) {
            var a : PersonItem? = null;
            for (i in activity.adapterCar.data) {
                if (i.specType == 2) {
                    // Spec items (specType 2) match only when the selected spec id also matches;
                    // other items match on id alone.
                    if (i.id == sub.second?.id && i.selSpec?.id == sub.second?.selSpec?.id) {
                        a = i;
                        break;
                    }
                } else if (i.id == sub.second?.id) {
                    a = i;
                    break;
                }
            }
            // A missing item is added as a copy with count 1.0, whatever count was requested.
            if (a == null) {
                val d = sub.second?.copy()
                d?.count = 1.0
                if (d != null) {
                    activity.adapterCar.addData(d);
                }
            } else if(sub.first == 0.0) {
                activity.adapterCar.data.removeIf {
                    if (it.specType == 2) {
                        it.id == sub.second?.id && it.selSpec?.id == sub.second?.selSpec?.id
                    } else {
                        it.id == sub.second?.id
                    }

                }
                activity.adapterCar.notifyDataSetChanged();
            }else{
                // For example, a first value of 3.0 on an existing row sets its count to 3.0
                // rather than adding to it.
                a.count = sub.first
                activity.adapterCar.notifyItemChanged(activity.adapterCar.data.indexOf(a))
            }
        } else if (sub.first == -2.0) {
            var b: PersonItem? = null;
            for (i in activity.adapterCar.data) {
                if (i.id == sub.second?.id) {
                    b = i;
                    break;
                }
            }
            if (b?.category == 3 && b != null) {
                b.count += 1.0;
                activity.adapterCar.notifyItemChanged(activity.adapterCar.data.indexOf(b))
            } else {
                // Anything else appends new copies, so repeating an add of such an item gives
                // duplicate rows.
                sub.second?.let { sub2 ->
                    if (sub2.category in listOf(
                            2,
                            1
                        ) && sub2.clockType == 1 && !activity.bu
                    ) {
                        // Items of category 1 or 2 with clockType 1, outside bu mode, split into
                        // up to three rows with sex 2, 1 and 0. Each row takes its count from the
                        // matching countTech value, and zero counts are skipped.
                        if (sub2.countTechAll != 0) {
                            val d = sub2.copy();
                            d.sex = 2;
                            d.count = getDoubleValue(d.countTechAll)

                            activity.adapterCar.addData(d)
                        }
                        if (sub2.countTechMale != 0) {
                            val d = sub2.copy();
                            d.sex = 1;
                            d.count = getDoubleValue(d.countTechMale)

                            activity.adapterCar.addData(d)
                        }

                        if (sub2.countTechFemale != 0) {
                            val d = sub2.copy();
                            d.sex = 0;
                            d.count = getDoubleValue(d.countTechFemale)
                            activity.adapterCar.addData(d)

                        }
                    } else if (sub2.category in listOf(2, 1) && sub2.clockType == 4) {
                        // Items with clockType 4 take their count from num.
                        val d = sub2.copy();
                        d.count = d.num
                        activity.adapterCar.addData(d)

                    } else {
                        activity.adapterCar.addData(sub2.copy())
                    }
                }
            }
        }else{
            // Any other negative value, such as the -1.0 sent by ClearCartConfirmHandler, replaces
            // the data with an empty list.
            activity.adapterCar.setNewInstance(arrayOf<PersonItem>().toMutableList())
        }
        // These labels show the number of rows, not the summed counts.
        for (i in countViews) {
            i.text = "合计" + activity.adapterCar.data.size + "件商品"
        }
        activity.findViewById<TextView>(R.id.tv_badge).visibility =
            if (activity.adapterCar.data.isNotEmpty()) View.VISIBLE else View.GONE
        // The badge shows the summed counts instead; for example, rows of 2.0 and 1.5 pass 3.5 to
        // getShow.
        activity.findViewById<TextView>(R.id.tv_badge).text =
            getShow(activity.adapterCar.data.map { it.count }
                .sum()).toString()
        // The total price is count times showPrice(true) for each row; for example, 2.0×10 + 1.5×4
        // gives 26.00.
        activity.findViewById<TextView>(R.id.consume_price).text = String.format(
            "%.2f",
            activity.adapterCar.data.sumOf { it.count * it.showPrice(true) })


    }
}
