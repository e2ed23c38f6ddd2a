package com.vallelix.viewmodel.delegates.htmlbody

import com.vallelix.viewmodel.rx.Result

/** What a message's HTML body asks of its screen: the storage permission, to save a file it links. */
sealed class HtmlBodyResult : Result {
    data object RequestStoragePermission : HtmlBodyResult()
}
