/*
 * Lists the readers or acknowledgers of one message. The companion builds the intent with the
 * message eid, a count and the type's name. onCreate turns them back into the title and has the
 * presenter add a UserListFragment to a FrameLayout whose id that presenter targets.
 */
package com.vallelix.feature.user.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType
import com.vallelix.usecase.kvi.AnalyticsWrapper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The users of a message, e.g. who read a news item or acknowledged it, in a [UserListFragment] under a title with their count. */
@AndroidEntryPoint(AppCompatActivity::class)
class UserListActivity : Hilt_UserListActivity() {

    @Inject
    lateinit var presenter: UserListContainerPresenter

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // valueOf throws for a name that isn't a UsersCollectionType; the intent builders always
        // store type.name.
        val type = UsersCollectionType.valueOf(intent.getStringExtra(EXTRA_TYPE)!!)
        val count = intent.getIntExtra(EXTRA_COUNT, 0)
        // Only READERS gets the readers title; every other type, not just ACKNOWLEDGERS, gets the
        // acknowledged one.
        val name = getString(if (type == UsersCollectionType.READERS) R.string.READERS_TITLE else R.string.NEWS_ITEM_USER_LIST_ACKNOWLEDGED_TITLE)
        // The count comes from the intent, 0 if missing, so a count of 7 gives "<name> (7)".
        title = "$name ($count)"
        // The id must be the one UserListContainerPresenter adds its fragment to.
        setContentView(FrameLayout(this).apply { id = R.id.userListContainer })
        // On recreation the fragment is restored, so it is added only on first creation.
        if (savedInstanceState == null) presenter.showUsers(supportFragmentManager, intent.getStringExtra(EXTRA_MESSAGE_EID)!!, type)
    }

    companion object {
        private const val EXTRA_MESSAGE_EID = "MESSAGE_EID"
        private const val EXTRA_COUNT = "COUNT"
        private const val EXTRA_TYPE = "TYPE"

        @JvmStatic
        fun getReadersIntent(context: Context, messageEid: String, count: Int): Intent =
            intent(context, messageEid, count, UsersCollectionType.READERS)

        @JvmStatic
        fun getAcknowledgersIntent(context: Context, messageEid: String, count: Int): Intent =
            intent(context, messageEid, count, UsersCollectionType.ACKNOWLEDGERS)

        private fun intent(context: Context, messageEid: String, count: Int, type: UsersCollectionType) =
            Intent(context, UserListActivity::class.java)
                .putExtra(EXTRA_MESSAGE_EID, messageEid)
                .putExtra(EXTRA_COUNT, count)
                .putExtra(EXTRA_TYPE, type.name)
    }
}
