/*
 * Caches the string result of suspend work per effect, so finished work is not redone. Jobs sit in
 * three maps keyed by effect ordinal: session and persistent jobs behind taskLock, and index-keyed
 * jobs behind indexedLock. schedule and scheduleIndexed return a completed result when one exists.
 * Otherwise they register a new job and run the block, which records the job's state and result.
 */
package com.ralvivik.elfinbook.scanner.usecase

import com.ralvivik.elfinbook.ui.camera.ElfinEffects
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class TransformScheduler {
    private val sessionTasks = mutableMapOf<Int, TransformJob>()
    private val persistentTasks = mutableMapOf<Int, TransformJob>()
    /**
     * The outer key is the effect ordinal and the inner key is the caller's index.
     */
    private val indexedTasks = mutableMapOf<Int, MutableMap<Int, TransformJob>>()
    private val indexedLock = ReentrantReadWriteLock()
    private val taskLock = ReentrantReadWriteLock()


    private fun createTask(effect: ElfinEffects, persistent: Boolean): TransformJob {
        return taskLock.write {
            val task = TransformJob(effect, state = 0)
            if (persistent) {
                persistentTasks[effect.ordinal] = task
            } else {
                sessionTasks[effect.ordinal] = task
            }
            task
        }
    }

    private fun createIndexedTask(effect: ElfinEffects, index: Int): TransformJob {
        return indexedLock.write {
            val task = TransformJob(effect, state = 0)
            val indexed = indexedTasks.getOrPut(effect.ordinal) { mutableMapOf() }
            indexed[index] = task
            task
        }
    }


    /**
     * Reads the maps without locking, so callers must already hold taskLock.
     */
    private fun findTask(persistOnly: Boolean, effect: ElfinEffects): TransformJob? =
        if (persistOnly) {
            persistentTasks[effect.ordinal]
        } else {
            sessionTasks[effect.ordinal]
        }


    // 任务状态：0 空闲/失败，1 执行中，2 已完成
    private suspend fun scheduleInternal(job: TransformJob, block: suspend () -> String): String {
        // A failure resets the job to state 0 with no result and rethrows. The next schedule call
        // then finds nothing cached and runs the block again, and cancellation takes the same
        // path.
        return try {
            completeTask(job, null, 1)
            val result = block.invoke()
            completeTask(job, result, 2)
            result
        } catch (e: Throwable) {
            e.printStackTrace()
            completeTask(job, null, 0)
            throw e
        }
    }

    private fun completeTask(job: TransformJob, result: String?, state: Int) {
        taskLock.write {
            job.path = result
            job.state = state
        }
    }

    fun getResultByIndex(effect: ElfinEffects, index: Int): String? {
        return indexedLock.read {
            val task = indexedTasks[effect.ordinal]?.get(index)
            // Only a job in state 2 yields its path; a running or failed job reads as absent.
            if (task != null && task.state == 2) {
                task.path
            } else {
                null
            }
        }
    }

    fun getResult(effect: ElfinEffects, persistOnly: Boolean): String? {
        return taskLock.read {
            val task = findTask(persistOnly, effect)
            if (task != null && task.state == 2) {
                task.path
            } else {
                null
            }
        }
    }


    suspend fun schedule(
        effects: ElfinEffects,
        isPersistently: Boolean,
        block: suspend () -> String
    ): String? {
        val oldValue = getResult(effects, isPersistently)
        if (oldValue != null) return oldValue
        // A job that is still running or has failed is replaced here by a new one, and its block
        // runs again.
        val task = createTask(effects, isPersistently)
        return scheduleInternal(task, block)
    }

    suspend fun scheduleIndexed(
        effects: ElfinEffects,
        index: Int,
        block: suspend () -> String
    ): String? {
        val oldValue = getResultByIndex(effects, index)
        if (oldValue != null) return oldValue
        val task = createIndexedTask(effects, index)
        return scheduleInternal(task, block)
    }

}
