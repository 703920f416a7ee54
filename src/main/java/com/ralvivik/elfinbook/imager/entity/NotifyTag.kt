/*
 * A single serializable value with no state, usable as a tag.
 */
package com.ralvivik.elfinbook.imager.entity

import java.io.Serializable

object NotifyTag : Serializable
