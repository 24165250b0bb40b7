/*
 * Supplies the id, title and text a notification shows, with title and text read through a
 * context.
 */
package panel;

import android.content.Context;

/**
 * What a notification shows: its id (one shown notification per id), title and text.
 */
public interface DisplayScheme {

    String getId();

    String getTitle(Context context);

    String getContent(Context context);
}
