/*
 * Hosts the operations-monitoring screen as tabs, one MonitorFragment per category, each told what
 * to show by an int argument under "key_obj".
 */
package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity

class MonitorActivity : BaseActionbarActivity(R.layout.activity_monitor) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("运营监管")

        // Keys become tab labels in the listed order, since mapOf keeps insertion order; each
        // value is a new fragment whose only setup is its key_obj argument.
        mapOf(
            "反结账" to MonitorFragment::class.java.newInstance().apply { arguments = Bundle().apply { putInt("key_obj", 1) } },
            "退单" to MonitorFragment::class.java.newInstance().apply { arguments = Bundle().apply { putInt("key_obj", 26) } },
            "换技师" to MonitorFragment::class.java.newInstance().apply { arguments = Bundle().apply { putInt("key_obj", 13) } },
            "换项目" to MonitorFragment::class.java.newInstance().apply { arguments = Bundle().apply { putInt("key_obj", 21) } },
            "其他" to MonitorFragment::class.java.newInstance().apply { arguments = Bundle().apply { putInt("key_obj", 21) } }
        ).apply {
            // Binds these title–fragment pairs to this layout's pager and tab strip.
            withViewPager(findViewById(R.id.monitor_vp), findViewById(R.id.monitor_tab))
        }
    }
}
