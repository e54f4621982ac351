/*
 * Wraps one map from string keys to lists of integer ids.
 */
package com.teltetia.data.model

data class GroupScope(
    val schools: Map<String, List<Int>>,
)
