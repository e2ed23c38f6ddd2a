/*
 * Both tile models implement it with HasOptions and derive hasOptions from this list.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.OptionType

/**
 * A message that carries the options its sheet offers.
 */
interface HasEmbeddedOptions : Message {
    val options: List<OptionType>
}
