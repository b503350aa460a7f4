/*
 * Shared abstract Parcelable base type for the payment request models.
 */
package com.torvivo.www.net.model

import android.os.Parcelable

abstract class ReqAggPaymentModel() : Parcelable
