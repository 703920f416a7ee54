/*
 * Marker interface with no members; it declares no callbacks.
 */
package com.ralvivik.elfinbook.ui.user.view

interface UserEventListener
