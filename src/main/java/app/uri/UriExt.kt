package app.uri

import android.content.ContentResolver
import android.net.Uri
import java.io.File

/**
 * Return a [File] wrapping the path of this [Uri]. Note that file Uris are expected to have a
 * "file" scheme.
 *
 * @throws IllegalArgumentException if this Uri has a non-"file" scheme or the path component is
 * `null`.
 */
fun Uri.toFile(): File {
  // Content and other schemes are rejected; only file Uris map directly to a filesystem path.
  require(scheme == ContentResolver.SCHEME_FILE) { "Uri lacks 'file' scheme: $this" }
  return File(requireNotNull(path) { "Uri path is null: $this" })
}
