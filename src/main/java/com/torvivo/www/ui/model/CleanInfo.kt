package com.torvivo.www.ui.model

/** The cleaner notice of socket type 19; its fields are not read. */
class CleanInfo
