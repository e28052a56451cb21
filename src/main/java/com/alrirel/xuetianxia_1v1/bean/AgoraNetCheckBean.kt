/*
 * Carries a network-check result across Android Parcels: rtt, summary, and packet loss and jitter
 * for upload and download. Each class writes its fields in writeToParcel in a fixed order, and its
 * Parcel constructor reads them back in that same order. Adding or reordering a field must
 * therefore change both sides together. The nested detail objects are written with writeParcelable
 * and rebuilt through their own CREATOR companions.
 */
package com.alrirel.xuetianxia_1v1.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *    desc   : 声网数据回调数据体
 */
class AgoraNetCheckBean():Parcelable {
    /**
     * Reads boxed values, so a null written by writeValue comes back as null, and the as? cast
     * gives null for a non-Int value. readParcelable uses each nested class's loader to find its
     * CREATOR.
     */
    constructor(parcel: Parcel) : this() {
        rtt = parcel.readValue(Int::class.java.classLoader) as? Int
        summary = parcel.readValue(Int::class.java.classLoader) as? Int
        upLoadInfos = parcel.readParcelable(NetUploadInfoDetails::class.java.classLoader)
        downLoadInfos = parcel.readParcelable(NetDownloadInfoDetails::class.java.classLoader)
    }

    /**
     * Upload statistics; this has the same layout as NetDownloadInfoDetails, but each has its own
     * CREATOR.
     */
    class NetUploadInfoDetails() : Parcelable {
        var packetLossRate: Int? = 0
        var jitters: Int? = 0


        constructor(parcel: Parcel) : this() {
            packetLossRate = parcel.readValue(Int::class.java.classLoader) as? Int
            jitters = parcel.readValue(Int::class.java.classLoader) as? Int
        }

        /**
         * writeValue keeps nulls, which is why the constructor reads these fields with readValue
         * rather than readInt.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(packetLossRate)
            parcel.writeValue(jitters)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion must be named CREATOR because Android finds the Parcelable factory by that
         * static field name.
         */
        companion object CREATOR : Parcelable.Creator<NetUploadInfoDetails> {
            override fun createFromParcel(parcel: Parcel): NetUploadInfoDetails {
                return NetUploadInfoDetails(parcel)
            }

            override fun newArray(size: Int): Array<NetUploadInfoDetails?> {
                return arrayOfNulls(size)
            }
        }

    }

    class NetDownloadInfoDetails() : Parcelable {
        var packetLossRate: Int? = 0
        var jitters: Int? = 0


        constructor(parcel: Parcel) : this() {
            packetLossRate = parcel.readValue(Int::class.java.classLoader) as? Int
            jitters = parcel.readValue(Int::class.java.classLoader) as? Int
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(packetLossRate)
            parcel.writeValue(jitters)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<NetDownloadInfoDetails> {
            override fun createFromParcel(parcel: Parcel): NetDownloadInfoDetails {
                return NetDownloadInfoDetails(parcel)
            }

            override fun newArray(size: Int): Array<NetDownloadInfoDetails?> {
                return arrayOfNulls(size)
            }
        }

    }

    var rtt: Int? = 0
    var summary: Int? = 0
    var upLoadInfos: NetUploadInfoDetails? = null
    var downLoadInfos: NetDownloadInfoDetails? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(rtt)
        parcel.writeValue(summary)
        // writeParcelable records the class name ahead of the object, or a null marker for a null
        // field; readParcelable in the constructor depends on that.
        parcel.writeParcelable(upLoadInfos, flags)
        parcel.writeParcelable(downLoadInfos, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AgoraNetCheckBean> {
        override fun createFromParcel(parcel: Parcel): AgoraNetCheckBean {
            return AgoraNetCheckBean(parcel)
        }

        override fun newArray(size: Int): Array<AgoraNetCheckBean?> {
            return arrayOfNulls(size)
        }
    }
}
