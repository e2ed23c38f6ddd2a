/*
 * Fills a platform announcement banner from a model: the message text, which buttons show and what
 * they do, and a tinted status icon. The dismiss listener is attached once at construction. Each
 * render call reapplies the link colour, text, buttons and icon, so a reused binding shows only
 * the latest item. The URL button's listener is swapped or cleared on every render.
 */
package com.vallelix.ui.renderers

import android.content.Context
import android.content.res.ColorStateList
import android.text.format.DateFormat
import android.view.View
import androidx.core.view.ViewCompat
import com.vallelix.controller.adapter.delegates.renderers.Renderer
import com.vallelix.extensions.formatDayAndMonth
import com.vallelix.extensions.formatHourMinute
import com.vallelix.extensions.formatWeekDay
import com.vallelix.extensions.getColorStateListCompat
import com.vallelix.extensions.isVisible
import com.vallelix.ui.models.PlatformAnnouncementUiModel
import com.vallelix.util.NetworkColors
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.LayoutPlatformAnnouncementBannerBinding

class PlatformAnnouncementRenderer(
    private val binding: LayoutPlatformAnnouncementBannerBinding,
    private val dismissAnnouncementClickListener: View.OnClickListener,
    private val openAnnouncementUrlClickListener: (String) -> Unit = { },
) : Renderer<PlatformAnnouncementUiModel> {

    private val context: Context = binding.root.context

    init {
        // Set once here. Later renders only toggle this button's visibility, never its listener.
        binding.dismissAnnouncementButton.setOnClickListener(dismissAnnouncementClickListener)
    }

    override fun render(item: PlatformAnnouncementUiModel) {
        applyNetworkLinkColor()
        renderText(item)
        renderButtons(item)
        renderIcon(item)
    }

    private fun applyNetworkLinkColor() {
        // The link colour is read from the NetworkColors instance on every render rather than
        // stored in a field.
        val linkColor = NetworkColors.getInstance().networkLinkColor
        val linkColorsStateList = ColorStateList.valueOf(linkColor)

        binding.dismissAnnouncementButton.setTextColor(linkColorsStateList)
        binding.openAnnouncementUrlButton.setTextColor(linkColorsStateList)
    }

    private fun renderButtons(item: PlatformAnnouncementUiModel) = with(binding) {

        dismissAnnouncementButton.isVisible = item.isDismissible
        // The button is shown only when the URL is neither null nor empty.
        openAnnouncementUrlButton.isVisible = item.linkUrl.isNullOrEmpty().not()

        item.linkUrl?.let { url ->
            openAnnouncementUrlButton.setOnClickListener { openAnnouncementUrlClickListener(url) }
        } ?: run {
            // Clearing the listener drops any closure left by an earlier item's URL when this
            // renderer is bound again.
            openAnnouncementUrlButton.setOnClickListener(null)
        }
    }

    private fun renderText(item: PlatformAnnouncementUiModel) {
        // There is no else branch, so a subtype matched by none of these cases keeps whatever text
        // was set before.
        when {
            item is PlatformAnnouncementUiModel.Maintenance -> {
                // The device's 24-hour setting decides how the scheduled hour is formatted.
                val is24HourFormat = DateFormat.is24HourFormat(context)

                binding.announcementTextView.text = context.getString(
                    R.string.ANNOUNCEMENT_MAINTENANCE_SCHEDULED,
                    item.announcementDate.formatWeekDay(),
                    item.announcementDate.formatDayAndMonth(),
                    item.announcementDate.formatHourMinute(is24HourFormat),
                )
            }

            item is PlatformAnnouncementUiModel.OngoingMaintenance -> {
                binding.announcementTextView.text = context.getString(R.string.ANNOUNCEMENT_MAINTENANCE_ONGOING)
            }

            item is PlatformAnnouncementUiModel.Outage -> {
                binding.announcementTextView.text = context.getString(R.string.ANNOUNCEMENT_OUTAGE)
            }
        }
    }

    @Suppress("ExhaustiveWhen")
    private fun renderIcon(item: PlatformAnnouncementUiModel) {

        // Both vals start unassigned and must be set in every branch. The compiler accepts the
        // reads below only because the when covers every subtype.
        val colorResId: Int
        val iconResId: Int

        when (item) {
            is PlatformAnnouncementUiModel.Maintenance -> {
                colorResId = R.color.orange_warning
                iconResId = R.drawable.ic_wrench_solid
            }

            is PlatformAnnouncementUiModel.Outage,
            is PlatformAnnouncementUiModel.OngoingMaintenance,
            -> {
                // Outage and ongoing maintenance share one colour. Only an outage gets the bolt
                // icon; ongoing maintenance reuses the wrench from scheduled maintenance.
                colorResId = R.color.event_declined
                iconResId = if (item is PlatformAnnouncementUiModel.Outage) {
                    R.drawable.ic_bolt_solid
                } else {
                    R.drawable.ic_wrench_solid
                }
            }
        }

        binding.announcementImageView.apply {
            // The icon's background tint comes from the chosen colour resource.
            ViewCompat.setBackgroundTintList(
                this,
                this@PlatformAnnouncementRenderer.context.getColorStateListCompat(colorResId),
            )
            setImageResource(iconResId)
        }
    }
}
