package com.vallelix.viewmodel.delegates.htmlbody

import com.vallelix.viewmodel.rx.Result

/** Results of a message's HTML body that only its screen can act on. */
sealed class HtmlBodyResult : Result {
    /** Saving what the body links to needs the storage permission first. */
    data object RequestStoragePermission : HtmlBodyResult()
}
