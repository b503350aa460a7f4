/*
 * Builds quick adapters that show IconModel rows with an icon and a name, one on the home item
 * layout and one on the analyse item layout; each vararg overload copies its items into a list and
 * delegates.
 */
package com.torvivo.www.utils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R

fun adapterIconVertical(vararg list: IconModel) = adapterIconVertical(list.toList())

fun adapterIconVertical(list: List<IconModel>): BaseQuickAdapter<IconModel, EasyHolder<IconModel>> =
    adapterCreate(R.layout.item_home_fun, list) {

        onHasItem {
            setImageResource(R.id.item_home_fun_icon, icon)
            setText(R.id.item_home_fun_name, name)
        }

        onItemClick { item.click() }
    }

fun adapterAnalyseHomeVertical(vararg list: IconModel) = adapterAnalyseHomeVertical(list.toList())

fun adapterAnalyseHomeVertical(list: List<IconModel>): BaseQuickAdapter<IconModel, EasyHolder<IconModel>> =
    adapterCreate(R.layout.item_analyse_fun, list) {

        // These reuse the home row view ids, so the analyse layout must define both of them.
        onHasItem {
            setImageResource(R.id.item_home_fun_icon, icon)
            setText(R.id.item_home_fun_name, name)
        }

        onItemClick { item.click() }
    }
