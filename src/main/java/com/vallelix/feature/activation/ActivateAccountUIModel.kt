/*
 * Carries an invite's data to the activation screen and on into the form state and the server
 * calls. Parcelize writes the plain string fields itself. The two nullable legal-document fields
 * are written by the nested parcelers, which the TypeParceler annotations name for those two
 * types. Each parceler writes a presence flag and then the document's strings, and reads them back
 * in the same order.
 */
package com.vallelix.feature.activation

import android.os.Parcel
import android.os.Parcelable
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.module.data.model.api.response.TermsResponse
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 * What activating an invited account shows and sends: the invite's network, the invited profile and the documents
 * still to accept (null when there is none). Parcelable, as it travels to the activation screen in its arguments.
 */
@Parcelize
@TypeParceler<TermsResponse?, ActivateAccountUIModel.TermsParceler>
@TypeParceler<PrivacyStatementResponse?, ActivateAccountUIModel.PrivacyStatementParceler>
data class ActivateAccountUIModel(
    val eid: String,
    val networkName: String,
    val endUserEid: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val networkEmblemThumbnailUrl: String,
    val termsResponse: TermsResponse?,
    val privacyStatementResponse: PrivacyStatementResponse?,
) : Parcelable {

    /** A legal document is written as a presence flag followed by its name, url and version. */
    object TermsParceler : Parceler<TermsResponse?> {
        /**
         * Reads the flag, then three strings in the order write put them; they go to the
         * constructor by position, so write and create must keep one order.
         */
        override fun create(parcel: Parcel): TermsResponse? =
            if (parcel.readInt() == 0) null else TermsResponse(parcel.readString(), parcel.readString(), parcel.readString())

        override fun TermsResponse?.write(parcel: Parcel, flags: Int) {
            // 0 marks a missing document, so create can return null without reading any more.
            parcel.writeInt(if (this == null) 0 else 1)
            // Nothing more is written for null, which matches create reading no strings after a 0.
            this ?: return
            parcel.writeString(name)
            parcel.writeString(url)
            parcel.writeString(version)
        }
    }

    // Same layout as TermsParceler: a flag, then name, url and version.
    object PrivacyStatementParceler : Parceler<PrivacyStatementResponse?> {
        /**
         * Reads in step with write below; the parcel position must end just after this document
         * for the next field to be read correctly.
         */
        override fun create(parcel: Parcel): PrivacyStatementResponse? =
            if (parcel.readInt() == 0) {
                null
            } else {
                PrivacyStatementResponse(parcel.readString(), parcel.readString(), parcel.readString())
            }

        /**
         * Kept byte for byte in step with create above.
         */
        override fun PrivacyStatementResponse?.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (this == null) 0 else 1)
            this ?: return
            parcel.writeString(name)
            parcel.writeString(url)
            parcel.writeString(version)
        }
    }
}
