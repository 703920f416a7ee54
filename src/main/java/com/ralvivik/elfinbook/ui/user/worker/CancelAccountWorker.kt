/*
 * Runs as a WorkManager coroutine worker that reads a user id and two file paths from its input
 * data. It reads each file into an array of lines and passes both arrays, with the id, to the
 * repository's clearDataThenLogout. A missing id ends the work as success with nothing done.
 * Missing paths throw outside the try block. Errors raised inside it are retried until the attempt
 * limit is reached.
 */
package com.ralvivik.elfinbook.ui.user.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.user.repository.IUserRepository
import com.ralvivik.elfinbook.ui.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.LinkedList

class CancelAccountWorker(
    context: Context,
    val params: WorkerParameters
) : CoroutineWorker(context, params) {
    companion object {
        /**
         * The [String]'s key of user's id to cancel.
         */
        private const val DATA_KEY_USER_ID = "CancelAccountWorker:DATA_KEY_USER_ID"

        /**
         * The [String]'s key of the paper info file path.
         */
        private const val DATA_KEY_PAPER_PATH = "CancelAccountWorker:DATA_KEY_PAPER_PATH"

        /**
         * The [String]'s key of the paper id file path.
         */
        private const val DATA_KEY_PAPER_ID = "CancelAccountWorker:DATA_KEY_PAPER_ID"
    }

    /**
     * Reads the file at [infoPath] line by line.
     * @return the lines of the file.
     */
    private suspend fun resolveUserInfo(infoPath: String): Array<String> = withContext(Dispatchers.IO) {
        // read the user info
        val userInfoFile = File(infoPath).also {
            // A missing file throws here, and doWork's try block catches it, so it counts as a
            // retryable failure.
            if (!it.exists()) {
                Logger.d("CancelUser", "user cache file was deleted.path is $infoPath")
                throw IllegalStateException(
                    "Can not find user info file by path : $infoPath"
                )
            }
        }
        // content of this info file
        val resultList = LinkedList<String>()
        // forEachLine closes the reader after the last line, so the stream does not stay open.
        userInfoFile.let { file ->
            FileInputStream(file)
        }.let { fis ->
            InputStreamReader(fis, Charsets.UTF_8)
        }.let { isr ->
            BufferedReader(isr, DEFAULT_BUFFER_SIZE)
        }.forEachLine {
            resultList.add(it)
        }
        // An empty file gives an empty array rather than an error.
        resultList.toTypedArray()
    }

    override suspend fun doWork(): Result {
        // the user ID
        val userId = this@CancelAccountWorker.params.inputData.getString(
            DATA_KEY_USER_ID
        ) ?: return Result.success()
        // The repository is fetched before the paths are checked, so it is obtained even when a
        // path is missing.
        val userRepository = IUserRepository.getOrCreate()
        val papersPath = this@CancelAccountWorker.params.inputData.getString(
            DATA_KEY_PAPER_PATH
        ) ?: throw IllegalArgumentException(
            "Please input the paperPaths."
        )
        val papersIdPath = this@CancelAccountWorker.params.inputData.getString(
            DATA_KEY_PAPER_ID
        ) ?: throw IllegalArgumentException(
            "Please input the paperIds."
        )
        // The cast to UserRepository is inside the try, so a repository of another type is handled
        // like any other error.
        return try {
            val papers = resolveUserInfo(papersPath)
            // The ids file is read only after the papers file has been read successfully.
            val papersId = resolveUserInfo(papersIdPath)
            (userRepository as UserRepository).clearDataThenLogout(
                userId,
                papers,
                papersId
            )
            Result.success()
        } catch (e: Exception) {
            // runAttemptCount starts at 0, so a count of 4 still retries and a count of 5 fails.
            if (runAttemptCount < 5) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }
}
