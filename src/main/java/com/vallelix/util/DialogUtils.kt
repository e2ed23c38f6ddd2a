/*
 * Builds and shows the app's confirmation and information dialogs. Each method resolves its
 * strings from resources and wires caller callbacks to the buttons. Apart from the first method,
 * they wrap everything in `AppDialogFragment` and show it on the given fragment manager. The first
 * method returns an AlertDialog that the caller must show itself.
 */
package com.vallelix.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.vallelix.util.dialog.AppDialogFragment
import nl.vallelix.vallelix.R

object DialogUtils {

    /**
     * This only creates the dialog and does not show it. The cancel button has a null listener, so
     * it just closes the dialog.
     */
    fun buildEditTaskConfirmationDialog(context: Context, positiveButtonClickListener: () -> Unit): androidx.appcompat.app.AlertDialog {
        return androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
            .setTitle(context.getString(R.string.TASK_CONFIRM_EDIT))
            .setMessage(context.getString(R.string.TASK_CONFIRM_EDIT_BODY_MAGT))
            .setPositiveButton(context.getString(R.string.ACTION_EDIT)) { _, _ -> positiveButtonClickListener() }
            .setNegativeButton(context.getString(R.string.ACTION_CANCEL), null)
            .create()
    }

    /**
     * A single OK button. `completion` is optional, and the click does nothing further when it is
     * null.
     */
    fun showNewsDuplicationInProgressDialog(activity: FragmentActivity, completion: (() -> Unit)? = null) {
        val title = activity.getString(R.string.DUPLICATE_TITLE)
        val message = activity.getString(R.string.DUPLICATE_DESCRIPTION_NEWS)
        val buttonTitle = activity.getString(R.string.ALERTVIEW_BUTTON_OK)

        val appDialog = AppDialogFragment(
            title = title,
            message = message,
            firstButtonTitle = buttonTitle,
            positiveButtonClickListener = {
                completion?.invoke()
            }
        )

        appDialog.show(activity.supportFragmentManager)
    }

    /**
     * Applies the destructive style to the confirm/cancel pair. Only the confirm action gets a
     * callback.
     */
    fun showNewsFormattingLossAlert(activity: FragmentActivity, positiveButtonClickListener: () -> Unit) {
        val alertTitle = activity.getString(R.string.COMPOSE_REMOVE_FORMATING_CANCEL)
        val alertMessage = activity.getString(R.string.COMPOSE_REMOVE_FORMATING_MESSAGE)
        val alertConfirm = activity.getString(R.string.COMPOSE_REMOVE_FORMATING_CONFIRM)
        val alertCancel = activity.getString(R.string.COMPOSE_REMOVE_FORMATING_CANCEL)

        val appDialog = AppDialogFragment(
            title = alertTitle, message = alertMessage,
            firstButtonTitle = alertConfirm,
            secondButtonTitle = alertCancel,
            positiveButtonClickListener = positiveButtonClickListener,
            style = R.style.AppCompatAlertDialogStyle_Destructive
        )

        appDialog.show(activity.supportFragmentManager)
    }

    fun showResizeImageConfirmationDialog(context: Context, fragmentManager: FragmentManager, originalWidth: Int, originalHeight: Int, positiveButtonClickListener: () -> Unit, negativeButtonClickListener: () -> Unit) {
        val title = context.getString(R.string.RESIZE_IMAGE_CONFIRMATION_TITLE)
        // The original width and height are formatted into the message resource, in that order.
        val message = context.getString(R.string.RESIZE_IMAGE_CONFIRMATION_MESSAGE, originalWidth, originalHeight)
        val firstButton = context.getString(R.string.ACTION_CONTINUE)
        val secondButton = context.getString(R.string.ACTION_CANCEL)

        // The arguments are positional, so they rely on the constructor's parameter order: title,
        // message, first, second, positive, negative.
        val appDialog = AppDialogFragment(
            title, message,
            firstButton, secondButton,
            positiveButtonClickListener, negativeButtonClickListener
        )

        appDialog.show(fragmentManager)
    }

    fun showLogoutAlertToActivateAccount(activity: FragmentActivity, completion: (() -> Unit)? = null) {
        val title = activity.getString(R.string.ACTIVATE_ACCOUNT_LOGOUT_TITLE)
        val message = activity.getString(R.string.ACTIVATE_ACCOUNT_LOGOUT)
        val firstButton = activity.getString(R.string.ALERTVIEW_BUTTON_OK)
        val secondButton = activity.getString(R.string.ALERTVIEW_BUTTON_CANCEL)

        // No negative listener is passed, so the cancel button has no caller callback.
        val appDialog = AppDialogFragment(
            title, message,
            firstButton, secondButton,
            positiveButtonClickListener = {
                completion?.invoke()
            }
        )

        appDialog.show(activity.supportFragmentManager)
    }
}
