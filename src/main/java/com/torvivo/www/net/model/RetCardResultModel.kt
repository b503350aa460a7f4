package com.torvivo.www.net.model

/** The result of a card opening or recharge payment; callers read only the envelope. */
class RetCardResultModel
