package com.fenvolia.wrapper.util.listener;

/**
 * Lets any screen switch the main screen's tab. The main screen registers itself with
 * {@link #setFragmentSelected}; {@link #switchFragment(int)} then selects a tab by index
 * (0 home, 1 discovery, 2 travel, 3 mine).
 */
public final class SwitchFragment {

    /** Selects the tab at the given index. */
    public interface OnFragmentSelected {
        void onSelected(int index);
    }

    private static OnFragmentSelected selected;

    private SwitchFragment() {
    }

    /** Registers the tab switcher (null unregisters). */
    public static void setFragmentSelected(OnFragmentSelected listener) {
        selected = listener;
    }

    /** Switches the main screen to the tab; false when no main screen is registered. */
    public static boolean switchFragment(int index) {
        OnFragmentSelected listener = selected;
        if (listener == null) {
            return false;
        }
        listener.onSelected(index);
        return true;
    }
}
