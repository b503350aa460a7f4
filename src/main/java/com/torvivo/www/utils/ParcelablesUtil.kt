/*
 * Converts a Parcelable to raw bytes and back through a pooled Parcel, recycling the Parcel after
 * each conversion.
 */
package com.torvivo.www.utils

import android.os.Parcel
import android.os.Parcelable

object ParcelablesUtil {

    fun toByteArray(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }

    fun <T> toParcelable(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the position at the end, so it is rewound before the creator reads.
        parcel.setDataPosition(0)
        val parcelable = creator.createFromParcel(parcel)
        parcel.recycle()
        return parcelable
    }

}
