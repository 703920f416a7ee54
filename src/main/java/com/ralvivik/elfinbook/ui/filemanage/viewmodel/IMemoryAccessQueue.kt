/*
 * Declares an interface with no members besides ScheduleException, whose integer errorCode holds
 * one of the four constants below.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

interface IMemoryAccessQueue {

    class ScheduleException(val errorCode: Int) : Exception() {
        companion object {
            const val OUT_OF_MEMORY_TOTAL_SIZE = 0
            const val WAITING_AVAILABLE_MEMORY_TIME_OUT = 1 // 等待可用内存超时
            const val WAITING_SAFELY_MEMORY_TIME_OUT = 2 // 等待内存安全使用超时
            const val LOW_MEMORY = 3 // 内存不足
        }
    }
}
