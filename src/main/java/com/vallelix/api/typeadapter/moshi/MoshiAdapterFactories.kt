/*
 * Builds Moshi factories that read a string "type" field from a JSON object and decode it into the
 * matching subclass of MenuItemModel or UrlType, writing that label back when encoding. Each
 * method returns a new factory that must be added to a Moshi builder. A factory only answers
 * requests for its exact base type and returns null for any other type, so subclasses requested
 * directly use their own adapters.
 */
package com.vallelix.api.typeadapter.moshi

import com.vallelix.module.data.model.domain.MenuItemModel
import com.vallelix.module.data.model.domain.UrlType
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

internal class MoshiAdapterFactories {
    /**
     * Example: {"type":"App", …} decodes to MenuItemModel.App. A label not listed here, or a
     * missing "type", fails with JsonDataException because no default value or fallback adapter is
     * set.
     */
    fun getMenuItemModelFactory(): PolymorphicJsonAdapterFactory<MenuItemModel> =
        PolymorphicJsonAdapterFactory.of(MenuItemModel::class.java, "type")
            .withSubtype(MenuItemModel.Feature::class.java, "Feature")
            .withSubtype(MenuItemModel.App::class.java, "App")
            .withSubtype(MenuItemModel.InternalLink::class.java, "InternalLink")
            .withSubtype(MenuItemModel.ExternalLink::class.java, "ExternalLink")
            .withSubtype(MenuItemModel.InternalDestination::class.java, "InternalDestination")
            .withSubtype(MenuItemModel.Page::class.java, "Page")

    /**
     * Labels are matched case-sensitively and equal the subclass names. A new UrlType subclass
     * needs its own withSubtype line here, and reusing a label or subtype makes withSubtype throw
     * IllegalArgumentException.
     */
    fun getUrlTypeFactory(): PolymorphicJsonAdapterFactory<UrlType> =
        PolymorphicJsonAdapterFactory.of(UrlType::class.java, "type")
            .withSubtype(UrlType.User::class.java, "User")
            .withSubtype(UrlType.Group::class.java, "Group")
            .withSubtype(UrlType.GroupsList::class.java, "GroupsList")
            .withSubtype(UrlType.Update::class.java, "Update")
            .withSubtype(UrlType.Event::class.java, "Event")
            .withSubtype(UrlType.EventsList::class.java, "EventsList")
            .withSubtype(UrlType.NewsList::class.java, "NewsList")
            .withSubtype(UrlType.News::class.java, "News")
            .withSubtype(UrlType.Conversation::class.java, "Conversation")
            .withSubtype(UrlType.ConversationsList::class.java, "ConversationsList")
            .withSubtype(UrlType.Organization::class.java, "Organization")
            .withSubtype(UrlType.People::class.java, "People")
            .withSubtype(UrlType.Drive::class.java, "Drive")
            .withSubtype(UrlType.TasksList::class.java, "TasksList")
            .withSubtype(UrlType.Web::class.java, "Web")
            .withSubtype(UrlType.File::class.java, "File")
            .withSubtype(UrlType.Page::class.java, "Page")
            .withSubtype(UrlType.KnowledgebasePage::class.java, "KnowledgebasePage")
            .withSubtype(UrlType.Knowledgebase::class.java, "Knowledgebase")
}
