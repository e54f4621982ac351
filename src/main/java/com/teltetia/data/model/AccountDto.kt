/*
 * Carries one nullable profile picture media attachment id.
 */
package com.teltetia.data.model

class AccountDto {
    var profilePictureMediaAttachmentId: Int? = null
}
