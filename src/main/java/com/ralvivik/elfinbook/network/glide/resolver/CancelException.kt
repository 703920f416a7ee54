/*
 * Shared cancellation cause that lets completion handlers recognise cancellations made in this
 * package.
 */
package com.ralvivik.elfinbook.network.glide.resolver

import java.util.concurrent.CancellationException

internal object CancelException: CancellationException("Job canceled.")
