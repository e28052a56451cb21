/*
 * Models a user's detail record as an immutable data class whose constructor fields are all
 * non-null, with nested Level and Yunxin value types; every class here gets generated equals,
 * hashCode, copy and toString.
 */
package com.alrirel.xuetianxia_1v1.bean

data class DetailInfoBean(
        val birthday: String,
        val created_at: String,
        val degree_id: Int,
        val deleted_at: Any,
        val gender: Int,
        val grade_id: Int,
        val graduate_from: String,
        val gravatar: String,
        val id: Int,
        val income_remain: Int,
        val income_total: Int,
        val is_experienced: Int,
        val is_teacher: Int,
        val level: Level,
        val level_id: Int,
        val nickname: String,
        val phone: String,
        val register_from: String,
        val rel_name: String,
        val remain_class_confirm: Int,
        val remain_class_count: Int,
        val slogan: String,
        val sort: Int,
        val status: Int,
        val study_total_class: Int,
        val study_total_duration: Int,
        val subject_id: Int,
        val total_score: Int,
        val updated_at: String,
        val xtx_uid: Int,
        val yunxin: Yunxin
) {
    /**
     * Level holds an id, level number, name, icon and score, with Next wrapping a single score.
     */
    data class Level(
            val icon: String,
            val id: Int,
            val level: Int,
            val name: String,
            val next: Next,
            val score: Int
    ) {
        data class Next(
                val score: Int
        )
    }

    /**
     * Yunxin groups an account prefix, account and token as three non-null strings.
     */
    data class Yunxin(
            val acc_prefix: String,
            val account: String,
            val token: String
    )
}
