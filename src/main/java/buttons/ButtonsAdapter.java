package buttons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elreza.caller.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Collections;

import adapters.BaseListAdapter;
import app.ui.selection.SelectionListener;

/**
 * The call-button styles (drawable ids, each an answer/decline pair in one image). A tap selects
 * the style: white border on it, black_10 on the others, and the binding is told.
 */
public final class ButtonsAdapter extends BaseListAdapter<Integer, ButtonsAdapter.ButtonViewHolder> {
    /** Drawable id of the selected style, -1 for none. */
    public int selectedIndex = -1;
    public SelectionListener selectionListener;

    public ButtonsAdapter(Context context) {
        super(context, Collections.emptyList());
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(RecyclerView parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_button, parent, false);
        return new ButtonViewHolder((RoundedImageView) view);
    }

    @Override
    public void onBindViewHolder(ButtonViewHolder holder, int position) {
        int style = items.get(position);
        holder.image.setImageResource(style);
        holder.image.setBorderColor(context.getResources().getColor(style == selectedIndex ? R.color.white : R.color.black_10));
        holder.image.setOnClickListener(v -> {
            selectedIndex = style;
            notifyChanged();
            if (selectionListener != null) {
                selectionListener.refresh();
            }
        });
    }

    public static final class ButtonViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;

        public ButtonViewHolder(RoundedImageView image) {
            super(image);
            this.image = image;
        }
    }
}
