/*
 * Describes which compose or detail screen to open, with the ids and flags that screen needs, in a
 * form that can cross Android Parcel boundaries. Each of the nine subclasses writes its fields to
 * a Parcel in a fixed order in writeToParcel, and its private Parcel constructor reads them back
 * in that same order. Android reaches that constructor through the static CREATOR field of the
 * concrete subclass. The composer variants allow null ids, while the detail and thread variants
 * require non-null ids and fail on read if a null is found.
 */
package com.vallelix.legacy

import android.os.Parcel
import android.os.Parcelable
import com.vallelix.feature.compose.event.ComposeEventState

/**
 * Being sealed, a when over this type can be exhaustive across its nine subclasses without an else
 * branch.
 */
sealed class ComposeWrapperType : Parcelable {
    data class EventComposer(
        val eventEid: String? = null,
        val recipientEid: String? = null,
        val isRecipientNonChangeable: Boolean = false,
        val composerEventType: ComposeEventState.ComposerEventType,
    ) : ComposeWrapperType() {
        /**
         * Reads must mirror writeToParcel field for field: both ids are Strings, so swapping their
         * order would not fail but would silently exchange eventEid and recipientEid. valueOf
         * throws IllegalArgumentException for a name that is not a current constant, and !! throws
         * if the string is null.
         */
        private constructor(parcel: Parcel): this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            ComposeEventState.ComposerEventType.valueOf(parcel.readString()!!)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(eventEid)
            dest.writeString(recipientEid)
            // Booleans travel as ints: true becomes 1 and false becomes 0, and the reader treats
            // any nonzero value as true.
            dest.writeInt(if (isRecipientNonChangeable) 1 else 0)
            // The enum is stored by name rather than ordinal, so reordering the constants keeps
            // stored values valid, but renaming a constant breaks reading.
            dest.writeString(composerEventType.name)
        }

        /**
         * Zero means the parceled data holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EventComposer> = object : Parcelable.Creator<EventComposer> {
                override fun createFromParcel(parcel: Parcel) = EventComposer(parcel)

                // Returns an array of the requested size with every slot null; the platform fills
                // it afterwards.
                override fun newArray(size: Int) = arrayOfNulls<EventComposer>(size)
            }
        }
    }

    data class EventDetail(
        val eventEid: String,
        val shouldTranslate: Boolean = false,
    ) : ComposeWrapperType() {
        /**
         * The id is non-null here, so a null string at this position throws at the !! instead of
         * producing an object with a missing id.
         */
        private constructor(parcel: Parcel): this(
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(eventEid)
            dest.writeInt(if (shouldTranslate) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EventDetail> = object : Parcelable.Creator<EventDetail> {
                override fun createFromParcel(parcel: Parcel) = EventDetail(parcel)

                override fun newArray(size: Int) = arrayOfNulls<EventDetail>(size)
            }
        }
    }

    data class PollComposer(
        val pollEid: String? = null,
        val recipientEid: String? = null,
        val isRecipientNonChangeable: Boolean = false,
    ) : ComposeWrapperType() {
        /**
         * Mirrors writeToParcel: pollEid first, then recipientEid, then the flag as an int.
         */
        private constructor(parcel: Parcel): this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pollEid)
            dest.writeString(recipientEid)
            dest.writeInt(if (isRecipientNonChangeable) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PollComposer> = object : Parcelable.Creator<PollComposer> {
                override fun createFromParcel(parcel: Parcel) = PollComposer(parcel)

                override fun newArray(size: Int) = arrayOfNulls<PollComposer>(size)
            }
        }
    }

    data class PollDetail(
        val pollEid: String,
        val shouldTranslate: Boolean = false,
    ) : ComposeWrapperType() {
        /**
         * The order is the same as in writeToParcel: pollEid, then shouldTranslate read from its
         * 1/0 int.
         */
        private constructor(parcel: Parcel): this(
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pollEid)
            dest.writeInt(if (shouldTranslate) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PollDetail> = object : Parcelable.Creator<PollDetail> {
                override fun createFromParcel(parcel: Parcel) = PollDetail(parcel)

                override fun newArray(size: Int) = arrayOfNulls<PollDetail>(size)
            }
        }
    }

    data class CommentsThread(
        val parentCommentEid: String,
        val parentEid: String,
        val shouldTranslate: Boolean = false,
    ) : ComposeWrapperType() {
        /**
         * Both ids are non-null Strings read in write order; the wrong order would swap
         * parentCommentEid and parentEid without any error.
         */
        private constructor(parcel: Parcel): this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Must stay in step with the Parcel constructor above: parentCommentEid, parentEid,
            // then the flag.
            dest.writeString(parentCommentEid)
            dest.writeString(parentEid)
            dest.writeInt(if (shouldTranslate) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CommentsThread> = object : Parcelable.Creator<CommentsThread> {
                override fun createFromParcel(parcel: Parcel) = CommentsThread(parcel)

                override fun newArray(size: Int) = arrayOfNulls<CommentsThread>(size)
            }
        }
    }

     data class NewsComposer(
        val newsEid: String? = null,
        val recipientEid: String? = null,
        val isRecipientNonChangeable: Boolean = false,
    ) : ComposeWrapperType() {
         /**
          * Reads newsEid, recipientEid and the flag in the order writeToParcel writes them; either
          * id may come back null.
          */
         private constructor(parcel: Parcel): this(
             parcel.readString(),
             parcel.readString(),
             parcel.readInt() != 0
         )

         override fun writeToParcel(dest: Parcel, flags: Int) {
             dest.writeString(newsEid)
             dest.writeString(recipientEid)
             dest.writeInt(if (isRecipientNonChangeable) 1 else 0)
         }

         override fun describeContents(): Int = 0

         companion object {
             @JvmField
             val CREATOR: Parcelable.Creator<NewsComposer> = object : Parcelable.Creator<NewsComposer> {
                 override fun createFromParcel(parcel: Parcel) = NewsComposer(parcel)

                 override fun newArray(size: Int) = arrayOfNulls<NewsComposer>(size)
             }
         }
     }

    data class NewsDetail(
        val newsEid: String,
        val shouldTranslate: Boolean = false,
    ) : ComposeWrapperType() {
        /**
         * Throws at the !! if the parcel holds null where newsEid should be, because the field is
         * non-null.
         */
        private constructor(parcel: Parcel): this(
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(newsEid)
            dest.writeInt(if (shouldTranslate) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NewsDetail> = object : Parcelable.Creator<NewsDetail> {
                override fun createFromParcel(parcel: Parcel) = NewsDetail(parcel)

                override fun newArray(size: Int) = arrayOfNulls<NewsDetail>(size)
            }
        }
    }

    data class UpdateComposer(
        val updateEid: String? = null,
        val recipientEid: String? = null,
        val isRecipientNonChangeable: Boolean = false,
    ) : ComposeWrapperType() {
        /**
         * Mirrors writeToParcel below: updateEid, then recipientEid, then the nonzero-is-true
         * flag.
         */
        private constructor(parcel: Parcel): this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(updateEid)
            dest.writeString(recipientEid)
            dest.writeInt(if (isRecipientNonChangeable) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UpdateComposer> = object : Parcelable.Creator<UpdateComposer> {
                override fun createFromParcel(parcel: Parcel) = UpdateComposer(parcel)

                override fun newArray(size: Int) = arrayOfNulls<UpdateComposer>(size)
            }
        }
    }

    data class UpdateDetail(
        val updateEid: String,
        val shouldTranslate: Boolean = false,
    ) : ComposeWrapperType() {
        /**
         * updateEid is required, so a null string read here throws; shouldTranslate follows it as
         * an int.
         */
        private constructor(parcel: Parcel): this(
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(updateEid)
            dest.writeInt(if (shouldTranslate) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UpdateDetail> = object : Parcelable.Creator<UpdateDetail> {
                // Delegates to the private Parcel constructor, which is only reachable through
                // this creator.
                override fun createFromParcel(parcel: Parcel) = UpdateDetail(parcel)

                override fun newArray(size: Int) = arrayOfNulls<UpdateDetail>(size)
            }
        }
    }
}
