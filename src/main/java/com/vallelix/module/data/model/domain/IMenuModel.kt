package com.vallelix.module.data.model.domain

/**
 * Anything the main menu lists: the server's menu items and the app's own legacy entries.
 */
interface IMenuModel
