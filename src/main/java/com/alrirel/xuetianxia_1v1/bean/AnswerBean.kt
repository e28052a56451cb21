/*
 * Holds one record keyed by id and classroom_id, with nullable comment, picture, voice and
 * timestamp strings.
 */
package com.alrirel.xuetianxia_1v1.bean

class AnswerBean(
        var id: Int? = 0,
        var classroom_id: Int? = 0,
        var comment: String? = null,
        var picture: String? = null,
        var voice: String? = null,
        var created_at: String? = null,
        var updated_at: String? = null,
        var deleted_at: String? = null
)
