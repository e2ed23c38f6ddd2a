/*
 * Bottom sheet that offers to download one attachment, whose file name, URL and MIME type are
 * passed in through newInstance. Tapping the download option first checks storage permission, and
 * only if it is granted asks the activity-scoped AttachmentOptionsViewModel to start the download.
 * The sheet then watches that view model's state: an error goes to ErrorHandler, and a started
 * download shows a short toast and closes the sheet.
 */
package com.vallelix.feature.filepreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallelix.error.ErrorHandler
import com.vallelix.util.argument
import com.vallelix.util.PermissionUtil
import com.vallelix.util.UiUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.hilt.android.AndroidEntryPoint
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentAttachmentOptionsBinding

@AndroidEntryPoint(BottomSheetDialogFragment::class)
class AttachmentFileOptionsFragment : Hilt_AttachmentFileOptionsFragment(), Observer<AttachmentOptionsState> {

    companion object {
        val TAG: String = AttachmentFileOptionsFragment::class.java.simpleName

        /**
         * Build the sheet through here rather than the bare constructor, so that fileName, url and
         * mimeType are set before the click handler reads them.
         */
        fun newInstance(fileName: String, url: String, mimeType: String) = AttachmentFileOptionsFragment().also {
            it.fileName = fileName
            it.url = url
            it.mimeType = mimeType
        }
    }

    private var fileName: String by argument()
    private var url: String by argument()
    private var mimeType: String by argument()

    /**
     * Scoped to the hosting activity, so the same instance is shared with that activity's other
     * fragments and outlives this sheet.
     */
    private val viewModel by activityViewModels<AttachmentOptionsViewModel>()
    private val binding by ViewBindingDelegate(FragmentAttachmentOptionsBinding::inflate)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onStart() {
        super.onStart()
        UiUtils.expandBottomSheetFragment(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.downloadOptionText.setOnClickListener {
            // If permission is not granted yet, this tap does nothing more, and the user has to
            // tap again to start the download.
            if (PermissionUtil.ensureStoragePermission(requireActivity())) {
                viewModel.startDownload(fileName, url, mimeType)
            }
        }

        // Tied to viewLifecycleOwner, so updates stop once the sheet's view is destroyed.
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    override fun onChanged(uiState: AttachmentOptionsState) {
        uiState.error.get(uiState)?.let { ErrorHandler.handleError(requireActivity(), it) }

        // Both one-shots are checked on every emission, so a state that carries an error and a
        // started download handles both.
        uiState.downloadStarted.get(uiState)?.let {
            Toast.makeText(requireContext(), R.string.DOWNLOAD_STARTED, Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }
}
