/*
 * Expands the message body view to unlimited lines and hides the clicked view; a missing body view
 * is simply skipped.
 */
package com.vallelix.ui.activities

import android.app.Activity
import android.view.View
import android.widget.TextView
import nl.vallelix.vallelix.R

/** "Read more" on a message's screen: shows the message body's every line and hides the link. */
class ReadMoreClickListener(private val activity: Activity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.findViewById<TextView>(R.id.messageBodyText)?.maxLines = Int.MAX_VALUE
        view.visibility = View.GONE
    }
}
