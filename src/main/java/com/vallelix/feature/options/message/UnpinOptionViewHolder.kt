/*
 * Shows the unpin entry of the message options list and sends its two touch areas to separate
 * callbacks. The main container triggers clickHandler and the configuration button triggers
 * configureClickHandler. Both receive whichever option bindTo stored most recently.
 */
package com.vallelix.feature.options.message

import android.content.res.ColorStateList
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.ViewUtils
import com.vallelix.util.NetworkColors
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.ItemMessageOptionUnpinBinding

class UnpinOptionViewHolder(
    private val binding: ItemMessageOptionUnpinBinding,
    clickHandler: (MessageOption) -> Unit,
    configureClickHandler: (MessageOption) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by bindTo; a click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var messageOption: MessageOption

    /**
     * Listeners are set once per holder and read the field at click time, so a recycled holder
     * reports the option it was last bound to.
     */
    init {
        binding.unpinOptionContainer.setOnClickListener { clickHandler(messageOption) }
        binding.messageOptionConfiguration.setOnClickListener { configureClickHandler(messageOption) }
    }

    fun bindTo(messageOption: MessageOption) {
        this.messageOption = messageOption

        // The icon is fixed here and ignores the option's iconResId.
        binding.messageOptionIcon.setImageResource(R.drawable.ic_thumbtack_slash)
        binding.messageOptionText.setText(messageOption.text)

        // The view is hidden when there is no secondary text, so a recycled row never shows text
        // left over from an earlier option.
        if (messageOption.textSecondary == null) {
            ViewUtils.setVisible(binding.messageOptionTextSecondary, false)
        } else {
            binding.messageOptionTextSecondary.setText(messageOption.textSecondary)
            ViewUtils.setVisible(binding.messageOptionTextSecondary, true)
        }

        // The configure button takes the network accent color on each bind.
        binding.messageOptionConfiguration.imageTintList = ColorStateList.valueOf(
            NetworkColors.getInstance().accentColorForWhiteBackground
        )
    }
}
