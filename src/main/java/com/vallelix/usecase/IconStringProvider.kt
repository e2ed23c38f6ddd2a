/*
 * Reads the globe, building, sitemap, users and user icon glyph strings from string resources
 * through the given Context.
 */
package com.vallelix.usecase

import android.content.Context

import nl.vallelix.vallelix.R

class IconStringProvider(val context: Context) {
    fun getGlobe() = context.getString(R.string.fa_globe)

    fun getBuilding() = context.getString(R.string.fa_building)

    fun getSitemap() = context.getString(R.string.fa_sitemap)

    fun getUsers() = context.getString(R.string.fa_users)

    fun getUser() = context.getString(R.string.fa_user)
}
