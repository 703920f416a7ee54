package com.ralvivik.elfinbook.network.annotation

/**
 * 接口响应返回类型标注，支持`ApiResponse<Foo>`、`ApiResponse<? extends Foo>`
 *
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class ApiResponseMarker
