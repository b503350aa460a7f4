/*
 * Converts objects to and from JSON with one shared Gson instance, and turns loosely typed or
 * nullable values into Int, Double, Float, Boolean or String. Conversions that can fail either
 * return null (the Any? casts) or fall back to 0, 0.0, 0f or "" (the String? parsers and
 * Int?.doubleValue), so they do not throw on bad input. The get-prefixed functions at the end only
 * forward to these properties, with distinct JVM names.
 */
package com.torvivo.www.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/**
 * Shared by toObject, jsonStr and getGSON.
 */
val GSON = Gson()

/** Runs block when this is true; returns this, so the condition can still be used. */
inline fun Boolean.ifTrue(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

/** Runs block when this is false; returns this, so the condition can still be used. */
inline fun Boolean.ifFalse(block: () -> Unit): Boolean {
    if (!this) block()
    return this
}

inline fun <reified T: Any> String.toObject() : T{
    // The anonymous TypeToken subclass keeps T's full generic type, so a target such as List<Item>
    // keeps its element type.
    return  GSON.fromJson(this, object : TypeToken<T>() {}.type)

}

inline fun <reified T: Any> JsonElement.toObject() : T{
    return  GSON.fromJson(this, object : TypeToken<T>() {}.type)

}



val Any.jsonStr: String
    get() {
        return  GSON.toJson(this)
    }

val Any.str: String
    get() {
        return  this.toString()
    }

/**
 * Only a value that is already an Int succeeds; 3.0 or "3" give null.
 */
val Any?.intValue: Int?
    get() {
        return this as? Int
    }

/**
 * Picked over Any?.intValue when the receiver is statically Double?; toInt truncates toward zero,
 * so 2.9 gives 2 and -2.9 gives -2.
 */
val Double?.intValue: Int?
    get() {
        return this?.let { value ->
            runCatching {
                value.toInt()
            }.getOrNull()
        }
    }

val Any?.booleanValue: Boolean?
    get() {
        return this as? Boolean
    }

val Any?.doubleValue: Double?
    get() {
        return this as? Double
    }


/**
 * Unlike Any?.doubleValue, null becomes 0.0, not null.
 */
val Int?.doubleValue: Double
    get() {
        return this?.toDouble() ?: 0.0
    }

val String?.orEmpty: String
    get() {
        return this ?: ""
    }

fun String?.toIntSafe(): Int{
    // "12a" and null both give 0, which cannot be told apart from a parsed "0".
    return runCatching {  this?.toIntOrNull() ?: 0 }.getOrDefault(0)
}

val String?.intValue: Int
    get() {
        return runCatching {  this?.toIntOrNull() }.getOrNull() ?: 0
    }


val String?.floatValue: Float
    get() {
        return runCatching {  this?.toFloatOrNull() }.getOrNull() ?: 0f
    }

val String?.doubleValue: Double
    get() {
        return runCatching {  this?.toDoubleOrNull() }.getOrNull() ?: 0.0
    }



/**
 * Blank text such as "  " also counts as empty.
 */
val String?.isEmpty: Boolean
    get() {
        return this == null || this.isBlank()
    }

val String?.isNotEmpty: Boolean
    get() {
        return this != null && this.isNotBlank()
    }

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@JvmName("strOfAny") fun Any.getStr() = str
@JvmName("strOf") fun getStr(x: Any) = x.str
@JvmName("jsonStrOfAny") fun Any.getJsonStr() = jsonStr
@JvmName("jsonStrOf") fun getJsonStr(x: Any) = x.jsonStr
@JvmName("getGSONForm1") fun getGSON() = GSON
@JvmName("intValueOfAnyN") fun Any?.getIntValue() = intValue
@JvmName("intValueOfStringN") fun String?.getIntValue() = intValue
@JvmName("intValueOf") fun getIntValue(x: Any?) = x.intValue
@JvmName("intValueOf") fun getIntValue(x: String?) = x.intValue
@JvmName("doubleValueOfAnyN") fun Any?.getDoubleValue() = doubleValue
@JvmName("doubleValueOfStringN") fun String?.getDoubleValue() = doubleValue
@JvmName("doubleValueOfIntN") fun Int?.getDoubleValue() = doubleValue
@JvmName("doubleValueOf") fun getDoubleValue(x: Any?) = x.doubleValue
@JvmName("doubleValueOf") fun getDoubleValue(x: String?) = x.doubleValue
@JvmName("doubleValueOf") fun getDoubleValue(x: Int?) = x.doubleValue
@JvmName("floatValueOfStringN") fun String?.getFloatValue() = floatValue
@JvmName("floatValueOf") fun getFloatValue(x: String?) = x.floatValue
@JvmName("floatValueOfDouble") fun getFloatValue(x: Double?) = x?.toFloat() ?: 0f
@JvmName("floatValueOfDoubleN") fun Double?.getFloatValue() = getFloatValue(this)
@JvmName("floatValueOfInt") fun Int.getFloatValue() = toFloat()
@JvmName("isEmptyForm2") fun isEmpty(x: String?) = x.isEmpty
@JvmName("isNotEmptyForm3") fun isNotEmpty(x: String?) = x.isNotEmpty
/**
 * Only reached for String? receivers; for a non-null String the member isEmpty() is used, and it
 * does not treat blanks as empty.
 */
@JvmName("isEmptyCall") fun String?.isEmpty() = isEmpty
@JvmName("isNotEmptyCall") fun String?.isNotEmpty() = isNotEmpty
