/*
 * Stand-in for the Giphy SDK's media type, which no registry serves: a GIF the user picked, by its Giphy id. The
 * composers take it in their GIF action; no Giphy picker is built into this app here.
 */
package com.giphy.sdk.core.models

class Media(val id: String)
