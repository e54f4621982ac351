/*
 * Maps the MANAGER key to ManagerLength and uses the defaults when the key is absent.
 */
package com.teltetia.data.model

import com.google.gson.annotations.SerializedName

data class MaxLength(
    @SerializedName("MANAGER") val managerLength: ManagerLength = ManagerLength()
)
