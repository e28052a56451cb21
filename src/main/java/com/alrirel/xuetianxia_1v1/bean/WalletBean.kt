/*
 * Packs a wallet summary and its lists of income and payout records into Android Parcels, so the
 * whole tree can be passed between components. WalletBean writes the summary with writeParcelable
 * and each list with writeTypedList. Its Parcel constructor reads them back in that same order and
 * hands each nested item to that class's CREATOR. Every nested class follows one pattern: a
 * no-argument primary constructor for normal use, and a Parcel constructor that must read fields
 * in exactly the order writeToParcel writes them, since a Parcel carries no field names.
 */
package com.alrirel.xuetianxia_1v1.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class WalletBean() : Parcelable {
    var userAmount: WalletBean.UserAmountBean? = null
    var entry: ArrayList<EntryAccountBean>? = null
    var out: ArrayList<OutAccountBean>? = null

    constructor(parcel: Parcel) : this() {
        // Reading needs UserAmountBean's class loader to create the nested type, and a summary
        // written as null comes back as null.
        userAmount = parcel.readParcelable(UserAmountBean::class.java.classLoader)
        // Each element is rebuilt through EntryAccountBean.CREATOR, and a list written as null is
        // returned as null rather than as an empty list.
        entry = parcel.createTypedArrayList(EntryAccountBean.CREATOR)
        out = parcel.createTypedArrayList(OutAccountBean.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(userAmount, flags)
        dest.writeTypedList(entry)
        dest.writeTypedList(out)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletBean> = object : Parcelable.Creator<WalletBean> {
            override fun createFromParcel(source: Parcel): WalletBean {
                return WalletBean(source)
            }

            // Returns an array of the requested size with every slot null, for the caller to fill.
            override fun newArray(size: Int): Array<WalletBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    class UserAmountBean() : Parcelable {
        var total: String? = null
        var have_get: String? = null
        var inPro: String? = null

        /**
         * Fields come back in write order: total, then have_get, then inPro.
         */
        constructor(parcel: Parcel) : this() {
            total = parcel.readString()
            have_get = parcel.readString()
            inPro = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(total)
            dest.writeString(have_get)
            dest.writeString(inPro)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserAmountBean> = object : Parcelable.Creator<UserAmountBean> {
                override fun createFromParcel(source: Parcel): UserAmountBean {
                    return UserAmountBean(source)
                }

                override fun newArray(size: Int): Array<UserAmountBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /*收入*/
    class EntryAccountBean() : Parcelable {
        var money: String? = null
        var created_at: String? = null
        var detail: String? = null

        /**
         * Reads created_at before money, matching writeToParcel rather than the declaration order;
         * changing only one side would shift values between fields.
         */
        constructor(parcel: Parcel) : this() {
            created_at = parcel.readString()
            money = parcel.readString()
            detail = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(created_at)
            dest.writeString(money)
            dest.writeString(detail)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EntryAccountBean> = object : Parcelable.Creator<EntryAccountBean> {
                override fun createFromParcel(source: Parcel): EntryAccountBean {
                    return EntryAccountBean(source)
                }

                override fun newArray(size: Int): Array<EntryAccountBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /*支出*/
    class OutAccountBean() : Parcelable{
        var money: String? = null
        var created_at: String? = null
        var refuse_remark: String? = null
        var state:Int = 0

        /**
         * state is a non-null Int read with readInt between two strings, so the order created_at,
         * state, money, refuse_remark must mirror writeToParcel.
         */
        constructor(parcel: Parcel) : this() {
            created_at = parcel.readString()
            state = parcel.readInt()
            money = parcel.readString()
            refuse_remark = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(created_at)
            dest.writeInt(state)
            dest.writeString(money)
            dest.writeString(refuse_remark)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OutAccountBean> = object : Parcelable.Creator<OutAccountBean> {
                override fun createFromParcel(source: Parcel): OutAccountBean {
                    return OutAccountBean(source)
                }

                override fun newArray(size: Int): Array<OutAccountBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
