/*
 * Adds the message-users list fragment, for one message and collection type, to the user-list
 * container.
 */
package com.vallelix.feature.user.list

import androidx.fragment.app.FragmentManager
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** Fills a [UserListActivity]'s container: the users of a message of one kind, in the user's network. */
class UserListContainerPresenter @Inject constructor(private val sharedStorageUtils: SharedStorageUtils) {

    /**
     * commit is asynchronous, so the fragment appears after this returns; networkEid!! throws when
     * no network is stored.
     */
    fun showUsers(fragmentManager: FragmentManager, messageEid: String, type: UsersCollectionType) {
        fragmentManager.beginTransaction()
            .add(R.id.userListContainer, UserListFragment.getMessageUsersInstance(sharedStorageUtils.networkEid!!, messageEid, type))
            .commit()
    }
}
