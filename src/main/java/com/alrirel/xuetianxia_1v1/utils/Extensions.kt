/*
 * Builds a Parcelable creator from a lambda, and reads a nullable parcelable that is guarded by a
 * string marker.
 */
package com.alrirel.xuetianxia_1v1.utils

import android.os.Parcel
import android.os.Parcelable

inline fun <reified T : Parcelable> createParcel(
    crossinline createFromParcel: (Parcel) -> T?): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T? = createFromParcel(source)
        override fun newArray(size: Int): Array<out T?> = arrayOfNulls(size)
    }

infix fun <T: Parcelable> Parcel.readParcelable(creator: Parcelable.Creator<T>): T? {
    // A null leading string gives null; otherwise the creator reads from just after that string.
    return if (this.readString() != null) {
        creator.createFromParcel(this)
    } else {
        null
    }
}
