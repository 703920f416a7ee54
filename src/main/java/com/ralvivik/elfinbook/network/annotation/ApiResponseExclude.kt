package com.ralvivik.elfinbook.network.annotation

/**
 * 响应时忽略错误提示
 *
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class ApiResponseExclude(val exclude: Array<String> = [])
