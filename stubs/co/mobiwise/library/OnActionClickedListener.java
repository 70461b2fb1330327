// Small stand-in for the unavailable co.mobiwise.library (InteractivePlayerView), with only the
// members the app calls.
package co.mobiwise.library;

/**
 * Told when the player view's play control is tapped.
 */
public interface OnActionClickedListener {
    void onActionClicked(int id);
}
