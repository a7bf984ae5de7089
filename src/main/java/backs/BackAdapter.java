/*
 * Lists background thumbnails read from the app's assets and, on tap, loads the matching full-size
 * asset into the hosting FinalActivity's background view. Each row's thumbnail is decoded again on
 * every bind, and the click handler reads the same items list by adapter position.
 */
package backs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlelor.photoeditor.FinalActivity;
import com.evlelor.photoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BackAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * May be null, in which case the list shows no rows.
     */
    public List<BackItem> items = null;

    public BackAdapter(Context context, List<BackItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.backs_items_layout, parent, false);
        return new BackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BackViewHolder backViewHolder = (BackViewHolder) holder;
        BackItem item = items.get(position);
        try {
            AssetManager mngr = context.getAssets();
            // A missing or unreadable asset is only logged, so a recycled row keeps whatever image
            // it showed before.
            InputStream file = mngr.open(item.path);
            Drawable d = Drawable.createFromStream(file, null);
            backViewHolder.image.setImageDrawable(d);
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class BackViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BackViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_back);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's context must be a FinalActivity, or this cast throws.
                    FinalActivity activity = ((FinalActivity) context);
                    BackItem item = items.get(getAdapterPosition());
                    // The resource image is set first so the view still shows something if the
                    // asset below cannot be opened.
                    activity.backgroundImageView.setImageResource(item.resId);
                    activity.backgroundPlaceholder.setVisibility(View.GONE);
                    AssetManager mngr = activity.getAssets();
                    // Every occurrence of defaultthumb in the path is swapped; for example,
                    // backs/defaultthumb3.png becomes backs/default3.png.
                    try {
                        // Full-size image lives next to the thumbnail under the "default" name
                        InputStream file = (InputStream) mngr.open(item.path.replace("defaultthumb", "default"));
                        Drawable d = Drawable.createFromStream(file, null);
                        activity.backgroundImageView.setImageDrawable(d);
                        // Set only after the full-size asset loads, so a failed open leaves this
                        // flag unchanged even though the placeholder is already hidden.
                        activity.backgroundApplied = true;

                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
