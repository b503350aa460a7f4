package com.torvivo.www.ui

import androidx.recyclerview.widget.RecyclerView

import com.torvivo.www.R
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withRecyclerView

// Builds the adapter for the added items and attaches it to the given list.
val BoxManagerAddRecyclerView = { it: RecyclerView ->
    adapterCreate<String>(R.layout.item_show_delete) { BoxManagerAddHolderBinder(this) }
        .withRecyclerView(it)
}
