/*
 * Describes one selectable group, with an optional parent, avatar and description, plus flags for
 * children, business unit, membership, enabled and selected state. It implements Parcelable by
 * hand: writeToParcel writes the fields into a Parcel in a fixed order, and CREATOR rebuilds an
 * instance by reading them back in that same order.
 */
package com.vallelix.ui.models

import android.os.Parcel
import android.os.Parcelable
import com.vallelix.module.data.model.domain.GroupType

data class GroupSelectionUiModel(
    val groupEid: String,
    val parentEid: String? = null,
    val parentName: String? = null,
    val avatarText: String? = null,
    val avatarUrl: String? = null,
    val name: String,
    val description: String? = null,
    val groupType: GroupType? = null,
    val hasChildren: Boolean = false,
    val isBusinessUnit: Boolean = false,
    val isMember: Boolean = false,
    val enabled: Boolean = true,
    val isSelected: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            writeString(groupEid)
            writeString(parentEid)
            writeString(parentName)
            writeString(avatarText)
            writeString(avatarUrl)
            writeString(name)
            writeString(description)
            // A nullable enum is written as a presence flag, so the reader knows whether a string
            // follows: 1 then the constant's name, or 0 alone; for example, a null groupType
            // writes only 0.
            groupType?.run {
                writeInt(1)
                writeString(this.name)
            } ?: writeInt(0)
            // Booleans are written as ints, 1 for true and 0 for false; the reader treats any
            // nonzero value as true.
            writeInt(if (hasChildren) 1 else 0)
            writeInt(if (isBusinessUnit) 1 else 0)
            writeInt(if (isMember) 1 else 0)
            writeInt(if (enabled) 1 else 0)
            writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupSelectionUiModel> = object : Parcelable.Creator<GroupSelectionUiModel> {
            // Reads must follow writeToParcel's order exactly, because Parcel values carry no
            // names. groupEid and name are asserted non-null, and an unknown GroupType name makes
            // valueOf throw IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel): GroupSelectionUiModel = with(parcel) {
                GroupSelectionUiModel(
                    groupEid = readString()!!,
                    parentEid = readString(),
                    parentName = readString(),
                    avatarText = readString(),
                    avatarUrl = readString(),
                    name = readString()!!,
                    description = readString(),
                    groupType = if (readInt() == 0) null else GroupType.valueOf(readString()!!),
                    hasChildren = readInt() != 0,
                    isBusinessUnit = readInt() != 0,
                    isMember = readInt() != 0,
                    enabled = readInt() != 0,
                    isSelected = readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<GroupSelectionUiModel?> = arrayOfNulls(size)
        }
    }
}
