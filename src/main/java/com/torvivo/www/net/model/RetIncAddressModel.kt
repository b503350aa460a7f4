package com.torvivo.www.net.model

/** The shop's registered address; callers read only the envelope. */
class RetIncAddressModel
