/*
 * Shows a rank screen whose range label is set by showData, which subclasses can override to load
 * their data. onCreate restores the channel saved under "key_channel" (default 2), marks the
 * matching toggle as selected, and calls showData again whenever the toggle or the date range
 * changes.
 */
package com.torvivo.www.ui.base

import android.annotation.SuppressLint
import android.os.Bundle
import com.torvivo.www.R
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.viewSelectSingle
import kotlinx.android.synthetic.main.base_rank.*

open class BaseRankActivity: BaseActivity(R.layout.base_rank) {
  // 1: by sell time, 2: by create time
  var currentChannel = 2
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    currentChannel = getShp().getInt("key_channel", 2)
    baseBackView.onClick {
      onBackPressed()
    }
    base_rank_time_sell.isSelected = currentChannel == 1
    base_rank_time_create.isSelected = currentChannel == 2

    base_rank_time_range.apply {
      viewSelectSingle(base_rank_time_sell, base_rank_time_create) {
        // Adds one to the value viewSelectSingle passes, so that it matches the 1/2 channel codes
        // on the field above.
        currentChannel = it + 1
        showData(fromDateTime, toDateTime, currentChannel)
      }
      setOnDateTimeRange { f, t ->
        showData(f, t, currentChannel)
      }
    }
  }

  @SuppressLint("SetTextI18n")
  open fun showData(from: String, to: String, type: Int) {
    base_rank_time_range_show.text = "$from ~ $to"
  }

}
