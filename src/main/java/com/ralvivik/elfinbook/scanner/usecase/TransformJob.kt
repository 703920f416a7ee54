/*
 * Pairs one effect with a mutable output path and an integer state that starts at 0.
 */
package com.ralvivik.elfinbook.scanner.usecase

import com.ralvivik.elfinbook.ui.camera.ElfinEffects

data class TransformJob(
  val effect: ElfinEffects,
  var path: String? = null,
  var state: Int = 0) {

  companion object
}
