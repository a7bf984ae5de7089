/*
 * Lists filter previews and applies the tapped filter to the hosting FinalActivity's photo. Each
 * row shows its filter run on that item's sample bitmap, redone on every bind. A tap runs the same
 * filter on a copy of the activity's sourceBitmap and shows the result in photoImageView.
 */
package filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlelor.photoeditor.FinalActivity;
import com.evlelor.photoeditor.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * May be null, which leaves the list empty.
     */
    public List<FilterItem> items = null;

    public FilterAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;

        FilterItem item = items.get(position);


        // The filter runs on the UI thread each time a row is bound, including when a recycled row
        // scrolls back into view.
        filterViewHolder.image.setImageBitmap(item.filter.apply(item.sample));

    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public FilterViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_sample);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires the context to be a FinalActivity, or the cast throws.
                    FinalActivity activity = ((FinalActivity) context);
                    FilterItem item = items.get(getAdapterPosition());
                    Bitmap bitmap = activity.sourceBitmap;
                    // With no source bitmap loaded, a tap does nothing.
                    if (bitmap != null) {
                        // Filter a mutable copy so the original bitmap stays untouched
                        Bitmap toApply = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        activity.photoImageView.setImageBitmap(null);
                        // Each tap starts again from sourceBitmap, so filters replace one another
                        // rather than stacking.
                        activity.photoImageView.setImageBitmap(item.filter.apply(toApply));
                    }
                }
            });
        }
    }
}
