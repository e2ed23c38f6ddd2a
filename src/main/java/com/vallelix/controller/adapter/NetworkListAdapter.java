package com.vallelix.controller.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.ui.activities.SelectNetworkActivity;
import com.vallelix.ui.view.imageView.AvatarImageView;
import com.vallelix.ui.view.imageView.LetterImageView;

import java.util.List;

import nl.vallelix.vallelix.R;

/**
 * Binds network rows for the select-network screen and reports taps back to the activity that owns
 * the list.
 */
public class NetworkListAdapter extends RecyclerView.Adapter<NetworkListAdapter.ViewHolder> {

    private static final String TAG = NetworkListAdapter.class.getName();

    private final List<NetworkResponse> networks;
    private final SelectNetworkActivity activity;

    /**
     * The list is kept by reference, not copied, so changes the caller makes later show through
     * without a notify call.
     */
    public NetworkListAdapter(final SelectNetworkActivity activity, final List<NetworkResponse> networks) {
        this.activity = activity;
        this.networks = networks;
    }

    @Override
    public NetworkListAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_network_list, viewGroup, false);
        return new NetworkListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NetworkListAdapter.ViewHolder viewHolder, final int i) {
        Log.d(TAG, "Element " + i + " set.");
        viewHolder.bind(networks.get(i));
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    /**
     * Returns the same list the adapter reads from, so edits here change what is shown.
     */
    public List<NetworkResponse> getItems() {
        return networks;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final AvatarImageView iconImageView;
        private final TextView nameTextView;
        private final TextView memberCountTextView;
        private final LetterImageView badgeCountLetterView;

        public ViewHolder(final View itemView) {
            super(itemView);

            // The position is read at click time, not bind time, so it stays right after items
            // move; a click while the row has no adapter position would fail in get().
            itemView.setOnClickListener(v -> activity.onNetworkSelected(networks.get(getBindingAdapterPosition())));

            iconImageView = itemView.findViewById(R.id.network_icon_circleView);
            nameTextView = itemView.findViewById(R.id.network_name);
            memberCountTextView = itemView.findViewById(R.id.network_members_count);
            badgeCountLetterView = itemView.findViewById(R.id.network_icon_letter_view);
        }

        public void bind(NetworkResponse network) {
            nameTextView.setText(network.getName());
            String members = network.getDescription();
            // Rows are recycled, so visibility is set on both branches to clear what an earlier
            // network left.
            if (TextUtils.isEmpty(members)) {
                memberCountTextView.setVisibility(View.GONE);
            } else {
                memberCountTextView.setVisibility(View.VISIBLE);
                memberCountTextView.setText(members);
            }

            int uncheckedMessages = network.getBadgeCount();
            // Zero or a negative count hides the badge but keeps its space (INVISIBLE), so the row
            // layout does not shift.
            if (uncheckedMessages > 0) {
                badgeCountLetterView.setLetters(String.valueOf(uncheckedMessages));
                badgeCountLetterView.setVisibility(View.VISIBLE);
            } else {
                badgeCountLetterView.setVisibility(View.INVISIBLE);
            }

            Glide.with(itemView)
                    .load(network.getEmblemThumbnailUrl())
                    .placeholder(R.drawable.network_emblem_placeholder)
                    .circleCrop()
                    .into(iconImageView.getTarget());
        }
    }
}
