/*
 * Gives activities and contexts short ways to start an intent without crashing and to build
 * snackbars on the content view. startActivityOrInform catches only ActivityNotFoundException, so
 * other failures still throw. Every makeSnackbar variant goes through the CharSequence form, so
 * the anchor view is chosen in one place, and none of them calls show.
 */
package com.vallelix.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import nl.vallelix.vallelix.R

/**
 * Starts [intent]; when no installed app can handle it, tells the user so with a toast instead of
 * crashing.
 */
fun Context.startActivityOrInform(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // The generic error text is all the user learns; the failed intent is not logged.
        Toast.makeText(this, R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG).show()
    }
}

/** A snackbar on the activity's content view; the caller shows it. */
fun Activity.makeSnackbar(text: CharSequence, duration: Int): Snackbar =
    Snackbar.make(findViewById<View>(android.R.id.content) ?: window.decorView, text, duration)

/**
 * getText keeps any styling spans of the resource, which getString would drop.
 */
fun Activity.makeSnackbar(@StringRes textRes: Int, duration: Int): Snackbar =
    makeSnackbar(getText(textRes), duration)

/** Tells that task [taskTitle] was duplicated, with an undo action. */
fun Activity.makeTaskDuplicationCompleteSnackbar(taskTitle: String, onUndo: () -> Unit): Snackbar =
    makeSnackbar(getString(R.string.TASK_DUPLICATED_SUCCESSFUL, taskTitle), 5000).setAction(R.string.ACTION_UNDO) { onUndo() }
