/*
 * Shows artist styles as cards in a RecyclerView, each with a name image and an alphabet image
 * chosen by the style's id. Taps on a card and on its choose label are forwarded, with the
 * holder's current adapter position, to a ClickStyleListener set through setListener. Selection
 * lives on the ArtistStyle objects: bindView reads each style's selected flag to decide the
 * background and whether the alphabet image and choose label are visible. A caller changes the
 * flag and notifies the item so it is rebound.
 */
package com.jw.graffbuilderr.artistsstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.util.PurpleBag;

import java.util.List;

public class ArtistStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ArtistStyle> list;
    private ClickStyleListener listener;
    /**
     * Callers pass these strings as payloads to notifyItemChanged; the two-argument
     * onBindViewHolder here ignores payloads and rebinds the whole card.
     */
    public static final String ACTION_ITEM_SELECTED = "action_item_selected";
    public static final String ACTION_ITEM_UNSELECTED = "action_item_unselected";

    public ArtistStyleAdapter(Context context, List<ArtistStyle> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.artists_styles_card,
                parent, false);
        StyleHolder ph = new StyleHolder(v);
        // Click listeners are attached once per created holder, not on every bind, and read the
        // position at click time so recycled holders report the item they currently show.
        clickConfig(v, ph);
        return ph;
    }

    private void clickConfig(View view, final StyleHolder holder) {
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed or re-laid-out; that value is passed on unchanged. A listener must be
                // set before any click.
                int position = holder.getAdapterPosition();
                listener.click(v, position);
            }
        });
        holder.lblChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                listener.choose(v, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is always a StyleHolder because onCreateViewHolder creates only that type.
        ArtistStyle style = list.get(position);
        StyleHolder styleHolder = (StyleHolder) holder;
        styleHolder.bindView(style);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<ArtistStyle> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the view to reflect the new
     * list.
     */
    public void setList(List<ArtistStyle> list) {
        this.list = list;
    }

    public void setListener(ClickStyleListener listener) {
        this.listener = listener;
    }

    public interface ClickStyleListener {
        void click(View view, int position);

        void choose(View v, int position);
    }

    public static class StyleHolder extends RecyclerView.ViewHolder {
        CardView cv;
        ImageView imgStyle;
        ImageView imgAlphabet;
        TextView lblChoose;

        ArtistStyle style;

        public StyleHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            imgStyle = itemView.findViewById(R.id.imgStyle);
            imgAlphabet = itemView.findViewById(R.id.imgAlphabet);
            lblChoose = itemView.findViewById(R.id.lblChoose);
        }

        public void bindView(ArtistStyle style) {
            this.style = style;
            // Image names come from the style id plus a suffix, so an id of "abc" asks for
            // "abc_name" here and "abc_alphabet" below, both with "png".
            Bitmap bitmap = PurpleBag.getBitmapResource(cv.getContext(), style.getId() + "_name", "png");
            imgStyle.setImageBitmap(bitmap);
            Bitmap bitmapAlphabet = PurpleBag.getBitmapResource(cv.getContext(), style.getId() + "_alphabet", "png");
            imgAlphabet.setImageBitmap(bitmapAlphabet);
            // A null selected flag counts as unselected.
            if (style.getSelected() != null && style.getSelected()) {
                cv.setBackgroundResource(R.color.gray);
                imgAlphabet.setVisibility(View.VISIBLE);
                lblChoose.setVisibility(View.VISIBLE);
            } else {
                cv.setBackgroundResource(R.color.transparent);
                // INVISIBLE rather than GONE keeps the hidden views' space, so cards keep the same
                // height whether or not they are selected.
                imgAlphabet.setVisibility(View.INVISIBLE);
                lblChoose.setVisibility(View.INVISIBLE);
            }
        }

        public ArtistStyle getStyle() {
            return style;
        }
    }
}
