package com.teltetia.data.model.news

/**
 * The item a publication refers to (post, poll, folder, gallery or daily log). Polls also carry
 * question, enabled and targetMode (a [PollTargetMode] value).
 */
class Reference {
    var id: Int = 0
    var owner_id: Int? = null
    var content: String? = null
    var title: String? = null
    var question: String? = null
    var created_at: String? = null
    var section_id: Int? = null
    var targetMode: Int? = null
    var enabled: Boolean = false

    /**
     * Who answers a poll: the guardians, on behalf of each child, or both.
     */
    enum class PollTargetMode(val value: Int) {
        GuardianOnly(0),
        ChildOnly(1),
        GuardianAndChild(2)
    }
}
