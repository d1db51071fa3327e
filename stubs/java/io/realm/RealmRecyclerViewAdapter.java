/*
 * Stand-in for RealmRecyclerViewAdapter from io.realm:android-adapters, which no registry
 * serves: a RecyclerView adapter over an OrderedRealmCollection. With autoUpdate, while attached
 * to a RecyclerView it redraws after every committed Realm transaction.
 */
package io.realm;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmObject, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {
    protected final Context context;
    private final OrderedRealmCollection<T> data;
    private final boolean autoUpdate;
    private final Runnable listener = this::notifyDataSetChanged;

    public RealmRecyclerViewAdapter(Context context, OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.context = context;
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate && data != null) {
            synchronized (Realm.LISTENERS) {
                Realm.LISTENERS.add(listener);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        synchronized (Realm.LISTENERS) {
            Realm.LISTENERS.remove(listener);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }
}
