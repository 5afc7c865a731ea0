/*
 * A RecyclerView adapter base that routes the payload form of onBindViewHolder through
 * bindViewHolder to bindHolder. bindHolder calls the subclass's plain onBindViewHolder and then
 * sets the row's click listener; the listener is looked up at tap time, so it may be set after
 * rows are bound.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Binding protocol of the app's lists: a full bind goes through bindHolder, which also wires the
 * row tap to the OnItemClickListener. Subclasses may handle payload binds in bindViewHolder.
 */
public abstract class AdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The cast requires every holder a subclass creates to be a BaseViewHolder; any other type
        // fails here with a ClassCastException.
        bindViewHolder((BaseViewHolder) holder, position, payloads);
    }

    public void bindViewHolder(BaseViewHolder holder, int position, List payloads) {
        bindHolder(holder, position);
    }

    public void bindHolder(final RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, so a moved row
                // reports where it is now; NO_POSITION, for a row being removed, is ignored.
                final int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(view, adapterPosition);
                }
            }
        });
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
