/*
 * Names the numeric codes for TechnicianClockInfo.state; stateStr labels only 2 to 4.
 */
@file:JvmName("TechnicianClockInfoKt")

package com.torvivo.www.ui.model

// 开钟状态：1-初始化、2-待钟、3-上钟、4-下钟

const val STATE_INIT = 1
const val STATE_WAIT = 2
const val STATE_START = 3
const val STATE_COMPLETE = 4
