package com.ralvivik.elfinbook.ui.user.router

import android.content.Context
import com.ralvivik.elfinbook.tools.Logger
import java.util.LinkedList

class RealRouter private constructor(
    private val handlerFactories: List<HandlerFactory>,
    private val interceptors: List<Interceptor>
) : Router {
    override fun route(context: Context, request: String) {
        // first intercept the original request
        val newRequest = intercept(request)

        // Interceptors, including logging, have already run even when no factory is registered.
        if (handlerFactories.isEmpty()) {
            Logger.warn("[ElfinRouter]", "The router have not dispatcher.Can not resolve this request:$request")
            return
        }

        // Then create suitable RouteHandler to resolve the request.
        for (factory in handlerFactories) {
            // Factories get the intercepted request, while handle() below is given the original
            // one.
            val handler = factory.createHandler(newRequest)
            // The newRequest may be new instance by interceptors.
            if (handler.handle(context, request)) return
        }

        // No RouteHandler was able to resolve this request
        Logger.warn("[ElfinRouter]", "Can not resolve this request:$request.")
    }

    private fun intercept(request: String): String {
        // A fresh list per call, so appending the logger never grows the stored interceptors.
        val interceptors = mutableListOf<Interceptor>()
        interceptors.addAll(this.interceptors)
        // Last in the chain, so it logs the request as left by any earlier interceptors.
        interceptors.add(LoggingInterceptor())

        val interceptorChain = InterceptorChain(interceptors, request, 0)
        return interceptorChain.proceed(request)
    }

    companion object

    class Builder {

        private val handlerFactories = LinkedList<HandlerFactory>()
        private val interceptors = LinkedList<Interceptor>()

        /**
         * Add custom [HandlerFactory].
         * Because the factories will be iterated to handle the request, [HandlerFactory.createHandler] is called in
         *  the order the factories were added by the builder.
         */
        fun addHandlerFactory(dispatcherFactory: HandlerFactory): Builder {
            handlerFactories.add(dispatcherFactory)
            return this
        }

        fun build(): Router {
            return RealRouter(handlerFactories, interceptors)
        }
    }
}
