package com.torvivo.www.utils.picker

/** An option the option picker lists by its title. */
interface PotionTitle {
    val title: String?
}
