/*
 * Holds one immutable screen state for a custom page: page model, attachments with MIME types,
 * loading flag, feature switches, and one-shot events for permission requests, errors and
 * navigation.
 */
package com.vallelix.ui.activities.custompage

import com.vallelix.module.data.model.domain.AttachmentModel
import com.vallelix.ui.models.CustomPageUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The id members come from a new UiStateWithIdDelegate built per instance, including each copy(),
 * and they are left out of equals and hashCode.
 */
data class PageState(
    val page: CustomPageUiModel,
    val attachmentMimeTypes: Map<String, String>,
    val storagePermissionRequest: OneShot<Unit>,
    val isLoading: Boolean,
    val loadingErrorEvent: OneShot<Throwable?>,
    val translationErrorEvent: OneShot<Throwable?>,
    val navigationEvent: OneShot<NavigateTo?>,
    val attachments: List<AttachmentModel>,
    val isPageTranslationsEnabled: Boolean,
    val isAudienceEnabled: Boolean
) : UiStateWithId by UiStateWithIdDelegate()
