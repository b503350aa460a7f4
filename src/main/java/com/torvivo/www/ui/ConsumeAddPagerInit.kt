/*
 * Fills the consume-add screen from a map of category number to items. It builds four list
 * fragments, tagged 1 to 4 under "key_obj", and makes the search box reload all four. It then
 * picks which fragments and tab titles the pager shows from the user's tech flag and activity.bu.
 * Last, it zeroes the cart summary, installs the cart list adapter as activity.adapterCar,
 * subscribes to carAdd and attaches the cart and checkout click handlers.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.withViewPager
import com.torvivo.www.utils.onChange
import com.torvivo.www.utils.onClick

import kotlin.collections.emptyList
import kotlin.collections.listOf
import kotlin.jvm.internal.Ref

/**
 * roomId and handCode stay as Ref boxes and are passed unchanged to CheckoutClickListener.
 */
class ConsumeAddPagerInit(
    val activity: ConsumeAddActivity,
    val roomId: Ref.ObjectRef<String?>,
    val handCode: Ref.ObjectRef<String?>,
) : Function1<Map<Int, List<PersonItem>?>, Unit> {
    override fun invoke(sub: Map<Int, List<PersonItem>?>) {
        val mainFg = ItemFragment().apply {
            arguments = Bundle().apply { putInt("key_obj", 1) }
        }.apply {
            // If a category is missing from the map or maps to null, the fragment gets an empty
            // list rather than null.
            data = sub[1] ?: emptyList()
        }
        val extFg = ItemFragment().apply {
            arguments = Bundle().apply { putInt("key_obj", 2) }
        }.apply {
            data = sub[2] ?: emptyList()
        }
        val goodFg = GoodsFragment().apply {
            arguments = Bundle().apply { putInt("key_obj", 3) }
        }.apply {
            data = sub[3] ?: emptyList()
        }
        val setFg = ItemFragment().apply {
            arguments = Bundle().apply { putInt("key_obj", 4) }
        }.apply {
            data = sub[4] ?: emptyList()
        }
        // Every text change goes to all four fragments, including setFg when the current pager
        // layout does not show it.
        activity.findViewById<EditText>(R.id.consume_add_et).onChange { mainFg.load(it); extFg.load(it); goodFg.load(it); setFg.load(it) }

        // There are at most four pages, so each is at most three positions from the current one,
        // and a limit of 4 keeps every created page alive.
        activity.findViewById<ViewPager2>(R.id.consume_add_vp).offscreenPageLimit = 4
        // 技师账号
        if (getUser(activity).isTech) {
            // When bu is true, both branches show main, ext and goods. When bu is false, a tech
            // user gets ext, goods and set, and any other user gets all four fragments.
            if (activity.bu) {
                activity.adapterViewPager(
                    mainFg,extFg,goodFg
                ).withViewPager(
                    activity.findViewById<ViewPager2>(R.id.consume_add_vp)
                )
                // Tab titles are matched by position, so their order must follow the fragment
                // order passed to adapterViewPager above.
                activity.findViewById<TabLayout>(R.id.consume_add_tab)
                    .withViewPager(
                        activity.findViewById<ViewPager2>(R.id.consume_add_vp),
                        arrayOf("主项","附项","商品")
                    )
            } else {
                activity.adapterViewPager(
                    extFg,goodFg,setFg
                ).withViewPager(
                    activity.findViewById<ViewPager2>(R.id.consume_add_vp)
                )
                activity.findViewById<TabLayout>(R.id.consume_add_tab)
                    .withViewPager(
                        activity.findViewById<ViewPager2>(R.id.consume_add_vp),
                        arrayOf("附项","商品","套餐")
                    )
            }
        } else {
            if (activity.bu) {
                activity.adapterViewPager(
                    mainFg,extFg,goodFg
                ).withViewPager(
                    activity.findViewById<ViewPager2>(R.id.consume_add_vp)
                )
                activity.findViewById<TabLayout>(R.id.consume_add_tab)
                    .withViewPager(
                        activity.findViewById<ViewPager2>(R.id.consume_add_vp),
                        arrayOf("主项","附项","商品")
                    )
            } else {
                activity.adapterViewPager(
                    mainFg,extFg,goodFg,setFg
                ).withViewPager(
                    activity.findViewById<ViewPager2>(R.id.consume_add_vp)
                )
                activity.findViewById<TabLayout>(R.id.consume_add_tab)
                    .withViewPager(
                        activity.findViewById<ViewPager2>(R.id.consume_add_vp),
                        arrayOf("主项","附项","商品","套餐")
                    )
            }
        }
        /**
         * 购物车
         */
        activity.findViewById<TextView>(R.id.consume_price).text = "0.00"
        // The summary starts at zero items and 0.00 until carAdd publishes a change.
        activity.findViewById<TextView>(R.id.consume_tips).text = "共计0件商品"
        activity.adapterCar = adapterCreate<PersonItem>(R.layout.item_goods,null,R.layout.empty_data,
            AdapterCreateHandler(activity)
        ).withRecyclerView(activity.findViewById<RecyclerView>(R.id.consume_car_rv).apply{
            // 对可视化的item不做动画--添加移除对背后视图有缩放大小之类的效果
            itemAnimator = null
        })
        // The badge count and the tips line are passed together as a list, so CartUpdateHandler
        // receives both views.
        val carCount = listOf(
            activity.findViewById<TextView>(R.id.consume_car_count),
            activity.findViewById<TextView>(R.id.consume_tips),
        )
        activity.findViewById<TextView>(R.id.consume_car_clean).onClick(back = ClearCartClickHandler(activity))
        with(activity) {
            // with(activity) only resolves carAdd on the activity; the handler is registered once
            // for each invoke call.
            carAdd.sub(CartUpdateHandler(activity, carCount))
        }

        activity.findViewById<ImageView>(R.id.consume_shopping_car).onClick(back = ShowCartTopHandler(activity))
        activity.findViewById<View>(R.id.consume_car_empty).onClick(back = HideCartTopHandler(activity))

        // Checkout receives the same Ref boxes this class was built with.
        activity.findViewById<Button>(R.id.consume_submit).onClick(back = CheckoutClickListener(activity, roomId, handCode))
    }

}
