/*
 * Caches a row's child views by id in a SparseArray that is kept as the row view's tag.
 */
package co.braderia.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Adapter里复用convertView时缓存子view：第一次findViewById，之后从convertView的tag里取
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The cast expects the tag to be empty or already this cache; a tag holding anything else
        // throws ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A missing id caches null, so findViewById runs again on the next call.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
