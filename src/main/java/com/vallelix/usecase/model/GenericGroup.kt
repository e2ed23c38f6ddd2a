/*
 * Represents a group as either a plain group type or an organizational one that also carries its
 * localized group type.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.LocalizedGroupType

sealed class GenericGroup {

    data class Basic(val groupType: GroupType) : GenericGroup()
    data class Organizational(val groupType: GroupType, val localizedGroupType: LocalizedGroupType) : GenericGroup()
}
