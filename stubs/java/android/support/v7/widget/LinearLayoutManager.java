// Stand-in for the Android support library's LinearLayoutManager (not served by a registry reached
// here): RecyclerView lays its rows out as a vertical list.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
