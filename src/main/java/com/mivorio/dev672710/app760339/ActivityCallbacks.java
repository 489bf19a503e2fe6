/*
 * A single callback through which a tapped grid cell hands its position back to the activity.
 */
package com.mivorio.dev672710.app760339;

/** What the grid's view holders tell their activity. */
public interface ActivityCallbacks {
    void onPhotoClicked(int position);
}
