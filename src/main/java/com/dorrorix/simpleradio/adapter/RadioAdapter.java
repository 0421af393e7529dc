/*
 * Binds a list of channel records to rows of the radio list, showing logo, title, location and a
 * favorite heart, and passes taps back through a listener interface. Whether the heart is filled
 * comes from a database query for each bound row, not from the record held in the list. A tap on
 * the heart flips its look and shows a Snackbar at once, then leaves saving the change to the
 * listener. A tap elsewhere on the row reports only the position, and setChannels swaps in a whole
 * new list and redraws it.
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
import com.dorrorix.simpleradio.util.TypefaceLoader;
import com.radio.simple.free.R;

import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.RadioViewHolder> {

    private List<ChannelData> channels;

    private Context context;

    private OnRadioItemClickListener listener;

    public RadioAdapter(List<ChannelData> channels, Context context, OnRadioItemClickListener listener) {
        this.channels = channels;
        this.context = context;
        this.listener = listener;

        // With stable ids, RecyclerView matches rows across changes by the value from getItemId,
        // which is each record's channelId, so the list should not hold two records with the same
        // channelId.
        setHasStableIds(true);
    }

    public void setChannels(List<ChannelData> channels) {
        this.channels = channels;
        // Rebinding every visible row also reruns the favorite query for each, so favorites saved
        // elsewhere show up after this call.
        notifyDataSetChanged();
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.radio_item, parent, false);
        return new RadioViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        ChannelData channelData = channels.get(position);

        // Looks for a ChannelData row with this channelId and IsFavorite true. Both the selected
        // flag and the icon are set in each branch because a recycled holder keeps whatever the
        // last row it showed left there.
        if (new Select().from(ChannelData.class).where("ChannelId = ?", channelData.channelId).where("IsFavorite = ?", true).exists()) {
            holder.ivFavorite.setSelected(true);
            holder.ivFavorite.setImageResource(R.drawable.ic_favorite_black_24dp);
        } else {
            holder.ivFavorite.setSelected(false);
            holder.ivFavorite.setImageResource(R.drawable.ic_favorite_border_black_24dp_vector);
        }

        Glide.with(context).load(channelData.artworkUrl).into(holder.ivLogo);

        holder.tvName.setText(channelData.title);
        holder.tvName.setTextColor(Color.BLACK);

        String location = channelData.location;
        holder.tvLocation.setText(location);
        holder.tvLocation.setTextColor(Color.BLACK);

        holder.tvName.setTypeface(TypefaceLoader.createFont(context, "Montserrat-Medium.ttf"));
    }

    @Override
    public long getItemId(int position) {
        return channels.get(position).channelId;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.iv_favorite)
        ImageView ivFavorite;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_location)
        TextView tvLocation;

        public RadioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
            ivFavorite.setOnClickListener(this);
        }

        /**
         * The whole row and the heart share this handler and are told apart by comparing the
         * clicked view; the heart has its own click listener, so its taps are handled by the heart
         * and not passed to the row.
         */
        @Override
        public void onClick(View v) {
            if (v == itemView) {
                listener.onRadioItemClick(v, getAdapterPosition());
            } else if (v == ivFavorite) {
                // The selected flag is flipped first and the icon and message then follow the new
                // state; a filled heart, for example, becomes unselected, gets the border icon and
                // the remove message.
                ivFavorite.setSelected(!ivFavorite.isSelected());
                if (ivFavorite.isSelected()) {
                    ivFavorite.setImageResource(R.drawable.ic_favorite_black_24dp);
                    Snackbar.make(itemView, tvName.getText() + " " + context.getString(R.string.add_to_favorite), Snackbar.LENGTH_SHORT).show();
                } else {
                    ivFavorite.setImageResource(R.drawable.ic_favorite_border_black_24dp_vector);
                    Snackbar.make(itemView, tvName.getText() + " " + context.getString(R.string.remove_from_favorite), Snackbar.LENGTH_SHORT).show();
                }
                // Called after the row has changed, with only the adapter position, so the
                // listener must find the channel itself and store the new favorite state;
                // otherwise the next bind shows the database value again.
                listener.onRadioFavoriteClick(v, getAdapterPosition());
            }
        }
    }

    public void setListener(OnRadioItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRadioItemClickListener {
        void onRadioItemClick(View view, int position);

        void onRadioFavoriteClick(View view, int position);
    }

}
