package com.torvivo.www

/** Vendor push channel keys; placeholders like the other app keys in App. */
object PushKeys {
    const val XIAOMI_ID = "YOUR_XIAOMI_ID"
    const val XIAOMI_KEY = "YOUR_XIAOMI_KEY"
    const val OPPO_KEY = "YOUR_OPPO_KEY"
    const val OPPO_SECRET = "YOUR_OPPO_SECRET"
    const val MEIZU_ID = "YOUR_MEIZU_ID"
    const val MEIZU_KEY = "YOUR_MEIZU_KEY"
}
