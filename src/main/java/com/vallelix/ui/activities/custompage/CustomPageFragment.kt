/*
 * Shows one page: it reads the page id from the navigation arguments, asks CustomPageViewModel to
 * load it once, and redraws every view from each PageState the view model emits. Each redraw picks
 * the translated or the original title and body, rebuilds the file rows, wires the translate link
 * back to the view model, pushes the title to the activity through FragmentBridgeViewModel and
 * hands load or translation errors to ErrorHandler. The binding exists only between onCreateView
 * and onDestroyView, and render does nothing outside that span.
 */
package com.vallelix.ui.activities.custompage

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentCustomPageBinding

/**
 * A custom page or knowledge-base article ([CustomPageFragmentArgs]): its category, title, audience and body, and its
 * files, each opened in the file preview.
 */
@AndroidEntryPoint(Fragment::class)
class CustomPageFragment : Hilt_CustomPageFragment() {

    /**
     * Supplies the network id that the translate request and the file preview both pass on.
     */
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val viewModel: CustomPageViewModel by viewModels()

    /**
     * Shared with the host activity, which receives this screen's title through it.
     */
    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView, so a state that arrives without a view is
     * dropped by render.
     */
    private var binding: FragmentCustomPageBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentCustomPageBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes links in the HTML body respond to taps.
        binding?.customPageBody?.movementMethod = LinkMovementMethod.getInstance()
        viewModel.observeUiState(viewLifecycleOwner, ::render)
        // The page is requested only on first creation, so a configuration change does not load it
        // again.
        if (savedInstanceState == null) {
            // fromBundle throws IllegalArgumentException when the arguments lack a page id.
            viewModel.init(PageRequest(CustomPageFragmentArgs.fromBundle(requireArguments()).pageEid))
        }
    }

    override fun onDestroyView() {
        // Cleared before super so nothing touches the views being torn down.
        binding = null
        super.onDestroyView()
    }

    private fun render(state: PageState) {
        val binding = binding ?: return
        val page = state.page
        // A stored translation counts only when it is marked applied; otherwise translation is
        // null and the original title and body are shown.
        val translation = page.translation?.takeIf { it.isTranslationApplied }
        binding.customPageProgress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        binding.customPageCategory.text = page.category?.title
        binding.customPageTitle.text = translation?.title ?: page.title
        // Hidden audiences give null, which clears the badge text.
        binding.customPageRecipients.text = page.recipientsBadge?.takeIf { state.isAudienceEnabled }?.title
        // Compact HTML mode, then trim drops leading and trailing whitespace from the rendered
        // text.
        binding.customPageBody.text = HtmlCompat.fromHtml(translation?.body ?: page.body, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
        // Translating is offered where the network has page translations; the link then shows the original again.
        binding.customPageTranslate.visibility = if (state.isPageTranslationsEnabled) View.VISIBLE else View.GONE
        binding.customPageTranslate.setText(if (translation == null) R.string.TRANSLATE else R.string.SHOW_ORIGINAL)
        // Replaced on every render, so a click acts on the page and translation of the latest
        // state.
        binding.customPageTranslate.setOnClickListener {
            if (translation == null) viewModel.translatePage(sharedStorageUtils.networkEid.orEmpty(), page.eid) else viewModel.removeTranslation(page.eid)
        }
        // Without clearing, every render would append the file rows again.
        binding.customPageAttachments.removeAllViews()
        // Only FileModel attachments get a row; other attachment kinds are skipped.
        state.attachments.filterIsInstance<FileModel>().forEach { file ->
            binding.customPageAttachments.addView(TextView(requireContext()).apply {
                text = file.name
                // Plain pixels, 16 above and below each name.
                setPadding(0, 16, 0, 16)
                setOnClickListener {
                    startActivity(
                        FilePreviewActivity.getStartIntent(requireContext(), file.fileUrl, file.name, file.mimeType, sharedStorageUtils.networkEid)
                    )
                }
            })
        }
        // A page with an empty title leaves the activity's configuration as it was.
        if (page.title.isNotEmpty()) {
            fragmentBridgeViewModel.updateActivityConfiguration(
                R.id.customPageScreen,
                ActivityConfiguration(page.title, 4.0f, FabState.NONE, true),
            )
        }
        // Both error lookups are keyed by the state itself; a null result means nothing to report.
        state.loadingErrorEvent[state]?.let { ErrorHandler.handleError(activity, it) }
        state.translationErrorEvent[state]?.let { ErrorHandler.handleError(activity, it) }
    }
}
