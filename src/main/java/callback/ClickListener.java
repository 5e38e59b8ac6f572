package callback;

import android.view.View;

/**
 * A click listener that reports the click to its handler with the id it was made with (as data
 * binding's generated OnClickListener does).
 */
public final class ClickListener implements View.OnClickListener {
    public final ClickHandler handler;
    public final int sourceId;

    public ClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId);
    }

    public interface ClickHandler {
        void onClick(int sourceId);
    }
}
