@file:JvmName("UserRepositoryKt")

package com.ralvivik.elfinbook.ui.user.repository

/**
 * A getter rather than a stored value, so every read goes through IUserRepository.getOrCreate().
 */
val userRepository: IUserRepository
    get() = IUserRepository.getOrCreate()
