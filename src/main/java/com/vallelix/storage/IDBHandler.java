/*
 * Declares the local storage contract the app codes against: writing, reading and clearing cached
 * users, networks, groups, messages, comments, tasks, poll questions, journeys, tags, menus,
 * pronouns and the platform announcement, keyed mostly by id strings. It holds no state itself,
 * and all behaviour, including the result for a null or unknown id, is up to the implementing
 * class. Write methods return void, boolean or long depending on the variant, so a caller that
 * needs a result must pick a variant that returns one.
 */
package com.vallelix.storage;

import com.vallelix.feature.journeys.JourneysRepository;
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository;
import com.vallelix.module.data.model.api.response.ApplicationResponse;
import com.vallelix.module.data.model.api.response.GroupResponse;
import com.vallelix.module.data.model.api.response.GroupTypeResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.api.response.PronounsResponse;
import com.vallelix.module.data.model.api.response.TagResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.domain.HasStatusModel;
import com.vallelix.module.data.model.domain.JourneyStatus;
import com.vallelix.module.data.model.domain.JourneysModel;
import com.vallelix.module.data.model.domain.MenuItemModel;
import com.vallelix.module.data.model.domain.PlatformAnnouncementModel;
import com.vallelix.module.data.model.domain.QuestionModel;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;

/**
 * None of the methods has a default body, so adding a method here breaks every implementing class
 * until it provides that method too.
 */
public interface IDBHandler {
    /**
     * User related methods
     */
    void clearAllUsers();
    long replaceUser(UserResponse user, boolean activeProfileUser);
    UserResponse getUser(String userId);
    UserResponse getActiveProfileUser();
    void clearSortAndFilterOptions();

    /**
     * Network related methods
     */
    long addNetwork(NetworkResponse network);
    boolean replaceGroupTypes(List<GroupTypeResponse> groupTypes, String networkId);
    boolean replacePronounsList(String networkId, List<PronounsResponse> pronouns);
    List<GroupTypeResponse> getGroupTypes(String networkId);
    List<PronounsResponse.Options> getPronounsList(String networkId, String locale);
    String getPronounText(String pronounsGroupId, String pronounId);
    List<MenuItemModel> getMenu(String networkId);
    void saveMenu(String networkId, List<MenuItemModel> menu);
    List<GroupResponse> getMyGroups(String networkId);
    List<ApplicationResponse> getNetworkApps(String networkId);
    ApplicationResponse getNetworkAppById(String networkId, String applicationId);
    NetworkResponse getNetwork(String networkId);
    boolean replaceApps(List<ApplicationResponse> apps, String networkId);
    void clearAllApps();
    void clearNetworkData();
    void clearGroups();
    void clearPlatformAnnouncement();
    void clearEntireDatabase();

    /**
     * Group related methods
     */
    void addGroup(GroupResponse group);
    void addGroups(List<GroupResponse> groups);
    GroupResponse getGroup(String groupId);

    /**
     * Message related methods
     */
    List<MessageResponse> getAllMessagesByParent(String containerId, String parentId);
    List<MessageResponse> getAllMessagesByType(String type);
    /**
     * Overloaded with addMessages(messages, containerId) below. This form takes no container id
     * and returns nothing, while that one returns a boolean; saveMessages has that same parameter
     * list under a different name.
     */
    void addMessages(List<MessageResponse> messages);
    boolean saveMessages(List<MessageResponse> messages, String containerId);
    boolean addMessages(List<MessageResponse> messages, String containerId);
    List<MessageResponse> getAllMessagesByContainer(String containerId, boolean softDeleted);
    List<MessageResponse> getFutureEvents(String containerId, MessageResponse.RsvpStatus rsvpStatus);
    List<MessageResponse> getPastEvents(String containerId, MessageResponse.RsvpStatus rsvpStatus);
    List<MessageResponse> getNewsByStatus(List<HasStatusModel.Status> statuses);
    MessageResponse getOldestMessage();
    /**
     * Returns a ZonedDateTime, while getTasks filters with LocalDateTime and updateTaskStatus
     * takes a java.util.Date. Moving a value between these types needs a zone or an Instant; for
     * example, ZonedDateTime.toLocalDateTime() drops the offset.
     */
    ZonedDateTime getOldestEventDate();
    ZonedDateTime getNewestEventDate();
    void updateMessageRead(String messageId, boolean read);
    void updateRsvpStatus(String messageId, MessageResponse.RsvpStatus rsvpStatus);
    /**
     * Overload resolution tries fixed-arity methods before varargs ones, so addMessage(message)
     * with no ids always binds to the void form below, never to this one. To reach this
     * long-returning form with no container ids, pass an explicit empty String array.
     */
    long addMessage(MessageResponse message, String... containerIds);
    void addMessage(MessageResponse message);
    MessageResponse getMessage(String messageId);
    MessageResponse getEvent(String messageId);
    void clearAllMessages();
    void clearAllEvents();
    void clearAllNews();
    List<MessageResponse> getRepliesToCommentByParent(String commentId);
    void addComments(List<MessageResponse> comments);
    void saveComments(List<MessageResponse> messages, String containerId, String parentId);
    List<MessageResponse> getCommentsByParentComment(String parentId, String commentId);
    List<MessageResponse> getCommentsByParent(String parentId);
    List<TagResponse> getTags(String networkId);
    void saveTags(String networkId, List<TagResponse> tags);
    List<MessageResponse> getPinnedMessagesByContainer(String containerId);
    boolean savePinnedMessages(List<MessageResponse> messages, String containerId);

    /**
     * Task related methods
     */
    void addTasks(String containerId, List<MessageResponse> tasks, String viewedContainerId);
    /**
     * Has exactly the same parameter list as addTasks, so the compiler cannot catch a call to the
     * wrong one. The two container ids are both Strings, so swapping them also compiles without
     * error.
     */
    void setTasks(String containerId, List<MessageResponse> tasks, String viewedContainerId);

    /**
     * containerId and viewedContainerId are both Strings, and dueDateFrom and dueDateTo are both
     * LocalDateTime, so each pair compiles in either order. Callers must keep the order declared
     * here.
     */
    List<MessageResponse> getTasks(
            String containerId,
            String viewedContainerId,
            TaskSortAndFilterRepository.TaskSortAndFilterCriteria filterAndSortCriteria,
            LocalDateTime dueDateFrom,
            LocalDateTime dueDateTo,
            boolean tasksAssignedToMe);
    MessageResponse getTask(String containerId, String taskId, boolean tasksAssignedToMe);
    void replaceTask(String containerId, MessageResponse updatedTask, String viewedContainerId);
    void setMessagesSoftDeleted(List<String> ids, boolean value);
    void deleteTasks(String containerId);
    void clearAllGroupTypes();
    void updateTaskStatus(
            String containerId,
            String taskId,
            boolean status,
            UserResponse loggedInUser,
            Date changedAt);

    /**
     * Messages Polls related methods
     */
    void saveQuestion(String containerId, QuestionModel question);
    QuestionModel getQuestion(String containerId, String messageId);
    long removeMessage(String messageId);

    /**
     * Journeys related methods
     */
    void saveJourney(String containerId, JourneysModel journey);
    void saveJourneys(String containerId, List<JourneysModel> journeys);
    List<JourneysModel> getJourneys(String containerId, JourneyStatus status, JourneysRepository.Order order);
    /**
     * Takes the journey id before the group id, the reverse of getTask and getQuestion, which put
     * the container id first. Both are Strings, so a swapped call still compiles.
     */
    JourneysModel getJourney(String journeyId, String groupId);
    void deleteJourneys();

    /**
     * PlatformAnnouncement methods
     */
    void savePlatformAnnouncement(PlatformAnnouncementModel model);
    PlatformAnnouncementModel getPlatformAnnouncement();
    TaskSortAndFilterRepository.TaskSortAndFilterCriteria getTaskSortOptions(String viewedContainerId);
    void saveTaskSortOptions(String viewedContainerId,
                             TaskSortAndFilterRepository.TaskSortAndFilterCriteria options);
}
