package com.vallelix.viewmodel

/**
 * Implemented by host activities that share a FragmentBridgeViewModel with their fragments;
 * fragments only use the bridge when their activity is one of these.
 */
interface BridgeViewModel
