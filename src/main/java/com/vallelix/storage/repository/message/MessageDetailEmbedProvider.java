/*
 * Builds the query parameters for a message request: which related entities to embed, which fields
 * each embedded entity returns, and how many items each embedded list may hold. getEmbed starts an
 * empty HashMap and hands it to setEmbed. setEmbed fills a map the caller supplies according to
 * the flag's ordinal and returns false for one flag only. The field lists are shared constants, so
 * a role such as author or attachments asks for the same field set wherever a flag uses that
 * constant.
 */
package com.vallelix.storage.repository.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state, so one object can serve any number of requests.
 */
public class MessageDetailEmbedProvider {
  // Below are the properties that are requested for embedded entities
    private static final String APP = "name,localName,icon,iconThumbnailUrl";
    /**
     * The full user field set; USER_SHORT below is the same list without jobTitle and EID.
     */
    private static final String USER = "avatarThumbnailUrl,external,fullName,pronouns,headerBackgroundUrl,deleted,userState,jobTitle,EID";
    private static final String USER_SHORT = "avatarThumbnailUrl,external,fullName,pronouns,headerBackgroundUrl,deleted,userState";
    private static final String ORIGINAL_AUTHOR = "EID,fullName,userState";
    private static final String USER_PINNER = "fullName,EID";
    private static final String RECIPIENTS = "groupType,name,fullName,_user";
    private static final String ATTACHMENT = "messageType,file";
    /**
     * ATTACHMENT plus numVideoViews; it is used only for the videos and parent.videos entries.
     */
    private static final String VIDEOS_ATTACHMENT = "messageType,file,numVideoViews";
    /**
     * Used for properties[self] and properties[parent] in case 2, so the message and its parent
     * both return this complete field list.
     */
    private static final String FULL_MESSAGE = "attachments,body,bubble,commentable,created,deletedBy,EID,file,files,images,locked,mentions,messageType,numAttachments,numComments,numFiles,numImages,numLikes,numVideos,status,videos,_user,embed,embeds";


    /**
     * Returns a new map and drops setEmbed's boolean result; an ordinal that matches no case
     * yields an empty map.
     */
    public Map<String, String> getEmbed(int rsvpLimit, MessageRepository.MessageEmbedFlag embedFlag) {
        Map<String, String> embed = new HashMap<>();
        setEmbed(embed, rsvpLimit, embedFlag);

        return embed;
    }

    /**
     * Uses put on the caller's map, so an earlier value under the same key is replaced and
     * unrelated keys stay. embedFlag must be non-null because ordinal is called on it. Returns
     * false only for ordinal 1 and true for every other ordinal, including ones that add no keys.
     */
    public boolean setEmbed(Map<String, String> embed, int rsvpLimit, MessageRepository.MessageEmbedFlag embedFlag) {
        // Selected by the flag's declaration order; other flags add nothing
        switch (embedFlag.ordinal()) {
            // Only this case reads rsvpLimit. With rsvpLimit 25 the map gets
            // limit[rsvpSortedAudience]=25. Likers are capped at 2, recent commenters at 3 and
            // attachments at 100.
            case 3:
                embed.put("embed", "attachments,author,likers,recipient,recipients,recentCommenters,rsvpSortedAudience");
                embed.put("limit[rsvpSortedAudience]", String.valueOf(rsvpLimit));
                embed.put("limit[likers]", "2");
                embed.put("properties[attachments]", ATTACHMENT);
                embed.put("properties[rsvpSortedAudience]", USER_SHORT);
                embed.put("limit[recentCommenters]", "3");
                embed.put("properties[recentCommenters]", USER);
                embed.put("properties[author]", USER);
                embed.put("properties[likers]", USER);
                embed.put("properties[recipients]", RECIPIENTS);
                embed.put("properties[recipient]", RECIPIENTS);
                embed.put("limit[attachments]", "100");
                return true;

            // Like case 3 but with no RSVP audience; it adds originalAuthor, videos and pinner,
            // and requests the shorter user field set for author and likers.
            case 4:
                embed.put("embed", "attachments,author,originalAuthor,likers,recentCommenters,recipient,recipients,videos,pinner");
                embed.put("limit[likers]", "2");
                embed.put("properties[attachments]", ATTACHMENT);
                embed.put("properties[author]", USER_SHORT);
                embed.put("properties[originalAuthor]", ORIGINAL_AUTHOR);
                embed.put("limit[recentCommenters]", "3");
                embed.put("properties[recentCommenters]", USER);
                embed.put("properties[likers]", USER_SHORT);
                embed.put("properties[recipients]", RECIPIENTS);
                embed.put("properties[recipient]", RECIPIENTS);
                embed.put("properties[videos]", VIDEOS_ATTACHMENT);
                embed.put("properties[pinner]", USER_PINNER);
                embed.put("limit[attachments]", "100");

                return true;

            // Also embeds app, files and images. The images, attachments and files lists are each
            // capped at 100, and recent commenters at 3.
            case 0:
                embed.put("embed", "app,author,files,images,attachments,recentCommenters,recipient,recipients,videos,pinner");
                embed.put("properties[app]", APP);
                embed.put("properties[author]", USER);
                embed.put("properties[images]", ATTACHMENT);
                embed.put("properties[attachments]", ATTACHMENT);
                embed.put("properties[files]", ATTACHMENT);
                embed.put("properties[videos]", VIDEOS_ATTACHMENT);
                embed.put("properties[recentCommenters]", USER);
                embed.put("properties[pinner]", USER_PINNER);
                embed.put("limit[recentCommenters]", "3");
                embed.put("limit[images]", "100");
                embed.put("limit[attachments]", "100");
                embed.put("limit[files]", "100");
                return true;

            // Requests only the identifier and message type of the message and its parent. This is
            // the single case that returns false.
            case 1:
                embed.put("embed", "parent");
                embed.put("properties[self]", "EID,messageType");
                embed.put("properties[parent]", "EID,messageType");

                return false;

            // Repeats the embeds for the parent through dotted paths such as parent.author, each
            // with its own properties or limit, so the parent's related entities have the same
            // shape as the message's own.
            case 2:
                embed.put("embed", "app,author,files,images,attachments,recentCommenters,recipient,recipients,videos,parent,parent.app,parent.author,parent.files,parent.images,parent.recentCommenters,parent.recipient,parent.recipients,parent.videos,title");
                embed.put("properties[self]", FULL_MESSAGE);
                embed.put("properties[parent]", FULL_MESSAGE);
                embed.put("properties[app]", APP);
                embed.put("properties[author]", USER);
                embed.put("properties[files]", ATTACHMENT);
                embed.put("properties[attachments]", ATTACHMENT);
                embed.put("properties[images]", ATTACHMENT);
                embed.put("properties[recentCommenters]", USER);
                embed.put("properties[videos]", VIDEOS_ATTACHMENT);
                embed.put("limit[recentCommenters]", "3");
                embed.put("properties[parent.app]", APP);
                embed.put("properties[parent.author]", USER);
                embed.put("properties[parent.files]", ATTACHMENT);
                embed.put("properties[parent.images]", ATTACHMENT);
                embed.put("properties[parent.recentCommenters]", USER);
                embed.put("properties[parent.videos]", VIDEOS_ATTACHMENT);
                embed.put("limit[parent.recentCommenters]", "3");

                return true;

            // Any other ordinal leaves the map untouched and still returns true.
            default:
                return true;
        }
    }
}
