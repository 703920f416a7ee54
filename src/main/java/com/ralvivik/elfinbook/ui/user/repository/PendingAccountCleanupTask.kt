/*
 * Holds a user id with the paper paths and ids awaiting cleanup.
 */
package com.ralvivik.elfinbook.ui.user.repository

internal data class PendingAccountCleanupTask(
    val userId: String,
    val paperPaths: List<String>,
    val paperIds: List<String>
)
