/*
 * Resolves localized recipient picker strings whose resource names are assembled at runtime. Each
 * public method maps a group type id to a type name through getGroupTypeNameKey, joins it to a
 * fixed prefix, and resolves the resulting name through getStringResource, optionally formatting
 * it with one argument. An unknown type or a missing resource logs a warning and leads to null
 * instead of an exception.
 */
package com.vallelix.controller.recipient

import android.content.Context
import android.content.res.Resources
import com.vallelix.VallelixApplication
import com.vallelix.module.data.model.api.response.GroupTypeResponse
import com.vallelix.util.Logger
import nl.vallelix.vallelix.R

internal class RecipientsStringProvider(val context: Context) {
    private val tag = RecipientsStringProvider::class.java.simpleName

    fun getPublicVisibilityDescription(): String {
        return context.getString(R.string.COMPOSE_GROUP_PUBLIC_DESCRIPTION)
    }

    fun getGroupTypeName(typeId: String, groupTypes: List<GroupTypeResponse>): String? {
        // Example: typeId "network" gives the key "RECIPIENTPICKER_TYPE_everyone".
        val key = "RECIPIENTPICKER_TYPE_" + getGroupTypeNameKey(typeId, groupTypes)
        return getStringResource(key, null)
    }

    fun getGroupTypeDescription(typeId: String, hasMultipleChildren: Boolean, groupTypes: List<GroupTypeResponse>): String? {
        val key = getGroupTypeNameKey(typeId, groupTypes)
        // hasMultipleChildren picks the plain description; otherwise the NOT_ALLOWED variant for
        // the same type is used.
        return getStringResource(
            if (hasMultipleChildren)
                "RECIPIENTPICKER_DESCRIPTION_$key"
            else
                "RECIPIENTPICKER_DESCRIPTION_NOT_ALLOWED_$key",
            null
        )
    }

    fun getGroupTypeDescriptionWithParent(typeId: String, parentName: String, groupTypes: List<GroupTypeResponse>): String? {
        val key = "RECIPIENTPICKER_DESCRIPTION_WITH_PARENT_IN_" + getGroupTypeNameKey(typeId, groupTypes)
        // parentName is inserted as the single format argument of the resolved string.
        return getStringResource(key, parentName)
    }

    fun getGroupTypeDescriptionGlobal(typeId: String, groupTypes: List<GroupTypeResponse>): String? {
        val key = "RECIPIENTPICKER_DESCRIPTION_GLOBAL_" + getGroupTypeNameKey(typeId, groupTypes)
        return getStringResource(key, null)
    }

    fun getGroupTypeHeader(typeId: String, groupTypes: List<GroupTypeResponse>): String? {
        val key = "RECIPIENTPICKER_HEADER_" + getGroupTypeNameKey(typeId, groupTypes)
        return getStringResource(key, null)
    }

    fun getGroupTypeChildGroupsTitle(typeId: String, parentName: String?, groupTypes: List<GroupTypeResponse>): String? {
        val key = "RECIPIENTPICKER_CHILDGROUPS_" + getGroupTypeNameKey(typeId, groupTypes)
        return getStringResource(key, parentName)
    }

    fun getLocalDepartmentDescription(typeId: String, groupName: String?, groupTypes: List<GroupTypeResponse>): String? {
        val key = "RECIPIENT_PARENT_" + getGroupTypeNameKey(typeId, groupTypes)
        return getStringResource(key, groupName)
    }

    private fun getGroupTypeNameKey(typeId: String, groupTypes: List<GroupTypeResponse>): String? {
        val groupType: String? = when {
            // "network" and "users" map to fixed names; other ids are matched against groupTypes
            // by id, first match wins.
            typeId == "network" -> "everyone"
            "users" == typeId -> "users"
            else -> groupTypes.firstOrNull { typeId == it.id }?.name
        }

        // Only a warning; null is still returned and string concatenation turns it into the text
        // "null" in the key, so the later lookup fails and returns null.
        if (groupType == null) {
            val message = "Could not find groupTypeId $typeId in groupTypes with size ${groupTypes.size}"
            Logger.reportWarning(tag, message)
        }

        return groupType
    }

    private fun getStringResource(key: String, arg: String?): String? {
        return try {
            // getIdentifier returns 0 when no string has this name, and getString(0) then throws
            // the NotFoundException caught below.
            val resId = context.resources.getIdentifier(
                key,
                "string",
                VallelixApplication.application.packageName
            )
            // With an argument the resource is treated as a format string taking exactly one
            // value.
            if (arg == null) {
                context.resources.getString(resId)
            } else {
                context.resources.getString(resId, arg)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.reportWarning(tag, "Could not find recipient string resource: key $key arg $arg", e)
            null
        }
    }
}
