/*
 * Loads and caches the groups a message of a given type can be sent to, one holder per message
 * type. The holders live in a static map that every instance shares. loadRecipientGroups finds or
 * creates the holder for the type. It then has loadGroups pick a group collection and a limit from
 * the type and the network's "edit_network" permission. The repository's success callback empties
 * that holder and sorts the groups into four lists by group type. A local department also adds its
 * parent business unit when the response does not include it. getAllGroups joins the four lists
 * into one.
 */
package com.vallelix.controller.recipient;

import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.api.response.RecipientGroupResponse;
import com.vallelix.module.data.model.domain.GroupsCollectionType;
import com.vallelix.module.data.model.domain.MessageModel;
import com.vallelix.module.data.model.domain.RecipientGroupModel;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.group.GroupRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RecipientsHelper {

    public static final String TAG = "com.vallelix.controller.recipient.RecipientsHelper";
    /**
     * Static, so cached groups outlive any one helper, and clearAll on any instance empties them
     * for all instances.
     */
    private static final ConcurrentHashMap<MessageModel.Type, RecipientsHolder> recipientsHolders = new ConcurrentHashMap<>();

    private final GroupRepository repository;
    private final IDBHandler dbHandler;

    public RecipientsHelper(GroupRepository repository, IDBHandler dbHandler) {
        this.repository = repository;
        this.dbHandler = dbHandler;
    }

    /**
     * The holder is created on first use and then reused, so later loads fill the same object that
     * getAllGroups reads.
     */
    private synchronized RecipientsHolder getRecipientsHolder(MessageModel.Type messageType) {
        RecipientsHolder recipientsHolder = recipientsHolders.get(messageType);
        if (recipientsHolder == null) {
            recipientsHolder = new RecipientsHolder(messageType);
            recipientsHolders.put(messageType, recipientsHolder);
        }

        return recipientsHolder;
    }

    public void clearAll() {
        recipientsHolders.clear();
    }

    public synchronized void loadRecipientGroups(String networkEid, MessageModel.Type messageType,
                                                 OnSuccessListener onSuccessListener, OnFailureListener onFailureListener) {
        RecipientsHolder recipientsHolder = getRecipientsHolder(messageType);
        // A holder counts as loaded only if at least one of its lists has a group.
        boolean alreadyLoadedGroups = recipientsHolder.hasLoadedGroups();
        if (alreadyLoadedGroups) {
            // Cached groups are reported at once. The load below still runs, so the success
            // listener is called again when the fresh result arrives.
            onSuccessListener.onSuccess();
        }

        loadGroups(networkEid, messageType, onSuccessListener, onFailureListener);
    }

    /**
     * The order is basic groups, then departments, business units and local departments. The list
     * is new on each call but holds the cached group objects. It is empty for a type that has not
     * been loaded.
     */
    public List<RecipientGroupResponse> getAllGroups(MessageModel.Type messageType) {
        RecipientsHolder recipientsHolder = getRecipientsHolder(messageType);
        List<RecipientGroupResponse> combinedList = new ArrayList<>();
        combinedList.addAll(recipientsHolder.basicGroups);
        combinedList.addAll(recipientsHolder.myDepartments);
        combinedList.addAll(recipientsHolder.myBusinessUnits);
        combinedList.addAll(recipientsHolder.localDepartments);

        return combinedList;
    }

    /**
     * Scans in order and returns the first group whose eid equals groupEid, or null if none
     * matches.
     */
    public static RecipientGroupResponse getGroup(List<RecipientGroupResponse> groups, String groupEid) {
        for (RecipientGroupResponse group : groups) {
            if (group.getEid().equals(groupEid)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Keeps, in their original order, only the groups whose metadata role is exactly "admin".
     * Groups without metadata are dropped.
     */
    public static List<RecipientGroupModel> filterByAdmin(List<RecipientGroupModel> groups) {
        List<RecipientGroupModel> toReturn = new ArrayList<>();
        for (RecipientGroupModel group : groups) {
            if (group.getEndUserMetadata() != null && group.getEndUserMetadata().getRole().equals("admin")) {
                toReturn.add(group);
            }
        }
        return toReturn;
    }

    private void loadGroups(String networkEid, MessageModel.Type messageType,
                            OnSuccessListener onSuccessListener, OnFailureListener onFailureListener) {
        final NetworkResponse network = dbHandler.getNetwork(networkEid);
        // An unknown network is treated as having no edit permission.
        final boolean hasEditNetworkPermission = network != null ? network.hasPermission("edit_network") : false;
        int limit;
        GroupsCollectionType collection;
        // POLL with edit permission uses ADDRESSABLE_FOR_POLLS with a limit of 500; POLL without
        // it uses MY_GROUPS_ADDRESSABLE_FOR_POLLS. UNKNOWN uses MY_GROUPS with a limit of 200. Any
        // type not named here falls to default and uses an updates collection with a limit of 200.
        switch (messageType) {
            case NEWS:
                collection = GroupsCollectionType.ALL_GROUPS_ADDRESSABLE_FOR_NEWS;
                limit = 500;
                break;
            case POLL:
                collection = hasEditNetworkPermission ? GroupsCollectionType.ADDRESSABLE_FOR_POLLS : GroupsCollectionType.MY_GROUPS_ADDRESSABLE_FOR_POLLS;
                limit = 500;
                break;
            case TASK:
                collection = GroupsCollectionType.ALL_ADDRESSABLE_FOR_TASKS;
                limit = 500;
                break;
            case UNKNOWN:
                collection = GroupsCollectionType.MY_GROUPS;
                limit = 200;
                break;
            default:
                collection = hasEditNetworkPermission ? GroupsCollectionType.ADDRESSABLE_FOR_UPDATES : GroupsCollectionType.MY_GROUPS_ADDRESSABLE_FOR_UPDATES;
                limit = 200;
        }

        // The message type is bound into the success listener so the result fills the holder for
        // the type that was requested.
        repository.getGroupsForRecipients(networkEid, collection, null, limit, 0, createRequestSuccessListener(onSuccessListener, messageType), createRequestErrorListener(onFailureListener));
    }

    // region Listeners

    private GroupRepository.RecipientGroupsListener createRequestSuccessListener(OnSuccessListener onSuccessListener, MessageModel.Type messageType) {
        return groups -> {
            RecipientsHolder recipientsHolder = getRecipientsHolder(messageType);
            // Clearing first makes each result replace the previous one instead of adding to it.
            recipientsHolder.clearGroups();

            for (RecipientGroupResponse group : groups) {
                // Null groups, and groups without a type, are skipped.
                if (group != null && group.getGroupType() != null) {
                    switch (group.getGroupType()) {
                        case "department":
                            recipientsHolder.myDepartments.add(group);
                            break;
                        case "business_unit":
                            recipientsHolder.myBusinessUnits.add(group);
                            break;
                        case "local_department":
                            recipientsHolder.localDepartments.add(group);
                            // For example, a local department under business unit B, with B
                            // missing from the response, puts B into myBusinessUnits.
                            extractParentBusinessUnit(groups, recipientsHolder, group);
                            break;
                        default:
                            recipientsHolder.basicGroups.add(group);
                            break;
                    }
                }
            }

            // Called even when the response holds no groups.
            onSuccessListener.onSuccess();
        };
    }

    private void extractParentBusinessUnit(List<RecipientGroupResponse> groups, RecipientsHolder recipientsHolder, RecipientGroupResponse localDepartmentGroup) {
        if (localDepartmentGroup.getParent() != null && localDepartmentGroup.getParent().getGroupType() != null) {
            RecipientGroupResponse parent = localDepartmentGroup.getParent();
            boolean isParentBusinessUnit = parent.getGroupType().equals("business_unit");
            // True when no group in the whole response has the parent's eid.
            boolean visibleParentHasNotBeenFound = groups.stream().noneMatch(group -> group != null && group.getEid().equals(parent.getEid()));
            // Several local departments that share one parent add it only once.
            boolean parentIsNotInListAlready = recipientsHolder.myBusinessUnits.stream().noneMatch(businessUnitWithAccess -> businessUnitWithAccess.getEid().equals(parent.getEid()));
            if (isParentBusinessUnit && visibleParentHasNotBeenFound && parentIsNotInListAlready) {
                recipientsHolder.myBusinessUnits.add(parent);
            }
        }
    }

    private GroupRepository.ErrorListener createRequestErrorListener(OnFailureListener onFailureListener) {
        // The repository's error is passed to the caller unchanged.
        return onFailureListener::onFailure;
    }

    // endregion

    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface OnFailureListener {
        void onFailure(Throwable throwable);
    }

    private static class RecipientsHolder {

        final MessageModel.Type messageType;
        /**
         * Groups found with one of the types "business_unit", "department", "local_department" go
         * into the matching list; every other type goes to basicGroups.
         */
        List<RecipientGroupResponse> myBusinessUnits = new ArrayList<>(0);
        List<RecipientGroupResponse> myDepartments = new ArrayList<>(0);
        List<RecipientGroupResponse> basicGroups = new ArrayList<>(0);
        List<RecipientGroupResponse> localDepartments = new ArrayList<>(0);

        private RecipientsHolder(MessageModel.Type messageType) {
            this.messageType = messageType;
        }

        /**
         * Clears all the groups held for this message type
         */
        public void clearGroups() {
            myBusinessUnits.clear();
            myDepartments.clear();
            basicGroups.clear();
            localDepartments.clear();
        }

        /**
         * Returns if this holder has any groups in memory.
         *
         * @return True if it has, false otherwise.
         */
        public boolean hasLoadedGroups() {
            return !(myBusinessUnits.isEmpty() && myDepartments.isEmpty()
                && basicGroups.isEmpty() && localDepartments.isEmpty());
        }
    }
}
