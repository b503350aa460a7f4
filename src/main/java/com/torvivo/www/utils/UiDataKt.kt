/*
 * Creates Fragment instances by reflection through their no-argument constructor and stores one
 * argument in a new arguments Bundle under "key_obj", so the receiving fragment must read it back
 * with that same key and matching type.
 */
package com.torvivo.www.utils

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

inline fun <reified T : Fragment, D : Parcelable> newFt(list: List<D>?): T =
    T::class.java.newInstance().apply {
        arguments = Bundle().apply {
            // Null elements are dropped first, and a null list stores null under the key.
            putParcelableArrayList(
                "key_obj",
                list?.filterNotNull()?.toArrayList()
            )
        }
    }

inline fun <reified T : Fragment> newFt(str: String): T =
    T::class.java.newInstance().apply {
        arguments = Bundle().apply {
            putString("key_obj", str)
        }
    }

inline fun <reified T : Fragment> newFt(i: Int): T =
    T::class.java.newInstance().apply {
        arguments = Bundle().apply {
            putInt("key_obj", i)
        }
    }

/**
 * For example, nf(1, 2) returns two fragments whose "key_obj" ints are 1 and 2, in that order.
 */
inline fun <reified T : Fragment> nf(vararg i: Int): List<T> =
    i.map {
        T::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putInt("key_obj", it)
            }
        }
    }
