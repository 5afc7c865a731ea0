/*
 * Shows each category as a row that holds only its name, inflating one title view per item through
 * the shared item adapter base.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.model.CategoriesModel;

import java.util.ArrayList;

public class CategoryAdapter extends BaseItemAdapter<CategoriesModel> {

    public CategoryAdapter(Context context, ArrayList<CategoriesModel> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        // With stable IDs on, the category's own id keeps a row's identity across data changes; a
        // null item falls back to its position.
        if (hasStableIds()) {
            final CategoriesModel item = getItem(position);
            return item != null ? item.getId() : position;
        }
        return position;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        return new CategoryViewHolder(inflater.inflate(R.layout.simple_layout_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CategoriesModel category = getItem(position);
        // Rows whose item is null, or whose holder is another type, are left unchanged and keep
        // any text from an earlier bind.
        if (category != null && viewHolder instanceof CategoryViewHolder) {
            final CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            holder.titleView.setText(category.getName());
        }
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindHolder(viewHolder, position);
    }

    /**
     * Looks up the title view once at creation, so a bind only has to set the text.
     */
    private static class CategoryViewHolder extends AdapterBase.BaseViewHolder {
        private TextView titleView;

        CategoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text_title);
        }
    }
}
