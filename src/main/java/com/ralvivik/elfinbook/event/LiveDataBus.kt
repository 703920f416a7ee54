/*
 * Routes values posted under a string key to observers through one EventLiveData per key, which
 * shares a map from each caller observer to the uptime it registered at. Each value is wrapped in
 * an Event stamped with its send time, and ObserverWrapper delivers a non-sticky event only if it
 * was sent no earlier than its observer registered, so late observers do not get the last value
 * replayed; sticky events carry -1 and reach only sticky observers. A bus is dropped when its last
 * observer leaves while it holds a non-sticky event.
 */
package com.ralvivik.elfinbook.event

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ralvivik.elfinbook.tools.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

/**
 * 简易的 LiveDate总线管理
 * 可配置 事件 sticky（粘性），重复事件（多次发送同样的事件也会回调）
 */
object LiveDataBus {

    /**
     * Kept after a bus is dropped, so a new bus for the same key reuses this map.
     */
    private val targetTimestamps: MutableMap<String, MutableMap<Observer<*>, Long>> = LinkedHashMap()
    private val targetBuses: MutableMap<String, EventLiveData<Event<Any?>>> = HashMap()

    private val inactiveListener: EventLiveData.InactiveListener<Event<Any?>> =
        object : EventLiveData.InactiveListener<Event<Any?>> {

            // Dropping the bus discards its last non-sticky value; a sticky value, or no value at
            // all, keeps the bus.
            override fun onInactive(target: String, event: Event<Any?>?) {
                if (event != null && !event.isSticky) {
                    targetBuses.remove(target)
                }
            }
        }

    /**
     * -1 when there is no record, which lets any non-sticky event through since send times are
     * uptime values.
     */
    private fun findTimestamp(target: String, observer: Observer<*>) =
        targetTimestamps[target]?.let { it[observer] } ?: -1L

    private fun <T> autoRemoveOnEvent(
        owner: LifecycleOwner,
        event: Lifecycle.Event,
        target: String,
        observer: Observer<T>
    ) {
        // Needed beside LiveData's own lifecycle handling because it also clears the bus's
        // observer map; otherwise adding the same observer again would count as already registered
        // and be ignored.
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, lifecycleEvent: Lifecycle.Event) {
                if (lifecycleEvent == event) {
                    removeObserver(target, observer)
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    @JvmStatic
    fun <T> observeForever(target: String, observer: Observer<T>) {
        // Never removed automatically; the caller must call removeObserver.
        observeForeverInternal(target, observer, false)
    }

    @JvmStatic
    fun <T> observeNonSticky(target: String, owner: LifecycleOwner, observer: Observer<T>) {
        // Registered forever, so events arrive even while the owner is stopped, until it is
        // destroyed.
        observeForeverInternal(target, observer, false)
        autoRemoveOnEvent(owner, Lifecycle.Event.ON_DESTROY, target, observer)
    }

    @JvmStatic
    fun <T> observe(target: String, owner: LifecycleOwner, observer: Observer<T>) {
        observeInternal(target, owner, observer, false)
        autoRemoveOnEvent(owner, Lifecycle.Event.ON_DESTROY, target, observer)
    }

    @JvmStatic
    fun removeObserver(target: String, observer: Observer<*>) {
        Logger.log("remove observer.")
        // Creates an empty bus when the key has none, in which case nothing is removed.
        getOrCreateBus(target).removeOriginalObserver(observer)
    }

    @JvmStatic
    fun <T> post(target: String, o: T) {
        postInternal(target, o, false)
    }


    private fun <T> observeInternal(target: String, owner: LifecycleOwner, observer: Observer<T>, sticky: Boolean) {
        getOrCreateBus(target)
            .observe(owner, ObserverWrapper(target, observer, sticky))
    }

    private fun <T> observeForeverInternal(target: String, observer: Observer<T>, sticky: Boolean) {
        getOrCreateBus(target)
            .observeForever(ObserverWrapper(target, observer, sticky))
    }


    private fun getOrCreateBus(target: String): EventLiveData<Event<Any?>> {
        var liveData = targetBuses[target]
        if (liveData == null) {
            //share the same timestamp to one event.
            var timestamps = targetTimestamps[target]
            if (timestamps == null) {
                timestamps = LinkedHashMap()
                targetTimestamps[target] = timestamps
            }
            liveData = EventLiveData(target, timestamps, inactiveListener)
            targetBuses[target] = liveData
        }
        return liveData
    }

    private fun <T> postInternal(target: String, o: T, sticky: Boolean) {
        // Stamped at the call, before dispatch, so an observer that registers between post and
        // delivery does not receive it.
        val sendTime = SystemClock.uptimeMillis()
        Logger.log("send event time:$sendTime")
        // LiveData requires its value to be set on the main thread.
        Dispatchers.Main.immediate.asExecutor().execute {
            getOrCreateBus(target).value = Event(o, if (sticky) -1L else sendTime)
        }
    }

    @JvmStatic
    fun <T> observeSticky(target: String, owner: LifecycleOwner, observer: Observer<T>) {
        observeInternal(target, owner, observer, true)
        autoRemoveOnEvent(owner, Lifecycle.Event.ON_DESTROY, target, observer)
    }

    @JvmStatic
    fun <T> postSticky(target: String, o: T) {
        postInternal(target, o, true)
    }

    class Event<T>(val data: T, val sendTime: Long) {

        val isSticky: Boolean
            get() = sendTime < 0

        /**
         * @param sinceTime  Data will only be returned if send time is not earlier than this time
         * @param sticky  If this event is sticky, whether to accept its data.
         * */
        fun getDataSince(sinceTime: Long, sticky: Boolean): T? {
            // E.g. an observer registered at 5000 gets an event sent at 5010 but not one sent at
            // 4990.
            return if (isSticky) {
                if (sticky) data else null
            } else {
                if (sendTime >= sinceTime) data else null
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Event<*>) return false
            if (data != other.data) return false
            if (sendTime != other.sendTime) return false
            return true
        }

        override fun hashCode(): Int {
            var result = data?.hashCode() ?: 0
            result = 31 * result + sendTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "Event(data=$data, sendTime=$sendTime)"
        }
    }

    class ObserverWrapper<T>(
        private val target: String,
        val observer: Observer<T>,
        private val sticky: Boolean
    ) : Observer<Event<Any?>> {
        override fun onChanged(event: Event<Any?>) {
            val dataSince =
                event.getDataSince(findTimestamp(target, observer), sticky) ?: return
            Dispatchers.Main.immediate.asExecutor().execute {
                observer.onChanged(dataSince as T)
            }
        }
    }

    class EventLiveData<T>(
        private val target: String,
        private val timestamps: MutableMap<Observer<*>, Long>,
        private val inactiveListener: InactiveListener<T>
    ) : MutableLiveData<T>() {

        /**
         * Maps each caller observer to its wrapper so it can be removed by the caller's reference.
         */
        private val observers: MutableMap<Observer<*>, Observer<in T>> = LinkedHashMap()

        /**
         * True means the caller's observer is already registered and the duplicate is skipped;
         * observers that are not ObserverWrapper get no timestamp and always register.
         */
        private fun tryRegister(observer: Observer<in T>): Boolean {
            if (observer is ObserverWrapper<*>) {
                val cast = observer.observer
                if (observers.containsKey(cast)) {
                    return true
                }
                timestamps[cast] = SystemClock.uptimeMillis()
                observers[cast] = observer
                Logger.log("Observer timestamp is ${timestamps[cast]}")
            }
            return false
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            if (tryRegister(observer)) return
            super.observe(owner, observer)
        }

        override fun observeForever(observer: Observer<in T>) {
            if (tryRegister(observer)) return
            super.observeForever(observer)
        }

        override fun onActive() {
            super.onActive()
        }

        override fun onInactive() {
            super.onInactive()
            // onInactive also fires when lifecycle-bound observers merely stop, so the bus is
            // released only when none remain.
            if (!hasObservers()) {
                inactiveListener.onInactive(target, value)
                // All registration times for the key go with the last observer.
                timestamps.clear()
            }
        }

        interface InactiveListener<T> {
            fun onInactive(target: String, event: T?)
        }

        fun removeOriginalObserver(observer: Observer<*>) {
            val realObserver = observers.remove(observer)
            if (realObserver != null) {
                timestamps.remove(observer)
                this.removeObserver(realObserver)
            }
        }
    }
}
