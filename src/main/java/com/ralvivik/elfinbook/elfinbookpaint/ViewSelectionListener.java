/*
 * Callbacks for when a tagged view is picked up and released.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

public interface ViewSelectionListener {
    void onSelected(ViewType id);

    void onReleased(ViewType id);
}
