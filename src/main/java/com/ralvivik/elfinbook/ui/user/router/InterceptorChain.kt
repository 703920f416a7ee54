package com.ralvivik.elfinbook.ui.user.router

/**
 * One instance per position: index names the interceptor this chain runs when proceed() is called.
 */
class InterceptorChain(
    private val interceptors: List<Interceptor>,
    private val request: String,
    private val index: Int
) : Interceptor.Chain {

    override fun request() = request

    private var calls = 0

    override fun proceed(request: String): String {
        if (interceptors.isEmpty()) return request

        if (index >= interceptors.size) throw AssertionError()

        // calls counts proceed() on this instance, so a second call throws.
        calls++
        if (calls > 1) {
            throw IllegalStateException("The interceptor :${interceptors[index - 1]} must call proceed() exactly once")
        }

        // Call the next interceptor in the chain.
        val next = InterceptorChain(interceptors, request, index + 1)
        val interceptor = interceptors[index]

        // The interceptor gets the chain for index + 1; any nested proceed() continues from there.
        val newRequest = interceptor.intercept(next)

        // If the next chain did not call proceed() exactly once and index now is not the last one, the chain has been interrupted.
        if (index + 1 < interceptors.size && next.calls != 1) {
            throw IllegalStateException("The interceptor $interceptor must call proceed() exactly once")
        }
        return newRequest
    }
}
