/*
 * Holds a CourseBean and a list of ChapterSectionBean entries, each of which owns a list of
 * SectionBean entries, so data flows downward by nesting and instances share no state.
 * ChapterSectionBean and SectionBean can each be written into and rebuilt from an Android Parcel.
 * A ChapterSectionBean writes its sections last with writeTypedList, and its Parcel constructor
 * rebuilds them through SectionBean.CREATOR, so the two classes must stay in step. Fields that
 * take no part in parceling keep their initial values on a rebuilt copy.
 */
package com.alrirel.xuetianxia_1v1.bean

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class ChapterBean : Parcelable{
    var course: CourseBean?=null
    /**
     * These nullable Ints start at 0 but can still be set to null, so readers must handle both
     * null and 0.
     */
    var user_last_id: Int? = 0
    var has_collection:Int?=0
    var is_buy:Int?=0
    /**
     * A null list means none was set, which is distinct from an empty list.
     */
    var chaper_section: ArrayList<ChapterSectionBean>? = null
    /**
     * Not Parcelable, so none of the Parcel methods here can write it.
     */
    class CourseBean {
        var id: Int? = 0
        var xtx_id: Int? = 0
        var user_id: Int? = 0
        var category_name: String?=null
        var name: String? = null
        var description: String? = null
        var introduction:String?=null
        var thumb: String? = null
        var price: Int? = 0
        var rel_price: Int? = 0
        var study_count: Int? = 0
    }

    class ChapterSectionBean : Parcelable {
        var id: Int = 0
        var xtx_id: Int = 0
        var name: String? = null
        var pid: Int = 0
        var remark: Any?=null
        var status: Int = 0
        var x_status: Int = 0
        var is_free: Int = 0
        var sort: Int = 0
        var duration: Int = 0
        var is_live: Int = 0
        var live_at: String? = null
        var live_status: Int = 0
        var live_duration: Int = 0
        var created_at: String? = null
        var updated_at: String? = null
        var course_id: Int = 0
        var is_finish: Int = 0
        var record_time: Int = 0
        var chaper: String? = null
        /**
         * A null list comes back as null after a Parcel round trip, because writeTypedList writes
         * -1 as the length and createTypedArrayList returns null for it, while an empty list comes
         * back empty.
         */
        var section: ArrayList<SectionBean>? = null

        /**
         * Fields must be read in exactly the order writeToParcel writes them, since a Parcel holds
         * only positional values. Adding a field means inserting the read and the write at the
         * same position. xtx_id and remark are not read, so they keep their initial values here.
         */
        protected constructor(`in`: Parcel) {
            name = `in`.readString()
            id = `in`.readInt()
            pid = `in`.readInt()
            status = `in`.readInt()
            x_status = `in`.readInt()
            is_free = `in`.readInt()
            sort = `in`.readInt()
            duration = `in`.readInt()
            is_live = `in`.readInt()
            live_at = `in`.readString()
            live_status = `in`.readInt()
            live_duration = `in`.readInt()
            created_at = `in`.readString()
            updated_at = `in`.readString()
            course_id = `in`.readInt()
            is_finish = `in`.readInt()
            record_time = `in`.readInt()
            chaper = `in`.readString()
            // createTypedArrayList calls SectionBean.CREATOR once per element, so it must sit at
            // the same final position as writeTypedList in writeToParcel.
            section = `in`.createTypedArrayList(SectionBean.CREATOR)
        }

        /**
         * xtx_id and remark are not written, and remark is typed Any?, so neither value survives a
         * round trip.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeInt(id)
            dest.writeInt(pid)
            dest.writeInt(status)
            dest.writeInt(x_status)
            dest.writeInt(is_free)
            dest.writeInt(sort)
            dest.writeInt(duration)
            dest.writeInt(is_live)
            dest.writeString(live_at)
            dest.writeInt(live_status)
            dest.writeInt(live_duration)
            dest.writeString(created_at)
            dest.writeString(updated_at)
            dest.writeInt(course_id)
            dest.writeInt(is_finish)
            dest.writeInt(record_time)
            dest.writeString(chaper)
            // writeTypedList writes the length first and then calls each SectionBean's
            // writeToParcel in list order.
            dest.writeTypedList(section)
        }

        /**
         * Returning 0 declares that the flattened content holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        class SectionBean : Parcelable {
            var id: Int = 0
            var xtx_id: Int = 0
            var name: String? = null
            var pid: Int = 0
            var remark: Any?=null
            var status: Int = 0
            var x_status: Int = 0
            var is_free: Int = 0
            var sort: Int = 0
            var duration: Int = 0
            var is_live: Int = 0
            var live_at: String? = null
            var live_status: Int = 0
            var live_duration: Int = 0
            var created_at: String? = null
            var updated_at: String? = null
            var course_id: Int = 0
            var is_finish: Int = 0
            var record_time: Int = 0
            var seq: String? = null
            /**
             * parentName, pPosition, myPosition and parentChapter are never parceled, so a copy
             * built from a Parcel has null or 0 there, and callers must set them again after
             * unparceling.
             */
            var parentName: String? = null
            /**
             * Forces the Java accessors to be named getpPosition and setpPosition instead of the
             * default getPPosition and setPPosition, so renaming the property or dropping these
             * annotations breaks Java callers that use those names.
             */
            @get:JvmName("getpPosition")
            @set:JvmName("setpPosition")
            var pPosition:Int=0
            var myPosition:Int=0
            var parentChapter:String?=null
            /**
             * Reads id, then xtx_id, then name, unlike ChapterSectionBean, which starts with name,
             * so a field list must not be copied between the two classes; each read order must
             * match its own writeToParcel.
             */
            protected constructor(`in`: Parcel) {
                id = `in`.readInt()
                xtx_id = `in`.readInt()
                name = `in`.readString()
                pid = `in`.readInt()
                status = `in`.readInt()
                x_status = `in`.readInt()
                is_free = `in`.readInt()
                sort = `in`.readInt()
                duration = `in`.readInt()
                is_live = `in`.readInt()
                live_at = `in`.readString()
                live_status = `in`.readInt()
                live_duration = `in`.readInt()
                created_at = `in`.readString()
                updated_at = `in`.readString()
                course_id = `in`.readInt()
                is_finish = `in`.readInt()
                record_time = `in`.readInt()
                seq = `in`.readString()
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(id)
                dest.writeInt(xtx_id)
                dest.writeString(name)
                dest.writeInt(pid)
                dest.writeInt(status)
                dest.writeInt(x_status)
                dest.writeInt(is_free)
                dest.writeInt(sort)
                dest.writeInt(duration)
                dest.writeInt(is_live)
                dest.writeString(live_at)
                dest.writeInt(live_status)
                dest.writeInt(live_duration)
                dest.writeString(created_at)
                dest.writeString(updated_at)
                dest.writeInt(course_id)
                dest.writeInt(is_finish)
                dest.writeInt(record_time)
                dest.writeString(seq)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Shows only the position fields, pid, name and seq.
             */
            override fun toString(): String {
                return "SectionBean(parentName=$parentName, pPosition=$pPosition, myPosition=$myPosition, pid=$pid, name=$name,seq=$seq)"
            }


            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SectionBean> = object : Parcelable.Creator<SectionBean> {
                    override fun createFromParcel(`in`: Parcel): SectionBean? {
                        return SectionBean(`in`)
                    }

                    // The array is returned empty of elements so the caller can fill each slot.
                    override fun newArray(size: Int): Array<SectionBean?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        companion object {
            /**
             * ChapterSectionBean's own CREATOR, exposed as a static field in the same way, so
             * Parcel code can rebuild it through the protected constructor.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ChapterSectionBean> = object : Parcelable.Creator<ChapterSectionBean> {
                override fun createFromParcel(`in`: Parcel): ChapterSectionBean? {
                    return ChapterSectionBean(`in`)
                }

                override fun newArray(size: Int): Array<ChapterSectionBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    protected constructor(`in`: Parcel) {}

    companion object {
        /**
         * createFromParcel hands the Parcel to the protected constructor, which is the only way to
         * reach it from outside the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChapterBean> = object : Parcelable.Creator<ChapterBean> {
            override fun createFromParcel(`in`: Parcel): ChapterBean? {
                return ChapterBean(`in`)
            }

            override fun newArray(size: Int): Array<ChapterBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
