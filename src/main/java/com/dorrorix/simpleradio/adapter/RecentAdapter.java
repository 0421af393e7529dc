/*
 * Binds channel records to rows of a short recent list, showing logo, title and a favorite heart,
 * and reports taps through its own listener interface. As in the radio list, the heart's state
 * comes from a database query on each bind, and a heart tap flips the icon and shows a Snackbar
 * before calling the listener. setChannels replaces the list and redraws, and only the first ten
 * entries are ever shown.
 */
package com.dorrorix.simpleradio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.bumptech.glide.Glide;
import com.dorrorix.simpleradio.domain.db.ChannelData;
import com.radio.simple.free.R;

import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentViewHolder> {

    private List<ChannelData> channels;

    private Context context;

    private OnRecentItemClickListener listener;

    public RecentAdapter(List<ChannelData> channels, Context context, OnRecentItemClickListener listener) {
        this.channels = channels;
        this.context = context;
        this.listener = listener;
    }

    public void setChannels(List<ChannelData> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recent_item, parent, false);
        return new RecentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        ChannelData channelData = channels.get(position);

        // Queries for a ChannelData row with this channelId marked favorite; both branches set the
        // selected flag and icon so a recycled holder drops the state of the row it showed before.
        if (new Select().from(ChannelData.class).where("ChannelId = ?", channelData.channelId).where("IsFavorite = ?", true).exists()) {
            holder.ivFavorite.setSelected(true);
            holder.ivFavorite.setImageResource(R.drawable.ic_favorite_black_24dp);
        } else {
            holder.ivFavorite.setSelected(false);
            holder.ivFavorite.setImageResource(R.drawable.ic_favorite_border_black_24dp_vector);
        }

        Glide.with(context).load(channelData.artworkUrl).into(holder.ivLogo);

        String title = channelData.title;
        holder.tvName.setText(title);
        holder.tvName.setTextColor(Color.BLACK);
    }

    // Shows at most the 10 most recent channels
    @Override
    public int getItemCount() {
        // For example, 15 channels give a count of 10, so positions 0 to 9 are bound and entries
        // 10 to 14 never appear; 4 channels give 4.
        return channels.size() <= 10 ? channels.size() : 10;
    }

    public class RecentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.iv_favorite)
        ImageView ivFavorite;
        @BindView(R.id.tv_name)
        TextView tvName;

        public RecentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
            ivFavorite.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                listener.onItemClick(v, getAdapterPosition());
            } else if (v == ivFavorite) {
                // The flag is toggled before choosing the icon and message, so both reflect the
                // state after the tap.
                ivFavorite.setSelected(!ivFavorite.isSelected());
                if (ivFavorite.isSelected()) {
                    ivFavorite.setImageResource(R.drawable.ic_favorite_black_24dp);
                    Snackbar.make(itemView, tvName.getText() + context.getString(R.string.add_to_favorite), Snackbar.LENGTH_SHORT).show();
                } else {
                    ivFavorite.setImageResource(R.drawable.ic_favorite_border_black_24dp_vector);
                    Snackbar.make(itemView, tvName.getText() + context.getString(R.string.remove_from_favorite), Snackbar.LENGTH_SHORT).show();
                }
                // The listener gets only the adapter position and is left to look up the channel
                // and store the change, which the next bind reads back from the database.
                listener.onFavoriteClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnRecentItemClickListener {
        void onItemClick(View view, int position);

        void onFavoriteClick(View view, int position);
    }
}
