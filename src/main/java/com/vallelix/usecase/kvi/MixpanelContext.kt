package com.vallelix.usecase.kvi

/** The Mixpanel project the app reports to, by its token. */
class MixpanelContext(val token: String)
