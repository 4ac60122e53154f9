/*
 * Jumps a RecyclerView to its first item at once, with no smooth scrolling.
 */
package core.common.app.util;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerUtils {

    public static void scrollToTop(RecyclerView recyclerView) {
        recyclerView.scrollToPosition(0);
    }
}
