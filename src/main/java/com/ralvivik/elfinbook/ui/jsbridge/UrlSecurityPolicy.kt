/*
 * Decides whether a URL may be loaded by prefix matching. The Builder gathers allowed protocol
 * prefixes and URL prefixes grouped by a non-negative level, and build hands both collections to
 * the policy. isAllowed accepts a non-blank URL that starts with any protocol or any stored URL
 * prefix, whatever its level.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import android.util.SparseArray
import com.ralvivik.elfinbook.extensions.isEmptyPath

class UrlSecurityPolicy private constructor(allowProtocols: Set<String>, urls: SparseArray<MutableSet<String>>) {
    private val urlsByLevel: SparseArray<MutableSet<String>>
    private val protocols: Set<String>

    init {
        urlsByLevel = urls
        protocols = allowProtocols
    }

    fun isAllowed(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        if (protocols.any { url.startsWith(it) }) return true
        for (i in 0 until urlsByLevel.size()) {
            if (urlsByLevel.valueAt(i).any { url.startsWith(it) }) return true
        }
        return false
    }

    companion object {
    }

    class Builder {
        private val urlsByLevel = SparseArray<MutableSet<String>>()
        private var protocols: MutableSet<String> = LinkedHashSet()

        fun allowHttpAndHttps(): Builder {
            protocols.add("http://")
            protocols.add("https://")
            return this
        }

        fun addUrl(url: String): Builder {
            return addUrlWithLevel(url, 0)
        }

        fun addUrlWithLevel(url: String, securityLevel: Int): Builder {
            if (securityLevel < 0) {
                throw IllegalArgumentException("The securityLevel must bigger than zero.")
            }
            if (url.isEmptyPath()) {
                throw IllegalArgumentException("The url can not be empty or blank.")
            }
            // The first URL for a level creates that level's set and adds itself inside run, which
            // yields null so set?.add does not add it again.
            val set = urlsByLevel.get(securityLevel) ?: run {
                val s = LinkedHashSet<String>()
                s.add(url)
                urlsByLevel.append(securityLevel, s)
                null
            }
            set?.add(url)
            return this
        }

        fun addProtocol(protocol: String): Builder {
            if (protocol.isEmptyPath()) {
                throw IllegalArgumentException("The url can not be empty or blank.")
            }
            protocols.add(protocol)
            return this
        }

        /**
         * The policy receives the Builder's own collections rather than copies, so later additions
         * through the same Builder also reach this policy.
         */
        fun build(): UrlSecurityPolicy = UrlSecurityPolicy(protocols, urlsByLevel)
    }
}
