/*
 * Shows a list of users in a RecyclerView, inflating one row layout chosen by the ItemType given
 * at construction. Callers push data through setItems and setPronouns, and both trigger a full
 * rebind. Each ViewHolder fills the avatar, the name with optional pronouns, a description line,
 * an optional RSVP status icon, a chat icon and a reaction icon. Row and chat clicks pass the
 * bound UserResponse to the two Function1 callbacks, and an optional ItemBoundListener hears each
 * position as it binds.
 */
package com.vallelix.controller.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.PronounsResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.domain.PronounsModel;
import com.vallelix.ui.view.imageView.AvatarWithStatusImageView;
import com.vallelix.ui.view.reactions.ReactionButton;
import com.vallelix.util.DateUtilsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import nl.vallelix.vallelix.R;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    /**
     * Each constant fixes the row layout the adapter inflates. USERS and AUDIENCE share one
     * layout, and BIRTHDAYS also switches the description to the next birthday.
     */
    public enum ItemType {
        MENTIONS(R.layout.row_item_of_mention_list),
        USERS(R.layout.row_item_of_basic_list),
        AUDIENCE(R.layout.row_item_of_basic_list),
        BIRTHDAYS(R.layout.row_item_of_birthday_list),
        SELECTED(R.layout.row_item_user_horizontal);

        private final int resId;

        ItemType(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    private final Context context;
    /**
     * Replaced with a fresh copy by setItems, so the adapter never keeps the caller's list.
     */
    private List<UserResponse> users = new ArrayList<>();
    private final Function1 userClickListener;
    private final Function1 chatClickListener;
    private final ItemType itemType;
    /**
     * Stays null with the first constructor, which hides the status icon. When set, one status
     * applies to every row.
     */
    private MessageResponse.RsvpStatus status;
    private boolean isChatEnabled;
    private boolean isPronounsEnabled = false;
    /**
     * Stays null until setPronouns runs. Until then only custom pronoun text can be shown.
     */
    private List<PronounsResponse.Options> pronounsList = null;
    private ItemBoundListener listener;

    public UserListAdapter(Context context, Function1 userClickListener, Function1 chatClickListener, ItemType itemType) {
        this.context = context;
        this.userClickListener = userClickListener;
        this.chatClickListener = chatClickListener;
        this.itemType = itemType;
    }

    /**
     * A null isChatEnabled throws when it is unboxed into the primitive field.
     */
    public UserListAdapter(Context context, Function1 userClickListener, Function1 chatClickListener, ItemType itemType,
            MessageResponse.RsvpStatus status, Boolean isChatEnabled) {
        this.context = context;
        this.userClickListener = userClickListener;
        this.chatClickListener = chatClickListener;
        this.itemType = itemType;
        this.status = status;
        this.isChatEnabled = isChatEnabled;
    }

    public void setPronouns(List<PronounsResponse.Options> pronounsList, boolean isPronounsEnabled) {
        // Worked out before the fields are overwritten. It is true on the first call, or when the
        // enabled flag flips; a new list with the same flag does not rebind.
        boolean isChanged = this.pronounsList == null || this.isPronounsEnabled != isPronounsEnabled;
        this.isPronounsEnabled = isPronounsEnabled;
        this.pronounsList = pronounsList;
        if (isChanged) {
            notifyDataSetChanged();
        }
    }

    public void setItemBoundListener(ItemBoundListener listener) {
        this.listener = listener;
    }

    public void setItems(List<UserResponse> list) {
        // notifyDataSetChanged rebinds every visible row, because no per-item diff is computed.
        users = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout from itemType, and the view type argument is ignored.
        View itemView = LayoutInflater.from(context).inflate(itemType.getResId(), viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (listener != null) {
            // Runs before the row is bound, with the adapter position, for each bind including
            // rebinds of recycled rows.
            listener.onItemBound(i);
        }

        viewHolder.bindView(users.get(i), status);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final AvatarWithStatusImageView networkImageView;
        private final TextView nameTextView;
        private final TextView descriptionTextView;
        private final ImageView statusIcon;
        private final ImageView reactionIcon;
        private final ImageView chatIcon;

        private UserResponse user;

        public ViewHolder(View itemView) {
            super(itemView);

            // The lambda reads the user field when the click happens, so a recycled holder reports
            // the user it is bound to now.
            itemView.setOnClickListener(v -> userClickListener.invoke(user));

            networkImageView = itemView.findViewById(R.id.avatarImage);
            nameTextView = (TextView) itemView.findViewById(R.id.basic_row_item_name);
            descriptionTextView = (TextView) itemView.findViewById(R.id.basic_row_item_description);
            // These ids may be missing from some layouts, where findViewById returns null. This is
            // why chatIcon and reactionIcon are null-checked below.
            statusIcon = itemView.findViewById(R.id.audience_status_icon);
            reactionIcon = itemView.findViewById(R.id.imgReaction);
            chatIcon = itemView.findViewById(R.id.imgChat);

            if (chatIcon != null) {
                chatIcon.setOnClickListener(v -> chatClickListener.invoke(user));
            }
        }

        public void bindView(UserResponse user, MessageResponse.RsvpStatus status) {
            this.user = user;

            // A user without membership data is shown as not admin.
            boolean isAdmin = false;
            if (user.getMembership() != null) {
                isAdmin = user.getMembership().isAdmin();
            }

            networkImageView.setBadge(isAdmin, user.isExternalSafe());

            Glide.with(itemView)
                    .load(user.getAvatarThumbnailUrl())
                    .placeholder(R.drawable.icons_user_avatar_placeholder)
                    .dontAnimate()
                    .circleCrop()
                    .into(networkImageView.getAvatarImage());

            StringBuilder builder = new StringBuilder();
            builder.append(user.getFullName());

            // Stays empty when the user has no pronouns. getPronounTextFromModel may return null,
            // and isNullOrEmpty below covers both cases.
            String pronoun = "";
            if (user.getPronouns() != null) {
                pronoun = getPronounTextFromModel(new PronounsModel(user.getPronouns().getPredefined(), user.getPronouns().getCustom()));
            }

            if (isPronounsEnabled && !Strings.isNullOrEmpty(pronoun)) {
                builder.append(" (");
                builder.append(pronoun);
                builder.append(")");
            }

            // The grey span covers only the appended part. For "Ana Lee" with "she/her" the text
            // is "Ana Lee (she/her)" and the span runs from 7 to 17. With pronouns hidden, start
            // equals end and the span is empty.
            SpannableString spannableName = new SpannableString(builder.toString());
            spannableName.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.message_secondary_text_color)),
                    user.getFullName().length(),
                    builder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );

            nameTextView.setText(spannableName);

            // Birthday rows hide their description when there is no date of birth.
            if (UserListAdapter.this.itemType == ItemType.BIRTHDAYS) {
                showBirthday(user);
            } else if (!TextUtils.isEmpty(user.getJobTitle())) {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(user.getJobTitle());
            } else {
                descriptionTextView.setVisibility(View.GONE);
            }

            // A non-null status shows the same icon on every row. The colour filter is set or
            // cleared in each case, so a recycled view does not keep an earlier tint.
            if (status != null) {
                statusIcon.setVisibility(View.VISIBLE);

                switch (status) {
                    case YES:
                        statusIcon.setImageResource(R.drawable.ic_checkmark);
                        int attending = ContextCompat.getColor(itemView.getContext(), R.color.event_attending);
                        statusIcon.setColorFilter(attending, PorterDuff.Mode.SRC_ATOP);
                        break;
                    case NO:
                        statusIcon.setImageResource(R.drawable.ic_clear_default);
                        int declined = ContextCompat.getColor(itemView.getContext(), R.color.event_declined);
                        statusIcon.setColorFilter(declined, PorterDuff.Mode.SRC_ATOP);
                        break;
                    case MAYBE:
                        statusIcon.setImageResource(R.drawable.ic_questionmark_default);
                        int maybe = ContextCompat.getColor(itemView.getContext(), R.color.event_maybe);
                        statusIcon.setColorFilter(maybe, PorterDuff.Mode.SRC_ATOP);
                        break;
                    // Uses the MAYBE drawable but clears the filter, so the icon keeps its own
                    // colour instead of the maybe tint.
                    case UNSPECIFIED:
                        statusIcon.setImageResource(R.drawable.ic_questionmark_default);
                        statusIcon.clearColorFilter();
                        break;
                }
            } else {
                // Birthday rows show the chat icon only when chat is enabled and the layout has
                // one. Other rows without a status hide the status icon.
                if (UserListAdapter.this.itemType == ItemType.BIRTHDAYS && isChatEnabled && chatIcon != null) {
                    chatIcon.setVisibility(View.VISIBLE);
                } else {
                    if (statusIcon != null) {
                        statusIcon.setVisibility(View.GONE);
                    }
                }
            }
            // Runs last and for every row, so the reaction icon is reset on recycled views.
            showReaction(user);
        }

        private void showReaction(UserResponse userResponse) {
            // The icon is shown only when both meta and a reaction type exist. ReactionButton
            // converts the response type to its domain form before setting the image.
            if (userResponse.getMeta() != null && userResponse.getMeta().getReactionType() != null && reactionIcon != null) {
                MessageResponse.ReactionType reaction = userResponse.getMeta().getReactionType();
                ReactionButton.Companion.setReaction(reactionIcon, MessageResponse.ReactionType.Companion.toDomain(reaction));
                reactionIcon.setVisibility(View.VISIBLE);
            } else {
                if (reactionIcon != null) {
                    reactionIcon.setVisibility(View.GONE);
                }
            }
        }

        private void showBirthday(UserResponse userResponse) {
            // Null or empty dates hide the description.
            if (userResponse.getDayOfBirth() == null || userResponse.getDayOfBirth().isEmpty()) {
                descriptionTextView.setVisibility(View.GONE);
                return;
            }
            descriptionTextView.setVisibility(View.VISIBLE);
            // The raw date string is formatted by DateUtilsKt, which picks the next occurrence to
            // display.
            descriptionTextView.setText(DateUtilsKt.getNextBirthdayForDisplay(userResponse.getDayOfBirth()));
        }

        private String getPronounTextFromModel(PronounsModel model) {
            // Custom text wins over the predefined code, even when a pronoun list is loaded.
            if (model.getCustom() != null && !model.getCustom().isEmpty()) {
                return model.getCustom();
            }

            if (pronounsList == null) {
                return null;
            }

            // Finds the first option whose code equals the model's code and returns its value. It
            // returns null when no option matches.
            return pronounsList.stream().filter(pronoun -> pronoun.getCode().equals(model.getCode())).findFirst().map(PronounsResponse.Options::getValue).orElse(null);
        }
    }

    /**
     * Notified from onBindViewHolder with each bound position, before the row's views are filled.
     */
    public interface ItemBoundListener {
        void onItemBound(int position);
    }
}
