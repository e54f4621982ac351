package com.teltetia.ui.activity.folders

/**
 * A documents folder with the number of files it holds.
 */
data class Directory(
    val id: Int,
    val name: String,
    val fileCount: Int
)
