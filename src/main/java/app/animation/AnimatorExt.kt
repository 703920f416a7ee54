package app.animation

import android.animation.Animator

/**
 * Add an action which will be invoked when the animation has ended.
 *
 * @return [Animator.AnimatorListener] that was added to the animation.
 */
inline fun Animator.doOnEnd(
  crossinline action: (animator: Animator) -> Unit
): Animator.AnimatorListener {
  // Animator calls onAnimationEnd after onAnimationCancel too, so action also runs for cancelled
  // animations.
  val listener = object : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
      action(animator)
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {}
  }
  addListener(listener)
  // Returned so the caller can pass it to removeListener.
  return listener
}
