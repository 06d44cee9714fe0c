/*
 * Immutable pair built by MoreListHelper; getIntent returns the same Intent each time, so extras a
 * caller adds stay on it.
 */
package solritro.encode.object;

import android.content.Intent;

/**
 * One row of a "more" list: its title and the Intent that opens its screen.
 */
public class ObjectMore {
    private String title;
    private Intent intent;

    public ObjectMore(String title, Intent intent) {
        this.title = title;
        this.intent = intent;
    }

    public String getTitle() {
        return this.title;
    }

    public Intent getIntent() {
        return this.intent;
    }
}
