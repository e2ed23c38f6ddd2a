/*
 * Exception that wraps an image resize failure and keeps it as its cause.
 */
package com.vallelix.viewmodel.tasks

class ResizeImageException(override val cause: Throwable) : Exception(cause)
