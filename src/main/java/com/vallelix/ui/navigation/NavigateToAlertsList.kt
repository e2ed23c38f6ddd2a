/*
 * Singleton NavigateTo request to show the alerts list, carrying no data.
 */
package com.vallelix.ui.navigation

data object NavigateToAlertsList : NavigateTo
