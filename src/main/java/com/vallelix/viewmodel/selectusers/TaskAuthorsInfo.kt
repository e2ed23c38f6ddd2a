package com.vallelix.viewmodel.selectusers

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Picking the authors of tasks given in a group: the users offered are that group's members. */
@Parcelize
data class TaskAuthorsInfo(val groupEid: String) : Parcelable
