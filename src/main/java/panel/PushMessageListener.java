package panel;

import android.content.Context;

/**
 * Fetches one kind of pushed content from the server; run by the push fetch task.
 */
public abstract class PushMessageListener {

    /**
     * Fetches and stores the content; true when the server answered.
     */
    public abstract boolean run(Context context) throws Exception;
}
