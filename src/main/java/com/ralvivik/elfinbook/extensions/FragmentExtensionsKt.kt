/*
 * Helpers for fragments and fragment managers that handle navigation, request-error tips and
 * dialog display. The navigation helpers act only when the NavController's current destination id
 * matches the given id. handleRequestError turns an AppException code into a tip dialog or a sign
 * guide launch, or passes the error to the caller's callback. The dialog helpers do nothing once
 * state is saved, and they reuse a dialog found by tag before creating a new one.
 */
@file:JvmName("FragmentExtensionsKt")

package com.ralvivik.elfinbook.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.ui.dialog.TipDialogs
import com.ralvivik.elfinbook.ui.user.LoginActivity

fun Fragment.finishIfAtDestination(@IdRes destinationId: Int) {
    // Does nothing unless the fragment is added and its state is not yet saved, so
    // findNavController and requireActivity run only on an attached fragment.
    if (isAdded && !isStateSaved) {
        val navController = findNavController()
        // finish the host activity when the controller could not go back
        if (navController.currentDestination?.id == destinationId
            && !navController.navigateUp()
        ) {
            requireActivity().finish()
        }
    }
}

/**
 * This helper has no isAdded or state check. The action gets the controller and runs only when the
 * current destination id equals destinationId, and a null current destination never matches.
 */
fun Fragment.runIfAtDestination(@IdRes destinationId: Int, action: (NavController) -> Unit) {
    val navController = findNavController()
    if (navController.currentDestination?.id == destinationId) {
        action(navController)
    }
}

fun Fragment.handleRequestError(
    error: Throwable,
    onUnhandled: ((Throwable) -> Unit)? = null
) {
    // For an error that is not an AppException, the generic tip is shown only when no callback is
    // given. Otherwise the callback alone handles it, and nothing else runs.
    if (error !is AppException) {
        if (onUnhandled == null)
            TipDialogs.showRotatedTextTip(requireContext(), getString(R.string.TipSomethingWrong)).show()
        else
            onUnhandled(error)
        return
    }

    // Several codes share the ConnectionFailed tip, code 0 shows nothing, and code 30002 opens the
    // sign guide instead of a tip. A code not listed here goes to onUnhandled, or is silently
    // dropped when onUnhandled is null.
    when (error.code) {
        0 -> {
            // do nothing
        }
        -1 -> {
            TipDialogs.showRotatedTextTip(requireContext(), getString(R.string.TipSomethingWrong)).show()
        }

        Integer.parseInt("-103") -> {
            TipDialogs.showRotatedTextTip(requireContext(), getString(R.string.TipSyncFailReasonNetwork)).show()
        }

        Integer.parseInt("-101"),
        -2 -> {
            TipDialogs.showRotatedTextTip(requireContext(), getString(R.string.NetworkUnavailable)).show()
        }

        Integer.parseInt("3000"),
        Integer.parseInt("-102") -> {
            TipDialogs.showRotatedTextTip(requireContext(), getString(R.string.ConnectionFailed)).show()
        }

        Integer.parseInt("-104") -> {
            // This is the only branch that logs the message and the throwable before showing its
            // tip.
            LogUtils.error("[Can not resolve response]", error.msg, error.throwable)
            TipDialogs.showRotatedTextTip(requireContext(), getString(R.string.ConnectionFailed)).show()
        }

        Integer.parseInt("1000") -> {
            // Shows the server-supplied message, falling back to the generic text when msg is
            // null.
            TipDialogs.showRotatedTextTip(requireContext(),
                error.msg ?: getString(R.string.TipSomethingWrong)
            ).show()
        }

        5,
        4 -> {
            TipDialogs.showRotatedTextTip(requireContext(), getString(R.string.ConnectionFailed)).show()
        }

        30002 -> {
            LoginActivity.launchSignGuide(requireContext())
        }

        else -> {
            onUnhandled?.invoke(error)
        }
    }
}

/**
 * 显示dialog
 *
 *  该方法可防止fragment重复显示
 */
fun <T : DialogFragment> FragmentManager.showDialogIfAbsent(
    tag: String,
    creator: () -> T
) {
    // DialogFragment.show commits a transaction, and committing after state is saved throws, so
    // the call is skipped.
    if (isStateSaved) {
        return
    }
    // When a dialog already has this tag, creator is never called. It is shown again only if it is
    // detached, and an attached one is left as it is.
    val removedCurrentDialogTagDialog = findFragmentByTag(tag) as? DialogFragment
    if (removedCurrentDialogTagDialog != null) {
        if (removedCurrentDialogTagDialog.isDetached) {
            removedCurrentDialogTagDialog.show(this, tag)
        }
    } else {
        creator.invoke().show(this, tag)
    }
}

/**
 * 显示dialog
 *
 *  该方法可防止 0-* 个 fragment重复显示
 */
fun <T : DialogFragment> FragmentManager.showDialogIfNoneTagged(
    tags: List<String>,
    dialogTag: String,
    creator: () -> T
) {
    if (isStateSaved) {
        return
    }
    // Any one dialog found under these tags blocks the new dialog. An empty list falls straight
    // through to showDialogIfAbsent.
    for (tag in tags) {
        val dialog = findFragmentByTag(tag) as? DialogFragment

        if (dialog != null) {
            return
        }
    }

    showDialogIfAbsent(dialogTag, creator)
}
