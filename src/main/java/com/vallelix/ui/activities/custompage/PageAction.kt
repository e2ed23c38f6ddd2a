/*
 * The requests a custom page screen sends to CustomPageInteractor: two ways to load, plus adding
 * and removing a translation.
 */
package com.vallelix.ui.activities.custompage

import com.vallelix.viewmodel.rx.Action

/** What a custom page screen asks of [CustomPageInteractor]. */
sealed class PageAction : Action {

    /** Loads the page in the active network and marks it viewed. */
    data class SubscribeToData(val pageRequest: PageRequest) : PageAction()

    /** Loads the page of another network than the active one (a page opened from a link). */
    data class LoadDynamicPage(val networkEid: String, val pageRequest: PageRequest) : PageAction()

    /**
     * Fetches the page's translation in networkEid and shows it over the last loaded page.
     */
    data class TranslatePage(val networkEid: String, val pageEid: String) : PageAction()

    /**
     * Drops the stored translation and shows the last loaded page in its original.
     */
    data class RemoveTranslation(val pageEid: String) : PageAction()
}
