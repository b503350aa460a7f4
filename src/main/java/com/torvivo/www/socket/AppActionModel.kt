package com.torvivo.www.socket

/**
 * 重置计时器
 */
const val CODE_RESET_TIMER = 1

/**
 * 叫卡
 */
const val CODE_ATT_CARD = 2
