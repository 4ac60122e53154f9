/*
 * Handles touches on a TextView by mapping the touch point to a character offset and running the
 * first ClickableSpan found there when the finger lifts. A single shared instance is created
 * lazily through getInstance.
 */
package app.trend.link;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickMovementMethod extends BaseMovementMethod {

    private static SpanClickMovementMethod instance;

    private SpanClickMovementMethod(){

    }


    public static SpanClickMovementMethod getInstance(){
        if(instance == null){
            synchronized (SpanClickMovementMethod.class){
                if(instance == null){
                    instance = new SpanClickMovementMethod();
                }
            }
        }
        return instance;
    }



    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // Other actions such as move or cancel skip the lookup but still fall through to return
        // true.
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Subtracting the padding and adding the scroll turns view coordinates into layout
            // coordinates; for example, a touch at x 120 with 20 of left padding and no scroll
            // lands at layout x 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns the spans that cover that offset; if several overlap,
            // only the first in the returned array is clicked.
            ClickableSpan[] links = buffer.getSpans(off, off,
                    ClickableSpan.class);
            if (links.length != 0) {
                // Only the release of the touch triggers the span's click
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
            }
        }

        // Every event is reported as handled, including those that hit no link.
        return true;
    }


}
